/*
 * Runs the guest payment flow against the stub server. Guest.bills opens the query with a TC
 * number and the stub's captcha answer. The tests tick bills or legal debts, press the action
 * button to reach the card screen, and Guest.bank posts the card form the bank page would send.
 * Success is checked in the stub's stored datasets and its mail outbox. For that reason the paying
 * tests snapshot those datasets with AppDriver.data first and write them back with stubData in
 * finally. The helpers share the card details, so the card screen and the posted form carry the
 * same number, CVC and expiry.
 */
package com.tt.ohm.misafir;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A guest queries the unpaid bills and legal-follow-up debts of a TC number, pays them by
 * card at once or in installments through the bank's 3-D Secure page, sees the receipt and has
 * it e-mailed; and the wrong inputs on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestBillPaymentTest {

    /**
     * Ticks the radio button on one row of the given list. getChildAt counts only the rows
     * currently laid out, so the row must be on screen.
     */
    private static void tick(MisafirActivty guest, int list, int row) {
        ((ListView) guest.findViewById(list)).getChildAt(row).findViewById(R.id.secradiobtn).performClick();
        AppDriver.settle();
    }

    /** Types the card with an expiry in next January and presses pay. */
    private static void card(MisafirActivty guest, String number) {
        AppDriver.type(guest, R.id.kartno, number);
        AppDriver.type(guest, R.id.cvc2, "123");
        ((Spinner) guest.findViewById(R.id.spinner_years)).setSelection(1);
        // Lets the spinner selection reach the screen before pay is pressed.
        AppDriver.settle();
        // Pressing pay either shows a validation dialog or moves on to the bank step.
        Guest.action(guest);
    }

    private static String nextJanuary() {
        // Builds "01/" plus next calendar year; in year Y it gives "01/" followed by Y+1.
        return "01/" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
    }

    private static String form(String number, String installments, String items) {
        // The form body is assembled by hand. Only the expiry and the payment-items JSON pass
        // through Guest.encode, since they can hold "/", quotes or braces that form encoding must
        // escape. The uuid, card number, CVC and installment count go in as they are.
        return "uuid=" + AppConstants.uuid + "&cardNo=" + number + "&gecTar=" + Guest.encode(nextJanuary()) + "&ccv2=123&taksitSayisi="
                + installments + "&faturaParams=" + Guest.encode(items);
    }

    @Test
    public void guestPaysABillByCardAndSeesAndMailsTheReceipt() {
        // Snapshots the bill and receipt datasets so the finally block can undo the payment and
        // the receipt it creates.
        String bills = AppDriver.data("faturalar"), receipts = AppDriver.data("makbuzlar");
        try {
            MisafirActivty guest = Guest.bills("12345678950");
            assertTrue(AppDriver.visibleTexts(guest).containsAll(Arrays.asList("AYŞE YILMAZ", "05.12.2026", "189,50", "49,90", "94,50")));
            // Row 2, the third bill, is the 94,50 one. The next screen then shows that amount as
            // the total to pay.
            tick(guest, R.id.odenmemisfaturalist, 2);
            Guest.action(guest);
            assertTrue(AppDriver.visibleTexts(guest).contains("94,50"));
            card(guest, "4111111111111111");
            MisafirKartBilgileriFragment screen = (MisafirKartBilgileriFragment) guest.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // getPaymentDataJson supplies the items the card screen prepared, so the posted form
            // pays what the app would pay.
            Guest.bank(guest, (WebView) guest.findViewById(R.id.odemewebview), "odeme3DSecure.jsp", form("4111111111111111", "1", screen.getPaymentDataJson()));

            // Amounts are stored in kuruş, so 94,50 appears as 9450. The match stops after the
            // first character of odemeTarihi, so it only checks that a payment date beginning with
            // "2" has been recorded.
            assertTrue(AppDriver.data("faturalar").contains("\"id\":\"F1005\",\"hizmetNo\":\"2165552233\",\"sirket\":500,\"faturaNo\":\"A2026110002299\",\"donem\":\"202611\",\"sonOdeme\":\"20261205\",\"tutar\":9450,\"odemeTarihi\":\"2"));
            Guest.tap(guest, "Makbuz Bilgilerini Göster");
            assertTrue(AppDriver.visibleTexts(guest).containsAll(Arrays.asList("A2026110002299", "94,50")));
            // Back returns from the receipt to the result screen that offers sending it.
            guest.onBackPressed();
            AppDriver.settle();
            Guest.tap(guest, "Makbuz Bilgilerini Gönder");
            // An address with no dot part after the domain gets ERRMSG_YENI_MAIL and leaves the
            // form open for the second try.
            AppDriver.type(guest, R.id.emailno, "ayse@ornek");
            Guest.action(guest);
            assertEquals(guest.getString(R.string.ERRMSG_YENI_MAIL), AppDriver.closeDialog(guest).get(0));
            AppDriver.type(guest, R.id.emailno, "ayse@ornek.com.tr");
            Guest.action(guest);

            assertEquals("Makbuzunuz ayse@ornek.com.tr adresine gönderilmiştir.", AppDriver.closeDialog(guest).get(0));
            // The outbox line ends at "makbuz M", the fixed start of the receipt number, whose
            // remainder varies.
            assertTrue(AppDriver.get("_stub/outbox").contains("Fatura A2026110002299 (202611), tutar 94,50 TL, makbuz M"));
        } finally {
            // Writes both snapshots back so later tests see the bill unpaid again.
            AppDriver.stubData("{\"faturalar\":" + bills + ",\"makbuzlar\":" + receipts + "}");
        }
    }

    @Test
    public void selectAllAfterATickCountsEachBillOnce() {
        // Ticking the 94,50 bill and then selecting all must give 189,50 + 49,90 + 94,50 = 333,90.
        // Counting the ticked bill twice would show 428,40.
        MisafirActivty guest = Guest.bills("12345678950");
        tick(guest, R.id.odenmemisfaturalist, 2);
        guest.findViewById(R.id.odenmemisFaturalistSelectAllButton).performClick();
        AppDriver.settle();
        Guest.action(guest);

        assertTrue(AppDriver.visibleTexts(guest).contains("333,90"));
    }

    @Test
    public void guestPaysPartOfALegalDebtInInstallments() {
        // Snapshots the legal-debt and receipt datasets before a partial payment changes them.
        String debts = AppDriver.data("yasalTakip"), receipts = AppDriver.data("makbuzlar");
        try {
            MisafirActivty guest = Guest.bills("23456789138");
            // Switches from the unpaid bills to the legal-follow-up debts of the same TC number.
            Guest.tap(guest, "Hukuki Takip");
            // The debt row shows the masked owner name and the 487,60 owed.
            assertTrue(AppDriver.visibleTexts(guest).containsAll(Arrays.asList("20.03.2025", "ME***KA***", "487,60")));
            ((ListView) guest.findViewById(R.id.yasaltakipodemelist)).getChildAt(0).findViewById(R.id.tutar).performClick();
            // dialog2 is a static field and the test's only handle on the amount dialog the tap
            // opened.
            Dialog amount = MisafirOdenmemisFaturaSorgulaListeFragment.dialog2;
            ((EditText) amount.findViewById(R.id.tutar_dialog_faturalar)).setText("300");
            ((EditText) amount.findViewById(R.id.tutar_dialog_faturalar2)).setText("00");
            // The two fields take the whole and the fractional part, so "300" and "00" pay 300,00
            // of the 487,60 debt.
            amount.findViewById(R.id.pop_up_tamamButton).performClick();
            AppDriver.settle();
            Guest.action(guest);
            // A total of 200 TL or more makes the app announce installments in a dialog before the
            // card screen.
            assertEquals("Seçtiğiniz faturaların toplamı 200 TL ve üzerinde olduğu için kredi kartınıza taksit uygulanabilir.", AppDriver.closeDialog(guest).get(0));
            assertTrue(AppDriver.visibleTexts(guest).contains("300,00"));
            card(guest, "5400123412341237");
            // After pay is pressed, no card screen still held by the fragment manager may keep the
            // CVC in its arguments.
            for (android.support.v4.app.Fragment held : guest.getSupportFragmentManager().getFragments()) {
                assertFalse(held instanceof MisafirKartBilgileriFragment && held.getArguments().containsKey("ccv2"));
            }

            // Next to the masked card ending 1237, the installment table for 300,00 lists 2 ×
            // 150,00, 3 × 101,99 = 305,97, and 6 × 52,25 totalling 313,47.
            assertTrue(AppDriver.visibleTexts(guest).containsAll(Arrays.asList("**** **** **** 1237", "2", "150,00", "3", "101,99", "305,97", "6", "52,25", "313,47")));
            ((ListView) guest.findViewById(R.id.taksitlist)).getChildAt(2).findViewById(R.id.taksitsec).performClick();
            // The third row is ticked, and the form below posts 3 as its installment count to
            // match.
            AppDriver.settle();
            Guest.action(guest);
            MisafirFaturaOdemeTaksitListesiFragment screen = (MisafirFaturaOdemeTaksitListesiFragment) guest.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // Installment payments post to odeme3DSecureHI.jsp, not odeme3DSecure.jsp.
            Guest.bank(guest, (WebView) guest.findViewById(R.id.odemewebview), "odeme3DSecureHI.jsp", form("5400123412341237", "3", screen.getPaymentDataJson()));

            // The remaining debt is 487,60 − 300,00 = 187,60, stored in kuruş as 18760.
            assertTrue(AppDriver.data("yasalTakip").contains("\"dosyaNo\":\"2025/1842\",\"tutar\":18760"));
            // The result screen's arguments must not carry the CVC either.
            assertFalse(guest.getSupportFragmentManager().findFragmentById(android.R.id.content).getArguments().containsKey("ccv2"));
            Guest.tap(guest, "Makbuz Bilgilerini Göster");
            assertTrue(AppDriver.visibleTexts(guest).containsAll(Arrays.asList("20.03.2025", "2025/1842", "300,00")));
            guest.onBackPressed();
            AppDriver.settle();
            Guest.tap(guest, "Makbuz Bilgilerini Gönder");
            AppDriver.type(guest, R.id.emailno, "mehmet.kaya@ornek.com.tr");
            Guest.action(guest);
            assertEquals("Makbuzunuz mehmet.kaya@ornek.com.tr adresine gönderilmiştir.", AppDriver.closeDialog(guest).get(0));
            // The outbox line names the file and the paid amount, and ends at the fixed start of
            // the receipt number.
            assertTrue(AppDriver.get("_stub/outbox").contains("Dosya 2025/1842, tutar 300,00 TL, makbuz M"));
        } finally {
            // Restores the debt and receipt datasets changed by the payment.
            AppDriver.stubData("{\"yasalTakip\":" + debts + ",\"makbuzlar\":" + receipts + "}");
        }
    }

    @Test
    public void queryRejectsBadTcNumbersAndAShortCaptchaAndSaysWhenNothingIsOwed() {
        // Opens the query directly, not through Guest.bills, so each bad input can be tried in
        // turn.
        MisafirActivty guest = Guest.open("Fatura Öde");
        Guest.action(guest);
        // An empty TC number gets ERRMSG_TC_NO_MISAFIR. The rejected eleven-digit number below
        // gets the different ERRMSG_TC_NO.
        assertEquals(guest.getString(R.string.ERRMSG_TC_NO_MISAFIR), AppDriver.closeDialog(guest).get(0));
        AppDriver.type(guest, R.id.misafir_fatura_tc_kimlik_no, "12345678901");
        Guest.action(guest);
        assertEquals(guest.getString(R.string.ERRMSG_TC_NO), AppDriver.closeDialog(guest).get(0));
        AppDriver.type(guest, R.id.misafir_fatura_tc_kimlik_no, "34567891238");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, "x1");
        // The TC number now passes, so the two-character captcha is what gets refused.
        Guest.action(guest);
        assertEquals(guest.getString(R.string.captchaeksik), AppDriver.closeDialog(guest).get(0));

        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
        Guest.action(guest);
        // With an accepted number and the right captcha, a number that owes nothing gets
        // odenmemisfaturatcmisafir instead of a list.
        assertEquals(guest.getString(R.string.odenmemisfaturatcmisafir), AppDriver.closeDialog(guest).get(0));
    }

    @Test
    public void paymentRejectsNoSelectionAShortCardNumberAndADeclinedCard() {
        MisafirActivty guest = Guest.bills("12345678950");
        // Pressing pay with nothing ticked stops at faturasec.
        Guest.action(guest);
        assertEquals(guest.getString(R.string.faturasec), AppDriver.closeDialog(guest).get(0));
        tick(guest, R.id.odenmemisfaturalist, 2);
        Guest.action(guest);
        // Twelve digits with spaces fail on the card screen with ERRMSG_KARTNO, before any bank
        // step.
        card(guest, "4111 1111 1111");
        assertEquals(guest.getString(R.string.ERRMSG_KARTNO), AppDriver.closeDialog(guest).get(0));

        card(guest, "4000000000000002");
        MisafirKartBilgileriFragment screen = (MisafirKartBilgileriFragment) guest.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The stub bank declines this card number, and the result page brings the decline text.
        Guest.bank(guest, (WebView) guest.findViewById(R.id.odemewebview), "odeme3DSecure.jsp", form("4000000000000002", "1", screen.getPaymentDataJson()));
        assertEquals("Ödeme işleminiz bankanız tarafından onaylanmadı. Kart limitinizi kontrol ediniz.", AppDriver.closeDialog(guest).get(0));
        // After the refusal the amount of 94,50 is still shown, so the guest can retry.
        assertTrue(AppDriver.visibleTexts(guest).contains("94,50"));
    }
}
