/*
 * Forwards a broadcast to NotificationHandler, copying the underscore-keyed extras into the
 * hyphenated keys that the handler reads.
 */
package com.tt.ohm.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored, and no service is started.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String notificationType = extras.getString("notification_type");
            String notificationData = extras.getString("notification_data");
            String mainMessage = extras.getString("main_message");

            Intent service = new Intent(context, NotificationHandler.class);
            service.putExtra("notification-type", notificationType);
            // notification_data takes precedence over main_message. If both are null or empty, no
            // service starts, so the type alone never reaches the handler.
            if (!TextUtils.isEmpty(notificationData)) {
                service.putExtra("notification-data", notificationData);
                context.startService(service);
            } else if (!TextUtils.isEmpty(mainMessage)) {
                service.putExtra("notification-data", mainMessage);
                context.startService(service);
            }
        }
    }

}
