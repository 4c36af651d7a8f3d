package com.tt.ohm.login;

import android.content.Intent;
import android.view.View;

import com.tt.ohm.kayit.OHMYeniUyelikViewController;

/**
 * Opens new membership with no prefilled value, unlike the dialog path, which passes the typed
 * input.
 */
class OHMHomeViewControllerNew$30
    implements android.view.View.OnClickListener
{

OHMHomeViewControllerNew$30(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onClick(View v)
{
    Intent intent1 = new Intent(controller, OHMYeniUyelikViewController.class);
    controller.startActivity(intent1);
    controller.overridePendingTransition(0, 0);
}

final OHMHomeViewControllerNew controller;
}
