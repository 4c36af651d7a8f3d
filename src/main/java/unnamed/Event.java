package unnamed;

import android.app.PendingIntent;

/**
 * A button of a notification: its icon, its label and what a tap sends.
 */
class Event {
    int icon;
    CharSequence title;
    PendingIntent actionIntent;
}
