package com.tt.ohm.tarife;

import android.os.Handler;
import android.os.Message;

class OLDTarifeIslemleriViewController$12 extends Handler {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$12(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message, whatever its code, cancels the pending application.
		controller.cancelFutureApplication();
	}
}
