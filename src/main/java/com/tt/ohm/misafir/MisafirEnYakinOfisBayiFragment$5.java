package com.tt.ohm.misafir;

import android.os.Handler;
import android.os.Message;

/**
 * Handles error dialogs on this screen. It goes back to the previous screen unless the activity is
 * paused.
 */
class MisafirEnYakinOfisBayiFragment$5 extends Handler {

    MisafirEnYakinOfisBayiFragment$5(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
    {
        super();
    	fragment = misafirenyakinofisbayifragment;
    }

	final MisafirEnYakinOfisBayiFragment fragment;

    @Override
	public void handleMessage(Message msg) {
		if (!fragment.activity.isPaused) {
			fragment.activity.onBackPressed();
		}
	}

}
