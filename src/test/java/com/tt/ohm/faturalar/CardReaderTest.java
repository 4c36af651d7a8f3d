/*
 * Robolectric tests that drive the bill payment flow through BillScreens to the card form, tap the
 * card reader button, and check which activity the app starts. By default that is card.io's
 * CardIOActivity, and NfcActivity once the shadow package manager reports NFC. Each test then
 * hands a result back to the menu activity with receiveResult, as if the started activity had
 * finished. It lets queued work settle and reads the number and year back from the form.
 * tapCardReader is the shared setup and assertCardForm the shared check.
 */
package com.tt.ohm.faturalar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card reader button of the payment card form reads the card with the camera
 * (card.io) or, where the device has NFC, with NfcActivity; the number and expiry fill the form.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {

    /** The card form for one of Ayşe's unpaid bills; the reader button is tapped. */
    private BillScreens tapCardReader() {
        BillScreens app = BillScreens.login("AYSEYILMAZ", "Ayse2024", 0);
        app.open("OHMFaturaOdemeViewController");
        // Ticks the selection radio button in row index 1, the second row of the unpaid bill list,
        // before the header action moves on to the card form.
        app.clickInRow(R.id.odenmemisfaturalist, 1, R.id.secradiobtn);
        app.action();
        app.click(R.id.iv_cardReader);
        return app;
    }

    /**
     * The year is compared with the spinner's selected adapter item through equals, so the check
     * holds only when that item is a String equal to the expected year.
     */
    private void assertCardForm(BillScreens app, String number, String year) {
        assertEquals(number, ((EditText) app.find(R.id.kartno)).getText().toString());
        assertEquals(year, ((Spinner) app.find(R.id.spinner_years)).getSelectedItem());
    }

    /** card.io's classes lack the stack map frames the JVM's verifier wants; instrumented, they get them. */
    @Test
    @Config(instrumentedPackages = "io.card.payment")
    public void aCameraScanFillsTheCardForm() {
        BillScreens app = tapCardReader();
        // getNextStartedActivity takes the oldest queued start intent off the shadow, which here
        // is the one fired by the reader button.
        Intent scan = shadowOf(app.menu).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());

        // The scan result carries the 16 digits ungrouped, with expiry month 8 and the year from
        // futureYear() parsed to an int for the constructor. The form must show them grouped in
        // fours.
        Intent result = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("5400123412341237", 8, Integer.parseInt(BillScreens.futureYear()), "", "", ""));
        // receiveResult answers the captured intent with RESULT_OK, so the menu activity gets the
        // scan as if card.io had returned. settle then runs the queued main-looper work that fills
        // the form.
        shadowOf(app.menu).receiveResult(scan, Activity.RESULT_OK, result);
        AppDriver.settle();

        assertCardForm(app, "5400 1234 1234 1237", BillScreens.futureYear());
    }

    @Test
    public void anNfcReadFillsTheCardForm() {
        // The feature is declared before the tap; with it the reader button starts NfcActivity
        // rather than card.io, as the next assertion checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        BillScreens app = tapCardReader();
        Intent read = shadowOf(app.menu).getNextStartedActivity();
        assertEquals(NfcActivity.class.getName(), read.getComponent().getClassName());
        // The reader is launched with the captured intent only to check that it shows the
        // nfc_not_enabled dialog. The test declares the feature but never enables an adapter.
        NfcActivity reader = (NfcActivity) AppDriver.launch(NfcActivity.class, read);
        assertTrue(AppDriver.dialogTexts(reader).contains(reader.getString(R.string.nfc_not_enabled)));

        // The NFC result is a HashMap under the "map" extra, with cardNumber and expireDate in
        // "MM.yyyy" form, e.g. "07." followed by the year. The form is expected to take the year
        // after the dot.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cardNumber", "4111111111111111");
        map.put("expireDate", "07." + BillScreens.futureYear());
        shadowOf(app.menu).receiveResult(read, Activity.RESULT_OK, new Intent().putExtra("map", map));
        AppDriver.settle();

        assertCardForm(app, "4111 1111 1111 1111", BillScreens.futureYear());
    }
}
