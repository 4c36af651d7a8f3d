package com.tt.ohm.ttsms;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.tt.ohm.R;

/**
 * Loads a fresh instance with the same arguments. Its onCreate empties the selected and recent
 * lists.
 */
class TTSMSFragment$11 extends Handler {


    TTSMSFragment$11(TTSMSFragment param) {
        outerFragment = param;
    }

    public void handleMessage(Message message) {
        Fragment fragment = new TTSMSFragment();
        fragment.setArguments(outerFragment.getArguments());
        outerFragment.activity.replaceContent(R.id.contentlayout, fragment, false);
    }

    final TTSMSFragment outerFragment;


}
