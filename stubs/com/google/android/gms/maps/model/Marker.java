// Stand-in for Google Play services maps (not served for this code); only the members the app calls.
package com.google.android.gms.maps.model;

/** Holds the options it was added with; GoogleMap.addMarker makes it. No info window is ever shown. */
public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return false;
    }
}
