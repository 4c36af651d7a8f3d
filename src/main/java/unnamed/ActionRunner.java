/*
 * Builds a platform big-text or big-picture style on the target's builder from an expanded style's
 * fields. Each flag decides whether its optional value is applied, so an unset summary or large
 * icon leaves the platform default.
 */
package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;

/**
 * Applies the expanded styles to the platform notification builder.
 */
class ActionRunner {

    static void applyStyle(ActionTarget target, CharSequence title, boolean summarySet, CharSequence summary,
            CharSequence text) {
        // Passing the builder to the constructor attaches the style to it, so the style object
        // need not be returned.
        Notification.BigTextStyle style = new Notification.BigTextStyle(target.getBuilder())
                .setBigContentTitle(title).bigText(text);
        if (summarySet) {
            style.setSummaryText(summary);
        }
    }

    static void applyStyle(ActionTarget target, CharSequence title, boolean summarySet, CharSequence summary,
            Bitmap picture, Bitmap largeIcon, boolean largeIconSet) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(target.getBuilder())
                .setBigContentTitle(title).bigPicture(picture);
        if (largeIconSet) {
            style.bigLargeIcon(largeIcon);
        }
        if (summarySet) {
            style.setSummaryText(summary);
        }
    }
}
