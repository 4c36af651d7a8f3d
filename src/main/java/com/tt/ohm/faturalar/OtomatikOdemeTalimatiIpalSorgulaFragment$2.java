package com.tt.ohm.faturalar;

import android.view.View;

import com.tt.ohm.R;

import unnamed.InputValidator;

class OtomatikOdemeTalimatiIpalSorgulaFragment$2 implements View.OnClickListener {
    final OtomatikOdemeTalimatiIpalSorgulaFragment fragment;

    OtomatikOdemeTalimatiIpalSorgulaFragment$2(OtomatikOdemeTalimatiIpalSorgulaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The query is sent only when the number validates; otherwise the phone number error is
        // shown and nothing is sent.
        if (fragment.isPhoneValid()) {
            fragment.submitPhoneQuery();
        } else if (!InputValidator.validateMobileNumber(fragment.phoneField, true)) {
            fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_TELEFON_NO));

        }
    }
}
