/*
 * Opens the discount-code campaigns screen the way the side menu does, picks a campaign by spinner
 * position, and taps the header action. The first test checks the detail texts, including an
 * expiry of today plus 30 days, and checks that the shown code was stored for the user's number.
 * The second test empties the backend's campaign list after the screen has loaded, so the chosen
 * campaign is refused, and restores the list in finally.
 */
package com.tt.ohm.core;

import android.os.Bundle;
import android.widget.Spinner;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.kazanmakmak.OHMKazanmakmakDetailViewController;
import com.tt.ohm.kazanmakmak.OHMKazanmakmakViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Discount-code campaigns opened the way the side menu opens them, a code for the chosen one, and the
 * stand-in's refusal shown as it words it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountCodeTest {

    private static MenuPageActivity campaigns() {
        MenuPageActivity menu = UserSteps.dashboard();
        // The bundle carries the header name and screen name in the same form a menu leaf passes
        // them.
        Bundle args = new Bundle();
        args.putString("MenuHeaderName", "Kazanmakmak Fırsatları");
        args.putString("MenuScreenName", "OHMKazanmakmakViewController");
        menu.navigateByName("OHMKazanmakmakViewController", args, false);
        AppDriver.settle();
        assertEquals(OHMKazanmakmakViewController.class, AppDriver.content(menu).getClass());
        return menu;
    }

    private static void choose(MenuPageActivity menu, int campaign) {
        ((Spinner) menu.findViewById(R.id.kazanmakmak_sec_spinner)).setSelection(campaign);
        AppDriver.settle();
        menu.getActionBarView().findViewById(R.id.iv_action).performClick();
        AppDriver.settle();
    }

    @Test
    public void aChosenCampaignGivesItsDiscountCode() {
        MenuPageActivity menu = campaigns();
        assertTrue(AppDriver.visibleTexts(menu).contains("Kampanya seçiniz"));

        choose(menu, 0);

        assertEquals(OHMKazanmakmakDetailViewController.class, AppDriver.content(menu).getClass());
        List<String> texts = AppDriver.visibleTexts(menu);
        // The expiry is expected 30 days from the day the test runs, formatted dd/MM/yyyy. From
        // January 1 it would be 31/01 of that year.
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, 30);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Sinema Bileti İndirimi", "15% / 2 ",
                new SimpleDateFormat("dd/MM/yyyy").format(expiry.getTime()))));
        String code = ((android.widget.TextView) menu.findViewById(R.id.indirim_sifresi)).getText().toString();
        // The shown code must appear among the stored codes, paired with this user's number.
        assertTrue(UserSteps.data("indirimKodlari").contains("\"telNo\":\"3124567890\",\"kod\":\"" + code + "\""));
    }

    @Test
    public void aCampaignThatHasEndedShowsTheReason() {
        String list = UserSteps.data("kazanmakmak");
        try {
            MenuPageActivity menu = campaigns();
            // The list is emptied only after the spinner is filled, so index 1 can still be chosen
            // while the backend no longer knows that campaign.
            AppDriver.stubData("{\"kazanmakmak\":[]}");

            choose(menu, 1);

            assertEquals("Seçtiğiniz kampanya sona ermiştir.", AppDriver.dialogTexts(menu).get(0));
            assertEquals(OHMKazanmakmakViewController.class, AppDriver.content(menu).getClass());
        } finally {
            AppDriver.stubData("{\"kazanmakmak\":" + list + "}");
        }
    }
}
