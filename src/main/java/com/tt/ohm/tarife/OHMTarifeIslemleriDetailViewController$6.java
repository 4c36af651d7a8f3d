package com.tt.ohm.tarife;

import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class OHMTarifeIslemleriDetailViewController$6
  implements ResponseListener
{
  final OHMTarifeIslemleriDetailViewController controller;

  OHMTarifeIslemleriDetailViewController$6(OHMTarifeIslemleriDetailViewController controller)
  {
    this.controller = controller;
  }

  public void onResponse(String response)
  {
    // A null response is ignored without any message.
    if (response != null)
    {
      if (response != "")
      {
        try
        {
          JSONObject json = new JSONObject(response);
          boolean success = json.getBoolean("success");
          String code = json.getString("code");
          String description = json.getString("description");
          // Code "3" asks for confirmation, and submitHandler submits on a positive answer.
          if (success && code != null && code.equalsIgnoreCase("3"))
          {
            controller.showMessage(description, AlertDialogHelper.CODE_VALUE_8, controller.submitHandler);
          }
          else if (success && code != null && (code.equalsIgnoreCase("0") || code.equalsIgnoreCase("2") || code.equalsIgnoreCase("3000")))
          {
            // Codes "0", "2" and "3000" keep the description for later and first check for a
            // future-dated application.
            controller.pendingMessage = description;
            controller.queryFutureApplication();
          }
          else
          {
            controller.showMessage(description, AlertDialogHelper.CODE_VALUE_0, null);
          }
        }
        catch (Exception e)
        {
          // Missing keys or malformed JSON show the technical error text.
          controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
        }
      }
      else
      {
        controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
      }
    }
  }
}
