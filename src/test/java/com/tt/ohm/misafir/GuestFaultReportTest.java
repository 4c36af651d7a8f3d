/*
 * Drives the guest's two-step fault report. The first step takes the line number. The second takes
 * a fault type, description, name, contact and captcha, after which the stub records the fault.
 * The form helper fills everything except contact and captcha, which each test supplies. The
 * reporting test snapshots the stub's arizalar dataset and writes it back in finally.
 */
package com.tt.ohm.misafir;

import android.widget.Spinner;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A guest reports a fault on a line, with the captcha, and the wrong inputs of its two steps.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestFaultReportTest {

    /**
     * Pressing action after the line number reaches step two. The fields filled below exist only
     * on that second screen.
     */
    private static MisafirActivty form(String line) {
        MisafirActivty guest = Guest.open("Arıza Bildir");
        AppDriver.type(guest, R.id.misafir_ariza_durum_telefon_no, line);
        Guest.action(guest);
        ((Spinner) guest.findViewById(R.id.spinner_arizaTipi)).setSelection(0);
        AppDriver.type(guest, R.id.et_arizaAciklama, "Hat tamamen kesik.");
        AppDriver.type(guest, R.id.et_ad, "Zeynep Arslan");
        return guest;
    }

    @Test
    public void guestReportsAFault() {
        // Snapshots the fault dataset so the finally block can remove the record this test adds.
        String faults = AppDriver.data("arizalar");
        try {
            MisafirActivty guest = form("2323456789");
            // Spinner position 0 shows "Çevir sesi yok" and is saved with tip 1, as the check on
            // the stored record confirms.
            assertTrue(AppDriver.visibleTexts(guest).contains("Çevir sesi yok"));
            AppDriver.type(guest, R.id.et_telMail, "5051112233");
            AppDriver.type(guest, R.id.text_view_uye_captcha_giris, Guest.captcha(guest));
            Guest.action(guest);

            // The reference number in the message varies, so only its start and fixed wording are
            // checked.
            String shown = AppDriver.dialogTexts(guest).get(0);
            assertTrue(shown, shown.startsWith("Arıza kaydınız AR") && shown.contains("referans numarası ile alınmıştır"));
            // The new record sits under the reported line with the open status.
            assertTrue(AppDriver.data("arizalar").contains("\"hizmetNo\":\"2323456789\",\"tip\":1,\"durumu\":\"Açık\""));
        } finally {
            AppDriver.stubData("{\"arizalar\":" + faults + "}");
        }
    }

    @Test
    public void phoneStepRejectsAnEmptyShortOrZeroLedNumber() {
        MisafirActivty guest = Guest.open("Arıza Bildir");
        Guest.action(guest);
        // An empty number gets misafirarizasorgu_telno.
        assertEquals(guest.getString(R.string.misafirarizasorgu_telno), AppDriver.closeDialog(guest).get(0).trim());

        AppDriver.type(guest, R.id.misafir_ariza_durum_telefon_no, "21234");
        Guest.action(guest);
        // Five digits get the ten-digit request.
        assertEquals("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.", AppDriver.closeDialog(guest).get(0).trim());

        AppDriver.type(guest, R.id.misafir_ariza_durum_telefon_no, "0");
        // The dialog for a leading "0" appears while typing, and the field is emptied, as the
        // getText check shows.
        assertEquals(guest.getString(R.string.telefon_no_sifirla_baslamaz), AppDriver.closeDialog(guest).get(0));
        assertEquals("", ((EditTextWithDeleteButton) guest.findViewById(R.id.misafir_ariza_durum_telefon_no)).getText());
    }

    @Test
    public void formRejectsABadEmailAndAShortCaptcha() {
        MisafirActivty guest = form("2323456789");
        // This button switches the contact field to e-mail, so the text typed next is validated as
        // an address.
        guest.findViewById(R.id.imageButton_telMail).performClick();
        AppDriver.type(guest, R.id.et_telMail, "zeynep@ornek");
        AppDriver.type(guest, R.id.text_view_uye_captcha_giris, "12");
        Guest.action(guest);

        // The address lacking a domain ending and the two-character captcha both fail, reported in
        // one dialog in that order.
        assertEquals(guest.getString(R.string.istektipi_eposta) + "\n" + guest.getString(R.string.captcha_eksik), AppDriver.closeDialog(guest).get(0).trim());
    }
}
