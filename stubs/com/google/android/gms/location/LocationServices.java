// Stand-in for Google Play services location (not served for this code); only the members the app calls.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

/**
 * The fused provider reports one fixed position, read from the system properties ohm.lat and
 * ohm.lng (default: central Istanbul). A request delivers it once, on the main looper.
 */
public final class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FixedLocationProvider();

    private LocationServices() {
    }

    private static final class FixedLocationProvider implements FusedLocationProviderApi {

        private final Set<LocationListener> listeners = new HashSet<LocationListener>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            // Never null here, unlike the real fused provider, which can return null when it has
            // no fix.
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(System.getProperty("ohm.lat", "41.0082")));
            location.setLongitude(Double.parseDouble(System.getProperty("ohm.lng", "28.9784")));
            location.setAccuracy(20.0f);
            location.setTime(System.currentTimeMillis());
            return location;
        }

        /**
         * The request's priority and intervals are ignored, whereas the real provider keeps
         * sending updates at the requested interval until they are removed.
         */
        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            synchronized (listeners) {
                listeners.add(listener);
            }
            final Location location = getLastLocation(client);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean registered;
                    synchronized (listeners) {
                        registered = listeners.contains(listener);
                    }
                    if (registered) {
                        listener.onLocationChanged(location);
                    }
                }
            });
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }
}
