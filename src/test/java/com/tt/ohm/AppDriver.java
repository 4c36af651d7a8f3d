package com.tt.ohm;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.ohm.login.OHMHomeViewControllerNew;
import com.tt.ohm.splash.SplashActivity;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric: one backend stand-in per JVM, with the
 * ohm.baseUrl setting pointed at it before the app reads it; activities are started from the
 * intents the app sends, and the main looper runs until the app's requests come back.
 */
public final class AppDriver {

    private static BackendServer server;

    private AppDriver() {
    }

    /**
     * The stand-in's address. A test class with its own @Config runs in another Robolectric
     * sandbox with its own statics; it reuses the stand-in the first sandbox started, so that
     * every sandbox's app and tests share one stand-in per JVM.
     */
    public static synchronized String baseUrl() {
        if (server == null && System.getProperty("ohm.baseUrl") == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ohm.baseUrl", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return System.getProperty("ohm.baseUrl");
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        baseUrl();
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().windowFocusChanged(true).get();
        settle();
        return activity;
    }

    /**
     * Starts the activity the given one asked for last, as Android would.
     */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * From the start, through the chooser page and the login home, logs in with a user code and
     * password and returns the first screen after the login home.
     */
    public static Activity login(String userCode, String password) {
        Activity page = follow(launch(SplashActivity.class, null));
        page.findViewById(R.id.button_go_telekom).performClick();
        OHMHomeViewControllerNew home = (OHMHomeViewControllerNew) follow(page);
        ((EditTextWithDeleteButton) home.findViewById(R.id.home_user_field)).setText(userCode);
        ((EditTextWithDeleteButton) home.findViewById(R.id.home_input_field)).setText(password);
        home.findViewById(R.id.home_submit_button).performClick();
        settle();
        return follow(home);
    }

    /**
     * Runs the main looper until background requests are done and nothing is left to run.
     */
    public static void settle() {
        for (int quiet = 0, round = 0; quiet < 5 && round < 400; round++) {
            ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle() || requests.getActiveCount() > 0
                    || !requests.getQueue().isEmpty();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Changes the stand-in's data for this run (its /_stub/data hook merges the patch).
     */
    public static void stubData(String patchJson) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + "_stub/data").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(patchJson.getBytes("UTF-8"));
            connection.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts of the alert dialog the activity shows, or an empty list when none is shown.
     */
    public static List<String> dialogTexts(FragmentActivity activity) {
        List<String> texts = new ArrayList<String>();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("OHMAlertDialogFragment");
        if (dialog != null && ((DialogFragment) dialog).getDialog() != null) {
            collect(((DialogFragment) dialog).getDialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * The texts a user sees on the activity's window, in layout order.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
