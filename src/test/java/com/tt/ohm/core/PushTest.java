/*
 * Sends a GCM receive broadcast to the app, runs one at a time the intent services the app starts
 * for it, and reads the notifications the system then holds. Each push first takes the app through
 * its launch. The message then goes from the broadcast to the GCM service and on to the app's
 * notification handler. Tests check each notification's title and text, the intent behind a tap
 * and, for one message, the intent behind dismissing it.
 */
package com.tt.ohm.core;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melveren.sdk.android.library.GcmIntentService;
import com.tt.ohm.AppDriver;
import com.tt.ohm.login.OHMHomeViewControllerNew;
import com.tt.ohm.notification.NotificationHandler;
import com.tt.ohm.notification.service.CancelNotificationService;
import com.tt.ohm.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message as GCM delivers it to the app, through the app's receivers and services
 * to a system notification; tapping it and dismissing it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a GCM message and runs the services the app starts for it, as Android would. */
    private List<Notification> push(String type, String data) {
        // Passes the type and data as the two extras a message carries.
        return push("notification_type", type, "notification_data", data);
    }

    /**
     * Extras come as name and value pairs. An odd count throws ArrayIndexOutOfBoundsException when
     * the last name has no value.
     */
    private List<Notification> push(String... extras) {
        AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Addresses the broadcast to this app's package.
        gcm.addCategory(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            gcm.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(gcm);
        // Idling the main looper lets the receiver run and start its service before runService
        // takes it from the queue.
        ShadowLooper.idleMainLooper();
        runService(GcmIntentService.class);
        ShadowLooper.idleMainLooper();
        runService(NotificationHandler.class);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void runService(Class<? extends android.app.IntentService> type) {
        // Takes the next started service and asserts its class, so a change in the chain fails
        // here and not at a later step.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services itself, so the service is built and its
        // handleIntent is called directly.
        Robolectric.buildIntentService(type, started).create().handleIntent();
    }

    private Intent sent(PendingIntent pending) {
        // The saved intent is the one that a tap or a dismissal would deliver.
        return shadowOf(pending).getSavedIntent();
    }

    @Test
    public void aMessageShowsANotificationThatOpensTheLoginHome() {
        List<Notification> shown = push("message", "{\"title\":\"Faturanız hazır\",\"body\":\"Kasım faturanız 264,00 TL.\"}");

        assertEquals(1, shown.size());
        assertEquals("Faturanız hazır", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kasım faturanız 264,00 TL.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = sent(shown.get(0).contentIntent);
        assertEquals(OHMHomeViewControllerNew.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("launched-by-notification", false));
        // Launching the tap intent checks that the login home starts from it.
        assertEquals(OHMHomeViewControllerNew.class, AppDriver.launch(OHMHomeViewControllerNew.class, tap).getClass());
    }

    @Test
    public void aMessageWithALinkOpensItAndDismissingCancelsTheNotification() {
        List<Notification> shown = push("message", "{\"title\":\"Kampanya\",\"body\":\"Yeni tarifeler\","
                + "\"action\":{\"type\":\"view_url\",\"url\":\"https://www.ornek.com.tr/kampanya\"},\"action_removal\":{\"type\":\"dismiss\"}}");

        Intent tap = sent(shown.get(0).contentIntent);
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://www.ornek.com.tr/kampanya", tap.getDataString());

        Intent dismiss = sent(shown.get(0).deleteIntent);
        assertEquals(CancelNotificationService.class.getName(), dismiss.getComponent().getClassName());
        // Running the cancel service with the dismissal intent is expected to remove the
        // notification.
        Robolectric.buildIntentService(CancelNotificationService.class, dismiss).create().handleIntent();
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void aPlainTextMessageShowsUnderTheAppName() {
        List<Notification> shown = push("main_message", "Sistem bakımı 02:00-04:00 arasındadır.");

        assertEquals(1, shown.size());
        // A plain-text message gives no title, so the app's name is expected as the title.
        assertEquals(app.getString(com.tt.ohm.R.string.app_name), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sistem bakımı 02:00-04:00 arasındadır.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(OHMHomeViewControllerNew.class.getName(), sent(shown.get(0).contentIntent).getComponent().getClassName());
    }
}
