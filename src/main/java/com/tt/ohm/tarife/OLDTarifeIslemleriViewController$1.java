package com.tt.ohm.tarife;

import android.view.View;

import com.tt.ohm.R;

class OLDTarifeIslemleriViewController$1 implements View.OnClickListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$1(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The info icon replaces the content area with the tariff detail web view.
		OLDTarifeIslemleriViewController.getMenuActivity(controller).replaceContent(R.id.contentlayout, new OHMTarifeIslemleriDetailWebViewController(), true);
		
	}
}
