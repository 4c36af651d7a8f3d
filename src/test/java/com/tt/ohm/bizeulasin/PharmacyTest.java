/*
 * Checks the member-pharmacy map and list around a simulated GPS fix, and the on-duty pharmacy
 * map. In the member test, the list's action shows only the ticked pharmacy on the map, and it
 * asks for a choice when none is ticked.
 */
package com.tt.ohm.bizeulasin;

import android.widget.ListView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Member pharmacies near the user on the map and in the list, the ticked ones found on
 * the map; on-duty pharmacies.
 */
@RunWith(RobolectricTestRunner.class)
public class PharmacyTest {

    @Test
    public void memberPharmaciesOnTheMapAndInTheList() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMUyeEczaneViewController");
        app.standAt(41.05, 28.99);
        assertEquals(Arrays.asList("Şifa", "Moda"), app.markerTitles());

        app.find(R.id.eczane_listele).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.visibleTexts(app.menu).containsAll(Arrays.asList("Şifa", "2122313344", "Moda", "2163365544")));
        app.tapAction();
        // No row is ticked yet, so the action asks for a pharmacy instead of changing the map.
        assertEquals("Eczane Seçiniz", app.dialog().get(0));
        app.tapDialogOk();

        ListView list = (ListView) app.find(R.id.eczaneListView);
        // Ticks the second row's radio button. The action that follows is expected to leave only
        // that pharmacy's marker.
        list.getChildAt(1).findViewById(R.id.radio_button_listview_item_eczane).performClick();
        AppDriver.settle();
        app.tapAction();
        assertEquals(Arrays.asList("Moda"), app.markerTitles());
    }

    @Test
    public void onDutyPharmacies() {
        ContactScreens app = ContactScreens.login("MKAYA06", "Kaya1975", 0);
        app.open("OHMNobetciEczaneViewController");
        app.standAt(41.05, 28.99);

        // Near this fix one pharmacy is on duty each day of the week.
        List<String> onDuty = app.markerTitles();
        assertEquals(1, onDuty.size());
        // Any of the three names is accepted, so the check holds on whichever day the suite runs.
        assertTrue(Arrays.asList("Şifa", "Hayat", "Moda").contains(onDuty.get(0)));
    }
}
