package com.tt.ohm.tarife;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.DescriptionResponse;
import unnamed.ResponseListener;

class OLDTarifeIslemleriViewController$4 implements ResponseListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$4(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onResponse(String result) {
		// A null result is ignored, and so is a null parse below: no dialog, no reload.
		if(result!=null){
			if(!result.isEmpty()){
				JsonParser jsonParser = new JsonParser();
				DescriptionResponse response = jsonParser.parse(result, DescriptionResponse.class);
				if(response!=null){
					try{
						JSONObject jsonObject = new JSONObject(result);
						boolean isSuccess = jsonObject.getBoolean("success");
						if(isSuccess){
							// The session name is updated only for an immediate change; a
							// future-dated change keeps the current name.
							if(!controller.futureDateCheckBox.isChecked()){
								MobileOhmApplication.getSelectedProduct().setTarifePaketAciklama(controller.selectedTarife.getName());
								controller.infoTextView.setText(MobileOhmApplication.getSelectedProduct().getTarifePaketAciklama());
							}
							// The selection is cleared only on success. After a failure the same
							// tariff can be confirmed again.
							controller.hasSelection=false;
							controller.selectedIndex=-1;
							controller.selectedTarife=null;
						}
					}catch (JSONException e) {
						// The JSON error is only logged; the dialog below is still shown.
						e.printStackTrace();
					}
					
					// The description is shown whether or not the change succeeded. Closing the
					// dialog reloads the list.
					controller.showMessage(response.getData().getDescription(),AlertDialogHelper.CODE_VALUE_0,controller.loadTarifeHandler);
				}
			}else{
				controller.showMessage(
						controller.getString(R.string.teknik_ariza),
						AlertDialogHelper.CODE_VALUE_1, null);
			}
		}
	}
}
