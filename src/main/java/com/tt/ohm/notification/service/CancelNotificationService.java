/*
 * Cancels the system notification whose id arrives in the "notification-id" extra. Intents without
 * extras, or without that key, do nothing, and any exception is swallowed.
 */
package com.tt.ohm.notification.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CancelNotificationService extends IntentService {

    public CancelNotificationService() {
        super("CancelNotificationService");
    }

    public CancelNotificationService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle b = intent.getExtras();
            // The containsKey check matters because getInt returns 0 for a missing key, which
            // would otherwise cancel notification 0.
            if (b != null && b.containsKey("notification-id")) {
                int notificationId = b.getInt("notification-id");
                Context context = getApplicationContext();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
            }
        } catch (Exception e) {
            // ignore
        }
    }

}
