package com.tt.ohm.ttsms;

import android.view.View;

class TTSMSFragment$7 implements View.OnFocusChangeListener {


    TTSMSFragment$7(TTSMSFragment param) {
        outerFragment = param;
    }

    /**
     * Runs on both gaining and losing focus in the message field.
     */
    public void onFocusChange(View view, boolean flag) {
        outerFragment.addTypedContact();
    }

    final TTSMSFragment outerFragment;


}
