package com.tt.ohm.misafir;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Handles the first usable location fix: it gets the map, sends the office request, then stops
 * further updates.
 */
class MisafirEnYakinOfisBayiFragment$1 implements LocationListener {

    MisafirEnYakinOfisBayiFragment$1(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
    {
    	super();
    	fragment = misafirenyakinofisbayifragment;
    }

	final MisafirEnYakinOfisBayiFragment fragment;

    @Override
	public void onLocationChanged(Location location) {
		fragment.lastLocation = location;

		// getMap can return null before the map fragment is ready. The fix is kept and the next
		// update tries again.
		if (fragment.map == null) {
			fragment.map = fragment.mapFragment.getMap();
			if (fragment.map != null) {
				fragment.map.setMyLocationEnabled(true);
				fragment.map.setInfoWindowAdapter(new MisafirEnYakinOfisBayiFragment$1$1(this));
			}
		}

		if (fragment.map != null) {
			fragment.fetchOffices("" + fragment.lastLocation.getLongitude(),
					"" + fragment.lastLocation.getLatitude());
			// Updates are removed only after a request is sent, so each run makes one fetch.
			fragment.locationManager.removeUpdates(this);
		}
	}

    @Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

    @Override
	public void onProviderEnabled(String provider) {
	}

    @Override
	public void onProviderDisabled(String provider) {
	}
}
