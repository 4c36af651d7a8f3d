/*
 * Interprets a JSON reply: a true success flag opens the home screen through the controller, and a
 * false one shows the reply's description in a dialog whose type and handler depend on the numeric
 * code. A null, empty or unparseable reply falls back to a generic message read from a string
 * resource. All state it reads and writes lives on the controller passed to the constructor.
 */
package com.tt.ohm.login;

import android.os.Handler;

import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

/**
 * Listener for the SMS code reply of the mobile-number login. Once the reply parses, the submit
 * button is re-enabled before any branch, so each failure path leaves it enabled.
 */
class OHMHomeViewControllerNew$14
    implements ResponseListener
{

OHMHomeViewControllerNew$14(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onResponse(String result)
{
    // A null or empty string skips parsing and goes straight to the generic dialog in the else
    // branch.
    if(result != null && !result.equalsIgnoreCase(""))
    {
        try
        {
            JSONObject json = new JSONObject(result);
            // getBoolean throws JSONException when success is missing or not a boolean, so control
            // jumps to the catch before the button line below runs; the catch re-enables the
            // button itself.
            boolean success = json.getBoolean("success");
            controller.submitButton.setEnabled(true);
            if(success)
            {
                controller.openHome();
            } else
            {
                // Failure replies need code, description and returnData; if any is missing, the
                // catch shows the generic message instead of the description. returnData is stored
                // on the controller before any dialog opens.
                int code = json.getInt("code");
                String description = json.getString("description");
                controller.returnData = json.getString("returnData");
                // Code 9 alone uses dialog type CODE_VALUE_24 with the retry handler; codes 8, 7,
                // 6 and any other code use CODE_VALUE_0. For example, code 6 wires the lock
                // handler and code 3 shows the description with no handler.
                if(code == 9)
                {
                    AlertDialogHelper.show(description, controller.activity, AlertDialogHelper.CODE_VALUE_24, controller.retryHandler);
                } else
                {
                    if(code == 8)
                    {
                        // Code 8 uses the persistent dialog variant with no handler.
                        AlertDialogHelper.showPersistent(description, controller.activity, AlertDialogHelper.CODE_VALUE_0, null);
                        controller.submitButton.setEnabled(true);
                        return;
                    }
                    if(code == 7)
                    {
                        AlertDialogHelper.show(description, controller.activity, AlertDialogHelper.CODE_VALUE_0, controller.rememberHandler);
                        controller.submitButton.setEnabled(true);
                    } else
                    if(code == 6)
                    {
                        AlertDialogHelper.show(description, controller.activity, AlertDialogHelper.CODE_VALUE_0, controller.lockHandler);
                        controller.submitButton.setEnabled(true);
                    } else
                    {
                        AlertDialogHelper.show(description, controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                        controller.submitButton.setEnabled(true);
                    }
                }
            }
        }
        catch(JSONException e)
        {
            AlertDialogHelper.show(controller.getString(R.string.teknik_ariza), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
            controller.submitButton.setEnabled(true);
        }
    } else
    {
        AlertDialogHelper.show(controller.getString(R.string.teknik_ariza), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
        controller.submitButton.setEnabled(true);
    }
}

final OHMHomeViewControllerNew controller;
}
