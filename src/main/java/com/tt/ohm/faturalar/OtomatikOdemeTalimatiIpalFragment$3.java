package com.tt.ohm.faturalar;

import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

/**
 * Handles the /rest/talimatIptal reply. A null response shows nothing at all.
 */
class OtomatikOdemeTalimatiIpalFragment$3 implements ResponseListener {
    final OtomatikOdemeTalimatiIpalFragment fragment;

    OtomatikOdemeTalimatiIpalFragment$3(OtomatikOdemeTalimatiIpalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            // Text that is not JSON, or a reply missing the success, data, description or code
            // key, throws and ends in the error dialog.
            try {

                // create a new instance of JSONObject
                JSONObject wholeResponse = new JSONObject(response);

                // get result data object and operation status boolean
                // values
                Boolean success = wholeResponse.getBoolean("success");
                // Get data from server
                JSONObject data = wholeResponse.getJSONObject("data");
                String description = data.getString("description");
                String code = data.getString("code");


                if (description != null) {
                    // The server's description is shown as a plain message, not as an error.
                    fragment.showMessage(description);
                } else if (code.equals("5D")) {
                    fragment.showMessage(fragment.getString(R.string.talimatguncelleiptal5d));
                } else {
                    fragment.showMessage(fragment.getString(R.string.talimatguncelleiptalbulnmamaktadir));
                }

            } catch (Exception e) {
                // Shows an error-type dialog with an empty message string.
                AlertDialogHelper.show("", fragment.activity, AlertDialogHelper.CODE_VALUE_1, fragment.handler);
            }
        }
    }
}
