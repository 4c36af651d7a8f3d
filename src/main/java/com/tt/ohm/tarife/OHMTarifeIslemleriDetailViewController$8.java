package com.tt.ohm.tarife;

import android.text.TextUtils;

import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class OHMTarifeIslemleriDetailViewController$8
  implements ResponseListener
{
  final OHMTarifeIslemleriDetailViewController controller;

  OHMTarifeIslemleriDetailViewController$8(OHMTarifeIslemleriDetailViewController controller)
  {
    this.controller = controller;
  }

  public void onResponse(String response)
  {
    // Unlike the other callbacks, a null response here shows the technical error.
    if (response != null)
    {
      if (response != "")
      {
        try
        {
          JSONObject json = new JSONObject(response);
          boolean success = json.getBoolean("success");
          String returnData = json.getString("returnData");
          if (success)
          {
            // returnData may be empty or the literal text "null"; both mean no future-dated
            // application exists.
            if (returnData != null && !returnData.equals("") && !returnData.equals("null"))
            {
              String date = json.getJSONObject("returnData").getString("basvuruTarihi");
              // An existing application's date is shown, and cancelHandler cancels it when the
              // user confirms.
              String message = String.format(controller.getString(R.string.tarifeDegisikligiUygunlukDesg), date);
              controller.showMessage(message, AlertDialogHelper.CODE_VALUE_4, controller.cancelHandler);
            }
            else
            {
              // With no existing application, the description kept from the eligibility response
              // is shown.
              controller.showMessage(controller.pendingMessage);
            }
          }
          else if (TextUtils.isEmpty(controller.pendingMessage))
          {
            // A failure with no kept description falls back to the technical error.
            controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
          }
          else
          {
            controller.showMessage(controller.pendingMessage);
          }
        }
        catch (JSONException e)
        {
          controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
        }
      }
    }
    else
    {
      controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
    }
  }
}
