package com.tt.ohm.login;

import android.content.Intent;
import android.view.View;

import com.tt.ohm.misafir.MisafirActivty;

/**
 * Opens the guest screen on the bill payment page, selected by the MenuScreenName extra.
 */
class OHMHomeViewControllerNew$32
    implements android.view.View.OnClickListener
{

OHMHomeViewControllerNew$32(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onClick(View v)
{
    Intent intent1 = new Intent(controller, MisafirActivty.class);
    intent1.putExtra("MenuScreenName", "OHMMisafirFaturaViewController");
    intent1.putExtra("MenuHeaderName", "Fatura \u00d6de");
    controller.startActivity(intent1);
}

final OHMHomeViewControllerNew controller;
}
