package com.tt.ohm.tarife;

import android.os.Handler;
import android.os.Message;

import unnamed.AlertDialogHelper;

class OLDTarifeIslemleriViewController$12 extends Handler {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$12(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only the positive answer cancels the pending application; cancel leaves it.
		if (msg.what == AlertDialogHelper.POSITIVE_CODE_NEG2) {
			controller.cancelFutureApplication();
		}
	}
}
