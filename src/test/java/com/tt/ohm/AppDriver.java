package com.tt.ohm;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.ohm.login.OHMHomeViewControllerNew;
import com.tt.ohm.login.SelectNumberPageActivity;
import com.tt.ohm.splash.SplashActivity;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;
import unnamed.MenuHolder;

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
        // FileProvider keeps the storage roots it has read in a static cache, and each test has
        // its own storage folder.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
     * Logs in; a user with several lines picks the one at lineIndex on the subscription page.
     * Returns the menu page.
     */
    public static MenuPageActivity login(String userCode, String password, int lineIndex) {
        Activity next = login(userCode, password);
        if (next instanceof SelectNumberPageActivity) {
            ((Spinner) next.findViewById(R.id.numara_sec_spinner)).setSelection(lineIndex);
            settle();
            next.findViewById(R.id.iv_action).performClick();
            next = follow(next);
        }
        return (MenuPageActivity) next;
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
     * What the stand-in answers to a GET of this path (e.g. _stub/outbox, _stub/captcha).
     */
    public static String get(String path) {
        try (InputStream in = new URL(baseUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the phone receive this text as an SMS: an SMS_RECEIVED broadcast of GSM deliver PDUs,
     * UCS-2 coded, in concatenated parts of 60 characters.
     */
    public static void deliverSms(String text) {
        int parts = (text.length() + 59) / 60;
        Object[] pdus = new Object[parts];
        for (int i = 0; i < parts; i++) {
            byte[] body = text.substring(i * 60, Math.min(text.length(), i * 60 + 60)).getBytes(StandardCharsets.UTF_16BE);
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            // No SMSC; deliver with a user data header; sender 4444; UCS-2; a time stamp.
            pdu.write(new byte[] {0, 0x44, 4, (byte) 0x81, 0x44, 0x44, 0, 8, 0x62, 0x21, 0x61, (byte) 0x90, 0, 0, 0}, 0, 15);
            pdu.write(6 + body.length);
            pdu.write(new byte[] {5, 0, 3, 1, (byte) parts, (byte) (i + 1)}, 0, 6);
            pdu.write(body, 0, body.length);
            pdus[i] = pdu.toByteArray();
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        settle();
    }

    /**
     * The stand-in's data as it is now.
     */
    public static JsonObject data() {
        return JsonParser.parseString(get("_stub/data")).getAsJsonObject();
    }

    /**
     * The stand-in's data under this key as JSON, to put back with restore after a test changes it.
     */
    public static String data(String key) {
        return data().get(key).toString();
    }

    /**
     * Puts the stand-in's data under this key back to the given JSON.
     */
    public static void restore(String key, String json) {
        stubData("{\"" + key + "\":" + json + "}");
    }

    /**
     * Puts the given top-level lists of an earlier data() back.
     */
    public static void restore(JsonObject earlier, String... keys) {
        JsonObject patch = new JsonObject();
        for (String key : keys) {
            patch.add(key, earlier.get(key));
        }
        stubData(patch.toString());
    }

    /**
     * Opens a screen as a side-menu leaf does, with the menu item's text as the header, and
     * returns the screen.
     */
    public static Fragment open(MenuPageActivity menu, String screenKey) {
        return open(menu, screenKey, MenuHolder.instance.findItem(screenKey).getText());
    }

    /**
     * Opens a screen as a side-menu leaf does, with the given header, and returns the screen.
     */
    public static Fragment open(MenuPageActivity menu, String screenKey, String header) {
        Bundle args = new Bundle();
        args.putString("MenuHeaderName", header);
        args.putString("MenuScreenName", screenKey);
        menu.navigateByName(screenKey, args, false);
        settle();
        return content(menu);
    }

    /**
     * The screen the menu page shows in its content area.
     */
    public static Fragment content(MenuPageActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.contentlayout);
    }

    /**
     * The visible text view showing exactly this text in the view's tree, or null.
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * The nearest view around the shown text that reacts to a tap (the text itself, a row, a tile).
     */
    public static View tappable(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text + ": " + visibleTexts(activity));
        }
        return view;
    }

    /**
     * Taps the nearest view around the shown text that reacts to a tap.
     */
    public static void tapText(Activity activity, String text) {
        tappable(activity, text).performClick();
        settle();
    }

    /**
     * Types into the field with this id (the app's field with a delete button or a plain one).
     */
    public static void type(Activity activity, int id, String text) {
        type(activity.findViewById(id), text);
    }

    /**
     * Types into the field (the app's field with a delete button or a plain one).
     */
    public static void type(View field, String text) {
        if (field instanceof EditTextWithDeleteButton) {
            ((EditTextWithDeleteButton) field).setText(text);
        } else {
            ((EditText) field).setText(text);
        }
        settle();
    }

    /**
     * The shown alert dialog's texts, then presses its OK button.
     */
    public static List<String> closeDialog(FragmentActivity activity) {
        return pressDialog(activity, R.id.pop_up_tamamButton);
    }

    /**
     * The shown alert dialog's texts, then presses the given one of its buttons
     * (pop_up_tamamButton or pop_up_vazgecButton).
     */
    public static List<String> pressDialog(FragmentActivity activity, int button) {
        settle();
        List<String> texts = dialogTexts(activity);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OHMAlertDialogFragment");
        if (dialog == null || dialog.getDialog() == null) {
            throw new AssertionError("no dialog on " + activity + ": " + visibleTexts(activity));
        }
        View view = dialog.getDialog().findViewById(button);
        if (!view.isShown()) {
            throw new AssertionError("not on screen: " + view);
        }
        view.performClick();
        settle();
        return texts;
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
