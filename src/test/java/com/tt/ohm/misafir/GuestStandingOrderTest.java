/*
 * Runs the guest standing-order screens: lookUp types a line and the correct captcha and submits,
 * and order fills and sends the card form. A line without an order goes straight to that form,
 * while a line that has one shows an update-or-cancel dialog first. Each test that changes an
 * order copies the kisiler data first and writes it back with AppDriver.stubData in finally. This
 * keeps the orders it created, changed or cancelled from reaching other tests, even when an
 * assertion fails.
 */
package com.tt.ohm.misafir;

import android.widget.Spinner;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A guest looks up a line's standing order with the captcha, then gives one, updates its
 * card or cancels it; and the lookup's wrong inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestStandingOrderTest {

    private static MisafirActivty lookUp(String line) {
        MisafirActivty guest = Guest.open("Otomatik Ödeme Talimatı");
        AppDriver.type(guest, R.id.misafir_otomatikodeme_telefon_no, line);
        // Guest.captcha reads the code shown on screen, so the lookup passes the captcha check.
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
        Guest.action(guest);
        return guest;
    }

    /** Fills the order form with a new card expiring next year and sends it. */
    private static void order(MisafirActivty guest) {
        AppDriver.type(guest, R.id.kartno, "4111111111111111");
        ((Spinner) guest.findViewById(R.id.spinner_years)).setSelection(1);
        AppDriver.type(guest, R.id.cvc2, "321");
        AppDriver.type(guest, R.id.gsmno, "5321234567");
        AppDriver.type(guest, R.id.emailno, "ayse.yilmaz@ornek.com.tr");
        Guest.action(guest);
    }

    @Test
    public void guestGivesAStandingOrder() {
        String people = AppDriver.data("kisiler");
        try {
            MisafirActivty guest = lookUp("2124441234");
            assertTrue(AppDriver.visibleTexts(guest).contains("2124441234"));
            order(guest);

            // The card shows only its first six and last four digits, grouped in fours.
            assertEquals("2124441234 numaralı hattınız için otomatik ödeme talimatınız 4111 11** **** 1111 numaralı kartınıza tanımlanmıştır.",
                    AppDriver.closeDialog(guest).get(0));
            // The stored order is active and keeps the full card number.
            assertTrue(AppDriver.data("kisiler").contains("\"talimat\":{\"durum\":\"AKTIF\",\"kartNo\":\"4111111111111111\""));
            // After the dialog, the lookup field is shown again.
            assertTrue(guest.findViewById(R.id.misafir_otomatikodeme_telefon_no).isShown());
        } finally {
            AppDriver.stubData("{\"kisiler\":" + people + "}");
        }
    }

    @Test
    public void guestUpdatesTheCardOfAStandingOrder() {
        String people = AppDriver.data("kisiler");
        try {
            MisafirActivty guest = lookUp("2165552233");
            // This line already has an order, so the lookup shows the update-or-cancel dialog.
            // Closing it leads to the update form, which also asks for the old card.
            assertEquals(guest.getString(R.string.misafir_talimat_guncelle_iptalet), AppDriver.closeDialog(guest).get(0));
            AppDriver.type(guest, R.id.eskikartno, "5400123412341237");
            order(guest);

            assertEquals("2165552233 numaralı hattınız için otomatik ödeme talimatınız 4111 11** **** 1111 numaralı kartınıza güncellenmiştir.",
                    AppDriver.closeDialog(guest).get(0));
            // The same wording also goes into the outbox read through AppDriver.get.
            assertTrue(AppDriver.get("_stub/outbox").contains("2165552233 numaralı hattınız için otomatik ödeme talimatınız 4111 11** **** 1111"));
        } finally {
            AppDriver.stubData("{\"kisiler\":" + people + "}");
        }
    }

    @Test
    public void guestCancelsAStandingOrderWithItsCard() {
        String people = AppDriver.data("kisiler");
        try {
            MisafirActivty guest = lookUp("2165552233");
            // The dialog's cancel button leads to cancelling instead, and there kartno takes the
            // card of the order.
            AppDriver.pressDialog(guest, R.id.pop_up_vazgecButton);
            AppDriver.type(guest, R.id.kartno, "5400123412341237");
            Guest.action(guest);

            assertEquals("2165552233 numaralı hattınıza ait otomatik ödeme talimatınız iptal edilmiştir.", AppDriver.closeDialog(guest).get(0));
            guest.onBackPressed();
            AppDriver.settle();
            AppDriver.type(guest, R.id.misafir_otomatikodeme_telefon_no, "2165552233");
            AppDriver.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
            Guest.action(guest);
            // A new lookup of the cancelled line now reaches the order form instead of the dialog.
            assertTrue(guest.findViewById(R.id.tv_hizmetno).isShown());
        } finally {
            AppDriver.stubData("{\"kisiler\":" + people + "}");
        }
    }

    @Test
    public void lookupRejectsAShortNumberAndAShortCaptcha() {
        MisafirActivty guest = Guest.open("Otomatik Ödeme Talimatı");
        AppDriver.type(guest, R.id.misafir_otomatikodeme_telefon_no, "21655");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, "abc");
        Guest.action(guest);

        // A five-digit number and a three-character captcha give these two lines.
        assertEquals("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.\n" + guest.getString(R.string.captcha_zorunlu),
                AppDriver.closeDialog(guest).get(0).trim());
    }
}
