package com.tt.ohm.misafir;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class MisafirKartBilgileriFragment$4 implements ResponseListener {
    final MisafirKartBilgileriFragment host;

    MisafirKartBilgileriFragment$4(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
        this.host = misafirKartBilgileriFragment;
    }

    @Override
    public void onResponse(String result) {
        // A null result changes nothing. When the total is at or above taksitValue, the server's
        // message is shown and installment mode is switched on. A parse failure shows a generic
        // dialog.
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.getBoolean("success")) {
                    int bound = object.getInt("taksitValue");
                    if (this.host.getTotalAmount() >= bound) {
                        this.host.showError(object.getString("taksitMessage"));
                        this.host.installmentSelected = true;
                    }
                }
            } catch (Exception e) {
                this.host.showErrorWithCode("", AlertDialogHelper.CODE_VALUE_1);
            }
        }
    }
}
