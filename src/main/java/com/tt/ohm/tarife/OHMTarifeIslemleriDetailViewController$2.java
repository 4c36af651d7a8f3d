package com.tt.ohm.tarife;

import android.view.View;

class OHMTarifeIslemleriDetailViewController$2 implements View.OnClickListener {
    final OHMTarifeIslemleriDetailViewController controller;

    OHMTarifeIslemleriDetailViewController$2(OHMTarifeIslemleriDetailViewController controller) {
        this.controller = controller;
    }

    /**
     * Only starts the eligibility check. The change itself follows from that response.
     */
    public void onClick(View view) {
        controller.checkEligibility();
    }
}
