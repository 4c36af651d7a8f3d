/*
 * Runs the app's own request path from the chooser page against the test backend. When the request
 * succeeds, the application's cached value is filled and a session cookie is saved in preferences.
 * When there is no active network, the user is shown the connection-error dialog.
 */
package com.tt.ohm;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tt.ohm.splash.SplashPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own WebRequestTask and ServiceClient, run from a BaseActivity (the chooser page)
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRequestTaskTest {

    @Test
    public void splashRequestBringsTheServiceDataAndStoresTheSessionCookie() {
        SplashPageActivity page = AppDriver.launch(SplashPageActivity.class, null);

        assertEquals("1.0", MobileOhmApplication.cachedName);
        assertTrue(AppPreferences.getInstance(page).getToken().startsWith("JSESSIONID="));
    }

    @Test
    public void withoutConnectionTheRequestIsNotSentAndTheUserIsTold() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as having no connection. The launch below is
        // then expected to show the error dialog instead of getting a response.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashPageActivity page = AppDriver.launch(SplashPageActivity.class, null);

        assertTrue(AppDriver.dialogTexts(page).contains(page.getString(R.string.internet_baglanti_hatasi)));
    }
}
