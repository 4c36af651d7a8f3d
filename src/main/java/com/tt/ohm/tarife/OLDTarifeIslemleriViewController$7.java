package com.tt.ohm.tarife;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tt.ohm.R;
import com.tt.ohm.ith.IthSorgulamaFragment;

class OLDTarifeIslemleriViewController$7 implements View.OnClickListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$7(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// Reacts only to the query button.
		if(v.getId()==R.id.btn_ith_sorgula){
			Bundle bundle_= new Bundle();
			// Uses the same "MenuHeaderName" key that setupHeader reads, so the next screen gets
			// its header title.
			bundle_.putString("MenuHeaderName", controller.getString(R.string.ITH_title));
			Fragment fragment = new IthSorgulamaFragment();
			fragment.setArguments(bundle_);
			
			OLDTarifeIslemleriViewController.getMenuActivity(controller).replaceContent(R.id.contentlayout, fragment, true);
		}
	}
}
