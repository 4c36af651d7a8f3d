/*
 * Template for posting a push notification. execute asks the subclass for an id, then for a
 * builder, and posts the built notification under that id through NotificationManager. forType
 * picks the subclass from the type string, and any exception on the way is logged and reported as
 * false.
 */
package unnamed;

import android.support.v4.app.NotificationCompat;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public abstract class NotificationCommand {

    public boolean execute(Context context, String type, String extraData) {
        try {
            int notificationId = generateNotificationId(context, type, extraData);
            NotificationCompat.Builder builder =
                    buildNotification(context, type, extraData, notificationId);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under an id that is already showing replaces that notification, so the
            // random ids from the subclasses keep notifications apart.
            manager.notify(notificationId, builder.build());
            return true;
        } catch (Exception e) {
            Log.e("AbstractNotification", "Error executing notification command", e);
            return false;
        }
    }

    public static NotificationCommand forType(String type) {
        // equals is called on the literals, so a null or unknown type safely falls through to
        // DefaultNotificationCommand.
        return "message".equals(type) ? new MessageNotificationCommand()
                : "test".equals(type) ? new TestNotificationCommand()
        : new DefaultNotificationCommand();
    }

    public abstract int generateNotificationId(Context context, String type, String extraData);
    public abstract NotificationCompat.Builder buildNotification(
            Context context, String type, String extraData, int notificationId) throws InterruptedException, ExecutionException, JSONException;
}
