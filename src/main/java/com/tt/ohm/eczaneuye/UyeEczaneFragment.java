/*
 * Finds pharmacies near the device and shows them on a map and in a list. onCreateView either
 * redraws results kept from an earlier view or registers location listeners. The first fix that
 * arrives while the map is available installs the info-window adapter, requests pharmacies for
 * that position and stops the updates. responseCallback parses the reply into results, after which
 * addMarkers draws them and setupList wires up the list and the find button. A timeout posted in
 * onResume and removed in onPause dismisses the progress dialog and reports a failure if no
 * location or map has arrived by then.
 */
package com.tt.ohm.eczaneuye;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.AppConstants;
import unnamed.ArrayItemsResponse;
import unnamed.JsonParser;
import unnamed.Pharmacy;
import unnamed.PharmacyListAdapter;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;

public class UyeEczaneFragment extends BaseFragment {

	RelativeLayout listContainer;
	LinearLayout mapContainer;

	View rootView;

	Button mapButton;
	Button listButton;

	SupportMapFragment mapFragment;

	LocationManager locationManager;
	LocationListener locationListener;
	ArrayItemsResponse results;

	GoogleMap googleMap = null;
	Location location;
	LatLng onDutyLatLng = null;
	Pharmacy selectedPharmacy;

	/**
	 * Holds the last answer of hasOnDutyPharmacy, stored by updateButtonState.
	 */
	boolean onDutyAvailable = false;
	int retryCount = 0;

	TextView pharmacyNameText;
	TextView addressText;
	TextView phoneText;
	TextView onDutyDateText;
	TextView distanceText;
	/**
	 * Static, so it outlives this fragment; addMarkers and showOpenPharmacies assign it, and
	 * hasOnDutyPharmacy reads it.
	 */
	public static ArrayItemsResponse sharedResults = null;

	LinearLayout phoneLayout;
	LinearLayout onDutyLayout;

	/**
	 * Both buttons are deselected first and the chosen one is selected again. List mode is refused
	 * until results exist, and in that case the map button is reselected so one mode stays marked.
	 */
	OnClickListener modeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			mapButton.setSelected(false);
			listButton.setSelected(false);

			switch (v.getId()) {
			case R.id.eczane_haritada_goster:
				mapContainer.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.GONE);

				mapButton.setSelected(true);
				actionButton.setVisibility(View.GONE);
				break;

			case R.id.eczane_listele:
				if (results == null) {
					showMessage("Lokasyonunuz bekleniyor");
					mapButton.setSelected(true);
					break;
				}

				mapContainer.setVisibility(View.GONE);
				listContainer.setVisibility(View.VISIBLE);

				listButton.setSelected(true);
				actionButton.setVisibility(View.VISIBLE);
				// Entering list mode always resets the button to its default background, even if
				// pharmacies are already ticked.
				Drawable dr = getResources().getDrawable(R.drawable.bul_btn);
				
