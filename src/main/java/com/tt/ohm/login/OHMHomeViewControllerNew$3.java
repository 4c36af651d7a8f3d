package com.tt.ohm.login;

import android.view.View;

import unnamed.MessageDialog;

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
        MessageDialog.show(controller.disabledMessage, controller.activity, MessageDialog.TYPE_INFO, null);
    }
}

final OHMHomeViewControllerNew controller;
}
