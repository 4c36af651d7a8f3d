package com.tt.ohm.fus;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * What the usage-limit, security-settings and operation-tracking tests share: opening a screen the
 * way the side menu does, answering dialogs, and reading or putting back the stand-in's data.
 */
final class Steps {

    private Steps() {
    }

    /** Logs in as the one-line subscriber and opens the screen as a side-menu leaf does. */
    static MenuPageActivity open(String user, String password, String screen, String header) {
        MenuPageActivity menu = (MenuPageActivity) AppDriver.login(user, password);
        open(menu, screen, header);
        return menu;
    }

    static void open(MenuPageActivity menu, String screen, String header) {
        Bundle args = new Bundle();
        args.putString("MenuHeaderName", header);
        args.putString("MenuScreenName", screen);
        menu.navigateByName(screen, args, false);
        AppDriver.settle();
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

    static void tap(MenuPageActivity menu, int id) {
        tap(menu.findViewById(id));
    }

    /** Taps the given button of the shown alert dialog (pop_up_tamamButton or pop_up_vazgecButton). */
    static void answer(MenuPageActivity menu, int button) {
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("OHMAlertDialogFragment");
        tap(dialog.getDialog().findViewById(button));
    }

    /** The stand-in's data as it is now. */
    static JsonObject data() {
        try (InputStream in = new URL(AppDriver.baseUrl() + "_stub/data").openStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the given top-level lists of an earlier data() back. */
    static void restore(JsonObject earlier, String... keys) {
        JsonObject patch = new JsonObject();
        for (String key : keys) {
            patch.add(key, earlier.get(key));
        }
        AppDriver.stubData(patch.toString());
    }

    /** The last message the stand-in sent, e.g. an SMS code. */
    static String lastMessage() {
        try (InputStream in = new URL(AppDriver.baseUrl() + "_stub/outbox").openStream()) {
            com.google.gson.JsonArray all = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonArray();
            return all.get(all.size() - 1).getAsJsonObject().get("metin").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
