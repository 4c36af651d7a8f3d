/*
 * Notification action of type dismiss. Its intent starts CancelNotificationService with the
 * notification id and the action type as extras, and it reports itself valid for any JSON.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tt.ohm.notification.service.CancelNotificationService;

import org.json.JSONObject;

public class DismissAction extends NotificationAction {

    DismissAction(JSONObject json) {
        super(json);
    }

    @Override
    public PendingIntent createPendingIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, CancelNotificationService.class);
        intent.putExtra("notification-id", notificationId);
        intent.putExtra("type", getType());
        // Each call takes the next value of the shared counter as its request code. Intents built
        // in this process therefore stay distinct, and FLAG_UPDATE_CURRENT does not overwrite
        // another notification's extras.
        return PendingIntent.getService(
                context,
                requestCounter.incrementAndGet(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
