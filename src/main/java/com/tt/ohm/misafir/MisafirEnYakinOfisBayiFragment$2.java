package com.tt.ohm.misafir;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;

import unnamed.AlertDialogHelper;

/**
 * Runs once the location timeout expires. It closes the loading dialog and, without a fix or a
 * map, stops updates and reports failure.
 */
class MisafirEnYakinOfisBayiFragment$2 implements Runnable {

    MisafirEnYakinOfisBayiFragment$2(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
    {
        super();
    	fragment = misafirenyakinofisbayifragment;
    }

	final MisafirEnYakinOfisBayiFragment fragment;

    @Override
	public void run() {
		// This runs even when the offices already arrived in time.
		BaseMisafirFragment.dialog.dismiss();
		if ((fragment.lastLocation == null || fragment.map == null)
				&& !fragment.activity.isPaused) {
			if (fragment.locationManager != null) {
				fragment.locationManager.removeUpdates(fragment.locationListener);
			}
			BaseMisafirFragment.dialog.dismiss();
			fragment.showErrorDialog(fragment.activity.getResources().getString(
					R.string.lokasyon_alinamadi), AlertDialogHelper.CODE_VALUE_0,
					fragment.failureHandler);
		}
	}

}
