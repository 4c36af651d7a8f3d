/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks and tells
 * registered listeners when that changes. A pause schedules a check two seconds later, and a
 * resume or start within that window cancels it, so moving between activities is not reported as
 * background. A stop checks at once, and the app goes to background only when the stopped activity
 * is the last one started. Configuration changes such as rotation are ignored throughout.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    static public final String TAG = ForegroundTracker.class.getName();

    static private ForegroundTracker instance;


    /**
     * Creates the single instance and registers it with the Application on the first call only;
     * later calls return the same instance and ignore their argument.
     */
    static public ForegroundTracker init(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Throws until init has run.
     */
    static public ForegroundTracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Foreground is not initialised - first invocation must use parameterised init/get");
        }
        return instance;
    }

    private boolean foreground;
    /**
     * new Handler() binds to the looper of the thread constructing the tracker, so init must run
     * on a thread with a looper, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the most recently posted check; removeCallbacks cancels that one.
     */
    private Runnable pendingBackgroundCheck;

    /**
     * Set on each start and compared by identity in checkBackground.
     */
    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isBackground() {
        return !foreground;
    }


    private static ListenerDispatch foregroundNotifier = new ListenerDispatch() {
        @Override
        public void dispatch(ForegroundListener listener) {
            listener.onForeground();
        }
    };
    private static ListenerDispatch backgroundNotifier = new ListenerDispatch() {
        @Override
        public void dispatch(ForegroundListener listener) {
            listener.onBackground();
        }
    };


    private ListenerRegistry listeners = new ListenerRegistry();


    @Override
    public void onActivityResumed(Activity activity) {
        // A resume cancels the pending background check and restores foreground if it already ran.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }
        if (!foreground && activity != null && !activity.isChangingConfigurations()) {
            foreground = true;
            Log.w(TAG, "became foreground");
            listeners.notifyListeners(foregroundNotifier);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

        if (!activity.isChangingConfigurations()) {
            // The weak reference lets the paused activity be collected during the delay; if it is,
            // the check receives null and leaves foreground set.
            final WeakReference activityRef = new WeakReference(activity);

            pendingBackgroundCheck = new Runnable() {
                @Override
                public void run() {
                    checkBackground((Activity) activityRef.get());
                }
            };

            handler.postDelayed(pendingBackgroundCheck, 2000);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A pauses and B starts, so currentActivity becomes B and A's pending check is
        // cancelled; when A later stops it is not current, and the app stays foreground.
        currentActivity = activity;

        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }

        if (!foreground && activity != null && !activity.isChangingConfigurations()) {
            foreground = true;
            Log.w(TAG, "became foreground");
            listeners.notifyListeners(foregroundNotifier);
        } else {
            Log.i(TAG, "still foreground");
        }

    }

    /**
     * Pressing Home pauses and stops the current activity; the stop cancels the delayed check and
     * runs it now, marking background.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }
        checkBackground(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Only a foreground-to-background change notifies listeners; a stale or null activity or a
     * configuration change leaves foreground set.
     */
    private void checkBackground(Activity activity) {
        if (foreground) {
            if (activity == currentActivity) {
                if (activity != null && !activity.isChangingConfigurations()) {
                    foreground = false;
                    Log.w(TAG, "went background");
                    listeners.notifyListeners(backgroundNotifier);
                } else {
                    Log.i(TAG, "still foreground");
                }
            } else {
                Log.i(TAG, "still foreground");
            }
        } else {
            Log.i(TAG, "still background");
        }
    }

}
