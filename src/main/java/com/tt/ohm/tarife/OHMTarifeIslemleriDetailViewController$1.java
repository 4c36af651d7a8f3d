package com.tt.ohm.tarife;

import android.view.View;

class OHMTarifeIslemleriDetailViewController$1 implements View.OnClickListener {
    final OHMTarifeIslemleriDetailViewController controller;

    OHMTarifeIslemleriDetailViewController$1(OHMTarifeIslemleriDetailViewController controller) {
        this.controller = controller;
    }

    /**
     * The date row opens the picker. The SMS row toggles the checkbox through applySmsState, so
     * the date row's visibility follows.
     */
    public void onClick(View view) {
        if (view.getId() == controller.dateLayout.getId()) {
            controller.showDatePicker();
        } else if (view.getId() == controller.smsLayout.getId()) {
            boolean checked = controller.smsCheckBox.isChecked();
            OHMTarifeIslemleriDetailViewController.applySmsState(controller, !checked);
        }
    }
}
