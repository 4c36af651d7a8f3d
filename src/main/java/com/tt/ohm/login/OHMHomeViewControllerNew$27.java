package com.tt.ohm.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tt.ohm.splash.SplashPageActivity;

/**
 * Restarts at the splash screen without animation, and finishes this activity so back does not
 * return here.
 */
class OHMHomeViewControllerNew$27 extends Handler
{

OHMHomeViewControllerNew$27(OHMHomeViewControllerNew controller)
{
    super();
    this.controller = controller;
}

@Override
public void handleMessage(Message msg)
{
    Intent intent = new Intent(controller, SplashPageActivity.class);
    controller.startActivity(intent);
    controller.overridePendingTransition(0, 0);
    controller.activity.finish();
}

final OHMHomeViewControllerNew controller;
}
