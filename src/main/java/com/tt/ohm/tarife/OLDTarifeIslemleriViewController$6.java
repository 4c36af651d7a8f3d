package com.tt.ohm.tarife;

import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class OLDTarifeIslemleriViewController$6 implements ResponseListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$6(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onResponse(String result) {
		// A null result is ignored.
		if(result!=null){
			if(!result.isEmpty()){
				try {
					JSONObject jo = new JSONObject(result);
					boolean isSuccess = jo.getBoolean("success");
					String description=jo.optString("description");
					if(isSuccess){
						// The change is submitted right after cancellation, with no second
						// confirmation.
						controller.submitTarifeChange();
					}else{
						controller.showMessage(description, AlertDialogHelper.CODE_VALUE_0, null);
					}
					
				} catch (JSONException e) {
					// Malformed JSON is logged and reported to the user.
					e.printStackTrace();
					controller.showMessage(
							controller.getString(R.string.teknik_ariza),
							AlertDialogHelper.CODE_VALUE_1, null);
				}
			}else{
				controller.showMessage(
						controller.getString(R.string.teknik_ariza),
						AlertDialogHelper.CODE_VALUE_1, null);
			}
		}
		
	}
}