				actionButton.setBackgroundDrawable(dr);
				break;
			}
		}
	};
	
	/**
	 * Handed to the failure messages below; it leaves the screen via Back, but does nothing while
	 * the activity is paused.
	 */
	Handler listHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!activity.isPaused) {
				activity.onBackPressed();
			}
		}
	};
	
	/**
	 * Opens the system location settings, paired with the message asking the user to turn location
	 * on.
	 */
	Handler locationSettingsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!activity.isPaused) {
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		}
	};

	/**
	 * Built in onCreateView and posted in onResume, so it exists before the first post.
	 */
	private Runnable locationTimeout;
	
	ResponseListener responseCallback = new ResponseListener() {
		@Override
		public void onResponse(String resp) {

			// The dialog is dismissed first, whatever the outcome of the reply.
			BaseFragment.progressDialog.dismiss();

			try {

				if (resp != null) {

					JSONObject obj = new JSONObject(resp);

					// A failed reply carries a JSON string under "data"; its "description" is
					// parsed out and shown.
					if (obj.getBoolean("success")) {
						JsonParser parser = new JsonParser();

						results = parser.parse(resp, ArrayItemsResponse.class);

						if (results != null) {

							// An empty item list shows the not-found message, and listHandler then
							// leaves the screen.
							if (results.getItems().length > 0) {
								addMarkers();
								setupList();
							} else {
								// While paused no dialog is shown; the reply is simply dropped.
								if (activity.isPaused) {
									return;
								}
									showMessage(activity.getResources().getString(
											R.string.eczane_bulunamadi), AlertDialogHelper.CODE_VALUE_0, listHandler);
							}
						}

					} else {
						
						if(activity.isPaused){
							return;
						}

						String data = obj.getString("data");
						obj = new JSONObject(data);

						AlertDialogHelper.show(obj.getString("description"), activity, AlertDialogHelper.CODE_VALUE_0,
								listHandler);
					}
				} else {
					if (activity.isPaused) {
						return;
					}
					showMessage(activity.getResources().getString(R.string.eczane_bulunamadi), AlertDialogHelper.CODE_VALUE_0, listHandler);
					
				}

			} catch (Exception e) {

				// Any exception thrown while parsing or drawing ends here, for example a missing
				// key or a coordinate that cannot be parsed inside addMarkers. It shows an empty
				// message with the base class handler.
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1,
						handler);
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.eczane_main_fragment, container, false);

		
		// The static dialog from an earlier screen is closed before a new one replaces it.
		if (progressDialog != null)
			progressDialog.dismiss();

		// Title and message are empty because the content is swapped for the loading layout on the
		// next line.
		progressDialog = ProgressDialog.show(activity, "", "");
		progressDialog.setContentView(R.layout.loading);
		activity.isPaused = false;

		Window dialogWindow = progressDialog.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.CENTER);

		progressDialog.setCancelable(true);

		listContainer = (RelativeLayout) rootView.findViewById(R.id.list);
		mapContainer = (LinearLayout) rootView.findViewById(R.id.map);

		mapButton = (Button) rootView.findViewById(R.id.eczane_haritada_goster);
		listButton = (Button) rootView.findViewById(R.id.eczane_listele);

		mapButton.setOnClickListener(modeClickListener);
		listButton.setOnClickListener(modeClickListener);

		// Calling the listener directly puts the screen into map mode with the right button
		// selected.
		modeClickListener.onClick(mapButton);

		mapFragment = SupportMapFragment.newInstance();

		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// A new map fragment is added for every created view; the commit runs later, which is why
		// the cached-results path posts its map lookup.
		fragmentTransaction.add(R.id.map, mapFragment);
		fragmentTransaction.commit();

		// Results kept from an earlier view skip the whole location lookup; they are drawn on the
		// new map fragment's map, and setupHeader lists them again.
		if (results != null) {
			progressDialog.dismiss();
			// The map fragment's view exists only once the committed transaction has run.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// getMap returns null while no map is available, and in that case addMarkers
					// is skipped.
					googleMap = mapFragment.getMap();
					if (googleMap != null) {
						addMarkers();
					}
				}
			});
		} else {
			locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location loc) {
					location = loc;

					// Only fixes that arrive before a map is obtained do any work; each of them
					// retries getMap, while later fixes just update location.
					if (googleMap == null) {
						googleMap = mapFragment.getMap();

						if (googleMap != null) {
							googleMap.setMyLocationEnabled(true);

							googleMap.setInfoWindowAdapter(new InfoWindowAdapter() {
								@Override
								public View getInfoWindow(Marker arg0) {

									View v = activity.getLayoutInflater().inflate(R.layout.info_window_layout, null);

									addressText = (TextView) v.findViewById(R.id.adress);
									distanceText = (TextView) v.findViewById(R.id.mesafe);
									onDutyDateText = (TextView) v.findViewById(R.id.nobetciDate);
									pharmacyNameText = (TextView) v.findViewById(R.id.eczaneName);
									phoneText = (TextView) v.findViewById(R.id.telefonNumber);

									selectedPharmacy = findPharmacyByMarker(arg0);

									// Names that do not contain "eczane", in any case, get the
									// suffix string appended.
									if(!selectedPharmacy.getName().toLowerCase().contains("eczane")) {
										pharmacyNameText.setText(selectedPharmacy.getName() + " " + getString(R.string.eczanesi));
									} else {
										pharmacyNameText.setText(selectedPharmacy.getName());	
									}
									

									phoneLayout = (LinearLayout) v.findViewById(R.id.telefonNumberLinearLayout);
									onDutyLayout = (LinearLayout) v.findViewById(R.id.nobetciLinearInfoWindow);

									phoneText.setText(selectedPharmacy.getPhone());

									onDutyDateText.setText(selectedPharmacy.getOnDutyDate());

									// An empty phone hides its row, and an on-duty date of "0"
									// hides the on-duty row.
									if (selectedPharmacy.getPhone().length() == 0) {
										phoneText.setVisibility(View.GONE);
										phoneLayout.setVisibility(View.GONE);
									}
									
									if(selectedPharmacy.getOnDutyDate().equalsIgnoreCase("0")) {
										onDutyLayout.setVisibility(View.GONE);
									}

									addressText.setText(selectedPharmacy.getAddress());
									distanceText.setText(selectedPharmacy.getDistance());

									return v;
								}

								@Override
								public View getInfoContents(Marker arg0) {
									// Only consulted when getInfoWindow returns null, which it
									// does not.
									return null;
								}
							});
						}

						// Once the map exists the request is sent and updates stop.
						// locationManager is nulled so that the timeout and the destroy callbacks
						// skip removeUpdates.
						if (googleMap != null) {
							requestPharmacies();

							if (locationManager != null) {
								locationManager.removeUpdates(locationListener);
							}

							locationManager = null;
						}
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
			};

			// The passive provider is added next to network or GPS, so the listener may be
			// registered twice; a single removeUpdates call drops both registrations.
			if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);
			}

			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
			} else {

				// With neither network nor GPS enabled the user is sent to settings, though the
				// passive registration above may still deliver a fix.
				if (!activity.isPaused) {
					showMessage(activity.getResources().getString(R.string.lokasyon_servisini_aciniz), AlertDialogHelper.CODE_VALUE_0, locationSettingsHandler);
				}
			}
		}

		// Always dismisses the progress dialog, but reports a failure only when either the fix or
		// the map is still missing.
		locationTimeout = new Runnable() {

			@Override
			public void run() {
				BaseFragment.progressDialog.dismiss();
				if (location == null || googleMap == null) {

					if(activity.isPaused){
						return;
					}
					
					if (locationManager != null) {
						locationManager.removeUpdates(locationListener);
					}

					showMessage(activity.getResources().getString(R.string.lokasyon_alinamadi), AlertDialogHelper.CODE_VALUE_0, listHandler);
				}
			}
		};

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarted on every resume and removed in onPause, so the delay in milliseconds only
		// counts while the screen is visible.
		handler.postDelayed(locationTimeout, AppConstants.LOCATION_TIMEOUT);
	}

	@Override
	public void onPause() {
		handler.removeCallbacks(locationTimeout);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// onCreateView registers updates again if the view is recreated without results.
		if (locationManager != null) {
			// Stops updates if the view goes away before the first usable fix.
			locationManager.removeUpdates(locationListener);
		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}

		super.onDestroy();
	}

	/**
	 * Returns the first pharmacy whose name matches the title ignoring case, or null when none
	 * matches; with duplicate names the first one wins.
	 */
	private Pharmacy findPharmacyByMarker(Marker marker) {
		Pharmacy pharmacy = null;

		for (Pharmacy ph : results.getItems()) {
			if (marker.getTitle().equalsIgnoreCase(ph.getName())) {
				pharmacy = ph;
				break;
			}
		}

		return pharmacy;
	}

	@Override
	public void setupHeader() {
		// Hidden here; list mode makes it visible again.
		actionButton.setVisibility(View.GONE);
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		// The base class clears the action button's listener on every resume.
		if (results != null) {
			setupList();
		}
	}

	@Override
	public void setupScreenInfo() {

		// Uses the first cached entry for this screen name that has non-null info; when none
		// matches, setInfoAvailable gets false.
		Boolean cachedDataPresent = false;
		screenName = getArguments().getString("MenuScreenName");
		if (MobileOhmApplication.getCachedItems() != null) {
			ScreenInfo[] values = MobileOhmApplication.getCachedItems();
			for (ScreenInfo value : values) {
				if (value.getScreenName().equals(screenName) && value.getScreenInfo() != null) {
					infoText.setText(value.getScreenInfo());
					cachedDataPresent = true;
					break;
				}
			}
		}

		setInfoAvailable(cachedDataPresent);

	}

	/**
	 * Also publishes results to sharedResults, which the list and hasOnDutyPharmacy read. Needs both googleMap
	 * and location to be set.
	 */
	final void addMarkers() {
		sharedResults = results;
		for (Pharmacy pharmacy : results.getItems()) {
			// Coordinates may use a decimal comma, so "41,015" becomes 41.015 before parsing.
			double lat = Double.parseDouble(pharmacy.getLatitude().replace(",", "."));
			double lon = Double.parseDouble(pharmacy.getLongitude().replace(",", "."));

			LatLng pharmacyLatLng = new LatLng(lat, lon);
			MarkerOptions options = new MarkerOptions().position(pharmacyLatLng).title(pharmacy.getName());

			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ofisbayi_icon));

			options.snippet(pharmacy.getAddress());
			googleMap.addMarker(options);

		}

		// The camera centres on the device at zoom 12 rather than on the markers, so location must
		// already be set.
		LatLng initialLocation = new LatLng(location.getLatitude(), location.getLongitude());
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initialLocation, 12.0F));
	}

	/**
	 * Redraws only the pharmacies ticked in the list, with blue default markers, and fits the camera
	 * to them with no padding.
	 */
	final void showOpenPharmacies() {

		sharedResults = results;
		// clear removes every earlier marker, leaving only the ticked pharmacies.
		googleMap.clear();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (Pharmacy pharmacy : results.getItems()) {

		
				if (pharmacy.isChecked()) {
					double lat = Double.parseDouble(pharmacy.getLatitude().replace(",", "."));
					double lon = Double.parseDouble(pharmacy.getLongitude().replace(",", "."));

					LatLng pharmacyLatLng = new LatLng(lat, lon);
					MarkerOptions options = new MarkerOptions().position(pharmacyLatLng).title(pharmacy.getName());
					options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
					options.snippet(pharmacy.getAddress());
					googleMap.addMarker(options);
					builder.include(pharmacyLatLng);
				}

		}

		// build() throws when no point was included. The find button only calls this after
		// onDutyLatLng was set by a ticked pharmacy.
		LatLngBounds bounds = builder.build();
		// A padding of 0 lets the outermost markers sit on the map edge.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
	}

	final void requestPharmacies() {
		headerName = getArguments().getString("MenuHeaderName");
		// The mode is "nobetci" when the header contains "Nöbetçi", and "normal" otherwise.
		String pharmacyMode = headerName.contains("Nöbetçi")?"nobetci":"normal";

		// Longitude is passed before latitude, matching the parameter order of fetchPharmacies.
		fetchPharmacies("" + location.getLongitude(), "" + location.getLatitude(), pharmacyMode);
	}

	public void fetchPharmacies(String longitude, String latitude, String mode) {
		WebRequestTask task = new WebRequestTask(activity, responseCallback);
		task.setParams(RequestParams.buildLocationModeParams(longitude, latitude, mode));
		task.setPath("/rest/eczaneByKoordinat");
		// The task shows no progress of its own; this fragment's dialog is dismissed by
		// responseCallback.
		task.setShowProgress(false);
		task.setCancelable(false);
		task.execute(0);
	}

	protected void setupList() {
		// A new adapter is created on every call; it receives this fragment.
		final ListView eczaneListView = (ListView) rootView.findViewById(R.id.eczaneListView);
		PharmacyListAdapter eczaneListAdapter = new PharmacyListAdapter(this);

		eczaneListView.setAdapter(eczaneListAdapter);
		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// onDutyLatLng is set only by hasOnDutyPharmacy, so the map switch needs a ticked
				// pharmacy.
				if (onDutyLatLng != null) {
					actionButton.setVisibility(View.GONE);
					listContainer.setVisibility(View.GONE);
					mapContainer.setVisibility(View.VISIBLE);

					mapButton.setSelected(true);
					listButton.setSelected(false);
					showOpenPharmacies();
				} else {
					showMessage("Eczane Se\u00e7iniz");
				}

			}
		});
	}

	public void updateButtonState() {

		// Also refreshes onDutyLatLng as a side effect, which the find button checks.
		onDutyAvailable = hasOnDutyPharmacy();
		if (onDutyAvailable) {
			// An orange button marks that at least one pharmacy is ticked.
			actionButton.setBackgroundResource(R.drawable.bul_btn_turuncu);
		} else {
			actionButton.setBackgroundResource(R.drawable.bul_btn);
		}
	}

	public boolean hasOnDutyPharmacy() {
		onDutyLatLng = null;
		// A null or empty item list returns false and leaves onDutyLatLng null; sharedResults
		// itself must already have been set by addMarkers.
		if ((sharedResults.getItems() != null) && (sharedResults.getItems().length != 0)) {
			for (Pharmacy pharmacy : sharedResults.getItems()) {
				if (pharmacy.isChecked()) {
					double lat = Double.parseDouble(pharmacy.getLatitude().replace(",", "."));
					double lon = Double.parseDouble(pharmacy.getLongitude().replace(",", "."));
					// Keeps only the first ticked pharmacy's coordinates and stops there.
					onDutyLatLng = new LatLng(lat, lon);
					return true;
				}
			}
		}

		return false;
	}
}
