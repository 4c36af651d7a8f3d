package com.tt.ohm.faturalar;

import android.text.Editable;
import android.text.TextWatcher;

class OtomatikOdemeTalimatiIpalFragment$2 implements TextWatcher {
    final OtomatikOdemeTalimatiIpalFragment fragment;

    OtomatikOdemeTalimatiIpalFragment$2(OtomatikOdemeTalimatiIpalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before,
                              int count) {
        // At lengths 5, 10 and 15 the last character has just been typed, giving "1234 5", "1234
        // 5678 9" and "1234 5678 9012 3".
        if ((fragment.cardNumberField.getText().length() == 5)
                || (fragment.cardNumberField.getText().length() == 10)
                || (fragment.cardNumberField.getText().length() == 15)) {
            // Move the last typed character behind a space so the digits
            // are shown in groups of four
            String temp = fragment.cardNumberField.getText().toString() + " ";
            char[] temparray = temp.toCharArray();
            // When a deletion lands on one of these lengths, the last character is the separator
            // space, so nothing is swapped.
            if (temparray[temp.length() - 2] != ' ') {

                char temparray1 = temparray[temp.length() - 2];
                temparray[temp.length() - 2] = temparray[temp.length() - 1];
                temparray[temp.length() - 1] = temparray1;
                temp = new String(temparray);
                // setText re-enters this method at length 6, 11 or 16, none of which is a trigger
                // length, so it does not loop.
                fragment.cardNumberField.setText(temp);
                fragment.cardNumberField.setSelection(temp.length());

            }

        }

        fragment.refreshContinueButton();
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
