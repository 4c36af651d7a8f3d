package com.tt.ohm.tarife;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DescriptionResponse;
import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class OHMTarifeIslemleriDetailViewController$7
  implements ResponseListener
{
  final OHMTarifeIslemleriDetailViewController controller;

  OHMTarifeIslemleriDetailViewController$7(OHMTarifeIslemleriDetailViewController controller)
  {
    this.controller = controller;
  }

  public void onResponse(String response)
  {
    if (response != null)
    {
      if (!response.isEmpty())
      {
        DescriptionResponse model = new JsonParser().parse(response, DescriptionResponse.class);
        if (model != null)
        {
          try
          {
            JSONObject json = new JSONObject(response);
            if (json.getBoolean("success"))
            {
              // Local tariff info is updated only for an immediate change. A future-dated change
              // leaves the current tariff shown unchanged. getTarifeBilgi() must be non-null here.
              if (!controller.smsCheckBox.isChecked())
              {
                MobileOhmApplication.getSelectedProduct().setTarifePaketAciklama(controller.selectedTariff.getName());
                MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeUcreti = controller.selectedTariff.getPrice();
                MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeAdi = controller.selectedTariff.getName();
                MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeAciklama = controller.selectedTariff.getText();
              }
              // Once the change succeeds, the target tariff and the pending flag are cleared.
              controller.selectedTariff = null;
              controller.changePending = false;
            }
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          // This dialog appears whether success was true, false or unreadable, and closing it
          // opens the dashboard.
          controller.showMessage(model.getData().getDescription(), AlertDialogHelper.CODE_VALUE_0, controller.dialogHandler);
        }
      }
      else
      {
        controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
      }
    }
  }
}
