package com.tt.ohm.ttsms;

import android.view.View;

/**
 * A tap on the fragment's own view hides the keyboard.
 */
class TTSMSFragment$1 implements View.OnClickListener {

    TTSMSFragment$1(TTSMSFragment param) {
        outerFragment = param;
    }

    public void onClick(View view) {
        outerFragment.hideKeyboard();
    }

    final TTSMSFragment outerFragment;


}
