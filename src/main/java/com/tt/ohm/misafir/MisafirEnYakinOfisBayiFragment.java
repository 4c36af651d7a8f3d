package com.tt.ohm.misafir;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;

import java.util.ArrayList;

import unnamed.AlertDialogHelper;
import unnamed.AppConstants;
import android.support.v4.app.FragmentTransaction;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultArrayResponse;
import unnamed.ResultItem;
import unnamed.WebRequestTask;

/**
 * Guest screen that gets one location fix, asks the server for nearby offices and shows them as
 * markers on a map centred on the user.
 */
public class MisafirEnYakinOfisBayiFragment extends BaseMisafirFragment {

	View rootView;

	GoogleMap map = null;
	LocationManager locationManager;
	ResultArrayResponse offices;
	LocationListener locationListener;
	Handler timeoutHandler = new Handler();
	SupportMapFragment mapFragment;
	Handler failureHandler = new MisafirEnYakinOfisBayiFragment$5(this);
	Handler locationSettingsHandler = new MisafirEnYakinOfisBayiFragment$4(this);
	ResultItem selectedOffice;
	ResponseListener responseListener = new MisafirEnYakinOfisBayiFragment$3(this);
	Location lastLocation;
	TextView phoneView;
	TextView addressView;
	TextView distanceView;
	TextView nameView;
	LinearLayout phoneLayout;
	LinearLayout dutyLayout;
	LinearLayout distanceLayout;

	// Accessor used by the info window adapter
	static ResultItem access$900(MisafirEnYakinOfisBayiFragment fragment, Marker marker) {
		return fragment.findOffice(marker);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.show_location_ofis, container, false);
		activity.finishOnBack = false;

		if (dialog != null) {
			dialog.dismiss();
		}

		/************************* DIALOGUN AÇILDIĞI YER ***************************************/
		dialog = ProgressDialog.show(activity, "", "");
		dialog.setContentView(R.layout.loading); // YÜKLEME PENCERESİ
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		dialog.setCancelable(true);
		/***************************************************************************************/

		activity.isPaused = false;

		mapFragment = SupportMapFragment.newInstance();
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.map, mapFragment);
		transaction.commit();

		// Offices survive a recreated view, so a second onCreateView redraws the markers instead
		// of requesting a new location.
		if (offices != null) {
			dialog.dismiss();
			addOfficeMarkers();
		} else {
			// Runs once; uses the network provider first, then GPS
			int i = 0;
			// i ends at 3 after a provider is registered, or at 1 when neither provider is on, so
			// the body never repeats.
			while (i < 1) {
				locationManager = ((LocationManager) activity
						.getSystemService(Context.LOCATION_SERVICE));
				locationListener = new MisafirEnYakinOfisBayiFragment$1(this);
				if (locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					// A minimum time and distance of 0 deliver every update; the listener removes
					// itself after the first fix it can use.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
					i = 2;
				} else if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0, locationListener);
					i = 2;
				} else {
					// The error dialog's handler leaves this screen and opens the system location
					// settings.
					if (!activity.isPaused) {
						this.showErrorDialog(activity.getResources().getString(R.string.lokasyon_servisini_aciniz), AlertDialogHelper.CODE_VALUE_0, locationSettingsHandler);
					}
				}
				i++;
			}
		}

		// The timeout is posted in every branch, including when offices were cached; the runnable
		// checks lastLocation and map itself.
		timeoutHandler.postDelayed(new MisafirEnYakinOfisBayiFragment$2(this), AppConstants.LOCATION_TIMEOUT);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		timeoutHandler.removeCallbacksAndMessages(null);
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroyView();
	}

	/**
	 * Matches on the marker title, ignoring case. If two offices share a name, the first one wins.
	 * Returns null when no name matches.
	 */
	private ResultItem findOffice(Marker marker) {
		for (ResultItem office : offices.getData()) {
			if (marker.getTitle().equalsIgnoreCase(office.getName())) {
				return office;
			}
		}
		return null;
	}

	@Override
	public void initContent() {
		actionIcon.setVisibility(View.GONE);

		title = getArguments().getString("MenuHeaderName");

		menuHeader.setText(title);
	}

	/**
	 * The only caller here passes longitude as userPosition and latitude as kodlar.
	 */
	public void fetchOffices(String userPosition, String kodlar) {
		WebRequestTask task = new WebRequestTask(activity, responseListener);
		ArrayList postParameters = RequestParams
				.buildLocationParams(userPosition, kodlar);
		task.setParams(postParameters);
		task.setPath("/rest/misafirOfisbayi");
		// This task shows no progress of its own; the loading dialog from onCreateView is
		// dismissed by responseListener.
		task.setShowProgress(false);
		task.setCancelable(false);
		task.execute(0);
	}

	final void addOfficeMarkers() {
		for (ResultItem office : offices.getData()) {
			// Server coordinates may use a comma as the decimal mark; "41,5" becomes "41.5" before
			// parsing. A parse failure is thrown to the caller.
			double officeLatitude = Double.parseDouble(office.getLatitude().replace(",",
					"."));
			double officeLongitude = Double.parseDouble(office.getLongitude().replace(",",
					"."));
			LatLng point = new LatLng(officeLatitude, officeLongitude);
			MarkerOptions marker = new MarkerOptions().position(point).title(
					office.getName());

			marker.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.ofisbayi_icon));
			marker.snippet(office.getAddress());
			map.addMarker(marker);
		}

		// The camera centres on the user's last fix at zoom 12, not on the offices.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation
				.getLatitude(), lastLocation.getLongitude()), 12));
	}

}
