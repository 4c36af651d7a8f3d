package com.tt.ohm.core;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * What the favourites, log-out, survey, campaign and push tests share: logging in to the
 * dashboard, finding and tapping what a user sees, and reading the stand-in's data.
 */
final class UserSteps {

    private UserSteps() {
    }

    /** Logs in as the one-line subscriber, who lands on the favourites dashboard. */
    static MenuPageActivity dashboard() {
        return (MenuPageActivity) AppDriver.login("MKAYA06", "Kaya1975");
    }

    static Fragment content(MenuPageActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.contentlayout);
    }

    static View find(View view, String text) {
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

    /** The nearest view around the text that reacts to a tap (the text itself, a row, a tile). */
    static View tappable(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows " + text + ": " + AppDriver.visibleTexts(activity));
        }
        return view;
    }

    static void tap(Activity activity, String text) {
        tappable(activity, text).performClick();
        AppDriver.settle();
    }

    static void longPress(Activity activity, String text) {
        tappable(activity, text).performLongClick();
        AppDriver.settle();
    }

    /** Taps OK (the first button) in the alert dialog the activity shows. */
    static void confirmDialog(FragmentActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OHMAlertDialogFragment");
        dialog.getDialog().findViewById(R.id.pop_up_tamamButton).performClick();
        AppDriver.settle();
    }

    /** The stand-in's current data under this key, as JSON. */
    static String data(String key) {
        try (InputStream in = new URL(AppDriver.baseUrl() + "_stub/data").openStream()) {
            String all = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Object value = com.google.gson.JsonParser.parseString(all).getAsJsonObject().get(key);
            return String.valueOf(value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
