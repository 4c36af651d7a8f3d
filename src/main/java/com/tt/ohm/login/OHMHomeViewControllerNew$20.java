/*
 * Handles a plain-text login reply by checking for substrings rather than parsing JSON. A reply
 * containing "success" saves or clears the remembered credentials, depending on the checkbox, and
 * then opens the post-login screen. Other replies are split on colons, and the third field becomes
 * the dialog message.
 */
package com.tt.ohm.login;

import android.os.Handler;

import com.tt.ohm.R;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class OHMHomeViewControllerNew$20
    implements ResponseListener
{

OHMHomeViewControllerNew$20(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onResponse(String result)
{
    if(result != null && !result.equalsIgnoreCase(""))
    {
        // This check comes first, so a reply that contains both "success" and a failure marker
        // takes this branch.
        if(result.contains("success"))
        {
            // When checked, the password and the user text go through the encrypted setters; when
            // unchecked, both are overwritten with empty strings.
            if(controller.rememberCheckBox.isChecked())
            {
                controller.credentialStore.setEncryptedSecondary(controller.getPassword());
                controller.credentialStore.setEncryptedPrimary(controller.userField.getText());
            } else
            {
                controller.credentialStore.setEncryptedSecondary("");
                controller.credentialStore.setEncryptedPrimary("");
            }
            controller.openPostLogin();
        } else
        if((result.contains("false_remember") || result.contains("bilgiler hatal\u0131d\u0131r")) && result.split(":").length > 2)
            AlertDialogHelper.show(result.split(":")[2], controller.activity, AlertDialogHelper.CODE_VALUE_0, controller.rememberHandler);
        else
        if(result.contains("false_bloke") && result.split(":").length > 2)
            AlertDialogHelper.show(result.split(":")[2], controller.activity, AlertDialogHelper.CODE_VALUE_0, controller.lockHandler);
        else
        {
            // The expected shape is count:field:message. With fewer than three fields, a
            // CODE_VALUE_1 dialog opens with an empty message.
            String resultArr[] = result.split(":");
            if(resultArr.length < 3)
            {
                AlertDialogHelper.show("", controller.activity, AlertDialogHelper.CODE_VALUE_1, (Handler) null);
                controller.submitButton.setEnabled(true);
            } else
            {
                int count = 0;
                try
                {
                    // A non-numeric first field is swallowed and leaves count at 0, so the session
                    // is not reset.
                    count = Integer.parseInt(resultArr[0]);
                }
                catch(Exception ex) { }
                // For example, "1:x:msg" resets the session and sets loginEnabled to false before
                // showing msg, while "0:x:msg" only shows msg.
                if(count >= 1)
                {
                    controller.resetSession();
                    controller.loginEnabled = false;
                }
                AlertDialogHelper.show(resultArr[2], controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                controller.submitButton.setEnabled(true);
            }
        }
    } else
    {
        AlertDialogHelper.show(controller.getString(R.string.teknik_ariza), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
        controller.submitButton.setEnabled(true);
    }
}

final OHMHomeViewControllerNew controller;
}
