package com.tt.ohm.tarife;

import android.os.Handler;
import android.os.Message;

import unnamed.AlertDialogHelper;

class OLDTarifeIslemleriViewController$11 extends Handler {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$11(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any code other than the confirmation dialog's positive answer is ignored, so nothing is
		// submitted.
		if (msg.what == AlertDialogHelper.POSITIVE_CODE_NEG2) {
			controller.submitTarifeChange();
		}
	}
}
