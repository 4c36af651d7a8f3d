package com.tt.ohm.tarife;

import android.text.TextUtils;

import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class OLDTarifeIslemleriViewController$5 implements ResponseListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$5(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onResponse(String result) {
		// A null or empty result is ignored.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jo = new JSONObject(result);
				boolean success = jo.getBoolean("success");
				// A missing returnData key throws here and ends in the technical-failure message.
				String returnData = jo.getString("returnData");
				
				if (success) {
					// An empty returnData means no pending future-dated application, so the stored
					// eligibility text is shown.
					if (TextUtils.isEmpty(returnData)) {
						controller.showMessage(controller.errorMessage);
					} else {
						// basvuruTarihi fills the message. The dialog's handler cancels the
						// pending application.
						String dateStr = jo.getJSONObject("returnData").getString("basvuruTarihi");
						String errorMsg = String.format(controller.getString(R.string.tarifeDegisikligiUygunlukDesg),dateStr);
						controller.showMessage(errorMsg, AlertDialogHelper.CODE_VALUE_4,
								controller.cancelFutureHandler);
						
					}
				} else {
					// Falls back to the generic message when no eligibility text was stored.
					if(TextUtils.isEmpty(controller.errorMessage)){
						controller.showMessage(
								controller.getString(R.string.teknik_ariza),
								AlertDialogHelper.CODE_VALUE_1, null);
					}else{
						controller.showMessage(controller.errorMessage);
					}
					
				}

			} catch (JSONException e) {
				controller.showMessage(
						controller.getString(R.string.teknik_ariza),
						AlertDialogHelper.CODE_VALUE_1, null);
			}

		}
	}
}
