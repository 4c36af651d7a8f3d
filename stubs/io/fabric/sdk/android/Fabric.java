// Stand-in for Fabric (not served for this code); only the members the app calls.
package io.fabric.sdk.android;

import android.content.Context;

/** Starts nothing; it only records that with() was called. */
public class Fabric {

    private static volatile Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
