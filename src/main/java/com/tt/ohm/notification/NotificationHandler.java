/*
 * Handles each intent started by NotificationReceiver on the IntentService worker thread. It reads
 * the type and data extras, resolves the type to a NotificationCommand and executes the command
 * with this service as context. Unknown types are only logged. Any exception, including one caused
 * by a missing extras bundle, is wrapped with the type and reported to Crashlytics.
 * acquireWakeLock and releaseWakeLock share the wakeLock field, which is null after a release.
 */
package com.tt.ohm.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import unnamed.NotificationCommand;

public class NotificationHandler extends IntentService {

    private PowerManager.WakeLock wakeLock;

    public NotificationHandler() {
        super("Notification Handler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Declared before the try so the catch can name the type in its report. If reading the
        // extras throws, the type is still empty.
        String notificationType = "";

        try {
            Bundle extras = intent.getExtras();
            notificationType = extras.getString("notification-type");
            String commandData = extras.getString("notification-data");

            NotificationCommand command = NotificationCommand.forType(notificationType);
            // A null command is logged and skipped, so no wake lock is taken for it.
            if (command == null) {
                Log.e("NotificationHandler", "Unknown command received: " + notificationType);
            } else {
                // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken. The lock is
                // released again before execute, so the command runs without holding it.
                acquireWakeLock(getApplicationContext());
                releaseWakeLock();
                command.execute(this, notificationType, commandData);
            }

        } catch (Exception e) {
            logError(notificationType, e);
        }
    }

    /**
     * Wraps the cause in a new Exception whose message carries the notification type. A failure
     * while reporting is swallowed, so logging never throws out of onHandleIntent.
     */
    private void logError(String notificationType, Exception e) {
        try {
            String message = "Error executing command with type: " + notificationType;
            Exception exception = new Exception(message, e);
            Crashlytics.logException(exception);
        } catch (Exception ex) {
        }
    }

    /**
     * Releases any lock still held before creating a new one, so a held lock is never overwritten
     * and left unreleased. The flags request a full wake lock that wakes the screen when acquired
     * and keeps it on briefly after release.
     */
    private void acquireWakeLock(Context context) {
        if (wakeLock != null) {
            wakeLock.release();
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE,
                "WakeLock");
        wakeLock.acquire();
    }

    /**
     * The null check makes repeated calls harmless. The field is cleared so acquireWakeLock sees
     * no lock left over.
     */
    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }

}
