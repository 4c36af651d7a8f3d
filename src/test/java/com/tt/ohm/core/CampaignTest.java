/*
 * Logs in a one-line subscriber whose bills are marked paid, so the popup campaign appears, then
 * answers the popup both ways. Before each test the bill data is read and rewritten with a payment
 * date. Afterwards, the bills and people data are put back from the saved copies, so the answer
 * written to the user's record does not carry into later tests. Each answer is checked on screen
 * and in the stored preference: 1 for wanting the campaign, 2 for later.
 */
package com.tt.ohm.core;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.kampanya.KampanyaActivity;
import com.tt.ohm.kampanya.KampanyaWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The popup campaign after login, which the app asks for when the subscriber has no
 * unpaid bill, answered "I want it" (the campaign page) and "remind me later" (the menu).
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    /**
     * Copies of the served data taken before the change, used by restore.
     */
    private String bills;
    private String people;

    /** The one-line subscriber's bills are all paid for the test. */
    @Before
    public void billsPaid() {
        bills = UserSteps.data("faturalar");
        people = UserSteps.data("kisiler");
        // The regex finds a bill with number 3124567890 whose payment date is empty and writes a
        // date into it. The [^}]* part keeps the match inside a single bill object.
        AppDriver.stubData("{\"faturalar\":" + bills.replaceAll("(\"hizmetNo\":\"3124567890\"[^}]*\"odemeTarihi\":)\"\"", "$1\"20261201\"") + "}");
    }

    @After
    public void restore() {
        AppDriver.stubData("{\"faturalar\":" + bills + ",\"kisiler\":" + people + "}");
    }

    private static KampanyaActivity campaign() {
        Activity next = AppDriver.login("MKAYA06", "Kaya1975");
        assertEquals(KampanyaActivity.class, next.getClass());
        ImageView image = (ImageView) next.findViewById(R.id.kampanyaImageView);
        // A non-null bitmap shows the campaign image was loaded before the buttons are used.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        return (KampanyaActivity) next;
    }

    @Test
    public void wantingTheCampaignOpensItsPageThenTheMenu() {
        KampanyaActivity campaign = campaign();
        campaign.findViewById(R.id.button_kampanya_istiyorum).performClick();
        AppDriver.settle();

        KampanyaWebViewActivity page = (KampanyaWebViewActivity) AppDriver.follow(campaign);
        assertEquals("https://www.ornek.com.tr/kampanya/yilbasi",
                shadowOf((WebView) page.findViewById(R.id.sozlesme_web_view)).getLastLoadedUrl());
        // The stored preference value 1 records that the user wanted the campaign.
        assertTrue(UserSteps.data("kisiler").contains("\"kampanyaTercihi_PK2026-12\":\"1\""));

        page.actionImage.performClick();
        assertEquals(MenuPageActivity.class, AppDriver.follow(page).getClass());
    }

    @Test
    public void remindMeLaterGoesStraightToTheMenu() {
        KampanyaActivity campaign = campaign();
        campaign.findViewById(R.id.button_kampanya_sonra_hatirlat).performClick();
        AppDriver.settle();

        assertEquals(MenuPageActivity.class, AppDriver.follow(campaign).getClass());
        assertTrue(UserSteps.data("kisiler").contains("\"kampanyaTercihi_PK2026-12\":\"2\""));
    }
}
