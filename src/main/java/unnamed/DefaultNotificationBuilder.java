/*
 * A NotificationCompat.Builder with app defaults: it cancels itself on tap, uses a fixed small
 * icon and, from API 21 on, sets the light-blue accent colour.
 */
package unnamed;

import android.support.v4.app.NotificationCompat;
import android.content.Context;
import android.os.Build;

import com.tt.ohm.R;

public class DefaultNotificationBuilder extends NotificationCompat.Builder {

    public DefaultNotificationBuilder(Context context) {
        super(context);
        setAutoCancel(true);
        setSmallIcon(R.drawable.ic_notification_small_tt);

        if (Build.VERSION.SDK_INT >= 21) {
            setColor(context.getResources().getColor(R.color.notification_light_blue));
        }
    }
}
