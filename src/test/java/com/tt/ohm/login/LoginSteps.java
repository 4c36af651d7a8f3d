package com.tt.ohm.login;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.splash.SplashActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppPreferences;

/**
 * What the login and menu tests share: the way from the start to the login home, submitting it,
 * and reading what the stand-in sent, drew or holds for a person.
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
        AppDriver.type(home, R.id.home_user_field, userCode);
        AppDriver.type(home, R.id.home_input_field, input);
        tap(home, R.id.home_submit_button);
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

    /** The captcha code the stand-in drew for the app's session. */
    static String captcha(Activity activity) {
        Matcher id = Pattern.compile("JSESSIONID=([^;]+)").matcher(AppPreferences.getInstance(activity).getToken());
        if (!id.find()) {
            throw new AssertionError("no session cookie");
        }
        return JsonParser.parseString(AppDriver.get("_stub/captcha")).getAsJsonObject().get(id.group(1)).getAsString();
    }

    /** The text of the last SMS or e-mail the stand-in sent. */
    static String lastMessage() {
        JsonArray all = JsonParser.parseString(AppDriver.get("_stub/outbox")).getAsJsonArray();
        return all.get(all.size() - 1).getAsJsonObject().get("metin").getAsString();
    }

    static String people() {
        return AppDriver.data("kisiler");
    }

    static void restorePeople(String people) {
        AppDriver.restore("kisiler", people);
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
}
