/*
 * Shows nearby offices on a map. After one location fix it sends the coordinates to
 * /rest/ofisbayi, parses the reply into ResultArrayResponse and adds a marker per office, each
 * with a custom info window. A loading dialog covers the wait, and cancelling it clears the
 * handler and finishes the activity. Location comes from the network provider when enabled, else
 * GPS; a delayed Runnable on handler acts as a timeout, showing an error dialog if no location or
 * map has arrived by AppConstants.LOCATION_TIMEOUT. Error dialogs get finishHandler, which
 * finishes the activity when it handles a message.
 */
package com.tt.ohm.yakinbayi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tt.ohm.R;
import com.tt.ohm.services.WebRequestBaseFragmentActivity;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import android.support.v4.app.FragmentTransaction;
import unnamed.JsonParser;
import unnamed.NullSafe;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultArrayResponse;
import unnamed.ResultItem;
import unnamed.WebRequestTask;

public class ShowLocation extends WebRequestBaseFragmentActivity {
    /**
     * Null until a location callback gets a map from the fragment; the timeout counts null here as
     * failure.
     */
    GoogleMap map = null;
    /**
     * This activity, kept so anonymous listeners and handlers can reach it.
     */
    FragmentActivity activity = this;
    /**
     * Null until a reply is parsed; findOfficeByMarker and showOfficesOnMap iterate its data
     * array.
     */
    ResultArrayResponse officeResponse;
    SupportMapFragment mapFragment;
    Location currentLocation;
    /**
     * These view fields are reassigned each time an info window is built, so they point at the
     * latest window only.
     */
    TextView addressText;
    TextView distanceText;
    TextView officeNameText;
    TextView phoneText;
    LinearLayout phoneLayout;
    LinearLayout dutyLayout;
    LinearLayout distanceLayout;
    ResultItem selectedOffice;
    /**
     * Set in onBackPressed; the timeout skips its error dialog once it is true.
     */
    boolean backPressed = false;
    Dialog loadingDialog;
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Runs the timeout Runnable; cancelling the loading dialog removes every pending callback and
     * message on it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(1);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_location_act);
        initActionBar();

        // ProgressDialog.show returns a dialog already showing; its content is then swapped for
        // the loading layout, wrapped to size and centered.
        loadingDialog = ProgressDialog.show(this, "", "");
        loadingDialog.setContentView(R.layout.loading);
        loadingDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.setCancelable(true);
        loadingDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Drops the pending timeout first, so it cannot show a dialog after the
                        // activity finishes.
                        handler.removeCallbacksAndMessages(null);
                        activity.finish();
                    }
                });

        // The map fragment is added in code to R.id.map; the commit runs later, not at once, so
        // getMap is only tried in the location callback and may still return null there.
        mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.map, mapFragment);
        transaction.commit();

        // With offices already held, markers are drawn straight away; otherwise a location manager
        // and listener are set up to get a fix first.
        if (officeResponse != null) {
            loadingDialog.dismiss();
            showOfficesOnMap();
        } else {

            locationManager = (LocationManager) activity
                    .getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationListener() {
                // Each fix overwrites currentLocation, but setup and the request happen only while
                // map is null; if getMap still returns null, the next fix tries again.
                public void onLocationChanged(Location location) {
                    currentLocation = location;
                    if (map == null) {
                        map = mapFragment.getMap();
                        if (map != null) {
                            map.setMyLocationEnabled(true);
                            map.setInfoWindowAdapter(new InfoWindowAdapter() {

                                @Override
                                public View getInfoWindow(Marker marker) {
                                    // A new view is inflated for every marker, filled from the
                                    // office that matches the marker, and returned as the whole
                                    // window.
                                    View view = activity.getLayoutInflater()
                                            .inflate(
                                                    R.layout.info_window_layout,
                                                    null);
                                    addressText = (TextView) view
                                            .findViewById(R.id.adress);
                                    distanceText = (TextView) view
                                            .findViewById(R.id.mesafe);
                                    officeNameText = (TextView) view
                                            .findViewById(R.id.eczaneName);
                                    phoneText = (TextView) view
                                            .findViewById(R.id.telefonNumber);
                                    phoneLayout = (LinearLayout) view
                                            .findViewById(R.id.telefonNumberLinearLayout);
                                    dutyLayout = (LinearLayout) view
                                            .findViewById(R.id.nobetciLinearInfoWindow);
                                    dutyLayout.setVisibility(LinearLayout.GONE);
                                    // Found by marker title, which showOfficesOnMap sets to the
                                    // office name.
                                    selectedOffice = findOfficeByMarker(marker);
                                    officeNameText.setText(selectedOffice
                                            .getName()
                                            + " "
                                            + getString(R.string.ofisi));
                                    distanceLayout = (LinearLayout) view
                                            .findViewById(R.id.mesafeLinearInfoWindow);
                                    distanceLayout
                                            .setVisibility(LinearLayout.GONE);
                                    // An empty phone hides both the number and its row; the text
                                    // is still set below.
                                    if (selectedOffice.getPhone().length() == 0) {
                                        phoneText
                                                .setVisibility(LinearLayout.GONE);
                                        phoneLayout
                                                .setVisibility(LinearLayout.GONE);
                                    }
                                    phoneText.setText(selectedOffice.getPhone());
                                    addressText.setText(selectedOffice
                                            .getAddress());
                                    distanceText.setText(selectedOffice
                                            .getDistance());

                                    return view;
                                }

                                @Override
                                public View getInfoContents(Marker marker) {
                                    // Not consulted while getInfoWindow returns a view.
                                    return null;
                                }

                            });
                        }

                        // Sends the request once a map exists and stops updates; later fixes would
                        // skip this anyway since map is no longer null. Longitude is passed before
                        // latitude, matching requestNearbyOffices.
                        if (map != null) {
                            requestNearbyOffices(
                                    NullSafe.nullToEmpty(currentLocation
                                            .getLongitude()),
                                    NullSafe.nullToEmpty(currentLocation
                                            .getLatitude()));
                            locationManager.removeUpdates(locationListener);
                        }
                    }
                }

                public void onStatusChanged(String provider, int status,
                        Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };

            // With neither provider on, the user is asked to turn location on and onCreate returns
            // before the timeout is posted; otherwise the network provider is preferred over GPS.
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    && !locationManager
                            .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                String message = activity
                        .getResources()
                        .getString(R.string.lokasyon_servisini_aciniz);
                loadingDialog.dismiss();
                showMessageDialog(message, AlertDialogHelper.CODE_VALUE_0,
                        finishHandler);
                return;
            } else if (locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Zero minimum time and distance ask for every update the provider gives.
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, 0,
                        locationListener);
            } else if (locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
        }
        // Give up when no location or map is available after the timeout
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Dismissed whatever the outcome; when both location and map are set nothing else
                // happens.
                loadingDialog.dismiss();
                if ((currentLocation == null || map == null) && !backPressed) {
                    // Null when onCreate took the branch where offices were already held.
                    if (locationManager != null) {
                        locationManager.removeUpdates(locationListener);
                    }
                    loadingDialog.dismiss();
                    String message = activity.getResources().getString(
                            R.string.lokasyon_alinamadi);
                    showMessageDialog(message, AlertDialogHelper.CODE_VALUE_0, finishHandler);

                }
            }
        }, AppConstants.LOCATION_TIMEOUT);
    }

    /**
     * Linear search comparing marker title to office name ignoring case; the first match wins, so
     * offices sharing a name all resolve to the first, and null comes back when none match.
     */
    private ResultItem findOfficeByMarker(Marker marker) {
        for (ResultItem office : officeResponse.getData()) {
            if (marker.getTitle().equalsIgnoreCase(office.getName())) {
                return office;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, which normally finishes the activity; the timeout reads it later.
        backPressed = true;
    }

    /**
     * Sends the location to /rest/ofisbayi through WebRequestTask, with replies going to
     * responseCallback; the task's own progress view is off because the loading dialog is already
     * showing.
     */
    public void requestNearbyOffices(String longitude, String latitude) {
        WebRequestTask task = new WebRequestTask(activity,
                responseCallback);
        task.setParams(RequestParams.buildLocationParams(longitude,
                latitude));
        task.setPath("/rest/ofisbayi");
        task.setShowProgress(false);
        task.setCancelable(false);
        task.execute(0);
    }

    ResponseListener responseCallback = new ResponseListener() {

        // Dismisses the loading dialog first, then parses the reply; offices are drawn when the
        // data array is non-empty, while a null message or an empty array shows the no-office
        // message with finishHandler.
        @Override
        public void onResponse(String message) {
            loadingDialog.dismiss();
            if (message != null) {
                JsonParser parser = new JsonParser();
                officeResponse = parser.parse(message,
                        ResultArrayResponse.class);
                if (officeResponse != null) {
                    if (officeResponse.getData().length > 0) {
                        showOfficesOnMap();
                    } else {
                        showMessageDialog(activity.getResources().getString(
                                R.string.ofis_bulunamadi), AlertDialogHelper.CODE_VALUE_0,
                                finishHandler);
                    }

                }
            } else {
                showMessageDialog(activity.getResources().getString(
                        R.string.ofis_bulunamadi), AlertDialogHelper.CODE_VALUE_0, finishHandler);
            }
        }
    };

    /**
     * Hands the message, this activity, the dialog type and the handler to AlertDialogHelper.show.
     */
    public void showMessageDialog(String message, int dialogType,
            Handler handler) {
        AlertDialogHelper.show(message, activity, dialogType, handler);
    }

    /**
     * Finishes the activity on any message it handles; passed to each message dialog here.
     */
    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            activity.finish();
        }
    };
    /**
     * Opens the system location settings screen on any message it handles.
     */
    Handler settingsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    };

    /**
     * Turns a decimal comma into a point before parsing, so "41,5" becomes 41.5; a value that
     * still is not a number throws NumberFormatException. Each marker's title is the office name,
     * which findOfficeByMarker depends on, and its snippet the address. The camera then centers on
     * currentLocation at zoom 12, so both map and currentLocation must be set before this runs.
     */
    final void showOfficesOnMap() {
        for (ResultItem office : officeResponse.getData()) {
            double latitude = Double.parseDouble(office.getLatitude().replace(
                    ",", "."));
            double longitude = Double.parseDouble(office.getLongitude()
                    .replace(",", "."));
            LatLng latLong = new LatLng(latitude, longitude);
            MarkerOptions options = new MarkerOptions().position(latLong)
                    .title(office.getName());
            options.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.ofisbayi_icon));
            options.snippet(office.getAddress());
            map.addMarker(options);
        }

        double myLatitude = currentLocation.getLatitude();
        double myLongitude = currentLocation.getLongitude();
        LatLng latLong = new LatLng(myLatitude, myLongitude);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong,
                12.0F));
    }

    protected TextView headerText;
    protected ImageView menuButton;

    /**
     * Does nothing when the layout lacks actionBarView; otherwise sets the header text and hides
     * the menu button.
     */
    protected void initActionBar() {
        View actionBarView = activity.findViewById(R.id.actionBarView);
        if (actionBarView != null) {
            headerText = (TextView) actionBarView
                    .findViewById(R.id.tv_menuHeader);
            menuButton = (ImageView) actionBarView
                    .findViewById(R.id.iv_menuButton);
            headerText.setText(getResources().getString(
                    R.string.ofibayienyakin_header));
            menuButton.setVisibility(View.GONE);
        }
    }
}
