package com.tt.ohm.misafir;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.JsonParser;
import unnamed.ResultArrayResponse;
import unnamed.ResponseListener;

/**
 * Draws the office markers on success with items. Shows a not-found message for an empty list or a
 * null body, and the server's text when success is false.
 */
class MisafirEnYakinOfisBayiFragment$3 implements ResponseListener {

    MisafirEnYakinOfisBayiFragment$3(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
    {
        super();
    	fragment = misafirenyakinofisbayifragment;
    }

	final MisafirEnYakinOfisBayiFragment fragment;

    @Override
	public void onResponse(String response) {

		BaseMisafirFragment.dialog.dismiss();

		try {
			if (response != null) {
				JSONObject responseJSON = new JSONObject(response);
				boolean isSuccess = responseJSON.getBoolean("success");

				if (isSuccess) {
					JsonParser jsonParser = new JsonParser();
					fragment.offices = jsonParser.parse(response,
							ResultArrayResponse.class);

					// A null parse result shows nothing; the dialog is already closed.
					if (fragment.offices != null) {
						if (fragment.offices.getData().length > 0) {
							fragment.addOfficeMarkers();
						} else {
							if (!fragment.activity.isPaused) {
								BaseMisafirFragment.dialog.dismiss();
								fragment.showErrorDialog(fragment.activity.getResources()
										.getString(
												R.string.ofis_bulunamadi),
                                        AlertDialogHelper.CODE_VALUE_0,
										fragment.failureHandler);
							}
						}
					}
				} else {
					if (!fragment.activity.isPaused) {
						// "data" holds a JSON string, so it is parsed a second time to read
						// "description".
						String data = responseJSON.getString("data");
						JSONObject dataJSON = new JSONObject(data);
						String errorMessage = dataJSON
								.getString("description");

						AlertDialogHelper.show(errorMessage, fragment.activity, AlertDialogHelper.CODE_VALUE_0, fragment.failureHandler);
					}
				}
			} else {
				if (!fragment.activity.isPaused) {
					BaseMisafirFragment.dialog.dismiss();
					fragment.showErrorDialog(fragment.activity.getResources().getString(
							R.string.ofis_bulunamadi),
                            AlertDialogHelper.CODE_VALUE_0, fragment.failureHandler);
				}
			}
		} catch (Exception ex) {
			// Catches bad JSON, missing keys and coordinate parse errors from addOfficeMarkers.
			fragment.showError(fragment.getString(R.string.teknik_ariza));
		}
	}

}
