/*
 * Tests of legal follow-up debts. debtsOf logs in, opens the query screen, types a TC number and
 * runs the query. payPart taps the first debt's amount, fills lira and kuruş in separate fields of
 * the amount dialog and confirms. Every test runs with BillScreens.BankWebView installed as a
 * shadow, which the bank page step of the card payment uses. The paying test keeps and restores
 * the "yasalTakip" and "makbuzlar" stub data, because it lowers the debt and adds a receipt.
 */
package com.tt.ohm.faturalar;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Legal follow-up debts by TC number, part payment by card and its receipt; an amount
 * over the debt is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BillScreens.BankWebView.class)
public class LegalDebtTest {

    private BillScreens debtsOf(String tckn) {
        BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMYasalTakipSorguViewController");
        app.type(R.id.tcno, tckn);
        app.action();
        return app;
    }

    /** Taps the debt's amount and enters the part to pay in the amount dialog. */
    private void payPart(BillScreens app, String lira, String kurus) {
        app.clickInRow(R.id.yasaltakipodemelist, 0, R.id.tutar);
        // The dialog is read from a static field on the fragment rather than through the view
        // tree, so the tap on the amount just before must have set it.
        Dialog dialog = YasalFaturaTakipListeFragment.payDialog;
        ((EditText) dialog.findViewById(R.id.tutar_dialog_faturalar)).setText(lira);
        ((EditText) dialog.findViewById(R.id.tutar_dialog_faturalar2)).setText(kurus);
        // performClick on OK, then settle, lets the dialog's handler fill the amount before
        // action() submits.
        dialog.findViewById(R.id.pop_up_tamamButton).performClick();
        AppDriver.settle();
        app.action();
    }

    @Test
    public void partOfALegalDebtIsPaidByCard() throws Exception {
        String kept = BillScreens.keep("yasalTakip", "makbuzlar");
        try {
            BillScreens app = debtsOf("23456789138");
            assertTrue(app.texts().containsAll(Arrays.asList("20.03.2025", "ME***KA***", "487,60")));

            payPart(app, "100", "00");
            // Lira "100" and kuruş "00" make the payable field "100,00".
            assertEquals("100,00", ((TextView) app.find(R.id.tutartxt)).getText().toString());
            app.payByCard("4111111111111111", "123");
            app.bankPage(R.id.odemewebview);
            assertEquals(FaturaMakbuzFragment.class, app.screen().getClass());
            app.click(R.id.btn_makbuzbilgilerigoster);
            assertTrue(app.texts().containsAll(Arrays.asList("2025/1842", "100,00")));
            app.menu.onBackPressed();
            app.click(R.id.btn_makbuzbilgilerigonder);
            app.action();
            assertTrue(app.dialog().contains(app.string(R.string.makbuzbilgiepostasent)));
            // The receipt mail names the file number and the paid amount.
            assertTrue(BillScreens.outbox().contains("Dosya 2025/1842, tutar 100,00 TL"));

            app = debtsOf("23456789138");
            // A fresh query shows 487,60 − 100,00 = 387,60, so the part payment reduced the stored
            // debt.
            assertTrue(app.texts().contains("387,60"));
        } finally {
            AppDriver.stubData(kept);
        }
    }

    @Test
    public void aTickedDebtIsCountedOnceWithItsKurus() {
        BillScreens app = debtsOf("23456789138");
        // With the row ticked as well as an amount entered, the amount must be counted once, and
        // kuruş "5" must become ",05": 100 and 5 give "100,05", not "200,05" or "100,50".
        app.clickInRow(R.id.yasaltakipodemelist, 0, R.id.secradiobtn);
        payPart(app, "100", "5");

        assertEquals("100,05", ((TextView) app.find(R.id.tutartxt)).getText().toString());
    }

    @Test
    public void payingMoreThanTheDebtIsRefused() {
        BillScreens app = debtsOf("23456789138");
        // 600,00 is more than the 487,60 debt shown for this TC number, so the payment is refused
        // with odenecetutartolam.
        payPart(app, "600", "00");

        assertTrue(app.dialog().contains(app.string(R.string.odenecetutartolam)));
    }

    @Test
    public void aTcNumberWithoutDebtsShowsTheServersAnswer() {
        BillScreens app = debtsOf("34567891238");

        // The no-debt text is the server's message shown unchanged, not a resource string.
        assertTrue(app.dialog().contains("Yasal takipte bulunan borcunuz bulunmamaktadır."));
    }
}
