/*
 * Sends the guest request form in its different kinds. form opens the screen, picks the kind by
 * spinner index and fills the subject and description. Each test then adds the phone or e-mail and
 * the captcha and presses the action. The record stored under bildirimler is read back to check
 * what was sent.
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
 * A guest sends an information request, a suggestion or thanks, with the captcha; and the
 * form's wrong inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestRequestTest {

    private static MisafirActivty form(int type) {
        MisafirActivty guest = Guest.open("İstek ve Öneri");
        ((Spinner) guest.findViewById(R.id.spinner_istekTipi)).setSelection(type);
        AppDriver.type(guest, R.id.et_konu, "Hasan Çelik");
        AppDriver.type(guest, R.id.et_aciklama, "Fatura adresimi nasıl değiştirebilirim?");
        return guest;
    }

    @Test
    public void guestSendsAnInformationRequestAndGetsItsNumber() {
        // Spinner index 2 is the information request, which is stored with tur 20.
        MisafirActivty guest = form(2);
        AppDriver.type(guest, R.id.et_telMail, "5374445566");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
        Guest.action(guest);

        String shown = AppDriver.closeDialog(guest).get(0);
        assertTrue(shown, shown.matches("Bilgi talebiniz IS\\d+ referans numarası ile alınmıştır\\. En kısa sürede size dönüş yapılacaktır\\."));
        // The third word of the message is the reference: for "Bilgi talebiniz IS123 referans
        // ...", split(" ")[2] is IS123.
        String ref = shown.split(" ")[2];
        assertTrue(AppDriver.data("bildirimler").contains("\"referenceId\":\"" + ref + "\",\"tur\":\"20\""));
        assertTrue(AppDriver.data("bildirimler").contains("\"konu\":\"Hasan Çelik\""));
    }

    @Test
    public void aSuggestionByEmailIsThankedForWithTheAppsOwnText() {
        MisafirActivty guest = form(0);
        // Clicking this button before typing lets the contact field take an e-mail, and the record
        // then carries kanal OS_0002.
        guest.findViewById(R.id.imageButton_telMail).performClick();
        AppDriver.type(guest, R.id.et_telMail, "hasan.celik@ornek.com.tr");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
        Guest.action(guest);

        assertEquals(guest.getString(R.string.oneri_mesaj), AppDriver.closeDialog(guest).get(0));
        assertTrue(AppDriver.data("bildirimler").contains("\"iletisim\":\"hasan.celik@ornek.com.tr\",\"kanal\":\"OS_0002\""));
    }

    @Test
    public void wrongInputsShowTheirDialogs() {
        MisafirActivty guest = Guest.open("İstek ve Öneri");
        AppDriver.type(guest, R.id.et_telMail, "0");
        // A leading 0 is refused as it is typed, before any send.
        assertEquals(guest.getString(R.string.telefon_no_sifirla_baslamaz_misafir), AppDriver.closeDialog(guest).get(0));

        AppDriver.type(guest, R.id.et_telMail, "53744");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, "12345");
        Guest.action(guest);
        // Five lines come in form order: kind, description, name, GSM length and captcha. The GSM
        // line is literal text, not a resource.
        assertEquals(guest.getString(R.string.istektipi) + "\n" + guest.getString(R.string.istektipi_aciklama) + "\n"
                + guest.getString(R.string.ad_soyad_eksik) + "\nLütfen GSM numarasını başında '0' olmadan 10 haneli olarak giriniz.\n"
                + guest.getString(R.string.captcha_eksik), AppDriver.closeDialog(guest).get(0).trim());
    }
}
