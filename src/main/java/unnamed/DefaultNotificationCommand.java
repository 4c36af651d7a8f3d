/*
 * Fallback command for every type other than message and test. It shows the raw extraData under
 * the app name, expands it in big-text style, opens the home screen on tap, and uses the default
 * vibration and sound with blue lights.
 */
package unnamed;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.content.Context;

import com.tt.ohm.R;

import java.util.Random;

public class DefaultNotificationCommand extends NotificationCommand {

    @Override
    public int generateNotificationId(Context context, String type, String extraData) {
        // A random id from 0 to Integer.MAX_VALUE - 1. Repeated notifications usually get
        // different ids and so stand side by side instead of replacing one another.
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    @Override
    public NotificationCompat.Builder buildNotification(Context context, String type, String extraData, int notificationId) {
        DefaultNotificationBuilder builder = new DefaultNotificationBuilder(context);
        String title = context.getString(R.string.app_name);

        builder.setContentTitle(title).setContentText(extraData);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(extraData);

        builder.setStyle(style);
        builder.setContentIntent(HomeIntentFactory.createHomePendingIntent(context));

        // Only vibration and sound take device defaults; lights are set on their own below, so
        // they stay out of this mask.
        int defaults = 0;
        defaults |= Notification.DEFAULT_VIBRATE;
        defaults |= Notification.DEFAULT_SOUND;
        builder.setDefaults(defaults);
        // The light is on for 1000 ms and then off for 2000 ms, repeating.
        builder.setLights(context.getResources().getColor(R.color.notification_light_blue), 1000, 2000);

        return builder;
    }
}
