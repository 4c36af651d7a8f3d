/*
 * Shows a map of offices near the device, found from a location fix and a server lookup.
 * onCreateView opens a loading dialog, adds a new map fragment and, when no offices are held yet,
 * listens to the network and GPS providers. The first fix that arrives once the map is ready sets
 * up the info window, calls requestNearbyOffices and stops listening. officeResponseListener
 * stores the reply in officeList, and addOfficeMarkers draws one marker per office and centres on
 * the fix. A delayed task gives up if no fix or map exists by then, and a later view for the same
 * fragment redraws the held officeList without a new fix.
 */
package com.tt.ohm.bizeulasin;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultArrayResponse;
import unnamed.ResultItem;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;
import android.support.v4.app.FragmentTransaction;

public class EnYakinOfisBayiFragment extends BaseFragment {
    View rootView;
    /**
     * Last fix received; addOfficeMarkers centres the camera on it, so it must be set before
     * markers are drawn.
     */
    Location currentLocation;
    SupportMapFragment mapFragment;
    GoogleMap googleMap = null;
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Offices from the last successful reply, held across view recreation so onCreateView can
     * redraw them; findOfficeForMarker searches it.
     */
    ResultArrayResponse officeList;
    
    TextView adressView;
    TextView distanceView;
    TextView officeNameView;
    TextView phoneView;
    
    LinearLayout phoneLayout;
    LinearLayout nobetciLayout;
    LinearLayout distanceLayout;
    
