package com.tt.ohm;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.tt.ohm.services.WebRequestBaseFragmentActivity;

/**
 * Base of the splash, login and NFC screens: a request-running activity with the screen name and
 * conversion events that the splash page reports.
 */
public class BaseActivity extends WebRequestBaseFragmentActivity {

    public String screenName;
    public final Tracker tracker = new Tracker();

    /**
     * Lets the root layout reach under the status bar, as the full-screen pages are drawn.
     */
    public void setupRootLayout(Activity activity, LinearLayout rootLayout) {
        rootLayout.setFitsSystemWindows(true);
    }

    public void trackConversion(String conversionId, String label) {
        Log.i("Conversion", conversionId + " " + label);
    }

    /**
     * Keeps the screen name that analytics hits are sent under.
     */
    public static class Tracker {
        private String screenName;

        public void setScreenName(String screenName) {
            this.screenName = screenName;
            Log.i("Tracker", "screen " + screenName);
        }
    }
}
