package com.tt.ohm.tarife;

import android.text.TextUtils;

import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class OLDTarifeIslemleriViewController$3 implements ResponseListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$3(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onResponse(String result) {
		JSONObject jsonObject;
		// A null result is ignored silently. An empty one shows the technical-failure message.
		if(result!=null){
			if(!TextUtils.isEmpty(result)){
				try {
					jsonObject = new JSONObject(result);
					boolean isSuccess = jsonObject.getBoolean("success");
					String code = jsonObject.getString("code");
					String description=jsonObject.getString("description");
					// Success with code 0, 2 or 3000 counts as eligible. The description appears
					// in a dialog whose positive answer submits the change.
					if (isSuccess && code!=null && (code.equalsIgnoreCase("0") || code.equalsIgnoreCase("2") || code.equalsIgnoreCase("3000"))) {
						controller.showMessage(description, AlertDialogHelper.CODE_VALUE_8,
								controller.changeTarifeHandler);

					} else {
						// uygun degilse ileri tarihli basvuru sorgulanir
						controller.errorMessage=description;
						controller.checkFutureApplication();

					}
				} catch (Exception e) {
					// Missing keys or bad JSON both end in the technical-failure message.
					controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1,
							null);
				}
			}else{
				controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1,
						null);
				
			}
			
		}
	}
}
