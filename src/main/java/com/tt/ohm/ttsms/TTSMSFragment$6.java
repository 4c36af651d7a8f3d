package com.tt.ohm.ttsms;

import android.view.View;

class TTSMSFragment$6 implements View.OnFocusChangeListener {


    TTSMSFragment$6(TTSMSFragment param) {
        outerFragment = param;
    }

    /**
     * Losing focus in the search field adds typed text of exactly 10 characters as a contact.
     */
    public void onFocusChange(View view, boolean flag) {
        if (!flag)
            outerFragment.addTypedContact();
    }

    final TTSMSFragment outerFragment;


}
