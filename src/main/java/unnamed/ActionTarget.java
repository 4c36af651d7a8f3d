package unnamed;

import android.app.Notification;

/**
 * Gives access to the platform builder a style is applied to.
 */
interface ActionTarget {
    Notification.Builder getBuilder();
}
