package com.tt.ohm.faturalar;

import android.view.View;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

class OtomatikOdemeTalimatiIpalSorgulaFragment$1 implements View.OnClickListener {
    final OtomatikOdemeTalimatiIpalSorgulaFragment fragment;

    OtomatikOdemeTalimatiIpalSorgulaFragment$1(OtomatikOdemeTalimatiIpalSorgulaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Both tabs are cleared first so that exactly one ends up selected. The bill tab empties
        // the field for a manual number; the call tab restores the selected product's service
        // number.
        fragment.callDetailButton.setSelected(false);
        fragment.billDetailButton.setSelected(false);
        switch (v.getId()) {
            case R.id.faturadetaybtn:
                fragment.billDetailButton.setSelected(true);
                fragment.phoneField.setText("");

                break;
            case R.id.gorusmedetaybtn:
                fragment.callDetailButton.setSelected(true);
                fragment.phoneField.setText(MobileOhmApplication.getSelectedProduct().getHizmetNo());
                break;
        }
    }
}
