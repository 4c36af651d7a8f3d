package com.tt.ohm.login;

import android.os.Handler;
import android.os.Message;

/**
 * Dialog handler that opens password reset and re-enables the submit button.
 */
class OHMHomeViewControllerNew$17 extends Handler
{

OHMHomeViewControllerNew$17(OHMHomeViewControllerNew controller)
{
    super();
    this.controller = controller;
}

@Override
public void handleMessage(Message msg)
{
    controller.openPasswordReset();
    controller.submitButton.setEnabled(true);
}

final OHMHomeViewControllerNew controller;
}
