package com.tt.ohm.login;

import android.os.Handler;
import android.os.Message;

/**
 * Dialog handler that continues to home and leaves the submit button state unchanged.
 */
class OHMHomeViewControllerNew$19 extends Handler
{

OHMHomeViewControllerNew$19(OHMHomeViewControllerNew controller)
{
    super();
    this.controller = controller;
}

@Override
public void handleMessage(Message msg)
{
    super.handleMessage(msg);
    controller.proceedToHome();
}

final OHMHomeViewControllerNew controller;
}
