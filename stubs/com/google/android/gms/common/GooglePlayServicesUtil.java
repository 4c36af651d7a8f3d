// Stand-in for Google Play services common (not served for this code); only the members the app calls.
package com.google.android.gms.common;

import android.content.Context;

/** Play services always count as present. */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
