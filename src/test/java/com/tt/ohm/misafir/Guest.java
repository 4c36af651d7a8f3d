package com.tt.ohm.misafir;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.splash.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppPreferences;
import unnamed.MenuItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the guest-mode tests share: the way in (start, chooser, login home, guest button), taps on
 * the guest menu's tiles and the action-bar button, the stand-in's captcha answer, and the bank's
 * 3-D Secure page.
 */
final class Guest {

    private Guest() {
    }

    /** From the start through the chooser page and the login home's guest button. */
    static MisafirActivty menu() {
        Activity page = AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
        page.findViewById(R.id.button_go_telekom).performClick();
        Activity home = AppDriver.follow(page);
        home.findViewById(R.id.home_guest_menu_button).performClick();
        return (MisafirActivty) AppDriver.follow(home);
    }

    /** Opens the guest menu and taps the tile with this label. */
    static MisafirActivty open(String tile) {
        return tile(menu(), tile);
    }

    /** Taps the guest menu's tile with this label, turning the menu's pages until it shows. */
    static MisafirActivty tile(MisafirActivty guest, String tile) {
        ViewPager pager = (ViewPager) guest.findViewById(R.id.pager_sikkullanilanlar);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            AppDriver.settle();
            View cell = AppDriver.find(pager, tile);
            while (cell != null && !(cell.getTag() instanceof MenuItem)) {
                cell = (View) cell.getParent();
            }
            if (cell != null) {
                cell.performClick();
                AppDriver.settle();
                return guest;
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    /** Queries the unpaid bills and legal-follow-up debts of a TC number from the guest menu. */
    static MisafirActivty bills(String tckn) {
        MisafirActivty guest = open("Fatura Öde");
        AppDriver.type(guest, R.id.misafir_fatura_tc_kimlik_no, tckn);
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, captcha(guest));
        action(guest);
        return guest;
    }

    /** Taps the visible view showing this text. */
    static void tap(Activity activity, String text) {
        View view = AppDriver.find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + ": " + AppDriver.visibleTexts(activity));
        }
        view.performClick();
        AppDriver.settle();
    }

    /** Presses the action bar's right-hand button (continue, send, pay...). */
    static void action(MisafirActivty guest) {
        guest.getActionBarView().findViewById(R.id.iv_action).performClick();
        AppDriver.settle();
    }

    /** The captcha code the stand-in drew for the app's session. */
    static String captcha(Activity activity) {
        Matcher id = Pattern.compile("JSESSIONID=([^;]+)").matcher(AppPreferences.getInstance(activity).getToken());
        if (!id.find()) {
            throw new AssertionError("no session cookie");
        }
        JsonObject codes = JsonParser.parseString(AppDriver.get("_stub/captcha")).getAsJsonObject();
        return codes.get(id.group(1)).getAsString();
    }

    /**
     * Plays the bank's 3-D Secure page, which lies outside the app: posts the card form to the
     * stand-in's page under the app's session and hands the app's WebView client the result page
     * the bank sends the browser on to.
     */
    static void bank(Activity activity, WebView view, String page, String form) {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(AppDriver.baseUrl() + page).openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            post.setRequestProperty("Cookie", AppPreferences.getInstance(activity).getToken());
            post.getOutputStream().write(form.getBytes("UTF-8"));
            String reply;
            try (InputStream in = post.getInputStream()) {
                reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(reply);
            if (!next.find()) {
                throw new AssertionError(reply);
            }
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, AppDriver.baseUrl() + next.group(1));
            AppDriver.settle();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
