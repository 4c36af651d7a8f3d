package com.tt.ohm.tarife;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;

/**
 * What the tariff and SMS tests share: logging in to a line, tapping, and reading the stand-in's
 * records.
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
        View view = AppDriver.find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("not on screen: " + text);
        }
        tap(view);
    }

    static JsonArray outbox() {
        return JsonParser.parseString(AppDriver.get("_stub/outbox")).getAsJsonArray();
    }

    /** The stand-in's record of the line with this service number. */
    static JsonObject line(String hizmetNo) {
        for (JsonElement p : AppDriver.data().getAsJsonArray("kisiler")) {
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
        for (JsonElement p : AppDriver.data().getAsJsonArray("kisiler")) {
            if (p.getAsJsonObject().get("kullaniciKodu").toString().equals("\"" + userCode + "\"")) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The line's tariff operations in the stand-in (ITH type 5), oldest first. */
    static JsonArray tariffOperations(String hizmetNo) {
        JsonArray found = new JsonArray();
        for (JsonElement op : AppDriver.data().getAsJsonArray("ithIslemleri")) {
            JsonObject o = op.getAsJsonObject();
            if (o.get("hizmetNo").getAsString().equals(hizmetNo) && o.get("isTuru").getAsInt() == 5) {
                found.add(o);
            }
        }
        return found;
    }

    /** Drops the line's waiting future-dated tariff change from the stand-in for this test. */
    static void dropPendingChange(String hizmetNo) {
        JsonArray ops = AppDriver.data().getAsJsonArray("ithIslemleri");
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
}
