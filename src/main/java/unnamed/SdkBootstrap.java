/*
 * Holds the SDK's process-wide static state and starts it up. init must run first. It makes a new
 * session id, copies the caller's config into the shared instance and hands the application to
 * ForegroundTracker. It then calls LocationStarter, CrashReporter and GcmStarter, runs a
 * CheckVersionTask and schedules refreshTask. refreshTask re-posts itself every refresh interval
 * and runs a HeartbeatTask only while a non-finishing activity is current and the app is not in
 * the background.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.UUID;

public class SdkBootstrap {

    /**
     * Set from LocationStarter's result in init and passed on to the version check, the crash
     * reporter and each heartbeat.
     */
    static boolean initialized = false;
    private final static ArrayList<PopupState> popupStates = new ArrayList<PopupState>();
    final static SdkConfig config = new SdkConfig();
    private static String sessionId = null;
    final static Handler handler = new Handler();

    final static Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Each skip path still re-posts the task, so the loop keeps running while no usable
            // activity is in front.
            if (ForegroundTracker.getInstance().getCurrentActivity() == null) {
                handler.postDelayed(refreshTask, config.getRefreshInterval());
                return;
            }
            if (ForegroundTracker.getInstance().getCurrentActivity().isFinishing()) {
                handler.postDelayed(refreshTask, config.getRefreshInterval());
                return;
            }
            if (ForegroundTracker.getInstance().isBackground()) {
                handler.postDelayed(refreshTask, config.getRefreshInterval());
                return;
            }
            new HeartbeatTask(ForegroundTracker.getInstance().getCurrentActivity(),
                    config.getDialogCallback(), initialized).execute();
            handler.postDelayed(refreshTask, config.getRefreshInterval());
        }
    };

    public static void init(SdkConfig cfg, Activity activity) {
        sessionId = UUID.randomUUID().toString();
        config.copyFrom(cfg);
        ForegroundTracker.init(activity.getApplication());
        initialized = LocationStarter.startLocationTracking(activity.getApplicationContext());
        CrashReporter.install(activity.getApplicationContext(), initialized);
        GcmStarter.start(activity.getApplicationContext());
        new CheckVersionTask(activity, config.getResponseListener(), initialized).execute();
        // Removing any pending run first keeps a second init from starting a parallel refresh
        // loop.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, config.getRefreshInterval());
        handleDeepLink(activity);
    }


    public static ArrayList<PopupState> getPopupStates() {
        return popupStates;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static String getSessionId() {
        return sessionId;
    }

    private static void handleDeepLink(Activity a) {
        if (a.getIntent().getDataString() != null) {
            RegisterTestDeviceTask.checkDeepLink(a);
        }
    }

}
