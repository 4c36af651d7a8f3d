package com.tt.ohm.ith;

import android.os.Handler;
import android.os.Message;

import unnamed.AlertDialogHelper;

/**
 * Sends dialog replies with code 25 to the filter screen and ignores all other codes.
 */
public class IthSorgulamaFragment$1 extends Handler {

    final IthSorgulamaFragment fragment;

    IthSorgulamaFragment$1(IthSorgulamaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == AlertDialogHelper.CODE_VALUE_25) {
            this.fragment.openFilterFragment();
        }
    }
}
