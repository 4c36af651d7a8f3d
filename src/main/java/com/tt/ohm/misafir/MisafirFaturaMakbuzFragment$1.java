package com.tt.ohm.misafir;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tt.ohm.R;

/**
 * Both buttons share this listener and are told apart by view id. legalTransfer picks which
 * receipt screen to show.
 */
class MisafirFaturaMakbuzFragment$1 implements View.OnClickListener {

    MisafirFaturaMakbuzFragment$1(MisafirFaturaMakbuzFragment misafirfaturamakbuzfragment)
    {
        super();
    	fragment = misafirfaturamakbuzfragment;
    }

	final MisafirFaturaMakbuzFragment fragment;

    @Override
	public void onClick(View v) {

		Fragment frg = null;

		switch (v.getId()) {
		case R.id.btn_makbuzbilgilerigoster:

			if (fragment.legalTransfer) {
				frg = new MisafirHukukaIntikalFaturaMakbuzGosterFragment();
			} else {
				frg = new MisafirFaturaMakbuzGosterFragment();
			}
			break;
		case R.id.btn_makbuzbilgilerigonder:
			frg = new MisafirFaturaMakbuzGonderFragment();

			break;
		}

		if (frg != null) {
			// The same argument Bundle is handed on, so the list and flag keys reach the next
			// screen.
			frg.setArguments(fragment.getArguments());
			fragment.activity.replaceFragment(MisafirActivty.getContainerId(), frg,
					true);
		}
	}

}
