package com.tt.ohm.login;

import android.os.Handler;
import android.os.Message;

/**
 * Dialog handler that resets the session, then re-enables the submit button for another attempt.
 */
class OHMHomeViewControllerNew$16 extends Handler
{

OHMHomeViewControllerNew$16(OHMHomeViewControllerNew controller)
{
    super();
    this.controller = controller;
}

@Override
public void handleMessage(Message msg)
{
    controller.resetSession();
    controller.submitButton.setEnabled(true);
}

final OHMHomeViewControllerNew controller;
}
