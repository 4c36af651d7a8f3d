package com.tt.ohm.login;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.splash.SplashActivity;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppPreferences;

/**
 * What the login and menu tests share: the way from the start to the login home, typing into the
 * app's fields, answering its dialogs and reading what the stand-in sent or drew.
 */
final class LoginSteps {

    private LoginSteps() {
    }

    /** From the start through the chooser page to the login home. */
    static OHMHomeViewControllerNew home() {
        Activity page = AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
        page.findViewById(R.id.button_go_telekom).performClick();
        return (OHMHomeViewControllerNew) AppDriver.follow(page);
    }

    static void type(Activity activity, int field, String text) {
        ((EditTextWithDeleteButton) activity.findViewById(field)).setText(text);
        AppDriver.settle();
    }

    static void tap(Activity activity, int view) {
        activity.findViewById(view).performClick();
        AppDriver.settle();
    }

    /** Comes back to a screen after the one it opened has closed. */
    static void returnTo(Activity activity) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        AppDriver.settle();
    }

    /** Types the user code and the password (or mobile number) on the login home and submits. */
    static void submit(OHMHomeViewControllerNew home, String userCode, String input) {
        type(home, R.id.home_user_field, userCode);
        type(home, R.id.home_input_field, input);
        tap(home, R.id.home_submit_button);
    }

    /** The shown dialog's texts, then presses its OK button. */
    static List<String> closeDialog(FragmentActivity activity) {
        return pressDialog(activity, R.id.pop_up_tamamButton);
    }

    /** The shown dialog's texts, then presses the given button of it. */
    static List<String> pressDialog(FragmentActivity activity, int button) {
        AppDriver.settle();
        List<String> texts = AppDriver.dialogTexts(activity);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OHMAlertDialogFragment");
        if (dialog == null || dialog.getDialog() == null) {
            throw new AssertionError("no dialog on " + activity + ": " + AppDriver.visibleTexts(activity));
        }
        dialog.getDialog().findViewById(button).performClick();
        AppDriver.settle();
        return texts;
    }

    /** Gives the person with this user code a field value (JSON) in the stand-in's data. */
    static void setPersonField(String userCode, String field, Object value) {
        JsonArray all = JsonParser.parseString(people()).getAsJsonArray();
        for (com.google.gson.JsonElement p : all) {
            if (p.getAsJsonObject().get("kullaniciKodu").toString().equals("\"" + userCode + "\"")) {
                p.getAsJsonObject().add(field, JsonParser.parseString(String.valueOf(value)));
            }
        }
        restorePeople(all.toString());
    }

    /** Taps the nearest view around the shown text that reacts to a tap (a menu row, a tile). */
    static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text + ": " + AppDriver.visibleTexts(activity));
        }
        view.performClick();
        AppDriver.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** The captcha code the stand-in drew for the app's session. */
    static String captcha(Activity activity) {
        Matcher id = Pattern.compile("JSESSIONID=([^;]+)").matcher(AppPreferences.getInstance(activity).getToken());
        if (!id.find()) {
            throw new AssertionError("no session cookie");
        }
        return JsonParser.parseString(get("_stub/captcha")).getAsJsonObject().get(id.group(1)).getAsString();
    }

    /** The text of the last SMS or e-mail the stand-in sent. */
    static String lastMessage() {
        JsonArray all = JsonParser.parseString(get("_stub/outbox")).getAsJsonArray();
        return all.get(all.size() - 1).getAsJsonObject().get("metin").getAsString();
    }

    /** The stand-in's data under this key as JSON, to put back with restore after a test changes it. */
    static String data(String key) {
        return JsonParser.parseString(get("_stub/data")).getAsJsonObject().get(key).toString();
    }

    static void restore(String key, String json) {
        AppDriver.stubData("{\"" + key + "\":" + json + "}");
    }

    static String people() {
        return data("kisiler");
    }

    static void restorePeople(String people) {
        restore("kisiler", people);
    }

    /** The stand-in's record of the person with this user code. */
    static JsonObject person(String userCode) {
        for (com.google.gson.JsonElement p : JsonParser.parseString(people()).getAsJsonArray()) {
            if (p.getAsJsonObject().get("kullaniciKodu").toString().contains(userCode)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    static String get(String path) {
        try (InputStream in = new URL(AppDriver.baseUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
