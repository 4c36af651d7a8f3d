/*
 * Drives the guest fault query. Guest.open reaches the screen, a line number and the stub's
 * captcha answer go in, and the action button lists the line's faults. The first row opens a
 * detail screen. Errors come back as dialog texts read with closeDialog.
 */
package com.tt.ohm.misafir;

import android.widget.ImageView;
import android.widget.ListView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A guest queries the faults of a line by its number and the captcha, sees the list and
 * opens one; and the query's wrong inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestFaultQueryTest {

    @Test
    public void guestSeesTheFaultsOfALineAndOneInDetail() {
        MisafirActivty guest = Guest.open("Arıza Sorgula");
        // The captcha image must be loaded. The answer is then read from the stub by the session
        // cookie, so it matches the image the app fetched.
        assertNotNull(((ImageView) guest.findViewById(R.id.imageViewCaptcha)).getDrawable());
        AppDriver.type(guest, R.id.misafir_ariza_durum_telefon_no, "2124441234");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
        Guest.action(guest);

        List<String> list = AppDriver.visibleTexts(guest);
        // The row shows the fault number, its opening time and the closed label.
        assertTrue(list.toString(), list.containsAll(Arrays.asList("AR2026112201", "22.11.2026 10:15", guest.getString(R.string.kapali_altyazi))));
        ListView rows = (ListView) guest.findViewById(R.id.faturasorgulamalist);
        // Clicking the row view itself opens the fault's detail.
        rows.getChildAt(0).performClick();
        AppDriver.settle();

        List<String> detail = AppDriver.visibleTexts(guest);
        assertTrue(detail.toString(), detail.containsAll(Arrays.asList("Hatta parazit / cızırtı var", "KAPALI", "5321234567",
                "ayse.yilmaz@ornek.com.tr", "23.11.2026 09:00-12:00", "AR2026112201")));
    }

    @Test
    public void queryRejectsAShortNumberAndAShortCaptchaAndSaysWhenNoFaultIsFound() {
        MisafirActivty guest = Guest.open("Arıza Sorgula");
        AppDriver.type(guest, R.id.misafir_ariza_durum_telefon_no, "212444");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, "ab1");
        Guest.action(guest);
        // Both errors come in one dialog joined by a newline, so the screen checks every field
        // before showing anything.
        assertEquals("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.\n" + guest.getString(R.string.misafirarizasorgu_captcha),
                AppDriver.closeDialog(guest).get(0).trim());

        AppDriver.type(guest, R.id.misafir_ariza_durum_telefon_no, "2423334455");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
        Guest.action(guest);
        // A well-formed number with no faults gets ariza_bilgileri instead of an empty list.
        assertEquals(guest.getString(R.string.ariza_bilgileri), AppDriver.closeDialog(guest).get(0));
    }
}
