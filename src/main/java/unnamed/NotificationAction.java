/*
 * Base class for actions in a notification payload. fromJson reads the type key and returns a
 * DismissAction for dismiss, a ViewUrlAction for view_url and null for anything else. Each
 * subclass turns its JSON into a PendingIntent and decides whether it is valid.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public abstract class NotificationAction {

    /**
     * Static, so all subclasses draw request codes from one sequence, and each PendingIntent they
     * create in this process gets a new code.
     */
    protected static AtomicInteger requestCounter = new AtomicInteger(0);

    protected JSONObject json;

    public static NotificationAction fromJson(JSONObject jsonObject) {
        // A null object is replaced by an empty one, and its empty type then yields null.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String type = jsonObject.optString("type");
        return "dismiss".equals(type) ? new DismissAction(jsonObject) :
                "view_url".equals(type) ? new ViewUrlAction(jsonObject) : null;
    }


    NotificationAction(JSONObject json) {
        this.json = json;
        // json is never left null, so the opt getters need no null check; they return empty
        // strings for missing keys.
        if (this.json == null) {
            this.json = new JSONObject();
        }
    }

    public String getType() {
        return json.optString("type");
    }

    public String getName() {
        return json.optString("name");
    }

    public abstract PendingIntent createPendingIntent(Context context, int notificationId);
    public abstract boolean isValid();
}
