package com.tt.ohm.tarife;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.ProductArrayResponse;
import unnamed.ProductItem;
import unnamed.ResponseListener;
import unnamed.SpinnerItemAdapter;

class OLDTarifeIslemleriViewController$2 implements ResponseListener {
	
	final OLDTarifeIslemleriViewController controller;

	OLDTarifeIslemleriViewController$2(OLDTarifeIslemleriViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onResponse(String result) {
		
		// Responses arriving after the fragment is detached are dropped. getResources would throw
		// on a detached fragment.
		if(controller.isAdded()){
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean isSuccess = jsonObject.getBoolean("success");
				if (isSuccess) {
					JsonParser jsonParser = new JsonParser();
					// The raw JSON is read for the success flag and parsed again for the items. A
					// null parse leaves the list and spinner unchanged.
					ProductArrayResponse response = jsonParser.parse(result, ProductArrayResponse.class);
					if (response != null) {

						controller.tarifeList.clear();

						// mevcut tarife listeye eklenmez
						for (ProductItem item : response.getData()) {
							// The name comparison ignores case and uses the session's tariff name.
							if (!MobileOhmApplication.getSelectedProduct().getTarifePaketAciklama().equalsIgnoreCase(item.getName())) {
								controller.tarifeList.add(item);
							}
						}
						// The prompt item goes last. The spinner listener treats the last position
						// as a hint, not a choice.
						ProductItem langarifeli= new ProductItem();
						langarifeli.setName(controller.getResources().getString(R.string.tarifevepaket));
						controller.tarifeList.add(langarifeli);
						controller.tarifeAdapter=new SpinnerItemAdapter(controller, controller.tarifeList);
						controller.tarifeSpinner.setAdapter(controller.tarifeAdapter);
						controller.tarifeSpinner.setSelection(controller.tarifeAdapter.getCount());
						// Each reload resets the confirm button, the date hint text and the
						// future-date row.
						controller.actionButton.setEnabled(false);
						controller.actionButton.setBackgroundResource(R.drawable.onay_btn);
						controller.dateTextView.setText(controller.getString(R.string.tarih));
						controller.dateTextView.setTextColor(controller.getResources().getColor(R.color.et_hintcolor));
						OLDTarifeIslemleriViewController.access$1700(controller, false);
						controller.tarifeSpinner.setOnItemSelectedListener(controller.createSpinnerListener());
					}
				} else {
					// On failure, "data" holds a nested JSON string with the description. Closing
					// the dialog opens the dashboard.
					String err = jsonObject.getString("data");
					JSONObject errObj = new JSONObject(err);
					String msg = errObj.getString("description");
					AlertDialogHelper.show(msg, OLDTarifeIslemleriViewController.getMenuActivity(controller), AlertDialogHelper.CODE_VALUE_0,
							controller.dashboardHandler);
				}

			} catch (JSONException | RuntimeException e) {
				// Malformed JSON, or a list that does not parse, shows the generic error dialog with
				// an empty message.
				AlertDialogHelper.show("", OLDTarifeIslemleriViewController.getMenuActivity(controller), AlertDialogHelper.CODE_VALUE_1, controller.handler);
			}
		}

	}

}
