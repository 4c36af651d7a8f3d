package com.tt.ohm.core;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void newVersion() {
        String sdk = UserSteps.data("sdk");
        AppDriver.stubData("{\"sdk\":{\"sonSurum\":\"2.0\"}}");
        try {
            AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
            AppDriver.settle();
            Dialog d = ShadowDialog.getLatestDialog();
            System.out.println("DIALOG " + d + " " + (d == null ? "" : d.isShowing() + " " + shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl()));
            System.out.println("REQ " + UserSteps.data("sdk"));
        } finally {
            AppDriver.stubData("{\"sdk\":" + sdk + "}");
        }
    }

    @Test
    public void heartbeat() {
        String sdk = UserSteps.data("sdk");
        AppDriver.stubData("{\"sdk\":{\"reklam\":{\"aktif\":true}}}");
        try {
            AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
            AppDriver.settle();
            System.out.println("BEFORE " + ShadowDialog.getLatestDialog());
            ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
            AppDriver.settle();
            Dialog d = ShadowDialog.getLatestDialog();
            System.out.println("DIALOG " + d + " " + (d == null ? "" : d.isShowing() + " " + shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl()));
        } finally {
            AppDriver.stubData("{\"sdk\":" + sdk + "}");
        }
    }

    @Test
    public void deepLink() {
        AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ohm://uygulama/cmd=register_test_device&device_owner=QA"));
        AppDriver.launch(SplashActivity.class, link);
        AppDriver.settle();
        System.out.println("TEST " + UserSteps.data("sdk"));
    }

    @Test
    public void crash() throws Exception {
        android.os.Bundle md = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo("com.tt.ohm", 128).metaData;
        System.out.println("META [" + md.get("com.melveren.sdk.android.sender_id") + "] [" + md.get("com.melveren.sdk.android.sdk_version") + "]");
        System.out.println("HANDLER " + Thread.getDefaultUncaughtExceptionHandler());
    }
}
