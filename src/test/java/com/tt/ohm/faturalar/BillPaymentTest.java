/*
 * Drives the bill screens through BillScreens: each test logs in, opens a screen by its key as the
 * side menu does, taps rows and the header's action button, and checks visible texts, dialogs and
 * the fragment on screen. Payments go through the card form and then bankPage, which posts the
 * form the payment WebView received to the stubbed 3-D Secure page and hands the result URL to the
 * WebView client. Tests that pay change the stubbed bills and receipts, so they save those keys
 * with keep and write them back in finally. The BankWebView shadow, installed through @Config,
 * records the posted form for bankPage.
 */
package com.tt.ohm.faturalar;

import android.widget.TextView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bill list, paying own bills by card (at once or in installments)
 * through the bank's 3-D Secure page, paying another person's bills, and the receipt; with the
 * card form's and the bill choice's wrong inputs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BillScreens.BankWebView.class)
public class BillPaymentTest {

    @Test
    public void billListShowsTheLinesBills() {
        BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMFaturaSorgulamaViewController");

        // Dates and amounts appear as the list formats them, with a decimal comma.
        assertTrue(app.texts().containsAll(Arrays.asList("Fatura Sorgulama", "05.12.2026", "264,00", "Öde", "05.10.2026", "248,00", "Makbuz")));
    }

    @Test
    public void payingTheOnlyUnpaidBillByCardLeadsToTheReceipt() throws Exception {
        // Saves faturalar and makbuzlar as a patch; finally applies it so the paid bill is unpaid
        // again for later tests.
        String kept = BillScreens.keep("faturalar", "makbuzlar");
        try {
            // lineIndex 1 picks this user's second line, whose only unpaid bill is paid here.
            BillScreens app = BillScreens.login("AYSEYILMAZ", "Ayse2024", 1);
            app.open("OHMFaturaOdemeViewController");
            app.action();
            app.payByCard("4111111111111111", "123");
            // Only after the form is submitted has the WebView been handed the post that the bank
            // step replays.
            app.bankPage(R.id.odemewebview);

            assertEquals(FaturaMakbuzFragment.class, app.screen().getClass());
            app.click(R.id.btn_makbuzbilgilerigoster);
            assertTrue(app.texts().containsAll(Arrays.asList("94,50", "A2026110002299")));
            app.open("OHMFaturaOdemeViewController");
            // Opening the payment screen again shows that nothing is left to pay.
            assertTrue(app.dialog().contains(app.string(R.string.odenecekfaturasiyok)));
        } finally {
            AppDriver.stubData(kept);
        }
    }

    @Test
    public void payingABillFromTheListFailsAtTheCheckAndLeavesItUnpaid() throws Exception {
        BillScreens app = BillScreens.login("AYSEYILMAZ", "Ayse2024", 0);
        app.open("OHMFaturaSorgulamaViewController");
        // Tapping the status image of the first row, an unpaid bill, opens the payment screen for
        // that bill alone.
        app.clickInRow(R.id.faturasorgulamalist, 0, R.id.durumimage);
        assertEquals(OdenmemisFaturaSorgulamaFragment.class, app.screen().getClass());
        app.action();
        assertEquals("189,50", ((TextView) app.find(R.id.tutartxt)).getText().toString());
        // The stubbed bank declines this card, so the flow returns to the card form with the
        // bank's message.
        app.payByCard("4000000000000002", "123");
        app.bankPage(R.id.odemewebview);

        assertEquals(KartBilgileriFragment.class, app.screen().getClass());
        assertTrue(app.dialog().get(0).startsWith("Ödeme işleminiz bankanız tarafından onaylanmadı"));
        app.open("OHMFaturaOdemeViewController");
        // The amount is still listed as unpaid after the failed payment.
        assertTrue(app.texts().contains("189,50"));
    }

    @Test
    public void payingWithoutChoosingABillAsksForOne() {
        BillScreens app = BillScreens.login("AYSEYILMAZ", "Ayse2024", 0);
        app.open("OHMFaturaOdemeViewController");
        assertTrue(app.texts().containsAll(Arrays.asList(app.string(R.string.turktelekom), "189,50", app.string(R.string.melveren), "49,90")));
        // Continuing with no row ticked stops at a dialog asking for a bill.
        app.action();

        assertTrue(app.dialog().contains(app.string(R.string.faturasec)));
    }

    @Test
    public void selectAllAfterATickCountsEachBillOnce() {
        BillScreens app = BillScreens.login("AYSEYILMAZ", "Ayse2024", 0);
        app.open("OHMFaturaOdemeViewController");
        // Row 1 (49,90) is ticked first; select all then gives 189,50 + 49,90 = 239,40, so the
        // ticked bill is not counted twice.
        app.clickInRow(R.id.odenmemisfaturalist, 1, R.id.secradiobtn);
        app.click(R.id.odenmemisFaturalistSelectAllButton);
        app.action();

        assertEquals("239,40", ((TextView) app.find(R.id.tutartxt)).getText().toString());
    }

    @Test
    public void cardFormRejectsABadCardNumberThenABadCvc() {
        BillScreens app = BillScreens.login("AYSEYILMAZ", "Ayse2024", 0);
        app.open("OHMFaturaOdemeViewController");
        app.clickInRow(R.id.odenmemisfaturalist, 1, R.id.secradiobtn);
        app.action();
        // Twelve digits with spaces fail the number check; a valid number with a two-digit CVC
        // then fails the CVC check.
        app.payByCard("4111 1111 1111", "123");
        assertTrue(app.dialog().contains(app.string(R.string.ERRMSG_KARTNO)));

        // The dialog is closed before retrying, so dialog() reads the new message.
        app.closeDialog();
        app.payByCard("4111111111111111", "12");
        assertTrue(app.dialog().contains(app.string(R.string.ERRMSG_CVC)));
    }

