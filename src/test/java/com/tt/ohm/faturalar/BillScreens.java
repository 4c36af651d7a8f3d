package com.tt.ohm.faturalar;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the bill tests do as a user: log in (choosing the line when the user has two), open a
 * screen the way the side menu does, tap rows, buttons and dialog buttons, and play the bank's
 * 3-D Secure page, which Robolectric's WebView cannot load.
 */
final class BillScreens {

    MenuPageActivity menu;

    /**
     * Logs in; a user with several lines picks the one at lineIndex on the subscription page.
     */
    static BillScreens login(String userCode, String password, int lineIndex) {
        BillScreens screens = new BillScreens();
        screens.menu = AppDriver.login(userCode, password, lineIndex);
        return screens;
    }

    /**
     * Opens a screen as a side-menu leaf does, with the menu item's text as the header.
     */
    void open(String screenKey) {
        AppDriver.open(menu, screenKey);
    }

    Fragment screen() {
        return AppDriver.content(menu);
    }

    View find(int id) {
        return screen().getView().findViewById(id);
    }

    void type(int id, String text) {
        AppDriver.type(find(id), text);
    }

    void click(View view) {
        view.performClick();
        AppDriver.settle();
    }

    void click(int id) {
        click(find(id));
    }

    /** The header's action button (continue, pay, send...). */
    void action() {
        click(menu.findViewById(R.id.iv_action));
    }

    /** Row i of a list on the screen, laid out as a user would see it. */
    View row(int listId, int i) {
        ListView list = (ListView) find(listId);
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    /** Picks an item of a spinner; the spinner tells its listener, as after a user's pick. */
    void pick(int spinnerId, String item) {
        Spinner spinner = (Spinner) find(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
                listener.onItemSelected(spinner, spinner.getSelectedView(), i, i);
            }
        }
        AppDriver.settle();
    }

    /** Taps the view with this id inside row i of a list. */
    void clickInRow(int listId, int i, int id) {
        click(row(listId, i).findViewById(id));
    }

    /** A card expiry year the form offers, some years ahead. */
    static String futureYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 3);
    }

    /** Fills a card form (number, CVC, an expiry year ahead) and submits it. */
    void payByCard(String cardNumber, String cvc) {
        type(R.id.kartno, cardNumber);
        type(R.id.cvc2, cvc);
        pick(R.id.spinner_years, futureYear());
        action();
    }

    String string(int id) {
        return menu.getString(id);
    }

    /** The SMS and e-mails the stand-in has sent in this run. */
    static String outbox() throws IOException {
        return AppDriver.get("_stub/outbox");
    }

    /**
     * The stand-in's data under these keys, as a patch that puts them back (for a finally
     * block: AppDriver.stubData(kept)).
     */
    static String keep(String... keys) throws IOException {
        JsonObject all = AppDriver.data();
        JsonObject kept = new JsonObject();
        for (String key : keys) {
            kept.add(key, all.get(key));
        }
        return kept.toString();
    }

    List<String> texts() {
        return AppDriver.visibleTexts(menu);
    }

    List<String> dialog() {
        return AppDriver.dialogTexts(menu);
    }

    /** Taps the shown alert dialog's OK button. */
    void closeDialog() {
        AppDriver.closeDialog(menu);
    }

    /**
     * Plays the bank: posts the form the app sent to the payment WebView to the stand-in's
     * 3-D Secure page, then hands the WebView client the result page that page leads to.
     */
    void bankPage(int webViewId) throws IOException {
        WebView webView = (WebView) find(webViewId);
        String path = BankWebView.postedUrl.replaceFirst("^https?://[^/]+/+", "");
        HttpURLConnection post = (HttpURLConnection) new URL(AppDriver.baseUrl() + path).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = post.getOutputStream();
        out.write(BankWebView.postedBody);
        out.close();
        Matcher next = Pattern.compile("url=([^\"]+)\"").matcher(read(post.getInputStream()));
        next.find();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, AppDriver.baseUrl() + next.group(1));
        AppDriver.settle();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** Robolectric's WebView keeps no posted form; this one remembers the last post. */
    @Implements(WebView.class)
    public static class BankWebView extends ShadowWebView {
        static String postedUrl;
        static byte[] postedBody;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedBody = postData;
        }
    }
}
