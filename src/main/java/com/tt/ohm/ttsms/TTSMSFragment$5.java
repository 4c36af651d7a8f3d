package com.tt.ohm.ttsms;

import android.view.View;

/**
 * Set on the root view, so taps anywhere outside other click handlers hide the keyboard.
 */
class TTSMSFragment$5 implements View.OnClickListener {


    TTSMSFragment$5(TTSMSFragment param) {
        outerFragment = param;
    }

    public void onClick(View view) {
        outerFragment.hideKeyboard();
    }

    final TTSMSFragment outerFragment;


}
