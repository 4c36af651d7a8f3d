/*
 * Walks the fault screens as a logged-in user: the two-step report form, the list of the user's
 * faults with its detail, and the form's validation messages in the order it checks them. The
 * report and the list share the backend's fault data, so a reference returned by a report must
 * then appear in the list. After each failed tap, tapDialogOk closes the message, so the next
 * assertion reads a fresh dialog.
 */
package com.tt.ohm.bizeulasin;

import android.widget.EditText;
import android.widget.ListView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Report a fault in two steps and find it among my faults; my faults and a
 * fault's detail; what the fault form says when it cannot go on.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultTest {

    @Test
    public void reportedFaultShowsInMyFaults() {
        // Line index 1 chooses the second of this user's two lines. Its phone number and e-mail
        // are expected pre-filled on step two.
        ContactScreens app = ContactScreens.login("AYSEYILMAZ", "Ayse2024", 1);
        app.open("OHMArizaBildirimiViewController");
        app.pick(R.id.spinner_arizaTipi, "Çevir sesi yok");
        app.type(R.id.et_arizaAciklama, "Hatta çevir sesi yok.");
        app.tapAction();

        assertTrue(app.screen() instanceof ArizaBildirimi2Fragment);
        assertEquals("2165552233", ((EditText) app.find(R.id.et_telefonNo)).getText().toString());
        assertEquals("ayse.yilmaz@ornek.com.tr", ((EditText) app.find(R.id.et_eposta)).getText().toString());
        // The second tap submits the report. The first dialog text is the new reference, kept so
        // it can be looked up in the list.
        app.tapAction();

        String reference = app.dialog().get(0);
        assertTrue(reference.matches("AR\\d+"));
        app.tapDialogOk();
        assertTrue(app.screen() instanceof SikKullanilanlarFragment);

        app.open("OHMArizaSorgulaTableViewController");
        assertTrue(AppDriver.visibleTexts(app.menu).contains(reference));
    }

    @Test
    public void myFaultsListAndDetail() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMArizaSorgulaTableViewController");
        ListView list = (ListView) app.find(R.id.faturasorgulamalist);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppDriver.visibleTexts(app.menu).containsAll(java.util.Arrays.asList("AR2026121102", "Açık")));

        // Clicking the only row is expected to open that fault's detail once the main looper
        // settles.
        list.getChildAt(0).performClick();
        AppDriver.settle();

        assertTrue(app.screen() instanceof ArizaSorgulamaDetayFragment);
        List<String> detail = AppDriver.visibleTexts(app.menu);
        assertTrue(detail.containsAll(java.util.Arrays.asList("Arıza Detayı", "Çevir sesi yok", "5429876543", "17.12.2026 13:00-17:00")));
    }

    @Test
    public void faultFormSaysWhyItCannotGoOn() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMArizaBildirimiViewController");
        app.type(R.id.et_arizaAciklama, "Hatta çevir sesi yok.");
        app.tapAction();
        // With no fault type chosen, the form stops at the type check even though a description is
        // filled.
        assertEquals(app.text(R.string.arizatipi), app.dialog().get(0));
        app.tapDialogOk();

        app.pick(R.id.spinner_arizaTipi, "Çevir sesi yok");
        // Nine digits, one short of the ten digits that pass below, so the missing-GSM message is
        // expected.
        app.type(R.id.et_gsmNo, "542987654");
        app.tapAction();
        assertEquals(app.text(R.string.gsm_eksik), app.dialog().get(0));
        app.tapDialogOk();

        app.type(R.id.et_gsmNo, "5429876543");
        // A single space counts as no description, and the form stays on step one.
        app.type(R.id.et_arizaAciklama, " ");
        app.tapAction();
        assertTrue(app.screen() instanceof ArizaBildirimiFragment);
        assertEquals(app.text(R.string.istektipi_aciklama), app.dialog().get(0));
        app.tapDialogOk();

        app.type(R.id.et_arizaAciklama, "Hatta çevir sesi yok.");
        app.tapAction();
        // The e-mail is checked only on step two. The first tap here moves on, and the second
        // submits the malformed address.
        app.type(R.id.et_eposta, "mehmet.kaya@");
        app.tapAction();
        assertEquals("Lütfen e-posta adresinizi uygun formatta giriniz. (ornek@ornek.com)", app.dialog().get(0));
    }
}
