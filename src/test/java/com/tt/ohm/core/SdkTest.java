/*
 * Drives the app from its splash screen under Robolectric and checks what the push SDK writes into
 * the stubbed "sdk" data: the version check and push registration at start, the popup that a newer
 * version or an advertisement brings, a test-device deep link, and crash logs held in a local
 * database while offline. Each test stubs the "sdk" data before acting and reads it back through
 * UserSteps.data. restore writes back the copy that freshTracker took, so a test does not see
 * another test's writes. popup() finds the SDK's web dialog by its WebView and reports the
 * activity it covers and the URL it loaded.
 */
package com.tt.ohm.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.splash.SplashActivity;
import com.tt.ohm.splash.SplashPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.DeviceLogStore;
import unnamed.ForegroundTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push SDK's calls at the start (version check with the app list and location, GCM
 * and device registration), its popups (new version, heartbeat advertisement), the test-device
 * link and crash logs, kept in SQLite while offline; all against the stand-in's /sdk/* paths.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    /**
     * The "sdk" data as JSON text, read before the test acts; restore writes it back afterwards.
     */
    private String sdk;

    /**
     * Each test has its own Application under Robolectric, while the tracker registers with the
     * first one only (one process, one Application on a device): it starts afresh here.
     */
    @Before
    public void freshTracker() throws Exception {
        // setAccessible lets the static field be written whatever its access; nulling it makes the
        // next use build a tracker for this test's Application instead of keeping one tied to an
        // earlier test.
        java.lang.reflect.Field instance = ForegroundTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Taken before the test stubs anything, so this is the data that restore puts back.
        sdk = UserSteps.data("sdk");
    }

    @After
    public void restore() {
        // Wraps the saved JSON back under the "sdk" key, which undoes the stubData call each test
        // makes.
        AppDriver.stubData("{\"sdk\":" + sdk + "}");
    }

    private static Activity start() {
        // Launches the splash screen and follows it to the activity it starts; settle then runs
        // pending work so the SDK's calls have finished before the assertions.
        Activity page = AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
        AppDriver.settle();
        return page;
    }

    /** The SDK's web popup on screen: the screen it covers and the page it loaded. */
    private static List<Object> popup() {
        // Only a dialog that is still showing and holds R.id.webview counts; when several match,
        // the first one recorded is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.webview) != null) {
                List<Object> seen = new ArrayList<Object>();
                // The dialog's context wraps the activity, so the base context is what the tests
                // compare with the page they hold.
                seen.add(((ContextWrapper) dialog.getContext()).getBaseContext());
                seen.add(shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
                return seen;
            }
        }
        // null means no SDK popup is on screen, which tests check with assertEquals(null,
        // popup()).
        return null;
    }

    @Test
    public void startChecksTheVersionWithAppListAndLocationAndRegistersForPush() {
        // Empty lists, so any entry found afterwards came from this start.
        AppDriver.stubData("{\"sdk\":{\"surumKontrolleri\":[],\"pushCihazlari\":[]}}");
        start();

        String data = UserSteps.data("sdk");
        // data is the failure message, so a mismatch prints the whole recorded JSON.
        assertTrue(data, data.contains("\"alreadyInstalledList\":[\"Online İşlemler\"],\"appKey\":\"ANDROID_com.tt.ohm\",\"version\":\"1.0\""));
        assertTrue(data.contains("\"latitude\":\"41.0082\",\"longitude\":\"28.9784\""));
        assertTrue(data.contains("\"sdkVersion\":\"1.0.0\""));
        assertTrue(data.contains("\"pushCihazlari\":[{\"appKey\":\"ANDROID_com.tt.ohm\",\"deviceId\":\"reg-"));
        // The stub has no newer version and no active advertisement here, so start shows no popup.
        assertEquals(null, popup());
    }

    @Test
    public void aNewerVersionShowsItsPopupOverTheChooserPage() {
        AppDriver.stubData("{\"sdk\":{\"sonSurum\":\"2.0\"}}");
        // As on a device, the chooser page is up before the SDK's replies come back.
        final CountDownLatch replies = new CountDownLatch(1);
        // A task that waits on the latch occupies AsyncTask's serial executor, so SDK work queued
        // behind it cannot run until countDown; the replies are held back while both activities
        // are built.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    replies.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The chooser page is built from the intent the splash activity started, as the system
        // would build it.
        Activity page = Robolectric.buildActivity(SplashPageActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Releasing the latch lets the queued SDK work run; settle then drives it and the popup it
        // shows.
        replies.countDown();
        AppDriver.settle();

        List<Object> popup = popup();
        // The popup has to cover the chooser page, not the splash screen that started the SDK.
        assertEquals(page, popup.get(0));
        assertTrue(popup.get(1).toString().startsWith("https://www.ornek.com.tr/online-islemler/yeni-surum?"));
    }

    @Test
    public void theHeartbeatBringsTheAdvertisementPopup() {
        AppDriver.stubData("{\"sdk\":{\"reklam\":{\"aktif\":true}}}");
        Activity page = start();
        assertEquals(null, popup());

        // Five minutes of main-looper time lets the heartbeat scheduled at start fire; before that
        // no popup is shown.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        AppDriver.settle();

        List<Object> popup = popup();
        assertEquals(page, popup.get(0));
        assertTrue(popup.get(1).toString().startsWith("https://www.ornek.com.tr/duyuru/yeni-ozellikler?"));
        // Only the id's prefix is checked; the rest of the shown advertisement's id varies.
        assertTrue(UserSteps.data("sdk").contains("\"gosterilenReklamlar\":[\"reklam_55_"));
    }

    @Test
    public void aTestDeviceLinkRegistersTheDeviceUnderItsOwner() {
        AppDriver.stubData("{\"sdk\":{\"testCihazlari\":[]}}");
        start();
        // A second launch of the splash activity, this time with a VIEW intent; the cmd and
        // device_owner values in the link drive the registration.
        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ohm://uygulama/cmd=register_test_device&device_owner=QA")));
        AppDriver.settle();

        // matches needs the whole string to match, hence the leading and trailing .*; deviceId is
        // only checked to start with "reg-".
        assertTrue(UserSteps.data("sdk").matches(".*\"testCihazlari\":\\[\\{\"appKey\":\"ANDROID_com.tt.ohm\",\"deviceId\":\"reg-[^\"]+\",\"deviceType\":\"\",\"deviceOwner\":\"QA\"}.*"));
    }

    @Test
    public void crashLogsWaitInTheDatabaseWhileOfflineAndGoTogetherOnline() {
        // The default handler is saved and put back in finally, so the fake one set below does not
        // outlive this test.
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<Throwable>();
        // This handler ends the chain: passedOn counts the exceptions that the SDK's handler hands
        // on after logging them.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                passedOn.add(e);
            }
        });
        try {
            AppDriver.stubData("{\"sdk\":{\"cihazLoglari\":[]}}");
            // start installs the SDK's crash handler over the one set above; the
            // getDefaultUncaughtExceptionHandler calls below reach that handler.
            Activity page = start();
            ConnectivityManager network = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The current network info is kept so that connectivity can be restored later.
            android.net.NetworkInfo online = network.getActiveNetworkInfo();
            // Clearing the active network is what makes the SDK treat the device as offline.
            shadowOf(network).setActiveNetworkInfo(null);
            // The handler is called directly instead of by throwing, so the test thread keeps
            // running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("offline"));
            AppDriver.settle();
            // Offline, the crash is stored as one database row and nothing reaches the stubbed
            // cihazLoglari list.
            assertEquals(1, new DeviceLogStore(page).loadDeviceLogs().size());
            assertTrue(UserSteps.data("sdk").contains("\"cihazLoglari\":[]"));

            shadowOf(network).setActiveNetworkInfo(online);
            // A second crash while online sends both the stored log and the new one.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalArgumentException("online"));
            AppDriver.settle();

            String data = UserSteps.data("sdk");
            assertTrue(data, data.contains("\"logType\":\"EXCEPTION\",\"logDetail\":\"java.lang.IllegalStateException\""));
            assertTrue(data.contains("\"logType\":\"EXCEPTION\",\"logDetail\":\"java.lang.IllegalArgumentException\""));
            // Sent logs leave the database, and both exceptions still reached the handler that was
            // set first.
            assertEquals(0, new DeviceLogStore(page).loadDeviceLogs().size());
            assertEquals(2, passedOn.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }
}
