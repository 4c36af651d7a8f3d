package com.tt.ohm.misafir;

import android.view.View;

import com.tt.ohm.R;

import unnamed.InputValidator;

class MisafirFaturaMakbuzGonderFragment$1 implements View.OnClickListener {

    MisafirFaturaMakbuzGonderFragment$1(MisafirFaturaMakbuzGonderFragment misafirfaturamakbuzgonderfragment)
    {
        super();
    	fragment = misafirfaturamakbuzgonderfragment;
    }

	final MisafirFaturaMakbuzGonderFragment fragment;

    @Override
	public void onClick(View v) {
		if (fragment.isEmailValid()) {
			fragment.sendReceipt();
		} else {
			// Runs the same check as isEmailValid, so reaching this branch shows the message.
			if (!InputValidator
					.validateEmail(fragment.emailNo, true, false))
				fragment.showError(fragment.resources
						.getString(R.string.ERRMSG_YENI_MAIL));
		}
	}

}
