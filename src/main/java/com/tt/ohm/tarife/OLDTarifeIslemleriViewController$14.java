package com.tt.ohm.tarife;

import android.os.Handler;
import android.os.Message;

class OLDTarifeIslemleriViewController$14 extends Handler {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$14(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// Reloads so the spinner reflects the tariff change just made.
		controller.loadTarifeList();
	}
}
