package com.tt.ohm.login;

import android.os.Handler;

import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

/**
 * Listener for a reply carrying success and description.
 */
class OHMHomeViewControllerNew$26
    implements ResponseListener
{

OHMHomeViewControllerNew$26(OHMHomeViewControllerNew controller)
{
    this.controller = controller;
}

@Override
public void onResponse(String result)
{
    // A null or empty reply shows nothing at all. Malformed JSON or missing fields show the
    // technical-error dialog.
    if(result != null && !result.equalsIgnoreCase(""))
        try
        {
            JSONObject json = new JSONObject(result);
            if(json.getBoolean("success"))
                controller.showSuccessDialog();
            else
                AlertDialogHelper.show(json.getString("description"), controller.activity, 0, controller.errorHandler);
        }
        catch(Exception e)
        {
            AlertDialogHelper.show(controller.getString(R.string.teknik_ariza), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
        }
}

final OHMHomeViewControllerNew controller;
}
