package com.tt.ohm.core;

import android.app.Activity;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;

/**
 * What the favourites, log-out, survey, campaign and push tests share: logging in to the
 * dashboard, long-pressing what a user sees, and reading the stand-in's data.
 */
final class UserSteps {

    private UserSteps() {
    }

    /** Logs in as the one-line subscriber, who lands on the favourites dashboard. */
    static MenuPageActivity dashboard() {
        return (MenuPageActivity) AppDriver.login("MKAYA06", "Kaya1975");
    }

    static void longPress(Activity activity, String text) {
        AppDriver.tappable(activity, text).performLongClick();
        AppDriver.settle();
    }

    /** The stand-in's current data under this key, as JSON. */
    static String data(String key) {
        return String.valueOf(AppDriver.data().get(key));
    }
}
