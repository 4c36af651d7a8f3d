// Stand-in for Google Play services maps (not served for this code); only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A target and zoom; a zoom of NaN keeps the map's current zoom. */
public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    static CameraUpdate of(LatLngBounds bounds) {
        return new CameraUpdate(bounds.getCenter(), Float.NaN);
    }

    CameraPosition applyTo(CameraPosition current) {
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        return new CameraPosition(target, newZoom, current.tilt, current.bearing);
    }
}
