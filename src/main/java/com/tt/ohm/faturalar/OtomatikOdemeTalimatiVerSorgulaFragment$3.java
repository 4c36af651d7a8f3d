package com.tt.ohm.faturalar;

import android.text.TextUtils;
import android.widget.EditText;

import com.tt.ohm.R;

import unnamed.TextChangeWatcher;

class OtomatikOdemeTalimatiVerSorgulaFragment$3 extends TextChangeWatcher {
    final OtomatikOdemeTalimatiVerSorgulaFragment fragment;

    OtomatikOdemeTalimatiVerSorgulaFragment$3(OtomatikOdemeTalimatiVerSorgulaFragment fragment, EditText editText) {
        super(editText);
        this.fragment = fragment;
    }

    @Override
    public void onTextUpdated(EditText et, String text) {
        // Runs before the checks, so the button reflects the text as it arrived.
        fragment.refreshContinueButton();
        // Each rejection clears the field, and that empty update falls through this guard.
        if (!TextUtils.isEmpty(text)) {
            if ((text.charAt(0) + "").equals("0")) {
                fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_TELEFON_NO));
                fragment.phoneField.setText("");
            }
            if (text.length() > 2) {
                if (text.substring(0, 3).equals("111")) {
                    fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_TELEFON_NO));
                    fragment.phoneField.setText("");
                }
            }
            // Only a full 10-character entry is checked here; for example "2221111111" is cleared.
            if (text.length() == 10) {
                if (text.substring(3, 10).equals("1111111")) {
                    fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_TELEFON_NO));
                    fragment.phoneField.setText("");
                }
            }

        }
    }
}
