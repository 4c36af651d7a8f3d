/*
 * Fills the request form as a logged-in user for each request type and checks the app's answer. A
 * suggestion returns to the favourites dashboard with a message. An information request uses its
 * own fields and, when e-mail contact is chosen, shows the user's address; its answer carries a
 * generated request number. The last test walks the form's checks in order, from a missing type
 * through over-long text to a malformed e-mail.
 */
package com.tt.ohm.bizeulasin;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Send a suggestion and an information request (answered by e-mail); what the form says
 * when it cannot be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private static String repeat(char c, int times) {
        // Builds a string of times copies of c. A new char array is filled with '\0', and replace
        // turns each of those into c, so repeat('d', 3) gives "ddd".
        return new String(new char[times]).replace('\0', c);
    }

    @Test
    public void suggestionAndInformationRequest() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMIstekBildirimiViewController");
        // Types are picked by their shown text taken from resources, so the test follows any
        // change to those strings.
        app.pick(R.id.spinner_istekTipi, app.text(R.string.oneri));
        app.type(R.id.et_istekKonu, "Uygulama");
        app.type(R.id.et_istekAciklama, "Fatura ekranına grafik eklenebilir.");
        app.tapAction();
        assertEquals(app.text(R.string.oneri_mesaj), app.dialog().get(0));
        app.tapDialogOk();
        assertTrue(app.screen() instanceof SikKullanilanlarFragment);

        app.open("OHMIstekBildirimiViewController");
        // Information requests fill different subject and description fields from the ones the
        // suggestion form uses.
        app.pick(R.id.spinner_istekTipi, app.text(R.string.bilgitalebi));
        app.type(R.id.et_konu, "Tarife");
        app.type(R.id.et_aciklama, "Tarifemin bitiş tarihini öğrenmek istiyorum.");
        // Choosing the e-mail contact option is expected to show the user's stored address.
        app.find(R.id.imageButton_telMail).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.visibleTexts(app.menu).contains("mehmet.kaya@ornek.com.tr"));
        app.tapAction();

        assertTrue(app.dialog().get(0).matches("İsteğiniz IS\\d+ istek numarası ile alınmıştır, teşekkür ederiz\\."));
    }

    @Test
    public void requestFormSaysWhyItCannotBeSent() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMIstekBildirimiViewController");
        app.tapAction();
        assertEquals(app.text(R.string.istektipi), app.dialog().get(0));
        app.tapDialogOk();

        app.pick(R.id.spinner_istekTipi, app.text(R.string.tesekkur));
        app.type(R.id.et_istekKonu, "Teşekkür");
        app.tapAction();
        assertEquals(app.text(R.string.istektipi_aciklama), app.dialog().get(0));
        app.tapDialogOk();

        // A 1025-character description, one over 1024, is expected to give the description-length
        // message.
        app.type(R.id.et_istekAciklama, repeat('d', 1025));
        app.tapAction();
        assertEquals(app.text(R.string.istektipi_aciklama_uzunluk), app.dialog().get(0));
        app.tapDialogOk();

        // A 129-character subject, one over 128. The description is set short again, so only the
        // subject check fails.
        app.type(R.id.et_istekKonu, repeat('k', 129));
        app.type(R.id.et_istekAciklama, "Teşekkürler");
        app.tapAction();
        assertEquals(app.text(R.string.istektipi_konu_uzunluk), app.dialog().get(0));
        app.tapDialogOk();

        app.pick(R.id.spinner_istekTipi, app.text(R.string.bilgitalebi));
        app.type(R.id.et_konu, "Tarife");
        app.type(R.id.et_aciklama, "Bilgi");
        app.find(R.id.imageButton_telMail).performClick();
        app.type(R.id.et_telMail, "mehmet.kaya@");
        app.tapAction();
        assertEquals(app.text(R.string.istektipi_eposta), app.dialog().get(0));
    }
}
