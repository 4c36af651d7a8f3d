package com.tt.ohm.login;

import android.os.Handler;
import android.view.View;

import unnamed.AlertDialogHelper;

/**
 * Login button. Once a failure reply has disabled login, it shows disabledMessage instead of
 * retrying.
 */
class OHMHomeViewControllerNew$3
    implements android.view.View.OnClickListener
{

OHMHomeViewControllerNew$3(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onClick(View v)
{
    if(controller.loginEnabled)
    {
        controller.retryLogin();
        // Disabled after the retry starts. The reply listeners re-enable it.
        controller.submitButton.setEnabled(false);
    } else
    {
        AlertDialogHelper.show(controller.disabledMessage, controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
    }
}

final OHMHomeViewControllerNew controller;
}
