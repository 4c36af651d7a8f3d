package com.tt.ohm.login;

import android.content.Intent;
import android.view.View;

import com.tt.ohm.misafir.MisafirActivty;

/**
 * Opens the guest screen with no screen or header extras, unlike the application and payment
 * buttons.
 */
class OHMHomeViewControllerNew$33
    implements android.view.View.OnClickListener
{

OHMHomeViewControllerNew$33(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onClick(View v)
{
    Intent intent1 = new Intent(controller, MisafirActivty.class);
    controller.startActivity(intent1);
}

final OHMHomeViewControllerNew controller;
}
