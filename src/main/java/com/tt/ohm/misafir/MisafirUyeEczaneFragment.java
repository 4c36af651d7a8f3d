/*
 * The fragment gets the device position, asks a web service for pharmacies near it, and shows the
 * result both as map markers and as a list. onCreateView shows a loading dialog, opens on the map
 * tab, attaches a new SupportMapFragment and registers a location listener. The first fix that
 * finds the map ready sets up the info windows and calls loadNearbyPharmacies, which sends the
 * coordinates through requestPharmacies. responseListener parses the reply into pharmacyResponse,
 * then draws the markers and builds the list. A timeout posted in onResume reports a failure if
 * there is still no location or map by then, and findOpenPharmacy, updateMapButton and
 * showOpenPharmacyMarkers work from the ticked items in lastResult.
 */
package com.tt.ohm.misafir;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.ArrayItemsResponse;
import unnamed.AlertDialogHelper;
import android.support.v4.app.FragmentTransaction;
import unnamed.JsonParser;
import unnamed.Pharmacy;
import unnamed.PharmacyListAdapter2;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class MisafirUyeEczaneFragment extends BaseMisafirFragment {
    /**
     * Parsed service reply, null until a successful response arrives. Its being non-null is what
     * lets the list tab open, and what makes onCreateView redraw markers instead of asking for a
     * location again.
     */
    ArrayItemsResponse pharmacyResponse;
    View rootView;
    LinearLayout mapLayout;
    RelativeLayout listLayout;
    SupportMapFragment mapFragment;
    Button showMapButton;
    Button listButton;
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Used only to post and cancel locationTimeoutTask.
     */
    Handler handler = new Handler();
    /**
     * Overwritten each time an info window is built, with the pharmacy matched to that marker.
     */
    Pharmacy selectedPharmacy;
    TextView distanceText;
    TextView phoneText;
    LinearLayout phoneLayout;
    TextView dutyDateText;
    LinearLayout dutyInfoLayout;
    TextView nameText;
    TextView addressText;
    /**
     * Null until a location fix finds the map fragment ready. Every marker-drawing method
     * dereferences it.
     */
    GoogleMap googleMap = null;
    /**
     * Static, so it is shared by every instance of this fragment. It is set each time markers are
     * drawn, and findOpenPharmacy reads its items.
     */
    public static ArrayItemsResponse lastResult = null;
    /**
     * Position of the first ticked pharmacy, as found by findOpenPharmacy. The list's action icon
     * switches to the map only while this is non-null.
     */
    LatLng openPharmacyLatLng = null;
    boolean hasOpenPharmacy = false;
    int retryCount = 0;
    /**
     * Latest fix from the listener. loadNearbyPharmacies and showPharmacyMarkers dereference it,
     * so it must be set before either runs.
     */
    Location userLocation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.eczane_main_fragment, container, false);
        activity.finishOnBack = false;
        // Any dialog still open is dismissed before a new one replaces it in the same field, so
        // only one loading dialog stays on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The dialog has an empty title and message, and its content is then swapped for the
        // loading layout. It stays up until the response, the timeout task or the cached-result
        // path dismisses it.
        dialog = ProgressDialog.show(activity, "", "");
        dialog.setContentView(R.layout.loading);
        // Clearing isPaused lets the error dialogs further down, and those in the callbacks,
        // appear.
        activity.isPaused = false;
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(true);

        listLayout = (RelativeLayout) rootView.findViewById(R.id.list);
        mapLayout = (LinearLayout) rootView.findViewById(R.id.map);
        showMapButton = (Button) rootView.findViewById(R.id.eczane_haritada_goster);
        listButton = (Button) rootView.findViewById(R.id.eczane_listele);
        showMapButton.setOnClickListener(clickListener3);
        listButton.setOnClickListener(clickListener3);
        // Calling the listener directly selects the map tab at start, so the map layout is visible
        // and the list is hidden.
        clickListener3.onClick(showMapButton);

        // A new map fragment replaces whatever holds R.id.map. commit() only schedules the
        // transaction, so getMap() can still return null on the first location fixes, and the
        // listener checks for this.
        mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.map, mapFragment);
        fragmentTransaction.commit();

        // With a response already held by this instance, no location is requested and the markers
        // are redrawn at once.
        if (pharmacyResponse != null) {
            dialog.dismiss();
            showPharmacyMarkers();

        } else {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // On each fix it stores the location. Only while googleMap is null does it fetch the
            // map, install the info window adapter, start the request and unregister itself. If
            // getMap() still returns null, the listener stays registered and tries again on the
            // next fix.
            locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    userLocation = location;
                    if (googleMap == null) {
                        googleMap = mapFragment.getMap();
                        if (googleMap != null) {
                            googleMap.setMyLocationEnabled(true);
                            // getInfoWindow returns a full custom view, so the Maps library uses
                            // that as the whole window and does not call getInfoContents.
                            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    View v = activity.getLayoutInflater().inflate(R.layout.info_window_layout, null);
                                    addressText = (TextView) v.findViewById(R.id.adress);
                                    distanceText = (TextView) v.findViewById(R.id.mesafe);
                                    dutyDateText = (TextView) v.findViewById(R.id.nobetciDate);
                                    nameText = (TextView) v.findViewById(R.id.eczaneName);
                                    phoneText = (TextView) v.findViewById(R.id.telefonNumber);

                                    // Markers carry only a title, so the pharmacy is found again
                                    // by matching its name against the title, ignoring case.
                                    selectedPharmacy = findPharmacyForMarker(marker);
                                    // The suffix string is added only when the lower-cased name
                                    // does not contain "eczane". For example, "Merkez" gets the
                                    // suffix, while "Merkez Eczanesi" is left as is.
                                    if (!selectedPharmacy.getName().toLowerCase().contains("eczane")) {
                                        nameText.setText(selectedPharmacy.getName() + " " + getString(R.string.eczanesi));
                                    } else {
                                        nameText.setText(selectedPharmacy.getName());
                                    }

                                    phoneLayout = (LinearLayout) v.findViewById(R.id.telefonNumberLinearLayout);
                                    dutyInfoLayout = (LinearLayout) v.findViewById(R.id.nobetciLinearInfoWindow);

                                    phoneText.setText(selectedPharmacy.getPhone());

                                    dutyDateText.setText(selectedPharmacy.getOnDutyDate());
                                    // An empty phone string hides both the number and its row.
                                    if (selectedPharmacy.getPhone().length() == 0) {
                                        phoneText.setVisibility(View.GONE);
                                        phoneLayout.setVisibility(View.GONE);
                                    }
                                    // An on-duty date equal to "0" hides the whole duty row.
                                    if (selectedPharmacy.getOnDutyDate().equalsIgnoreCase("0")) {
                                        dutyInfoLayout.setVisibility(View.GONE);
                                    }
                                    //ADRESS
                                    addressText.setText(selectedPharmacy.getAddress());
                                    //DISTANCE
                                    distanceText.setText(selectedPharmacy.getDistance());
                                    return v;
                                }

                                @Override
                                public View getInfoContents(Marker marker) {
                                    return null;
                                }
                            });
                        }
                        // The request starts and updates stop only once the map exists. Setting
                        // locationManager to null makes the timeout task and onDestroy skip
                        // removeUpdates.
                        if (googleMap != null) {
                            loadNearbyPharmacies();

                            if (locationManager != null) {
                                locationManager.removeUpdates(locationListener);
                            }
                            locationManager = null;
                        }

                    }
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };

            // The passive provider is added whenever it is enabled. Network is preferred over GPS,
            // and GPS is used only when network is off. Zero minimum time and distance deliver
            // every fix.
            if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, locationListener);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            } else {
                // Reached when neither network nor GPS is enabled, even if passive was registered.
                // The dialog's handler opens the system location settings.
                if (!activity.isPaused) {
                    showErrorDialog(activity.getResources().getString(R.string.lokasyon_servisini_aciniz), AlertDialogHelper.CODE_VALUE_0, gpsSettingsHandler);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timeout restarts on every resume, and onPause cancels it, so it never fires while
        // the fragment is paused.
        handler.postDelayed(locationTimeoutTask, AppConstants.LOCATION_TIMEOUT);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(locationTimeoutTask);
        super.onPause();

    }

    // Runs after the timeout; reports an error if no location or map is available yet
    private Runnable locationTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // The loading dialog closes when the timeout fires, whatever the outcome. The logs
            // only record which of location and map were present.
            dialog.dismiss();
            if (userLocation != null) {
                Log.d("->userLocation<-","Lat:" + userLocation.getLatitude() + " Lon" +userLocation.getLongitude());
            } else {
                Log.d("->userLocation<-","userLocation is NULL");
            }
            if (googleMap != null) {
                Log.d("->Map<-","" + googleMap.getMapType());
            } else {
                Log.d("->Map<-","Map is NULL");
            }
            // Missing either the location or the map counts as failure. Updates are stopped and a
            // dialog routed to retryHandler2 is shown, but nothing is shown while paused.
            if (userLocation == null || googleMap == null) {
                if (activity.isPaused) {
                } else {
                    if (locationManager!=null) {
                        locationManager.removeUpdates(locationListener);
                    }
                    showErrorDialog(activity.getResources().getString(R.string.lokasyon_alinamadi), AlertDialogHelper.CODE_VALUE_0, retryHandler2);
                }
            }
        }
    };

    /**
     * Linear search that returns the first pharmacy whose name equals the marker title ignoring
     * case, so duplicate names resolve to the earliest item. It returns null when nothing matches.
     */
    private Pharmacy findPharmacyForMarker(Marker marker) {
        Pharmacy selectedPharmacy = null;
        Pharmacy[] items = pharmacyResponse.getItems();
        for (Pharmacy pharmacy : items) {
            if (marker.getTitle().equalsIgnoreCase(pharmacy.getName())) {
                selectedPharmacy = pharmacy;
                break;
            }
        }
        return selectedPharmacy;
    }

    @Override
    public void onDestroy() {
        // locationManager is null once the listener has already succeeded and unregistered, so
        // there is nothing to remove then.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void initContent() {
        actionIcon.setVisibility(View.GONE);
        // Requires the fragment's arguments to carry "MenuHeaderName", which loadNearbyPharmacies
        // also reads.
        title = getArguments().getString("MenuHeaderName");
        menuHeader.setText(title);

    }



    final void showPharmacyMarkers() {
        // Storing the response in the static lastResult lets findOpenPharmacy search the same list
        // that is drawn here.
        lastResult = pharmacyResponse;
        for (Pharmacy pharmacy : pharmacyResponse.getItems()) {
            // Coordinates arrive as strings that may use a comma decimal separator. For example,
            // "41,0082" becomes "41.0082" and parses to 41.0082. Any other malformed text makes
            // parseDouble throw.
            double lat = Double.parseDouble(pharmacy.getLatitude().replace(",", "."));
            double lon = Double.parseDouble(pharmacy.getLongitude().replace(",", "."));
            LatLng center = new LatLng(lat, lon);
            MarkerOptions markerOptions = new MarkerOptions().position(center).title(pharmacy.getName());
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ofisbayi_icon));
            markerOptions.snippet(pharmacy.getAddress());
            googleMap.addMarker(markerOptions);
        }
        // The camera centres on the user at zoom 12 rather than fitting all markers, so some
        // pharmacies may lie off screen.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()), 12));
    }

    /**
     * Clears the map and draws only the ticked pharmacies, in blue, then fits the camera to them
     * with no padding. LatLngBounds.Builder.build() needs at least one included point. The only
     * caller runs this after findOpenPharmacy has found a ticked pharmacy in lastResult.
     */
    final void showOpenPharmacyMarkers() {
        lastResult = pharmacyResponse;
        // clear() removes every earlier marker, including the custom-icon ones from
        // showPharmacyMarkers, so only ticked pharmacies remain.
        googleMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Pharmacy pharmacy : pharmacyResponse.getItems()) {
            if (pharmacy.isChecked()) {
                double lat = Double.parseDouble(pharmacy.getLatitude().replace(",", "."));
                double lon = Double.parseDouble(pharmacy.getLongitude().replace(",", "."));

                LatLng center = new LatLng(lat, lon);
                MarkerOptions markerOptions = new MarkerOptions().position(center).title(pharmacy.getName());
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                markerOptions.snippet(pharmacy.getAddress());

                Marker pharmacyMarker = googleMap.addMarker(markerOptions);
                builder.include(pharmacyMarker.getPosition());
            }
        }
        LatLngBounds bounds = builder.build();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
    }

    final void loadNearbyPharmacies() {
        String type;
        title = getArguments().getString("MenuHeaderName");
        // The service type comes from the header text. A title containing "Nöbetçi" sends
        // "nobetci", and anything else sends "normal".
        if (title.contains("Nöbetçi")) {
            type = "nobetci";
        } else {
            type = "normal";
        }
        // Longitude comes first, matching requestPharmacies' parameter order. Doubles are turned
        // into strings by concatenation, so 29.0 is sent as "29.0".
        requestPharmacies(userLocation.getLongitude() + "", userLocation.getLatitude() + "", type);

    }

    public void requestPharmacies(String longitude, String latitude, String type) {
        // The task shows no progress of its own and cannot be cancelled. Its reply reaches
        // responseListener.
        WebRequestTask task = new WebRequestTask(activity, responseListener);
        ArrayList<NameValuePair> requestParams = RequestParams.buildLocationModeParams(longitude, latitude, type);
        task.setParams(requestParams);
        task.setPath("/rest/misafirEczaneByKoordinat");
        task.setShowProgress(false);
        task.setCancelable(false);
        task.execute(0);
    }

    /**
     * Both buttons are deselected, then the tapped tab is selected. The map tab always switches.
     * The list tab switches only once pharmacyResponse exists; otherwise a message is shown, the
     * layouts stay as they are, and the map button is selected again.
     */
    View.OnClickListener clickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMapButton.setSelected(false);
            listButton.setSelected(false);
            switch (v.getId()) {
                case R.id.eczane_haritada_goster:
                    mapLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                    showMapButton.setSelected(true);
                    actionIcon.setVisibility(View.GONE);
                    break;
                case R.id.eczane_listele:
                    if (pharmacyResponse != null) {
                        mapLayout.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                        listButton.setSelected(true);
                        actionIcon.setVisibility(View.VISIBLE);

                        Drawable selectedBg = getResources().getDrawable(R.drawable.bul_btn);
                        setBackgroundCompat(actionIcon, selectedBg);

                    } else {
                        showError("Lokasyonunuz bekleniyor");
                        showMapButton.setSelected(true);
                    }
                    break;
            }
        }
    };
    /**
     * Dismisses the loading dialog first on every path. Success with items draws markers and
     * builds the list. An empty result, a null response or success=false shows a dialog whose
     * handler leaves for the frequently used screen. A parse failure only shows a message.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String responseString) {
            dialog.dismiss();
            try {
                if (responseString != null) {
                    // The reply is parsed twice: as a JSONObject to read "success" and, on
                    // failure, "data", and again through JsonParser into ArrayItemsResponse.
                    JSONObject status = new JSONObject(responseString);
                    if (status.getBoolean("success")) {
                        JsonParser jsonParser = new JsonParser();
                        pharmacyResponse = jsonParser.fromJson(responseString, ArrayItemsResponse.class);
                        if (pharmacyResponse != null) {
                            if (pharmacyResponse.getItems().length > 0) {
                                showPharmacyMarkers();
                                setupList();
                            } else {
                                if (!activity.isPaused) {
                                    showErrorDialog(activity.getResources().getString(R.string.eczane_bulunamadi), AlertDialogHelper.CODE_VALUE_0, retryHandler2);
                                }
                            }
                        }
                    } else {
                        if (!activity.isPaused) {

                            // On failure, "data" holds a JSON string that is parsed once more to
                            // read "description". A missing field throws JSONException, which the
                            // catch below handles.
                            String dataString = status.getString("data");

                            JSONObject data = new JSONObject(dataString);
                            String description = data.getString("description");
                            AlertDialogHelper.show(description, activity, AlertDialogHelper.CODE_VALUE_0, retryHandler2);
                        }
                    }
                } else {
                    if (!activity.isPaused) {
                        showErrorDialog(activity.getResources().getString(R.string.eczane_bulunamadi), AlertDialogHelper.CODE_VALUE_0, retryHandler2);
                    }
                }
            } catch (Exception e) {
                // Any exception in the block ends here, including a NumberFormatException from bad
                // coordinates inside showPharmacyMarkers. Only the technical-error message is
                // shown.
                showError(getString(R.string.teknik_ariza));
            }

        }
    };
    /**
     * Despite the name, this leaves for the frequently used screen instead of retrying. It does
     * nothing while isPaused is set.
     */
    Handler retryHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activity.isPaused) {
                return;
            }
            activity.showFrequentlyUsedScreen();
        }
    };
    /**
     * Opens the system location settings so the user can enable a provider. It does nothing while
     * paused.
     */
    Handler gpsSettingsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (activity.isPaused) {
                return;
            }
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    };

    /**
     * Repurposes the shared action icon: from the list it jumps to the map showing only the ticked
     * pharmacies.
     */
    protected void setupList() {
        ListView listView = (ListView) rootView.findViewById(R.id.eczaneListView);
        // The adapter receives this fragment rather than a data array.
        PharmacyListAdapter2 adapter = new PharmacyListAdapter2(this);
        listView.setAdapter(adapter);
        // This replaces any earlier click listener on the shared action icon.
        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tabs are switched by hand here instead of through clickListener3, and only
                // the ticked pharmacies are drawn.
                if (openPharmacyLatLng != null) {
                    actionIcon.setVisibility(View.GONE);
                    listLayout.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.VISIBLE);
                    showMapButton.setSelected(true);
                    listButton.setSelected(false);
                    showOpenPharmacyMarkers();
                } else {
                    showError("Eczane Seçiniz");
                }
            }
        });
    }

    /**
     * Orange background when lastResult contains at least one ticked pharmacy, the plain one
     * otherwise.
     */
    public void updateMapButton() {
        // The result is kept in hasOpenPharmacy as well as choosing the background.
        hasOpenPharmacy = findOpenPharmacy();
        if (hasOpenPharmacy) {
            actionIcon.setBackgroundResource(R.drawable.bul_btn_turuncu);
        } else {
            actionIcon.setBackgroundResource(R.drawable.bul_btn);
        }
    }

    /**
     * Resets openPharmacyLatLng on every call. The first ticked pharmacy in lastResult order
     * supplies the coordinates. lastResult must be non-null here.
     */
    public boolean findOpenPharmacy() {
        openPharmacyLatLng = null;
        boolean result = false;
        // A null or empty item array returns false and leaves openPharmacyLatLng null.
        if (lastResult.getItems() == null || lastResult.getItems().length == 0) {
            result = false;
        } else {
            for (Pharmacy pharmacy : lastResult.getItems()) {
                if (pharmacy.isChecked()) {
                    // The same comma-to-dot conversion as in showPharmacyMarkers is applied. The
                    // loop stops at the first ticked item.
                    double lat = Double.parseDouble(pharmacy.getLatitude().replace(",", "."));
                    double lon = Double.parseDouble(pharmacy.getLongitude().replace(",", "."));
                    openPharmacyLatLng = new LatLng(lat, lon);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

}
