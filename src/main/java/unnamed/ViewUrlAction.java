/*
 * Notification action of type view_url. It opens the value of its url key with an ACTION_VIEW
 * intent that carries the notification id and type as extras, and it counts as valid whenever url
 * is non-empty.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

public class ViewUrlAction extends NotificationAction {

    ViewUrlAction(JSONObject json) {
        super(json);
    }

    public String getUrl() {
        return json.optString("url");
    }

    @Override
    public PendingIntent createPendingIntent(Context context, int notificationId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("notification-id", notificationId);
        intent.putExtra("type", getType());
        // getUrl returns an empty string rather than null for a missing key, so Uri.parse always
        // gets text.
        intent.setData(Uri.parse(getUrl()));
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code before
        // making a new one. The shared counter gives each call a new code.
        return PendingIntent.getActivity(
                context,
                requestCounter.incrementAndGet(),
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    @Override
    public boolean isValid() {
        if (!TextUtils.isEmpty(getUrl())) {
            try {
                // Uri.parse is lenient and does not reject malformed text, so the result depends
                // on the emptiness check above.
                Uri.parse(getUrl());
                return true;
            } catch (Exception ignored) {

            }
        }
        return false;
    }
}
