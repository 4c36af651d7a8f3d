package com.tt.ohm.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tt.ohm.sifrehatirlatma.OHMKulKoduParolaHatirlatViewController;

/**
 * Opens the user code and password reminder screen without animation. This screen stays on the
 * back stack.
 */
class OHMHomeViewControllerNew$28 extends Handler
{

OHMHomeViewControllerNew$28(OHMHomeViewControllerNew controller)
{
    super();
    this.controller = controller;
}

@Override
public void handleMessage(Message msg)
{
    Intent intent = new Intent(controller, OHMKulKoduParolaHatirlatViewController.class);
    controller.startActivity(intent);
    controller.overridePendingTransition(0, 0);
}

final OHMHomeViewControllerNew controller;
}
