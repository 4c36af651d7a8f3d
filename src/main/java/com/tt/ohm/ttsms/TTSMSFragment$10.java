package com.tt.ohm.ttsms;

import android.text.TextUtils;

import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.ResponseListener;

class TTSMSFragment$10 implements ResponseListener {


    TTSMSFragment$10(TTSMSFragment param) {
        outerFragment = param;
    }

    public void onResponse(String s) {
        // A null response, missing "success" or "description" keys, or unparsable JSON all end in
        // the generic error.
        if (s != null) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                boolean flag = jsonobject.getBoolean("success");
                String s1 = jsonobject.getString("description");
                // On success, navigationHandler is passed on so the screen can be reloaded
                // afterwards.
                if (flag)
                    outerFragment.showMessage(outerFragment.resources.getString(R.string.smsgonderbasarili), AlertDialogHelper.CODE_VALUE_0, outerFragment.navigationHandler);
                else
                if (!TextUtils.isEmpty(s1) && !s1.equals("null"))
                    outerFragment.showMessage(s1);
                else
                    outerFragment.showMessage(outerFragment.getString(R.string.GENERIC_ERROR_MESSAGE));
            } catch (Exception exception) {
                outerFragment.showMessage(outerFragment.getString(R.string.GENERIC_ERROR_MESSAGE));
            }
        } else {
            outerFragment.showMessage(outerFragment.getString(R.string.GENERIC_ERROR_MESSAGE));
        }
    }

    final TTSMSFragment outerFragment;


}
