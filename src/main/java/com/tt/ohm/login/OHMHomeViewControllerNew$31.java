package com.tt.ohm.login;

import android.content.Intent;
import android.view.View;

import com.tt.ohm.misafir.MisafirActivty;

/**
 * Opens the guest screen on the phone application page. The two extras pick the screen and its
 * header.
 */
class OHMHomeViewControllerNew$31
    implements android.view.View.OnClickListener
{

OHMHomeViewControllerNew$31(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onClick(View v)
{
    Intent intent1 = new Intent(controller, MisafirActivty.class);
    intent1.putExtra("MenuScreenName", "OHMMisafirTelefonBasvuruViewController");
    intent1.putExtra("MenuHeaderName", "Hemen Ba\u015fvur");
    controller.startActivity(intent1);
}

final OHMHomeViewControllerNew controller;
}
