package com.tt.ohm.misafir;

import android.widget.EditText;

import unnamed.TextChangeWatcher;

class MisafirKartBilgileriFragment$2 extends TextChangeWatcher {
    final MisafirKartBilgileriFragment host;

    MisafirKartBilgileriFragment$2(MisafirKartBilgileriFragment misafirKartBilgileriFragment, EditText editText) {
        super(editText);
        this.host = misafirKartBilgileriFragment;
    }

    @Override
    public void onTextUpdated(EditText field, String text) {
        // Runs on every edit of the watched field so the pay button matches form validity.
        this.host.updateButtonState();
    }
}
