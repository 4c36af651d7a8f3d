package com.tt.ohm.misafir;

import android.view.View;

import com.tt.ohm.R;

import unnamed.InputValidator;

class MisafirKartBilgileriFragment$1 implements View.OnClickListener {
    final MisafirKartBilgileriFragment host;

    MisafirKartBilgileriFragment$1(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
        this.host = misafirKartBilgileriFragment;
    }

    @Override
    public void onClick(View v) {
        // A valid form goes to installment pricing or straight to payment. Otherwise only the
        // first failing check is reported, in the order number, expiry, CVC.
        if (this.host.isFormValid()) {
            if (this.host.installmentSelected) {
                this.host.queryVadeFarki();
            } else {
                this.host.submitPayment();
            }
        } else if (!InputValidator.validateCardNumber(this.host.cardNumberField, true)) {
            this.host.showError(this.host.resources.getString(R.string.ERRMSG_KARTNO));
        } else if (!this.host.isExpiryValid()) {
            this.host.showError(this.host.resources.getString(R.string.ERRMSG_CREDIT_CARD_DATE));
        } else if (!InputValidator.validate3Digits(this.host.cvcField, true)) {
            this.host.showError(this.host.resources.getString(R.string.ERRMSG_CVC));
        }
    }
}
