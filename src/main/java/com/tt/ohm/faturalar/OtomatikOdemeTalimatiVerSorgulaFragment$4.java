package com.tt.ohm.faturalar;

import android.os.Bundle;

import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.ResponseListener;

class OtomatikOdemeTalimatiVerSorgulaFragment$4 implements ResponseListener {
    final OtomatikOdemeTalimatiVerSorgulaFragment fragment;

    OtomatikOdemeTalimatiVerSorgulaFragment$4(OtomatikOdemeTalimatiVerSorgulaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {

        // A null response or any parse failure shows the inaktiftelefonno message.
        if (response != null) {
            try {
                // create a new instance of JSONObject
                JSONObject wholeResponse = new JSONObject(response);
                // get result data object and operation status boolean
                // values
                Boolean success = wholeResponse.getBoolean("success");
                // Get data from server
                JSONObject data = wholeResponse.getJSONObject("data");
                // description is read before code, so a reply without it throws even when the code
                // is 00.
                String description = data.getString("description");
                String code = data.getString("code");
                // Only 00 opens OtomatikOdemeTalimatiVerFragment; any other code shows the
                // server's description as the error.
                if (code.equals("00")) {
                    OtomatikOdemeTalimatiVerFragment nextFragment = new OtomatikOdemeTalimatiVerFragment();
                    // This fragment's own arguments bundle is reused, so MenuHeaderName reaches
                    // the next screen along with HIZMETNO.
                    Bundle b = fragment.getArguments();
                    b.putString("HIZMETNO", fragment.phoneNumber);
                    nextFragment.setArguments(b);
                    fragment.activity.replaceContent(R.id.contentlayout, nextFragment, true);
                } else {
                    fragment.showMessage(description);
                }

            } catch (Exception e) {
                fragment.showMessage(fragment.activity.getString(R.string.inaktiftelefonno));
            }

        } else {
            fragment.showMessage(fragment.activity.getString(R.string.inaktiftelefonno));
        }
    }
}
