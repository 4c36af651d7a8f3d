package com.tt.ohm.faturalar;

import android.view.View;

import com.tt.ohm.R;

import unnamed.InputValidator;

class OtomatikOdemeTalimatiIpalFragment$1 implements View.OnClickListener {
    final OtomatikOdemeTalimatiIpalFragment fragment;

    OtomatikOdemeTalimatiIpalFragment$1(OtomatikOdemeTalimatiIpalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The request is sent only when the card number validates; otherwise the card number error
        // is shown and nothing is sent.
        if (fragment.isCardNumberValid()) {

            fragment.submitCancellation();

        } else if (!InputValidator.validateCardNumber(fragment.cardNumberField, true)) {

            fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_KARTNO));


        }

    }
}
