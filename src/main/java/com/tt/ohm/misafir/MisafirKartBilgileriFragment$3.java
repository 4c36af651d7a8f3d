package com.tt.ohm.misafir;

import android.text.Editable;
import android.text.TextWatcher;

class MisafirKartBilgileriFragment$3 implements TextWatcher {
    final MisafirKartBilgileriFragment host;

    MisafirKartBilgileriFragment$3(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
        this.host = misafirKartBilgileriFragment;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Adds a space after each group of four digits. When the length reaches 5, 10 or 15, the
        // last typed character is moved behind a new space. Example: "12345" becomes "1234 5". No
        // change is made when the second-to-last character is already a space.
        if (this.host.cardNumberField.getText().length() == 5 || this.host.cardNumberField.getText().length() == 10 || this.host.cardNumberField.getText().length() == 15) {
            String text = this.host.cardNumberField.getText().toString() + " ";
            char lastPrevious = text.charAt(text.length() - 2);
            if (lastPrevious != ' ') {
                char[] str = text.toCharArray();
                str[text.length() - 2] = str[text.length() - 1];
                str[text.length() - 1] = lastPrevious;
                StringBuilder myNewString = new StringBuilder();
                for (char c : str) {
                    myNewString.append(c);
                }
                String ss = myNewString.toString();
                // setText triggers this method again at the new length, which is not a trigger
                // length, so the edit does not repeat.
                this.host.cardNumberField.setText(ss);
                this.host.cardNumberField.setSelection(ss.length());
            }
        }
        this.host.updateButtonState();
    }
}
