package com.tt.ohm.ttsms;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import unnamed.AlertDialogHelper;

class TTSMSFragment$9$1 extends Handler {


    TTSMSFragment$9$1(TTSMSFragment$9 param) {
        owner = param;
    }

    /**
     * Closing the reminder with OK opens the pre-information form, whose result ticks the box.
     */
    public void handleMessage(Message message) {
        if (message.what == AlertDialogHelper.POSITIVE_CODE_NEG2) {
            Intent intent = new Intent(owner.outerFragment.getActivity(), OnBilgilendirmeFormuActivity.class);
            // Request code 100 must match the check in onActivityResult.
            owner.outerFragment.startActivityForResult(intent, 100);
        }
    }

    final TTSMSFragment$9 owner;
}
