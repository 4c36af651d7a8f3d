/*
 * Works the favourites dashboard. Tiles are found through the menu item in their view tag, the
 * editor opens from the tile whose id is -1, and an editor row's star drawable shows whether that
 * leaf is a favourite. Each add or remove is checked on screen and in the user's stored favourites
 * list. Going back from the editor must land on the dashboard before its texts are read.
 */
package com.tt.ohm.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.faturalar.OdenmemisFaturaSorgulamaFragment;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarEkleFragment;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites dashboard after login, its tiles, and adding and removing
 * favourites in the editor and by long-press.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Depth-first search of the view tree for the first view whose tag is a MenuItem with this id.
     * It returns null when nothing matches, so callers that click the result fail with a
     * NullPointerException on a missing tile.
     */
    private static View tileWithId(View view, String menuId) {
        if (view.getTag() instanceof MenuItem && menuId.equals(((MenuItem) view.getTag()).getMenuId())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, which
        // have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = tileWithId(((ViewGroup) view).getChildAt(i), menuId);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static void openEditor(MenuPageActivity menu) {
        tileWithId(menu.getWindow().getDecorView(), "-1").performClick();
        AppDriver.settle();
        assertEquals(SikKullanilanlarEkleFragment.class, AppDriver.content(menu).getClass());
    }

    /**
     * Returns the resource id the row's star drawable was created from, which tells the selected
     * star from the plain one.
     */
    private static int star(MenuPageActivity menu, String leaf) {
        View row = AppDriver.tappable(menu, leaf);
        return shadowOf(((ImageView) row.findViewById(R.id.sikkullanilanlarEkleIcon)).getDrawable()).getCreatedFromResId();
    }

    private static void back(MenuPageActivity menu) {
        menu.onBackPressed();
        AppDriver.settle();
        assertEquals(SikKullanilanlarFragment.class, AppDriver.content(menu).getClass());
    }

    @Test
    public void dashboardShowsTheFavouritesAndATileOpensItsScreen() {
        MenuPageActivity menu = UserSteps.dashboard();
        assertEquals(SikKullanilanlarFragment.class, AppDriver.content(menu).getClass());
        assertTrue(AppDriver.visibleTexts(menu).contains("Güncel Faturam"));

        AppDriver.tapText(menu, "Fatura Ödeme");

        assertEquals(OdenmemisFaturaSorgulamaFragment.class, AppDriver.content(menu).getClass());
    }

    @Test
    public void aFavouriteAddedInTheEditorShowsOnTheDashboardUntilItIsTakenOffAgain() {
        MenuPageActivity menu = UserSteps.dashboard();
        openEditor(menu);
        AppDriver.tapText(menu, "Tarife ve Paketler");
        AppDriver.tapText(menu, "SMS Gönder");
        assertEquals(R.drawable.sidepanel_star_selected, star(menu, "SMS Gönder"));
        // After the add, the stored list is expected to hold three ids.
        assertTrue(UserSteps.data("kisiler").contains("\"favoriler\":[\"12\",\"21\",\"32\"]"));
        back(menu);
        assertTrue(AppDriver.visibleTexts(menu).contains("SMS Gönder"));

        openEditor(menu);
        AppDriver.tapText(menu, "Tarife ve Paketler");
        AppDriver.tapText(menu, "SMS Gönder");
        assertEquals(R.drawable.sidepanel_star, star(menu, "SMS Gönder"));
        back(menu);
        assertFalse(AppDriver.visibleTexts(menu).contains("SMS Gönder"));
    }

    @Test
    public void longPressAndTheDeleteIconTakeATileOffTheDashboard() {
        String people = UserSteps.data("kisiler");
        try {
            MenuPageActivity menu = UserSteps.dashboard();
            // A long press is expected to reveal the delete icon on this tile.
            UserSteps.longPress(menu, "Güncel Faturam");
            View delete = AppDriver.tappable(menu, "Güncel Faturam").findViewById(R.id.iv_itemDelete);
            assertEquals(View.VISIBLE, delete.getVisibility());

            delete.performClick();
            AppDriver.settle();

            assertFalse(AppDriver.visibleTexts(menu).contains("Güncel Faturam"));
            assertTrue(AppDriver.visibleTexts(menu).contains("Fatura Ödeme"));
            // Only id 12 remains stored, matching the single tile left on the dashboard.
            assertTrue(UserSteps.data("kisiler").contains("\"favoriler\":[\"12\"]"));
        } finally {
            AppDriver.stubData("{\"kisiler\":" + people + "}");
        }
    }
}
