/*
 * Drives the logged-in main activity under Robolectric. Each test logs in through AppDriver and
 * reaches a screen in one of four ways: the side menu, its search list, a label on the home
 * screen, or a direct open call. It then checks which fragment fills the content container and
 * which texts are visible. The two security-question tests change the user record through
 * LoginSteps first and write the saved copy back in finally, so the change cannot reach other
 * tests. The helpers at the end animate the drawer open and type the two letters of a surname the
 * question asks for.
 */
package com.tt.ohm.login;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.bizeulasin.EnYakinOfisBayiFragment;
import com.tt.ohm.faturalar.FaturaSorgulamaFragment;
import com.tt.ohm.faturalar.OdenmemisFaturaSorgulamaFragment;
import com.tt.ohm.guvenlik.ParolaDegistirFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tt.ohm.AppDriver.closeDialog;
import static com.tt.ohm.AppDriver.tapText;
import static com.tt.ohm.login.LoginSteps.people;
import static com.tt.ohm.login.LoginSteps.restorePeople;
import static com.tt.ohm.login.LoginSteps.setPersonField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The side menu and its search open screens, the security question guards
 * the protected ones, and screens show their info texts.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Logs in with the fixed test account and casts the result. A login that lands on another
     * activity fails here with a ClassCastException instead of later.
     */
    private static MenuPageActivity menu() {
        return (MenuPageActivity) AppDriver.login("MKAYA06", "Kaya1975");
    }

    /**
     * The visible screen is whichever fragment is attached to contentlayout, so tests compare its
     * class to learn where a tap led.
     */
    private static Fragment content(MenuPageActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.contentlayout);
    }

    @Test
    public void menuLeafOpensItsScreen() {
        MenuPageActivity menu = menu();
        openMenu(menu);
        // "Faturalarım" is a group. Tapping it shows its children, among them the leaf tapped
        // next.
        tapText(menu, "Faturalarım");
        tapText(menu, "Fatura Sorgulama");

        assertEquals(FaturaSorgulamaFragment.class, content(menu).getClass());
        assertTrue(AppDriver.visibleTexts(menu).contains("Fatura Sorgulama"));
    }

    @Test
    public void menuSearchHitOpensItsScreen() {
        MenuPageActivity menu = menu();
        openMenu(menu);
        ((EditText) menu.findViewById(R.id.editText_searchBar)).setText("ödeme");
        // Lets the search filter run before the hit list is read.
        AppDriver.settle();

        ListView hits = (ListView) menu.findViewById(R.id.lv_searchBar);
        assertTrue(AppDriver.visibleTexts(menu).contains("Başkasına Ait Fatura Ödeme"));
        // The search for "ödeme" lists several items containing the word, such as "Başkasına Ait
        // Fatura Ödeme". The exact "Fatura Ödeme" row is therefore found by scanning from row 0,
        // not by a fixed position.
        int row = 0;
        while (!"Fatura Ödeme".equals(((unnamed.MenuItem) hits.getAdapter().getItem(row)).getText())) {
            row++;
        }
        // The click passes the row's own view from getView and uses the row as both position and
        // id, as a real tap on that row would report.
        hits.performItemClick(hits.getAdapter().getView(row, null, hits), row, row);
        AppDriver.settle();

        // This leaf opens the unpaid-bill query fragment.
        assertEquals(OdenmemisFaturaSorgulamaFragment.class, content(menu).getClass());
    }

    @Test
    public void securityQuestionGuardsAProtectedScreen() {
        String saved = people();
        try {
            // Set before menu() logs in. The tap that follows then finds "Parola Değiştir" without
            // opening the side menu.
            setPersonField("MKAYA06", "favoriler", "[\"43\"]");
            MenuPageActivity menu = menu();
            tapText(menu, "Parola Değiştir");
            // The protected screen does not open directly. The content is the surname question
            // until it is answered.
            AnneKizlikSoyadiFragment question = (AnneKizlikSoyadiFragment) content(menu);

            answer(menu, question, "ŞAHİN");
            assertEquals(ParolaDegistirFragment.class, content(menu).getClass());
        } finally {
            // Puts the saved user record back even when an assertion above fails.
            restorePeople(saved);
        }
    }

    @Test
    public void securityQuestionFailingThreeTimesIsRefused() {
        String saved = people();
        try {
            setPersonField("MKAYA06", "favoriler", "[\"43\"]");
            MenuPageActivity menu = menu();
            tapText(menu, "Parola Değiştir");
            AnneKizlikSoyadiFragment question = (AnneKizlikSoyadiFragment) content(menu);
            // Each call types the two requested letters of a wrong surname and confirms, three
            // times in a row.
            answer(menu, question, "XXXXX");
            answer(menu, question, "XXXXX");
            answer(menu, question, "XXXXX");
            // After the third wrong answer the dialog carries the anne_kizlik_eksik text.
            assertTrue(closeDialog(menu).contains(menu.getString(R.string.anne_kizlik_eksik)));

            // Going back and asking for the screen again gives the refusal text. The content is
            // then EnYakinOfisBayiFragment, not the question.
            menu.onBackPressed();
            AppDriver.settle();
            tapText(menu, "Parola Değiştir");
            assertTrue(closeDialog(menu).contains(menu.getString(R.string.akshata)));
            assertEquals(EnYakinOfisBayiFragment.class, content(menu).getClass());
        } finally {
            restorePeople(saved);
        }
    }

    @Test
    public void screensShowTheirInfoTexts() {
        MenuPageActivity menu = menu();
        // The home screen shows the favourites' info text right after login, with no navigation.
        assertTrue(AppDriver.visibleTexts(menu).contains("Sık kullandığınız işlemlere buradan hızlıca ulaşabilirsiniz."));

        openMenu(menu);
        tapText(menu, "Faturalarım");
        tapText(menu, "Fatura Sorgulama");
        assertTrue(AppDriver.visibleTexts(menu).contains("Son 6 aya ait faturalarınızı görüntüleyebilir, ödenmiş faturalarınızın makbuzlarına ulaşabilirsiniz."));

        // Screens with no info text of their own leave the strip hidden.
        AppDriver.open(menu, "com.tt.ohm.ith.IthSorgulamaFragment", "İşlem Takibi");
        // A screen opened by class name that has no info text of its own leaves the strip hidden.
        // The logout screen below must keep it hidden as well.
        assertFalse(menu.getInfoView().isShown());
        menu.openLogoutScreen();
        AppDriver.settle();
        assertFalse(menu.getInfoView().isShown());
    }

    /** Taps the menu button; the drawer slides open while the screen is drawn. */
    private static void openMenu(MenuPageActivity menu) {
        // Starts the drawer opening. The view argument of the click handler is passed as null.
        menu.menu(null);
        android.view.View screen = menu.getWindow().getDecorView();
        // Math.max(1, …) is needed because Bitmap.createBitmap throws on a zero width or height,
        // which the decor view can report before layout.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms move the main looper clock about 960 ms. Each frame is drawn
        // because the drawer advances as the screen is drawn, so it reaches its open state.
        for (int frame = 0; frame < 60; frame++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            screen.draw(canvas);
        }
        AppDriver.settle();
    }

    /** Types the letters of the given surname that the question asks for and confirms. */
    private static void answer(MenuPageActivity menu, AnneKizlikSoyadiFragment question, String surname) {
        // firstIndex and secondIndex are 1-based, hence the -1. For example, firstIndex 2 and
        // secondIndex 4 on "ŞAHİN" type "A" and "İ".
        question.firstLetterEdit.setText(surname.substring(question.firstIndex - 1, question.firstIndex));
        question.secondLetterEdit.setText(surname.substring(question.secondIndex - 1, question.secondIndex));
        // Confirms both letters. The settle lets the next screen or the error dialog appear before
        // the caller checks.
        question.actionButton.performClick();
        AppDriver.settle();
    }
}
