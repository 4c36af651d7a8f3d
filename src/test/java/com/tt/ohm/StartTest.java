/*
 * Drives the app from its launcher activity to the chooser page, then checks what that page shows
 * and where each of its buttons leads. Every test reaches the page through chooserPage, so a break
 * anywhere in the launch chain fails them all at the same assertion. One test swaps the served
 * version data and restores it in a finally block, because later tests share that data.
 */
package com.tt.ohm;

import android.app.Activity;
import android.content.Intent;

import com.tt.ohm.login.OHMHomeViewControllerNew;
import com.tt.ohm.splash.InfoViewActivity;
import com.tt.ohm.splash.SplashActivity;
import com.tt.ohm.splash.SplashPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start through the stand-in to the chooser page, and the chooser's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Launches the splash activity and follows the one activity it starts. The class check runs
     * before the cast, so a chain that stops on another page fails as an assertion and not as a
     * ClassCastException.
     */
    private SplashPageActivity chooserPage() {
        Activity page = AppDriver.follow(AppDriver.launch(SplashActivity.class, null));
        assertEquals(SplashPageActivity.class, page.getClass());
        return (SplashPageActivity) page;
    }

    @Test
    public void startReachesTheChooserPage() {
        SplashPageActivity page = chooserPage();

        assertTrue(AppDriver.visibleTexts(page).contains("Ev ve İş Hattı İşlemleri"));
        assertTrue(AppDriver.dialogTexts(page).isEmpty());
    }

    @Test
    public void aRequiredUpdateShowsTheUpdateDialog() {
        // Sets both version fields to 2.0. The test expects the chooser to answer this with the
        // update dialog.
        AppDriver.stubData("{\"uygulama\":{\"guncelSurum\":\"2.0\",\"enDusukSurum\":\"2.0\"}}");
        try {
            SplashPageActivity page = chooserPage();

            assertTrue(AppDriver.dialogTexts(page).contains("Yeni Sürüm"));
        } finally {
            // Puts both fields back to 1.0, which the other tests need for a chooser with no
            // dialog.
            AppDriver.stubData("{\"uygulama\":{\"guncelSurum\":\"1.0\",\"enDusukSurum\":\"1.0\"}}");
        }
    }

    @Test
    public void infoIconOpensTheInfoPage() {
        SplashPageActivity page = chooserPage();
        page.findViewById(R.id.info_icon).performClick();

        assertEquals(InfoViewActivity.class, AppDriver.follow(page).getClass());
    }

    @Test
    public void siblingAppButtonOpensItsStorePageWhenTheAppIsMissing() {
        SplashPageActivity page = chooserPage();
        page.findViewById(R.id.button_go_avea).performClick();

        // With the sibling app not installed, the button is expected to start a view intent for
        // its store page instead of the app itself.
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));
    }

    @Test
    public void loginButtonOpensTheLoginHome() {
        SplashPageActivity page = chooserPage();
        page.findViewById(R.id.button_go_telekom).performClick();

        Activity home = AppDriver.follow(page);
        assertEquals(OHMHomeViewControllerNew.class, home.getClass());
    }
}
