// Stand-in for Fabric Crashlytics (not served for this code); only the members the app calls.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Sends nothing; logged exceptions go to logcat. */
public class Crashlytics extends Kit<Void> {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "logException", throwable);
    }
}
