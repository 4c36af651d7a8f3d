package com.tt.ohm.misafir;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the location-disabled dialog. It leaves this screen first, then opens the system
 * location settings so a provider can be enabled.
 */
class MisafirEnYakinOfisBayiFragment$4 extends Handler {

    MisafirEnYakinOfisBayiFragment$4(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
    {
        super();
    	fragment = misafirenyakinofisbayifragment;
    }

	final MisafirEnYakinOfisBayiFragment fragment;

    @Override
	public void handleMessage(Message msg) {
		if (!fragment.activity.isPaused) {
			fragment.activity.onBackPressed();

			Intent intent1 = new Intent(
					android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			fragment.activity.startActivity(intent1);
		}
	}

}
