package com.tt.ohm.tarife;

import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class OHMTarifeIslemleriDetailViewController$9
  implements ResponseListener
{
  final OHMTarifeIslemleriDetailViewController controller;

  OHMTarifeIslemleriDetailViewController$9(OHMTarifeIslemleriDetailViewController controller)
  {
    this.controller = controller;
  }

  public void onResponse(String response)
  {
    if (response != null)
    {
      if (!response.isEmpty())
      {
        try
        {
          JSONObject json = new JSONObject(response);
          boolean success = json.getBoolean("success");
          String description = json.getString("description");
          if (success)
          {
            // After a successful cancellation, the change is sent straight away without another
            // eligibility check.
            controller.submitTariffChange();
          }
          else
          {
            controller.showMessage(description, AlertDialogHelper.CODE_VALUE_0, null);
          }
        }
        catch (JSONException e)
        {
          // A malformed response is logged and reported to the user as a technical error.
          e.printStackTrace();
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
