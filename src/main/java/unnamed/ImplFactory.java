/*
 * Holds a strategy object that a static block picks once, at class load, from the device's Android
 * version, and routes events and actions to their handlers. dispatchEvents feeds a list of events
 * to a listener, and dispatchAction unpacks an action's text and icon fields into
 * ActionRunner.applyStyle.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "deprecation"})
public class ImplFactory
{
    // Assigned exactly once, in the static block below. It is package-private, so other classes in
    // the package read it directly.
    static CompatStrategy strategy;

    static void dispatchEvents(EventListener eventListener, ArrayList<Event> events)
    {
        // Events are delivered in list order; a null list throws in the loop.
        for(Event event : events){
            eventListener.onEvent(event);
        }
    }

    static void dispatchAction(ActionTarget actionTarget, Action action)
    {
        // A null action, or one that is none of the three handled types, is ignored. Only the
        // BigPictureStyle branch also passes largeIcon and largeIconSet.
        if(action != null) {
            if (action instanceof BigTextStyle) {
                BigTextStyle notification = (BigTextStyle)action;
                ActionRunner.applyStyle(actionTarget, notification.contentTitle, notification.summaryTextSet, notification.summaryText, notification.content);
            } else if (action instanceof SlideAction){
                SlideAction notification = (SlideAction)action;
                ActionRunner.applyStyle(actionTarget, notification.contentTitle, notification.summaryTextSet, notification.summaryText, notification.content);
            } else if (action instanceof BigPictureStyle) {
                BigPictureStyle notification = (BigPictureStyle)action;
                ActionRunner.applyStyle(actionTarget, notification.contentTitle, notification.summaryTextSet, notification.summaryText, notification.content, notification.largeIcon, notification.largeIconSet);
            }
        }
    }

    static
    {
        // The checks run from the newest level down, so the first match wins. For example, SDK 18
        // fails the 21, 20 and 19 tests and gets ImplApi16, while anything below 9 gets
        // ImplLegacy.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            strategy = new ImplApi21();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            strategy = new ImplApi20();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            strategy = new ImplApi19();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            strategy = new ImplApi16();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            strategy = new ImplApi14();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            strategy = new ImplApi11();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            strategy = new ImplApi9();
        } else {
            strategy = new ImplLegacy();
        }
    }
}
