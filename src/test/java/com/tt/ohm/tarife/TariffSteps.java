package com.tt.ohm.tarife;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * What the tariff and SMS tests share: logging in to a line, opening a screen as the side menu
 * does, tapping, answering dialogs, and reading or putting back the stand-in's data.
 */
final class TariffSteps {

    private TariffSteps() {
    }

    /** Logs in as AYSEYILMAZ (two lines) and picks the line at the given place of the list. */
    static MenuPageActivity ayse(int line) {
        Activity select = AppDriver.login("AYSEYILMAZ", "Ayse2024");
        ((Spinner) select.findViewById(R.id.numara_sec_spinner)).setSelection(line);
        AppDriver.settle();
        select.findViewById(R.id.iv_action).performClick();
        return (MenuPageActivity) AppDriver.follow(select);
    }

    static MenuPageActivity mkaya() {
        return (MenuPageActivity) AppDriver.login("MKAYA06", "Kaya1975");
    }

    /** Opens a screen as a side-menu leaf does. */
    static MenuPageActivity open(MenuPageActivity menu, String screen, String header) {
        Bundle args = new Bundle();
        args.putString("MenuHeaderName", header);
        args.putString("MenuScreenName", screen);
        menu.navigateByName(screen, args, false);
        AppDriver.settle();
        return menu;
    }

    static Fragment content(MenuPageActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.contentlayout);
    }

    /** Taps a view the user sees. */
    static void tap(View view) {
        if (!view.isShown()) {
            throw new AssertionError("not on screen: " + view);
        }
        view.performClick();
        AppDriver.settle();
    }

    /** Taps the row or button on screen that shows the text. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("not on screen: " + text);
        }
        tap(view);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps OK (pop_up_tamamButton) or cancel (pop_up_vazgecButton) on the shown alert dialog. */
    static void answer(MenuPageActivity menu, int button) {
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("OHMAlertDialogFragment");
        tap(dialog.getDialog().findViewById(button));
    }

    /** The stand-in's data as it is now. */
    static JsonObject data() {
        return JsonParser.parseString(get("_stub/data")).getAsJsonObject();
    }

    static JsonArray outbox() {
        return JsonParser.parseString(get("_stub/outbox")).getAsJsonArray();
    }

    /** Puts the given top-level lists of an earlier data() back. */
    static void restore(JsonObject earlier, String... keys) {
        JsonObject patch = new JsonObject();
        for (String key : keys) {
            patch.add(key, earlier.get(key));
        }
        AppDriver.stubData(patch.toString());
    }

    /** The stand-in's record of the line with this service number. */
    static JsonObject line(String hizmetNo) {
        for (JsonElement p : data().getAsJsonArray("kisiler")) {
            for (JsonElement l : p.getAsJsonObject().getAsJsonArray("hatlar")) {
                if (l.getAsJsonObject().get("hizmetNo").getAsString().equals(hizmetNo)) {
                    return l.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The stand-in's record of the person with this user code. */
    static JsonObject person(String userCode) {
        for (JsonElement p : data().getAsJsonArray("kisiler")) {
            if (p.getAsJsonObject().get("kullaniciKodu").toString().equals("\"" + userCode + "\"")) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The line's tariff operations in the stand-in (ITH type 5), oldest first. */
    static JsonArray tariffOperations(String hizmetNo) {
        JsonArray found = new JsonArray();
        for (JsonElement op : data().getAsJsonArray("ithIslemleri")) {
            JsonObject o = op.getAsJsonObject();
            if (o.get("hizmetNo").getAsString().equals(hizmetNo) && o.get("isTuru").getAsInt() == 5) {
                found.add(o);
            }
        }
        return found;
    }

    /** Drops the line's waiting future-dated tariff change from the stand-in for this test. */
    static void dropPendingChange(String hizmetNo) {
        JsonArray ops = data().getAsJsonArray("ithIslemleri");
        for (JsonElement op : ops) {
            JsonObject o = op.getAsJsonObject();
            if (o.get("hizmetNo").getAsString().equals(hizmetNo) && o.get("isTuru").getAsInt() == 5 && o.get("basvuruDurum").getAsInt() == 0) {
                o.addProperty("basvuruDurum", 160);
            }
        }
        JsonObject patch = new JsonObject();
        patch.add("ithIslemleri", ops);
        AppDriver.stubData(patch.toString());
    }

    static String get(String path) {
        try (InputStream in = new URL(AppDriver.baseUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
