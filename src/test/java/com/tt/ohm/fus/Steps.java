package com.tt.ohm.fus;

import android.view.View;

import com.google.gson.JsonParser;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;

/**
 * What the usage-limit, security-settings and operation-tracking tests share: logging in to a screen
 * the way the side menu opens it, tapping what a user sees, and the stand-in's last message.
 */
final class Steps {

    private Steps() {
    }

    /** Logs in as the one-line subscriber and opens the screen as a side-menu leaf does. */
    static MenuPageActivity open(String user, String password, String screen, String header) {
        MenuPageActivity menu = (MenuPageActivity) AppDriver.login(user, password);
        AppDriver.open(menu, screen, header);
        return menu;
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

    /** The last message the stand-in sent, e.g. an SMS code. */
    static String lastMessage() {
        com.google.gson.JsonArray all = JsonParser.parseString(AppDriver.get("_stub/outbox")).getAsJsonArray();
        return all.get(all.size() - 1).getAsJsonObject().get("metin").getAsString();
    }
}
