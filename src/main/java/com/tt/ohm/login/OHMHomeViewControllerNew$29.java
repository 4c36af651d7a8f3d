package com.tt.ohm.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tt.ohm.kayit.OHMYeniUyelikViewController;

/**
 * Dialog handler leading to new membership. Any click_action in the message stops the navigation,
 * but the password field is cleared either way.
 */
class OHMHomeViewControllerNew$29 extends Handler
{

OHMHomeViewControllerNew$29(OHMHomeViewControllerNew controller)
{
    super();
    this.controller = controller;
}

@Override
public void handleMessage(Message msg)
{
    String action = null;
    try
    {
        Bundle data = msg.getData();
        action = data.getString("click_action");
    }
    catch(Exception ex) { }
    controller.inputLayout.getEditText().getText().clear();
    if(TextUtils.isEmpty(action))
    {
        Intent intent = new Intent(controller, OHMYeniUyelikViewController.class);
        String input = controller.userField.getText().trim();
        // Sets the input type from the digit count: 11 digits is "tc" and 10 is "tel". Other input
        // is passed only as value. For example, "5321234567" is sent as "tel".
        if(TextUtils.isDigitsOnly(input))
        {
            if(input.length() == 11)
                intent.putExtra("input_type", "tc");
            else
            if(input.length() == 10)
                intent.putExtra("input_type", "tel");
        }
        intent.putExtra("value", input);
        controller.startActivity(intent);
        controller.overridePendingTransition(0, 0);
    }
}

final OHMHomeViewControllerNew controller;
}
