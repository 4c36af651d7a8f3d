package com.tt.ohm.misafir;

import org.json.JSONObject;

import unnamed.ResponseListener;

/**
 * Both outcomes show the server's description. A null body or a parse failure shows nothing.
 */
class MisafirFaturaMakbuzGonderFragment$3 implements ResponseListener {
    
    MisafirFaturaMakbuzGonderFragment$3(MisafirFaturaMakbuzGonderFragment misafirfaturamakbuzgonderfragment)
    {
        super();
    	fragment = misafirfaturamakbuzgonderfragment;
    }

	final MisafirFaturaMakbuzGonderFragment fragment;

    @Override
	public void onResponse(String response) {
		try {
			if (response != null) {
				JSONObject responseJSON = new JSONObject(response);
				boolean isSuccess = responseJSON.getBoolean("success");
				String description = responseJSON
						.getString("description");
				if (isSuccess) {
					fragment.showError(description);
				} else {
					fragment.showError(description);
				}
			}
		} catch (Exception ex) {

		}
	}
}
