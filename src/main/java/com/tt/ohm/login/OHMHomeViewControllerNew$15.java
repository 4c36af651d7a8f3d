/*
 * Handles the login reply by parsing it into a ResultResponse with JsonParser and branching on its
 * success flag, its extraData flags and its string code. On success the controller shows a notice,
 * proceeds home, asks for captcha verification, or runs the first-login or other-login flow
 * depending on its mode. On failure a dialog opens whose handler depends on the code. A parse
 * failure is logged and leaves a null response, which takes the same generic error path as an
 * empty reply or any exception thrown while branching.
 */
package com.tt.ohm.login;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tt.ohm.R;

import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;
import unnamed.ResultResponse;

class OHMHomeViewControllerNew$15
    implements ResponseListener
{

OHMHomeViewControllerNew$15(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onResponse(String response)
{
    try
    {
        // The button is enabled on entry, before parsing or any branch runs.
        controller.submitButton.setEnabled(true);
        // TextUtils.isEmpty treats null and the empty string alike, so both skip parsing.
        if(!TextUtils.isEmpty(response))
        {
            JsonParser jsonParser = new JsonParser();
            ResultResponse loginResponse = null;
            try
            {
                // A parse exception is only logged; loginResponse stays null and the else branch
                // below shows the generic message.
                loginResponse = jsonParser.fromJson(response, ResultResponse.class);
            }
            catch(Exception e)
            {
                Log.e("OHMHomeViewControllerNe", "Error parsing login response", e);
            }
            if(loginResponse != null)
            {
                // Success checks run in order: expired password (a notice), blocked (message only),
                // then captcha required (skipped when the captcha is already shown). After that, mode 1 takes first login and any other
                // mode takes other login.
                if(loginResponse.success)
                {
                    // A null extraData throws here, and the outer catch turns that into the
                    // generic message.
                    if(loginResponse.extraData.passwordExpired)
                    {
                        controller.submitButton.setEnabled(true);
                        // With a description, the dialog gets the next handler; an empty
                        // description skips the dialog and calls proceedToHome directly.
                        if(!TextUtils.isEmpty(loginResponse.description))
                            AlertDialogHelper.show(loginResponse.description, controller.activity, AlertDialogHelper.CODE_VALUE_0, controller.nextHandler);
                        else
                            controller.proceedToHome();
                    } else
                    if(loginResponse.extraData.blocked)
                    {
                        AlertDialogHelper.show(loginResponse.description, controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                        controller.submitButton.setEnabled(true);
                    } else
                    if(loginResponse.extraData.captchaRequired && !controller.captchaRequired)
                        AlertDialogHelper.show(loginResponse.description, controller.activity, AlertDialogHelper.CODE_VALUE_0, controller.verifyHandler);
                    else
                    if(controller.mode == 1)
                        controller.handleFirstLogin();
                    else
                        controller.handleOtherLogin();
                } else
                {
                    // Codes are compared as strings, so "09" does not match "9", and a null code
                    // throws into the outer catch. Code 9 uses CODE_VALUE_24 with the retry
                    // handler. Code 8 shows a persistent dialog with the info handler, code 10
                    // uses the lock handler, and any other code shows a persistent dialog without
                    // a handler.
                    if(loginResponse.code.equals("9"))
                        AlertDialogHelper.show(loginResponse.description, controller.activity, AlertDialogHelper.CODE_VALUE_24, controller.retryHandler);
                    else
                    if(loginResponse.code.equals("8"))
                    {
                        AlertDialogHelper.showPersistent(loginResponse.description, controller.activity, AlertDialogHelper.CODE_VALUE_0, controller.infoHandler);
                        controller.submitButton.setEnabled(true);
                    } else
                    if(loginResponse.code.equals("10"))
                    {
                        AlertDialogHelper.show(loginResponse.description, controller.activity, AlertDialogHelper.CODE_VALUE_0, controller.lockHandler);
                        controller.submitButton.setEnabled(true);
                    } else
                    {
                        AlertDialogHelper.showPersistent(loginResponse.description, controller.activity, AlertDialogHelper.CODE_VALUE_0, null);
                        controller.submitButton.setEnabled(true);
                    }
                }
            } else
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
    catch(Exception e)
    {
        // Catches anything thrown above, including exceptions from controller calls, and shows the
        // generic resource message.
        AlertDialogHelper.show(controller.getString(R.string.teknik_ariza), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
        controller.submitButton.setEnabled(true);
    }
}

final OHMHomeViewControllerNew controller;
}
