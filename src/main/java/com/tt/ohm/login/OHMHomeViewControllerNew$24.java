/*
 * Handles the customer-detail reply. An object reply is checked for a false success flag;
 * otherwise the array is parsed into CustomerProfile entries and stored in the application-wide
 * state. The first profile then decides the next step: the blocked screen, the terms screen, the
 * expired-password dialog, or a session started from the selected or first product. The
 * generic-message paths show a resource string and re-enable the submit button.
 */
package com.tt.ohm.login;

import android.os.Handler;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomerProfile;
import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.PasswordHelper;
import unnamed.ResponseListener;

class OHMHomeViewControllerNew$24
    implements ResponseListener
{

OHMHomeViewControllerNew$24(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onResponse(String result)
{
    controller.logMessage("/rest/aboneDetay");
    // The reply is the array parsed below; only an object reply ({"success":false}) is read for
    // its success flag.
    boolean success = true;
    try
    {
        // Only a reply whose trimmed text starts with a brace is read as an object, so an array
        // reply keeps success true. A JSONException is printed and also leaves success true,
        // letting the array parsing below decide.
        if(result.trim().startsWith("{"))
            success = new JSONObject(result).getBoolean("success");
    }
    catch(JSONException e)
    {
        e.printStackTrace();
    }
    // An empty reply or a false flag ends here, before any profile state changes.
    if(result == null || result.isEmpty() || !success)
    {
        AlertDialogHelper.show(controller.activity.getResources().getString(R.string.teknik_ariza), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
        controller.submitButton.setEnabled(true);
        return;
    }
    controller.logMessage("/rest/aboneDetayCEVAP GELDI");
    JsonParser jsonParser = new JsonParser();
    try
    {
        // An empty array makes profiles[0] throw, and the catch handles that like a parse failure.
        // By then the controller's profiles and the application product list may already be set.
        controller.profiles = jsonParser.fromJson(result, CustomerProfile[].class);
        MobileOhmApplication.setSession(false);
        MobileOhmApplication.setProductList(controller.profiles);
        controller.currentProfile = controller.profiles[0];
        // The session flag is true only when exactly one profile arrives. For example, three
        // profiles leave it false, and the final else branch starts the session from the first
        // product in the list.
        if(controller.profiles.length == 1)
            MobileOhmApplication.setSession(true);
        MobileOhmApplication.setSelectedProduct(controller.profiles[0]);
    }
    catch(Exception e)
    {
        e.getMessage();
        AlertDialogHelper.show(controller.activity.getResources().getString(R.string.teknik_ariza), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
        controller.submitButton.setEnabled(true);
        return;
    }
    // Order matters. Usage status 5 shows the blocked screen. A reminder date shows the terms
    // screen unless it contains "1970", which counts as no date. Neither branch starts a session.
    if(controller.profiles[0].getKullanimDurumu() == 5)
        controller.showBlockedScreen();
    else
    if(controller.profiles[0].getParolaHatirlatmaTarihi() != null && !controller.profiles[0].getParolaHatirlatmaTarihi().contains("1970"))
        controller.showTermsScreen();
    else
    if(PasswordHelper.isPasswordExpired(controller.currentProfile))
    {
        // After the dialog, the user field, the input layout's text and the remember checkbox are
        // cleared, and no session starts.
        PasswordHelper.showExpiredDialog(controller);
        controller.userField.setText("");
        controller.inputLayout.getEditText().getText().clear();
        controller.rememberCheckBox.setChecked(false);
    } else
    if(MobileOhmApplication.hasSession())
    {
        controller.startSession((new StringBuilder()).append(MobileOhmApplication.getSelectedProduct().getCrmCustomerId()).toString(), MobileOhmApplication.getSelectedProduct().getTckn());
        controller.hizmetNo = MobileOhmApplication.getSelectedProduct().getHizmetNo();
    } else
    {
        CustomerProfile profiles[] = MobileOhmApplication.getProductList();
        // only the first product starts the session
        if(0 < profiles.length)
        {
            CustomerProfile profile = profiles[0];
            controller.startSession((new StringBuilder()).append(profile.getCrmCustomerId()).toString(), profile.getTckn());
            controller.hizmetNo = profile.getHizmetNo();
        }

    }
}

final OHMHomeViewControllerNew controller;
}