    @Test
    public void totalOverTheThresholdIsPaidInInstallments() throws Exception {
        String kept = BillScreens.keep("faturalar", "makbuzlar");
        try {
            BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
            app.open("OHMFaturaOdemeViewController");
            app.clickInRow(R.id.odenmemisfaturalist, 0, R.id.secradiobtn);
            app.action();
            // The selected 264,00 is above the 200 TL the dialog speaks of.
            assertTrue(app.dialog().get(0).startsWith("Seçtiğiniz faturaların toplamı 200 TL"));

            app.closeDialog();
            app.payByCard("5400123412341237", "123");
            // Above the threshold, the card form leads to the installment list instead of the
            // bank.
            assertEquals(FaturaOdemeTaksitListesiFragment.class, app.screen().getClass());
            // No card form kept by the fragment manager may still hold the CVC in its arguments.
            for (android.support.v4.app.Fragment held : app.menu.getSupportFragmentManager().getFragments()) {
                assertFalse(held instanceof KartBilgileriFragment && held.getArguments().containsKey("ccv2"));
            }
            // A single payment of 264.0, or three installments of 89.75 that total 3 × 89.75 =
            // 269.25.
            assertTrue(app.texts().containsAll(Arrays.asList("**** **** **** 1237", "1", "264.0", "3", "89.75", "269.25")));
            app.clickInRow(R.id.taksitlist, 2, R.id.taksitsec);
            app.action();
            app.bankPage(R.id.odemewebview);

            assertEquals(FaturaMakbuzFragment.class, app.screen().getClass());
            // The receipt screen does not carry the CVC either.
            assertFalse(app.screen().getArguments().containsKey("ccv2"));
            app.open("OHMFaturaOdemeViewController");
            // Only the other bill, 251,50, remains unpaid.
            assertTrue(app.texts().contains("251,50"));
            assertFalse(app.texts().contains("264,00"));
        } finally {
            AppDriver.stubData(kept);
        }
    }

    @Test
    public void someoneElsesBillsArePaidByTheirTcNumber() throws Exception {
        String kept = BillScreens.keep("faturalar", "makbuzlar");
        try {
            BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
            app.open("OHMBaskasinaAitFaturaOdemeViewController");
            app.type(R.id.tcno, "45678912316");
            app.action();
            // The person's two bills are listed, 133,70 and 35,00.
            assertTrue(app.texts().containsAll(Arrays.asList(app.string(R.string.faturalistesi), "133,70", "35,00")));

            app.click(R.id.odenmemisFaturalistSelectAllButton);
            app.action();
            // Select all gives 133,70 + 35,00 = 168,70.
            assertEquals("168,70", ((TextView) app.find(R.id.tutartxt)).getText().toString());
            app.payByCard("4111111111111111", "123");
            app.bankPage(R.id.odemewebview);

            assertEquals(FaturaMakbuzFragment.class, app.screen().getClass());
            app.open("OHMBaskasinaAitFaturaOdemeViewController");
            app.type(R.id.tcno, "45678912316");
            app.action();
            // Once the bills are paid, the same number has none left.
            assertTrue(app.dialog().contains("45678912316 " + app.string(R.string.nofaturafortc)));
        } finally {
            AppDriver.stubData(kept);
        }
    }

    @Test
    public void aBadTcNumberIsRejected() {
        BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMBaskasinaAitFaturaOdemeViewController");
        // The valid number with its last digit changed, which the app rejects.
        app.type(R.id.tcno, "45678912317");
        app.action();

        assertTrue(app.dialog().contains(app.string(R.string.ERRMSG_TC_NO)));
    }

    @Test
    public void aPaidBillsReceiptIsShownAndEmailed() throws Exception {
        BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMFaturaSorgulamaViewController");
        // Row 2 is the paid bill of 248,00, which the receipt below shows.
        app.click(app.row(R.id.faturasorgulamalist, 2));
        app.click(R.id.btn_makbuzbilgilerigoster);
        assertTrue(app.texts().containsAll(Arrays.asList("248,00", "A2026090004567")));

        app.click(R.id.btn_makbuzbilgilerigonder);
        // The first visible text is the address already filled in.
        assertEquals("mehmet.kaya@ornek.com.tr", app.texts().get(0));
        app.action();
        assertTrue(app.dialog().contains(app.string(R.string.makbuzbilgiepostasent)));
        // The stub's outbox shows a mail went out with the receipt number and amount.
        assertTrue(BillScreens.outbox().contains("Fatura A2026090004567 (202609), tutar 248,00 TL"));
    }

    @Test
    public void aBadAddressIsRejectedBeforeTheReceiptIsEmailed() {
        BillScreens app = BillScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMFaturaSorgulamaViewController");
        app.click(app.row(R.id.faturasorgulamalist, 2));
        app.click(R.id.btn_makbuzbilgilerigonder);
        // An address with nothing after @ is rejected before anything is sent.
        app.type(R.id.emailno, "mehmet.kaya@");
        app.action();

        assertTrue(app.dialog().contains(app.string(R.string.ERRMSG_YENI_MAIL)));
    }
}
