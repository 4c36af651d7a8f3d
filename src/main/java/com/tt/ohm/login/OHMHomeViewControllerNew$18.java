package com.tt.ohm.login;

import android.os.Handler;
import android.os.Message;

/**
 * Dialog handler that opens the other login flow and re-enables the submit button.
 */
class OHMHomeViewControllerNew$18 extends Handler
{

OHMHomeViewControllerNew$18(OHMHomeViewControllerNew controller)
{
    super();
    this.controller = controller;
}

@Override
public void handleMessage(Message msg)
{
    controller.openOtherLogin();
    controller.submitButton.setEnabled(true);
}

final OHMHomeViewControllerNew controller;
}
