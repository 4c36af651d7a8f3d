package com.tt.ohm.ith;

import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class IthUpdateProcessFragment$3 implements ResponseListener {

    final IthUpdateProcessFragment fragment;

    IthUpdateProcessFragment$3(IthUpdateProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Required fields; a missing one falls through to the error message
            object.getBoolean("success");
            object.getString("code");
            String description = object.getString("description");
            // Leaves the update screen whenever the three fields are present, even if success is
            // false. The server's description is then shown.
            this.fragment.getActivity().onBackPressed();
            this.fragment.showMessage(description, AlertDialogHelper.CODE_VALUE_0);
        } catch (JSONException e) {
            // Malformed JSON or a missing field stays on this screen and shows the generic
            // technical error.
            this.fragment.showMessage(this.fragment.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
        }
    }
}
