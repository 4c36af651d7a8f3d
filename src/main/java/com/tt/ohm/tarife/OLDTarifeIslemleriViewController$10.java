package com.tt.ohm.tarife;

import android.view.View;

import com.tt.ohm.R;

import unnamed.AlertDialogHelper;

class OLDTarifeIslemleriViewController$10 implements View.OnClickListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$10(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The eligibility check starts only after a real spinner choice. Otherwise a "not
		// selected" message appears with no follow-up handler.
		if (controller.hasSelection) {
			controller.checkTarifeChange();
		} else {
			controller.showMessage(OLDTarifeIslemleriViewController.getMenuActivity(controller).getResources().getString(R.string.tarifesecilmedi), AlertDialogHelper.CODE_VALUE_0,
					null);
		}

	}
}
