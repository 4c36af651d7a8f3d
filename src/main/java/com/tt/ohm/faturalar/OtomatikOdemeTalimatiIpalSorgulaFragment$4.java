package com.tt.ohm.faturalar;

import android.os.Bundle;

import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.ResponseListener;

class OtomatikOdemeTalimatiIpalSorgulaFragment$4 implements ResponseListener {
    final OtomatikOdemeTalimatiIpalSorgulaFragment fragment;

    OtomatikOdemeTalimatiIpalSorgulaFragment$4(OtomatikOdemeTalimatiIpalSorgulaFragment fragment) {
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
                String code = data.getString("code");
                // Only code 5C opens OtomatikOdemeTalimatiIpalFragment. 5D and every other code
                // show their own messages and stay on this screen.
                if (code.equals("5C")) {
                    OtomatikOdemeTalimatiIpalFragment nextFragment = new OtomatikOdemeTalimatiIpalFragment();
                    // This fragment's own arguments bundle is reused, so MenuHeaderName reaches
                    // the next screen's initHeader along with HIZMETNO.
                    Bundle b = fragment.getArguments();
                    b.putString("HIZMETNO", fragment.phoneNumber);
                    nextFragment.setArguments(b);
                    fragment.activity.replaceContent(R.id.contentlayout, nextFragment, true);
                } else if (code.equals("5D")) {
                    fragment.showMessage(fragment.getString(R.string.talimatguncelleiptal5d));
                } else {
                    fragment.showMessage(fragment.getString(R.string.talimatguncelleiptalbulnmamaktadir));
                }

            } catch (Exception e) {
                fragment.showMessage(fragment.activity.getString(R.string.inaktiftelefonno));
            }

        } else {
            fragment.showMessage(fragment.activity.getString(R.string.inaktiftelefonno));
        }
    }
}