    /**
     * Office shown in the info window built most recently.
     */
    ResultItem selectedOffice;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.show_location_ofis, container, false);
        
        // Dismissing a dialog left from an earlier view keeps only one loading dialog on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(activity, "", "");
        // The dialog gets the custom loading layout, sized to its content and centred; it stays
        // cancelable so the user can close it while waiting.
        progressDialog.setContentView(R.layout.loading);
        Window dialogWindow = progressDialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        progressDialog.setCancelable(true);
        // Clear the paused flag so the warnings guarded by it can show for this view.
        activity.isPaused = false;
        
        // A fresh map fragment is added into R.id.map each time the view is created.
        mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map, mapFragment);
        fragmentTransaction.commit();
        
        // Offices loaded earlier are redrawn, on the new map fragment's map, without waiting for a
        // new location fix.
        if (officeList != null) {
            progressDialog.dismiss();
            // The map fragment's map exists only after its transaction runs, so fetch it afterwards.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    googleMap = mapFragment.getMap();
                    if (googleMap != null) {
                        addOfficeMarkers();
                    }
                }
            });
        } else {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationListener() {
                
                @Override        
                public void onLocationChanged(Location location) {
                    // Every fix is stored, even one arriving before the map is ready, so the
                    // timeout check can tell that a location was found.
                    currentLocation = location;
                    // The map may still be unavailable at the first fix; googleMap then stays
                    // null, updates keep coming and the next fix tries again.
                    if (googleMap == null) {
                        googleMap = mapFragment.getMap();
                        if (googleMap != null) {
                            // The map's own location layer and the info window adapter are set up
                            // once, when the map is first obtained.
                            googleMap.setMyLocationEnabled(true);
                            // Because getInfoWindow returns a full view, the map uses it and does
                            // not fall back to getInfoContents.
                            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    View mapWindowView = activity.getLayoutInflater().inflate(R.layout.info_window_layout, null);
                                    
                                    // The views are looked up again each time a window is built,
                                    // so these fields always refer to the latest info window.
                                    adressView = (TextView) mapWindowView.findViewById(R.id.adress);
                                    distanceView = (TextView) mapWindowView.findViewById(R.id.mesafe);
                                    officeNameView = (TextView) mapWindowView.findViewById(R.id.eczaneName);
                                    phoneView = (TextView) mapWindowView.findViewById(R.id.telefonNumber);
                                    
                                    phoneLayout = (LinearLayout) mapWindowView.findViewById(R.id.telefonNumberLinearLayout);
                                    nobetciLayout = (LinearLayout) mapWindowView.findViewById(R.id.nobetciLinearInfoWindow);
                                    // The nobetci and distance rows are hidden for every office,
                                    // so the distance text set below is not visible.
                                    nobetciLayout.setVisibility(View.GONE);
                                    distanceLayout = (LinearLayout) mapWindowView.findViewById(R.id.mesafeLinearInfoWindow);
                                    distanceLayout.setVisibility(View.GONE);
                                    
                                    // The marker is matched back to its office by title;
                                    // findOfficeForMarker returns null when no name matches.
                                    selectedOffice = findOfficeForMarker(marker);
                                    
                                    officeNameView.setText(selectedOffice.getName() + " " + getString(R.string.ofisi));
                                    
                                    // An empty phone number hides both the number and its row; the
                                    // text is still set below but stays hidden.
                                    if (selectedOffice.getPhone().length() == 0) {
                                        phoneView.setVisibility(View.GONE);
                                        phoneLayout.setVisibility(View.GONE);
                                    }
                                    
                                    phoneView.setText(selectedOffice.getPhone());
                                    adressView.setText(selectedOffice.getAddress());
                                    distanceView.setText(selectedOffice.getDistance());
                                    
                                    return mapWindowView;
                                }
                                
                                @Override
                                public View getInfoContents(Marker marker) {
                                    return null;
                                }
                            });
                        }
                    }
                    // Offices are requested only once a map exists, and removing this listener
                    // stops both providers, so currentLocation keeps this fix for the markers.
                    if (googleMap != null) {
                        // Coordinates are sent in their default string form, longitude first,
                        // matching the parameter order of requestNearbyOffices.
                        requestNearbyOffices(location.getLongitude() + "", location.getLatitude() + "");
                        locationManager.removeUpdates(this);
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
            // With neither provider enabled no fix can come, so the user is pointed to the
            // location settings through locationSettingsHandler.
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (!activity.isPaused) {
                    progressDialog.dismiss();
                    showMessage(activity.getResources().getString(R.string.lokasyon_servisini_aciniz), AlertDialogHelper.CODE_VALUE_0, locationSettingsHandler);
                }
            } else {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // Each enabled provider is registered with no minimum time or distance, so the
                    // first fix from either one reaches the listener.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                }
                
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                }
            }
        }
        // Give up waiting for a location fix after the timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is closed whenever the timeout fires; dismissing a dialog that is
                // already closed has no effect.
                progressDialog.dismiss();
                // Covers both a missing fix and a map that never became available; either way
                // updates stop and the warning's dismissal leaves the screen through
                // locationFailedHandler.
                if (currentLocation == null || googleMap == null) {
                    if (!activity.isPaused) {
                        if (locationManager != null) {
                            locationManager.removeUpdates(locationListener);
                        }
                        progressDialog.dismiss();
                        showMessage(activity.getResources().getString(R.string.lokasyon_alinamadi), AlertDialogHelper.CODE_VALUE_0, locationFailedHandler);
                    }
                }
            }
            
        }, AppConstants.LOCATION_TIMEOUT);
        
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending posts, including the location timeout and the map fetch, are dropped so they
        // cannot run after the view is gone, and location listening stops.
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
    
    /**
     * Linear search of officeList by marker title, ignoring case; with repeated names the first
     * office wins, and null comes back when none matches.
     */
    private ResultItem findOfficeForMarker(Marker marker) {
        ResultItem foundLocation = null;
        for (ResultItem location : officeList.getData()) {
            if (marker.getTitle().equalsIgnoreCase(location.getName())) {
                foundLocation = location;
                break;
            }
        }
        
        return foundLocation;
    }
    
    /**
     * Leave this screen first, then open the system location settings, unless the activity is
     * paused.
     */
    Handler locationSettingsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!activity.isPaused) {
                activity.onBackPressed();
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }
        
    };
    
    /**
     * Handles the office lookup reply: success stores the list and draws it, an empty list or a
     * null reply shows the no-offices warning, and a false success flag shows the description
     * found inside data.
     */
    ResponseListener officeResponseListener = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            progressDialog.dismiss();
            
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        JsonParser jsonParser = new JsonParser();
                        officeList = jsonParser.parse(response, ResultArrayResponse.class);
                        
                        if (officeList != null) {
                            if (officeList.getData().length > 0) {
                                addOfficeMarkers();
                            } else {
                                if (!activity.isPaused) {
                                    progressDialog.dismiss();
                                    showMessage(activity.getResources().getString(R.string.ofis_bulunamadi), AlertDialogHelper.CODE_VALUE_0, locationFailedHandler);
                                }
                            }
                        }
                    } else {
                        if (!activity.isPaused) {
                            // The error text is read from a description key inside data; a missing
                            // key throws into the catch below.
                            String data = jsonObject.getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            String message = dataObject.getString("description");
                            AlertDialogHelper.show(message, activity, AlertDialogHelper.CODE_VALUE_0, locationFailedHandler);
                        }
                    }
                } else {
                    if (!activity.isPaused) {
                        progressDialog.dismiss();
                        showMessage(activity.getResources().getString(R.string.ofis_bulunamadi), AlertDialogHelper.CODE_VALUE_0, locationFailedHandler);
                    }
                }
            } catch (Exception e) {
                // Any exception here, including a missing JSON key or a coordinate that
                // addOfficeMarkers cannot parse, ends in a generic alert.
                AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
            }
            
        }
        
    };
    
    /**
     * Shared by every warning on this screen: dismissing it returns to the previous screen unless
     * the activity is paused.
     */
    Handler locationFailedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!activity.isPaused) {
                activity.onBackPressed();
            }
        }
        
    };
    
    @Override
    public void setupHeader() {
        actionButton.setVisibility(View.GONE);
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
    }
    
    /**
     * Uses the first cached entry whose name matches and whose text is non-null; otherwise the
     * info is marked unavailable.
     */
    @Override
    public void setupScreenInfo() {
        Boolean screenFound = false;
        this.screenName = getArguments().getString("MenuScreenName");
        
        if (MobileOhmApplication.getCachedItems() != null) {
            for (ScreenInfo screenInfo : MobileOhmApplication.getCachedItems()) {
                if (screenInfo.getScreenName().equals(screenName)) {
                    if (screenInfo.getScreenInfo() != null) {
                        infoText.setText(screenInfo.getScreenInfo());
                        screenFound = true;
                        break;
                    }
                }
            }
        }
        setInfoAvailable(screenFound);
    }
    
    /**
     * Sends the coordinates to the office lookup; the task shows no progress of its own and cannot
     * be cancelled, and its reply goes to officeResponseListener.
     */
    public void requestNearbyOffices(String longitude, String latitude) {
        WebRequestTask requestTask = new WebRequestTask(activity, officeResponseListener);
        
        requestTask.setParams(RequestParams.buildLocationParams(longitude, latitude));
        requestTask.setPath("/rest/ofisbayi");
        requestTask.setShowProgress(false);
        requestTask.setCancelable(false);
        requestTask.execute(0);
    }
    
    final void addOfficeMarkers() {
        for (ResultItem location : officeList.getData()) {
            // Server coordinates may use a decimal comma, so "40,5" becomes "40.5" and parses to
            // 40.5; text that still fails to parse throws NumberFormatException.
            double latitude = Double.parseDouble(location.getLatitude().replace(",", "."));
            double longitude = Double.parseDouble(location.getLongitude().replace(",", "."));
            LatLng latLng = new LatLng(latitude, longitude);
            // The title is the office name, which findOfficeForMarker uses to map a tapped marker
            // back to its office.
            MarkerOptions options = new MarkerOptions().position(latLng).title(location.getName());
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ofisbayi_icon));
            options.snippet(location.getAddress());
            googleMap.addMarker(options);
        }
        // Centres at zoom 12 on the device's fix, not on the offices, so currentLocation must
        // already be set when this runs.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 12));
    }
    
}
