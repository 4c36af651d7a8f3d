/*
 * Wraps a Google API client to request fused location updates. connect builds the client on first
 * use, and once connected, onConnected sends a request whose priority and intervals depend on the
 * tracking type. disconnect removes the updates and discards the client, so restart always
 * connects with a fresh one. The client field is the shared state, and null means not built.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.Builder;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationTracker
		implements ConnectionCallbacks, OnConnectionFailedListener, LocationListener
{
    private GoogleApiClient client;
    private Context context;
    private String trackingType;

    public LocationTracker(Context context, String trackingType)
    {
        this.context = context;
        this.trackingType = trackingType;
    }

    public void buildClient()
    {
        // Repeated calls reuse the existing client.
        if (this.client == null)
        {
            this.client = (new Builder(this.context)).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        }
        return;
    }

    public void connect()
    {
        if (this.client == null)
        {
            this.buildClient();
        }
        this.client.connect();
    }

    public void disconnect()
    {
        if (this.client != null)
        {
            if (this.client.isConnected())
            {
                LocationServices.FusedLocationApi.removeLocationUpdates(this.client, this);
                this.client.disconnect();
            }
            // Cleared even when not connected, so a client still connecting is dropped and the
            // next connect builds a new one.
            this.client = null;
        }
    }

    public void onConnected(Bundle bundle)
    {
        LocationRequest request = new LocationRequest();
        long interval = 0L;
        long fastestInterval;
        int priority;

        // TYPE_CELL and TYPE_GPS both ask for updates every 300000 ms (5 minutes) and never faster
        // than 60000 ms (1 minute); only the priority differs.
        if (this.trackingType.equals("TYPE_CELL"))
        {
            fastestInterval = 60000L;
            priority = 102;
            interval = 300000L;
        }
        else if (this.trackingType.equals("TYPE_GPS"))
        {
            fastestInterval = 60000L;
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
            interval = 300000L;
        }
        else
        {
            // Any other type leaves the priority and both intervals at 0.
            priority = 0;
            fastestInterval = 0L;
        }

        request.setPriority(priority);
        request.setFastestInterval(fastestInterval);
        request.setInterval(interval);
        LocationServices.FusedLocationApi.requestLocationUpdates(this.client, request, this);
    }

    public void onConnectionFailed(ConnectionResult result)
    {
    }

    public void onConnectionSuspended(int cause)
    {
    }

    public void onLocationChanged(Location location)
    {
    }

    public void restart()
    {
        this.disconnect();
        this.connect();
    }
}
