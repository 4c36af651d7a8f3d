package com.tt.ohm.misafir;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.VadeFarkiSorgula;

import org.json.JSONObject;

import unnamed.ResponseListener;

class MisafirKartBilgileriFragment$5 implements ResponseListener {
    final MisafirKartBilgileriFragment host;

    MisafirKartBilgileriFragment$5(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
        this.host = misafirKartBilgileriFragment;
    }

    @Override
    public void onResponse(String result) {
        // A null result, success false, an error, or no installment amounts all fall back to a
        // direct submitPayment. In every case the user still reaches the payment page.
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getBoolean("success")) {
                    VadeFarkiSorgula vadeFarkiSorgula = this.host.jsonParser.fromJson(result, VadeFarkiSorgula.class);
                    Fragment fragment;
                    Bundle args;
                    if (vadeFarkiSorgula == null || vadeFarkiSorgula.entries == null || vadeFarkiSorgula.entries.size() <= 0 || vadeFarkiSorgula.entries.get(0).vadeFarkiTutarlari == null || vadeFarkiSorgula.entries.get(0).vadeFarkiTutarlari.size() <= 0) {
                        this.host.submitPayment();
                        return;
                    }
                    this.host.hideKeyboard();
                    fragment = new MisafirFaturaOdemeTaksitListesiFragment();
                    // This is the host's own arguments bundle, so the bill lists carry over. The
                    // card details are added to it as well, which also changes the host's
                    // arguments.
                    args = this.host.getArguments();
                    args.putString("MenuHeaderName", this.host.getString(R.string.taksitlistesi));
                    args.putParcelableArrayList("vadekartlist", this.host.buildInstallmentList(vadeFarkiSorgula));
                    args.putString("kartno", this.host.cardNumberField.getText().toString().trim().replace(" ", ""));
                    args.putString("gectarihi", BaseMisafirFragment.selectedMonth + "/" + BaseMisafirFragment.selectedYear);
                    args.putString("ccv2", this.host.cvcField.getText().toString().trim());
                    args.putDouble("toplamtutar", this.host.getTotalAmount());
                    fragment.setArguments(args);
                    MisafirActivty misafirActivty = this.host.activity;
                    int containerId = MisafirActivty.getContainerId();
                    // true adds this step to the back stack, so back returns to the card form.
                    misafirActivty.replaceFragment(containerId, fragment, true);
                    return;
                }
                this.host.submitPayment();
            } catch (Exception e) {
                this.host.submitPayment();
            }
        } else {
            this.host.submitPayment();
        }
    }
}
