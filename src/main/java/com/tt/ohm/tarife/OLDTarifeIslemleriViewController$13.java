package com.tt.ohm.tarife;

import android.os.Handler;
import android.os.Message;

class OLDTarifeIslemleriViewController$13 extends Handler {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$13(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// After a failed list load, the dialog's close returns the user to the dashboard.
		OLDTarifeIslemleriViewController.getMenuActivity(controller).openDashboard();
	}
}
