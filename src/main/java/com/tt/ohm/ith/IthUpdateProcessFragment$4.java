package com.tt.ohm.ith;

import android.os.Handler;
import android.os.Message;

import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.WebRequestTask;

class IthUpdateProcessFragment$4 extends Handler {

    final IthUpdateProcessFragment fragment;

    IthUpdateProcessFragment$4(IthUpdateProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Sends the cancel request only for confirmation code 26, using the service number and
        // work order id of the operation being edited.
        if (msg.what == AlertDialogHelper.CODE_VALUE_26) {
            WebRequestTask request = new WebRequestTask(this.fragment.activity, this.fragment.cancelCallback);
            request.setParams(RequestParams.buildOptionalParams(this.fragment.operation.getServiceNo(), this.fragment.operation.getWorkOrderId()));
            request.setPath("/rest/ileriTarihliBasvuruIptal");
            request.setShowProgress(true);
            request.execute(0);
        }
    }
}
