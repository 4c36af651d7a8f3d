/*
 * Shows the nearest offices on a map. It waits for one location fix, posts that position to the
 * office service, and places one marker for each office returned. onCreateView shows a loading
 * dialog, swaps a fresh map fragment into the layout and starts location updates from the network
 * provider, or from GPS when network is off. A delayed runnable reports failure if there is still
 * no fix or no map when the timeout runs. The first fix that finds the map ready sends the request
 * and stops updates, and the response listener stores the offices and draws them. Offices, the
 * last fix and the listener stay on the fragment, so a recreated view redraws from them without a
 * new request.
 */
package com.tt.ohm.misafir;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.AppConstants;
import unnamed.JsonParser;
import android.support.v4.app.FragmentTransaction;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultArrayResponse;
import unnamed.ResultItem;
import unnamed.WebRequestTask;

public class MisafirEnYakinOfisBayiFragment extends BaseMisafirFragment {

	View rootView;

	GoogleMap map = null;
	LocationManager locationManager;
	/**
	 * Null until a successful response arrives; once set, onCreateView takes the redraw path
	 * instead of asking for a location.
	 */
	ResultArrayResponse offices;
	LocationListener locationListener;
	/**
	 * Carries both the delayed timeout and the post that fetches a recreated map; onDestroyView
	 * clears everything queued on it.
	 */
	Handler timeoutHandler = new Handler();
	SupportMapFragment mapFragment;
	Handler failureHandler = new FailureHandler(this);
	Handler locationSettingsHandler = new LocationSettingsHandler(this);
	/**
	 * Reassigned on every info window build to the office matched by marker title.
	 */
	ResultItem selectedOffice;
	ResponseListener responseListener = new OfficesResponseListener(this);
	/**
	 * The first usable fix; addOfficeMarkers centres the camera on it, so it must be set before
	 * markers are drawn.
	 */
	Location lastLocation;
	/**
	 * These views belong to the most recently inflated info window and are replaced on each
	 * getInfoWindow call.
	 */
	TextView phoneView;
	TextView addressView;
	TextView distanceView;
	TextView nameView;
	LinearLayout phoneLayout;
	LinearLayout dutyLayout;
	LinearLayout distanceLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.show_location_ofis, container, false);
		activity.finishOnBack = false;

		// The dialog field is static on the base class, so an earlier dialog is closed before a
		// new one takes its place.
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
		// Cancelling the dialog only closes it; location updates and the timeout keep running.
		dialog.setCancelable(true);
		/***************************************************************************************/

		activity.isPaused = false;

		// A new map fragment replaces R.id.map on every view creation, and commit is asynchronous,
		// so its map is not available until the transaction has run.
		mapFragment = SupportMapFragment.newInstance();
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.map, mapFragment);
		transaction.commit();

		// Offices survive a recreated view, so a second onCreateView redraws the markers, on the new
		// map fragment's map, instead of requesting a new location.
		if (offices != null) {
			dialog.dismiss();
			// The map fragment's map exists only after its transaction runs, so fetch it afterwards.
			timeoutHandler.post(new Runnable() {
				@Override
				public void run() {
					map = mapFragment.getMap();
					if (map != null) {
						map.setMyLocationEnabled(true);
						// The cast holds because locationListener was created as a
						// FirstFixLocationListener on the earlier fetching pass; the adapter is an
						// inner class of it and needs that instance.
						FirstFixLocationListener listener = (FirstFixLocationListener) locationListener;
						map.setInfoWindowAdapter(listener.new OfficeInfoWindowAdapter(listener));
						addOfficeMarkers();
					}
				}
			});
		} else {
			// Runs once; uses the network provider first, then GPS
			int i = 0;
			while (i < 1) {
				locationManager = ((LocationManager) activity
						.getSystemService(Context.LOCATION_SERVICE));
				locationListener = new FirstFixLocationListener(this);
				if (locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					// A minimum time and distance of 0 deliver every update; the listener removes
					// itself after the first fix that finds the map ready.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
					i = 2;
				} else if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0, locationListener);
					i = 2;
				} else {
					// With no provider on, no updates are requested; this dialog's handler leaves
					// the screen and opens location settings, and the timeout below still runs
					// and, finding no fix, shows its own error.
					if (!activity.isPaused) {
						this.showErrorDialog(activity.getResources().getString(R.string.lokasyon_servisini_aciniz), AlertDialogHelper.CODE_VALUE_0, locationSettingsHandler);
					}
				}
				i++;
			}
		}

		// Posted on both paths; on the redraw path lastLocation is already set, so once the map is
		// found the timeout only closes the dialog.
		timeoutHandler.postDelayed(new LocationTimeoutRunnable(this), AppConstants.LOCATION_TIMEOUT);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// A null token removes the timeout and any pending map post, so neither runs against a
		// destroyed view; updates are also stopped in case no fix ever arrived.
		timeoutHandler.removeCallbacksAndMessages(null);
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroyView();
	}

	/**
	 * Compares the marker title with office names, ignoring case; when names repeat the first
	 * match wins, and null means no office has that title.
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
	 * Progress is off because the fragment's own loading dialog is still showing, and the response
	 * listener dismisses it. The caller passes longitude as userPosition and latitude as kodlar.
	 */
	public void fetchOffices(String userPosition, String kodlar) {
		WebRequestTask task = new WebRequestTask(activity, responseListener);
		ArrayList postParameters = RequestParams
				.buildLocationParams(userPosition, kodlar);
		task.setParams(postParameters);
		task.setPath("/rest/misafirOfisbayi");
		task.setShowProgress(false);
		task.setCancelable(false);
		task.execute(0);
	}

	/**
	 * Needs map and lastLocation set; it is called from the response listener after a non-empty
	 * result and from the redraw post.
	 */
	final void addOfficeMarkers() {
		for (ResultItem office : offices.getData()) {
			// Coordinates may use a decimal comma, so "41,015" becomes "41.015" before parsing; a
			// malformed value throws NumberFormatException.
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

		// The camera centres on the user's fix at zoom 12, not on the offices, so distant offices
		// can fall outside the view.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation
				.getLatitude(), lastLocation.getLongitude()), 12));
	}

	/**
	 * Turns the first fix that finds the map ready into a single office request.
	 */
	class FirstFixLocationListener implements LocationListener {

	    FirstFixLocationListener(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
	    {
	    	super();
	    	fragment = misafirenyakinofisbayifragment;
	    }

		final MisafirEnYakinOfisBayiFragment fragment;

	    @Override
		public void onLocationChanged(Location location) {
			fragment.lastLocation = location;

			// The map is looked up lazily because the fragment transaction may not have run when
			// updates start; while the map is null, updates keep running so a later fix can try
			// again.
			if (fragment.map == null) {
				fragment.map = fragment.mapFragment.getMap();
				if (fragment.map != null) {
					fragment.map.setMyLocationEnabled(true);
					fragment.map.setInfoWindowAdapter(new OfficeInfoWindowAdapter(this));
				}
			}

			if (fragment.map != null) {
				fragment.fetchOffices("" + fragment.lastLocation.getLongitude(),
						"" + fragment.lastLocation.getLatitude());
				// Removing itself here keeps it to one request per fetch; otherwise each further
				// fix would send another request and add duplicate markers.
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

		/**
		 * Supplies the whole info window from a layout; because getInfoWindow returns a view, the
		 * maps library does not fall back to getInfoContents.
		 */
		class OfficeInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

			final FirstFixLocationListener listener;

		    OfficeInfoWindowAdapter(FirstFixLocationListener listener)
		    {
		        super();
		        this.listener = listener;
		    }

		    @Override
			public View getInfoContents(Marker marker) {
				return null;
			}

		    @Override
			public View getInfoWindow(Marker marker) {
				// Inflated anew on each call, and its views are stored on the fragment,
				// overwriting those of the previous window.
				View v = listener.fragment.activity.getLayoutInflater().inflate(R.layout.info_window_layout,
						null);
				listener.fragment.addressView = (TextView) v.findViewById(R.id.adress);
				listener.fragment.distanceView = (TextView) v.findViewById(R.id.mesafe);
				listener.fragment.nameView = (TextView) v.findViewById(R.id.eczaneName);
				listener.fragment.phoneView = (TextView) v.findViewById(R.id.telefonNumber);
				listener.fragment.phoneLayout = (LinearLayout) v.findViewById(R.id.telefonNumberLinearLayout);
				listener.fragment.dutyLayout = (LinearLayout) v.findViewById(R.id.nobetciLinearInfoWindow);
				// The duty and distance rows are always hidden for offices, although distance text
				// is still set below.
				listener.fragment.dutyLayout.setVisibility(View.GONE);
				listener.fragment.distanceLayout = (LinearLayout) v.findViewById(R.id.mesafeLinearInfoWindow);
				listener.fragment.distanceLayout.setVisibility(View.GONE);

				listener.fragment.selectedOffice = listener.fragment.findOffice(marker);
				listener.fragment.nameView.setText(listener.fragment.selectedOffice.getName()
						+ " " + listener.fragment.getString(R.string.ofisi));
				// An empty phone hides both the number and its row; setText below still runs on
				// the hidden view.
				if (listener.fragment.selectedOffice.getPhone().length() == 0) {
					listener.fragment.phoneView.setVisibility(View.GONE);
					listener.fragment.phoneLayout.setVisibility(View.GONE);
				}
				listener.fragment.phoneView.setText(listener.fragment.selectedOffice.getPhone());
				listener.fragment.addressView.setText(listener.fragment.selectedOffice.getAddress());
				listener.fragment.distanceView.setText(listener.fragment.selectedOffice.getDistance());

				return v;
			}
		}
	}

	/**
	 * Runs once after AppConstants.LOCATION_TIMEOUT and treats a missing fix or a missing map as
	 * failure.
	 */
	class LocationTimeoutRunnable implements Runnable {

	    LocationTimeoutRunnable(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
	    {
	        super();
	    	fragment = misafirenyakinofisbayifragment;
	    }

		final MisafirEnYakinOfisBayiFragment fragment;

	    @Override
		public void run() {
			// The dialog closes even when a fix and map exist, so the loading window ends at the
			// timeout even if the office response is still pending.
			BaseMisafirFragment.dialog.dismiss();
			if ((fragment.lastLocation == null || fragment.map == null)
					&& !fragment.activity.isPaused) {
				// Stopping updates keeps a late fix from sending a request after the error is
				// shown; the error's handler then leaves the screen.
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

	/**
	 * Turns the office service reply into markers or an error message, and dismisses the shared
	 * dialog first on every path.
	 */
	class OfficesResponseListener implements ResponseListener {

	    OfficesResponseListener(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
	    {
	        super();
	    	fragment = misafirenyakinofisbayifragment;
	    }

		final MisafirEnYakinOfisBayiFragment fragment;

	    @Override
		public void onResponse(String response) {

			BaseMisafirFragment.dialog.dismiss();

			try {
				if (response != null) {
					JSONObject responseJSON = new JSONObject(response);
					boolean isSuccess = responseJSON.getBoolean("success");

					if (isSuccess) {
						JsonParser jsonParser = new JsonParser();
						fragment.offices = jsonParser.parse(response,
								ResultArrayResponse.class);

						if (fragment.offices != null) {
							// An empty data array counts as no offices found and shows that
							// message instead of drawing.
							if (fragment.offices.getData().length > 0) {
								fragment.addOfficeMarkers();
							} else {
								if (!fragment.activity.isPaused) {
									BaseMisafirFragment.dialog.dismiss();
									fragment.showErrorDialog(fragment.activity.getResources()
											.getString(
													R.string.ofis_bulunamadi),
	                                        AlertDialogHelper.CODE_VALUE_0,
											fragment.failureHandler);
								}
							}
						}
					} else {
						if (!fragment.activity.isPaused) {
							// On failure, data is read as text and parsed again, and its
							// description field is shown through the failure handler.
							String data = responseJSON.getString("data");
							JSONObject dataJSON = new JSONObject(data);
							String errorMessage = dataJSON
									.getString("description");

							AlertDialogHelper.show(errorMessage, fragment.activity, AlertDialogHelper.CODE_VALUE_0, fragment.failureHandler);
						}
					}
				} else {
					if (!fragment.activity.isPaused) {
						BaseMisafirFragment.dialog.dismiss();
						fragment.showErrorDialog(fragment.activity.getResources().getString(
								R.string.ofis_bulunamadi),
	                            AlertDialogHelper.CODE_VALUE_0, fragment.failureHandler);
					}
				}
			} catch (Exception ex) {
				// Catches bad JSON, missing keys and coordinate parse errors from addOfficeMarkers.
				fragment.showError(fragment.getString(R.string.teknik_ariza));
			}
		}

	}

	/**
	 * Handles the no-provider dialog: unless the activity is paused, it goes back from this screen
	 * and then opens the system location settings.
	 */
	class LocationSettingsHandler extends Handler {

	    LocationSettingsHandler(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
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

	/**
	 * Used by every error dialog here; closing one goes back from this screen unless the activity
	 * is paused.
	 */
	class FailureHandler extends Handler {

	    FailureHandler(MisafirEnYakinOfisBayiFragment misafirenyakinofisbayifragment)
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
}
