/*
 * Handles a password-check reply by parsing it into a ResultResponse. Success opens the secure
 * home screen. Code 713 shows a CODE_VALUE_24 dialog driven by OHMHomeViewControllerNew$22$1. Any
 * other failure starts OHMSifreGirisiViewController, passing the current user name and password as
 * extras.
 */
package com.tt.ohm.login;

import android.os.Handler;
import android.content.Intent;
import android.text.TextUtils;

import com.tt.ohm.R;

import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;
import unnamed.ResultResponse;

class OHMHomeViewControllerNew$22
    implements ResponseListener
{

OHMHomeViewControllerNew$22(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onResponse(String response)
{
    if(!TextUtils.isEmpty(response))
    {
        JsonParser jsonParser = new JsonParser();
        // The full reply is printed to standard output.
        System.out.println((new StringBuilder("GuvenliParola Gelen Cevap : ")).append(response).toString());
        ResultResponse resultResponse = jsonParser.fromJson(response, ResultResponse.class);
        if(resultResponse.success)
            controller.openSecureHome();
        else
        if(resultResponse.code.equals("0713") || resultResponse.code.equals("713"))
        {
            AlertDialogHelper.show(resultResponse.description, controller.activity, AlertDialogHelper.CODE_VALUE_24, new OHMHomeViewControllerNew$22$1(this));
            controller.submitButton.setEnabled(true);
        } else
        {
            // The button is re-enabled here, on the 713 dialog and on an empty reply; on success
            // the login reply re-enables it.
            Intent intent = new Intent(controller, OHMSifreGirisiViewController.class);
            intent.putExtra("user_name", controller.userField.getText());
            intent.putExtra("user_pass", controller.getPassword());
            controller.startActivity(intent);
            // Passing 0 for both animations suppresses the activity transition.
            controller.overridePendingTransition(0, 0);
            controller.submitButton.setEnabled(true);
        }
    } else
    {
        AlertDialogHelper.show(controller.activity.getResources().getString(R.string.teknik_ariza), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
        controller.submitButton.setEnabled(true);
    }
}

final OHMHomeViewControllerNew controller;
}
