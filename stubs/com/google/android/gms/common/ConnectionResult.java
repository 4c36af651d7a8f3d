// Stand-in for Google Play services common (not served for this code); only the members the app calls.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
