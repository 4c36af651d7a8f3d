package com.tt.ohm.misafir;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.ResponseListener;

class MisafirKartBilgileriFragment$8 implements ResponseListener {
    final MisafirKartBilgileriFragment host;

    MisafirKartBilgileriFragment$8(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
        this.host = misafirKartBilgileriFragment;
    }

    @Override
    public void onResponse(String result) {
        // The web view is hidden and the pay button restored before any parsing, so a null or
        // failed result still gives back a usable form.
        this.host.paymentWebView.setVisibility(View.GONE);
        this.host.actionIcon.setVisibility(0);
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getBoolean("success")) {
                    this.host.hideKeyboard();
                    Fragment fragment = new MisafirFaturaMakbuzFragment();
                    Bundle args = this.host.getArguments();
                    args.putString("MenuHeaderName", this.host.resources.getString(R.string.faturaode));
                    fragment.setArguments(args);
                    MisafirActivty misafirActivty = this.host.activity;
                    int containerId = MisafirActivty.getContainerId();
                    // false keeps the receipt off the back stack, so back cannot return to the
                    // paid card form.
                    misafirActivty.replaceFragment(containerId, fragment, false);
                    return;
                }
                try {
                    // Code -1 shows no message. Other codes show the server's description. A
                    // missing "data" object shows the generic technical-error message.
                    if (object.getJSONObject("data").getInt("code") != -1) {
                        this.host.showError(object.getJSONObject("data").getString("description"));
                    }
                } catch (Exception e) {
                    this.host.showError(this.host.getString(R.string.teknik_ariza));
                }
            } catch (Exception e2) {
                this.host.showError(this.host.getString(R.string.teknik_ariza));
            }
        }
    }
}
