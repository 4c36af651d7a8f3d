/*
 * Covers the office and dealer search by province and district, its messages when a choice is
 * missing, and the nearest-offices map opened from the menu and from the security question. The
 * map tests place the phone with a simulated GPS fix and compare the marker titles as an ordered
 * list. The last test fails the security question three times, so the next attempt is refused and
 * leads to the map screen.
 */
package com.tt.ohm.bizeulasin;

import android.widget.ListView;
import android.widget.Spinner;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Offices and dealers by province and district, list and detail; the nearest
 * offices on the map, from the menu and from the failed security-question dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

    @Test
    public void officesByProvinceAndDistrict() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMOfisBayiListesiViewController");
        Spinner provinces = (Spinner) app.find(R.id.spinner_ofisBayiIl);
        // The spinner keeps the order the backend sends, so rows are checked by index as well as
        // by text.
        assertEquals("İSTANBUL (AVRUPA)", provinces.getAdapter().getItem(0));
        assertEquals("ANKARA", provinces.getAdapter().getItem(2));
        app.pick(R.id.spinner_ofisBayiIl, "İSTANBUL (AVRUPA)");
        app.pick(R.id.spinner_ofisBayiIlce, "BEŞİKTAŞ");
        app.tapAction();

        assertTrue(app.screen() instanceof OfisBayiListesi2Fragment);
        ListView offices = (ListView) app.find(R.id.listView_ofisbayi);
        assertEquals(1, offices.getAdapter().getCount());
        offices.getChildAt(0).performClick();
        AppDriver.settle();

        assertTrue(app.screen() instanceof OfisBayiListesiDetayFragment);
        assertTrue(AppDriver.visibleTexts(app.menu).containsAll(Arrays.asList(
                app.text(R.string.ofibayidetay_header), "Beşiktaş İletişim", "2122361122")));
    }

    @Test
    public void officeSearchSaysWhatIsMissing() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMOfisBayiListesiViewController");
        app.tapAction();
        assertEquals(app.text(R.string.il_seciniz), app.dialog().get(0));
        app.tapDialogOk();

        app.pick(R.id.spinner_ofisBayiIl, "ANKARA");
        app.tapAction();
        assertEquals(app.text(R.string.ilce_seciniz), app.dialog().get(0));
        app.tapDialogOk();

        // A province with no districts gives its own message. Once that message is closed, the
        // screen goes back to the favourites dashboard.
        app.pick(R.id.spinner_ofisBayiIl, "BURSA");
        assertEquals("Seçtiğiniz ile ait ilçe bulunamadı.", app.dialog().get(0));
        app.tapDialogOk();
        assertTrue(app.screen() instanceof SikKullanilanlarFragment);
    }

    @Test
    public void nearestOfficesOnTheMap() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMEnYakinOfisBayiViewController");
        // After this fix, the expected list sets both which offices get markers and in what order.
        app.standAt(41.05, 28.99);

        assertEquals(Arrays.asList("Şişli", "Beşiktaş İletişim", "Üsküdar Telekom Bayi", "Kadıköy", "Bakırköy"), app.markerTitles());
        // Only the latitude is compared, to a tolerance of 1e-9, which is enough to show the
        // camera moved to the fix.
        assertEquals(41.05, app.map().getCameraPosition().target.latitude, 1e-9);
        assertTrue(app.dialog().isEmpty());
    }

    @Test
    public void failedSecurityQuestionLeadsToTheNearestOffices() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        // As the menu does for a screen behind the security question; three wrong answers.
        app.menu.queryAks("OHMEPostaDegistirViewController", "E-posta Değiştir");
        AppDriver.settle();
        // Three wrong answers in a row. Each tap on the header action sends one answer.
        for (int i = 0; i < 3; i++) {
            app.type(R.id.annekizlik_1harf_edit_text, "X");
            app.type(R.id.annekizlik_2harf_edit_text, "X");
            app.tapAction();
        }
        app.tapDialogOk();
        // The next try is refused with the dialog that sends the user to the nearest office.
        app.menu.queryAks("OHMEPostaDegistirViewController", "E-posta Değiştir");
        AppDriver.settle();
        assertEquals(app.text(R.string.akshata), app.dialog().get(0));
        app.tapDialogOk();

        assertTrue(app.screen() instanceof EnYakinOfisBayiFragment);
        // A second fix elsewhere, where only two offices are expected as markers.
        app.standAt(39.92, 32.85);
        assertEquals(Arrays.asList("Kızılay", "Ulus İletişim"), app.markerTitles());
    }
}
