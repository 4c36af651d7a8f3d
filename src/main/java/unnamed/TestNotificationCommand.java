/*
 * Command for the test type. execute is overridden to log the type and extraData and return true,
 * so no notification is posted and this execute calls neither the id nor the builder method.
 */
package unnamed;

import android.support.v4.app.NotificationCompat;
import android.content.Context;
import android.util.Log;

public class TestNotificationCommand extends NotificationCommand {
    @Override
    public int generateNotificationId(Context context, String type, String extraData) {
        return 0;
    }

    @Override
    public NotificationCompat.Builder buildNotification(Context context, String type, String extraData, int notificationId) {
        return null;
    }

    @Override
    public boolean execute(Context context, String type, String extraData) {
        Log.d("TestCommand","Received GCM message: type=" + type + ", extraData=" + extraData);
        return true;
    }
}
