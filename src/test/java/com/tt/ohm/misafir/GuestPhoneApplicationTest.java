/*
 * Fills the guest phone-line application through AppDriver and Guest and sends it with
 * Guest.action. It then checks the confirmation, the stored application and the return to the
 * menu. A second test sends a half-filled form and checks every error in one dialog.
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
 * A guest applies for a phone line and is called back; and the form's wrong inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestPhoneApplicationTest {

    @Test
    public void guestAppliesForAPhoneLine() {
        MisafirActivty guest = Guest.open("Hemen Başvur");
        assertTrue(AppDriver.visibleTexts(guest).contains("Hemen Başvur"));
        ((Spinner) guest.findViewById(R.id.spinner_basvuruTipi)).setSelection(1);
        AppDriver.type(guest, R.id.et_ad, "Elif");
        AppDriver.type(guest, R.id.et_soyad, "Demir");
        AppDriver.type(guest, R.id.et_gsm, "5447778899");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
        Guest.action(guest);

        String shown = AppDriver.closeDialog(guest).get(0);
        // The BS number is generated, so only its digits are matched.
        assertTrue(shown, shown.matches("Başvurunuz BS\\d+ numarası ile alınmıştır\\. Müşteri temsilcimiz en kısa sürede sizi arayacaktır\\."));
        // Names are stored upper-cased by Turkish rules, so each i becomes a dotted İ.
        assertTrue(AppDriver.data("basvurular").contains("\"ad\":\"ELİF\",\"soyad\":\"DEMİR\",\"gsm\":\"5447778899\",\"tur\":\"Telefon ve İnternet\""));
        assertTrue(AppDriver.visibleTexts(guest).contains("Misafir İşlemleri"));
    }

    @Test
    public void wrongInputsShowTheirDialog() {
        MisafirActivty guest = Guest.open("Hemen Başvur");
        AppDriver.type(guest, R.id.et_ad, "Elif");
        AppDriver.type(guest, R.id.et_gsm, "54477");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, "12");
        Guest.action(guest);

        // No type, no surname, a five-digit GSM and a two-character captcha give four lines,
        // joined in form order.
        assertEquals(guest.getString(R.string.misafir_basvuru_tipi) + "\n" + guest.getString(R.string.misafirariza_adsoyad) + "\n"
                + guest.getString(R.string.ERRMSG_TELEFON_NO) + "\n" + guest.getString(R.string.captcha_eksik), AppDriver.closeDialog(guest).get(0).trim());
    }
}
