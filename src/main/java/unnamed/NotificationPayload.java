/*
 * Wraps the JSON of a message notification and reads each field when asked, with defaults. Missing
 * strings come back empty, vibrate and lights default to true, sound defaults to default, and the
 * long title and body fall back to the short ones. Actions are built fresh on every call through
 * NotificationAction.fromJson, while the button list is built once and then cached.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationPayload {

    JSONObject json;

    int notificationId;
    private List<NotificationAction> buttons;

    public NotificationPayload(int notificationId, JSONObject json) {
        this.notificationId = notificationId;
        // A null JSON becomes an empty object, so every getter returns its default.
        if (json != null) {
            this.json = json;
        } else {
            this.json = new JSONObject();
        }
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getBody() {
        return json.optString("body");
    }

    public String getLongTitle() {
        String longTitle = json.optString("long_title");
        // Example: with title A and long_title missing or empty, this returns A.
        return TextUtils.isEmpty(longTitle) ? getTitle() : longTitle;
    }

    public String getLongBody() {
        String longBody = json.optString("long_body");
        return TextUtils.isEmpty(longBody) ? getBody() : longBody;
    }

    public String getSummary() {
        return json.optString("summary");
    }

    public String getInfo() {
        return json.optString("info");
    }

    public boolean isVibrate() {
        return json.optBoolean("vibrate", true);
    }

    public boolean isLights() {
        return json.optBoolean("lights", true);
    }

    public String getSound() {
        // A missing sound key yields default, which MessageNotificationCommand maps to the system
        // sound. An explicit empty string gives no sound at all.
        return json.optString("sound", "default");
    }

    public String getPicture() {
        return json.optString("picture");
    }

    public PictureSize getPictureSize() {
        PictureSize pictureSize;
        try {
            // Example: 600x300 gives width 600 and height 300. A missing key passes an empty
            // string, for which parse returns null.
            pictureSize = PictureSize.parse(json.optString("picture_size", ""));
        } catch (Exception e) {
            pictureSize = null;
        }
        return pictureSize;
    }

    public NotificationAction getAction() {
        // Returns null when action is missing, is not an object, or has an unknown type.
        return NotificationAction.fromJson(json.optJSONObject("action"));
    }

    public NotificationAction getActionRemoval() {
        return NotificationAction.fromJson(json.optJSONObject("action_removal"));
    }

    public List<NotificationAction> getButtons() {
        // Built on the first call only, so later changes to the buttons array are not seen.
        if (buttons == null) {
            List<NotificationAction> actions = new ArrayList<>();
            JSONArray json = this.json.optJSONArray("buttons");

            if (json != null) {
                // An entry that is not an object gives null from optJSONObject. fromJson turns
                // that into an empty object and returns null, so such entries are skipped as well.
                for (int i = 0; i < json.length(); i++) {
                    NotificationAction action = NotificationAction.fromJson(json.optJSONObject(i));
                    // buttons of an unknown type have no action and are skipped
                    if (action != null && !TextUtils.isEmpty(action.getName())) {
                        actions.add(action);
                    }
                }
            }
            this.buttons = actions;
        }
        return buttons;
    }
}
