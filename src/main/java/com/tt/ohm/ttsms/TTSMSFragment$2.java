package com.tt.ohm.ttsms;

import android.text.Editable;
import android.text.TextWatcher;

class TTSMSFragment$2 implements TextWatcher {


    TTSMSFragment$2(TTSMSFragment param) {
        outerFragment = param;
    }

    public void afterTextChanged(Editable editable) {
        int i = editable.toString().length();
        String s = "";
        // The counter shows the length zero-padded to three digits against 612. For example, 7
        // gives "007/612" and 45 gives "045/612".
        int j = 612;
        if (i < j) {
            if (i < 10)
                s = (new StringBuilder()).append("00").append(i).toString();
            else
            if (i < 100)
                s = (new StringBuilder()).append("0").append(i).toString();
            else
                s = (new StringBuilder()).append("").append(i).toString();
            s = (new StringBuilder()).append(s).append("/").append(j).toString();
        }
        // At 612 characters or more, the counter text is empty.
        outerFragment.remainCharacterText.setText(s);
        outerFragment.updateSendButton();
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    final TTSMSFragment outerFragment;


}
