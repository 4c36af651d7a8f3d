package com.tt.ohm.tarife;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.ith.IthSorgulamaFragment;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import unnamed.AppConstants;
import unnamed.ProductItem;

import static com.tt.ohm.tarife.TariffSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The current tariff and the ones on offer, changing it now or on a later day on the
 * new screen (lines on the new tariff system) and on the old one, and the tariff information page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TariffTest {

    private static final String NEW_LINE = "2124441234";
    private static final String OLD_LINE = "2165552233";
    /**
     * The tests expect this line to start on tariff T3 with exactly one type-5 operation, still
     * waiting with basvuruDurum 0.
     */
    private static final String MKAYA_LINE = "3124567890";

    /**
     * Taken in keepData and handed back in restoreData, so records that one test changes are
     * restored before the next test.
     */
    private JsonObject before;

    @Before
    public void keepData() {
        // Spinner picks are reported after layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        before = AppDriver.data();
    }

    @After
    public void restoreData() {
        // System properties are process-wide, so this one is cleared to keep the real-selection
        // mode from reaching other test classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Only these two sections are restored, because the tariff flows write to them: tarifeId
        // on a line in kisiler, and new or re-marked operations in ithIslemleri.
        AppDriver.restore(before, "kisiler", "ithIslemleri");
    }

    private static MenuPageActivity tariffScreen(MenuPageActivity menu) {
        // Returns the same activity so calls chain, as in tariffScreen(ayse(0)).
        AppDriver.open(menu, "OHMTarifeIslemleriViewController", "Tarife İşlemleri");
        return menu;
    }

    /** Ticks "change on a later day" and picks the day that many days from now. */
    private static String pickDay(MenuPageActivity menu, int days) {
        // The later-day box is ticked before the date row is tapped; tap throws an AssertionError
        // unless the view is shown.
        tap(menu.findViewById(R.id.ileritarihlisms));
        tap(menu.findViewById(R.id.layout_date));
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so 10 days from the 25th lands in the next
        // month.
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog.updateDate takes,
        // so no offset is needed.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        return new SimpleDateFormat("dd.MM.yyyy").format(day.getTime());
    }

    private static void pickOnSpinner(MenuPageActivity menu, String tariff) {
        Spinner spinner = (Spinner) menu.findViewById(R.id.tarife_sec_spinner);
        // Selects the first item whose ProductItem name matches exactly; if the current tariff is
        // not in the list, the method throws.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((ProductItem) spinner.getItemAtPosition(i)).getName().equals(tariff)) {
                spinner.setSelection(i);
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError(tariff + " not offered");
    }

    private static String offered(MenuPageActivity menu) {
        Spinner spinner = (Spinner) menu.findViewById(R.id.tarife_sec_spinner);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every name is followed by ';', including the last, so the callers' expected strings
            // must match the spinner's order exactly.
            names.append(((ProductItem) spinner.getItemAtPosition(i)).getName()).append(';');
        }
        return names.toString();
    }

    private static String text(MenuPageActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    private static String tariffOf(String line) {
        // line() gives null for an unknown service number, so a wrong number fails here with a
        // NullPointerException.
        return line(line).get("tarifeId").getAsString();
    }

    @Test
    public void newScreenShowsTheCurrentTariffAndTheOffers() {
        MenuPageActivity menu = tariffScreen(ayse(0));

        assertEquals(OHMTarifeIslemleriViewController.class, AppDriver.content(menu).getClass());
        // containsAll ignores order and allows extra texts, so other labels can be added to the
        // screen without breaking this test.
        assertTrue(AppDriver.visibleTexts(menu).containsAll(Arrays.asList("Ev Avantaj 1000", "99,00 TL", "01.03.2026", "01.03.2027",
                "Yurt içi sabit hatlara 1000 dakika ve cep telefonlarına 100 dakika.", "Ev Ekonomik", "59,00 TL", "Limitsiz Konuşma", "149,00 TL",
                "Esnaf Paket", "129,00 TL", "Mevcut tarifenizi görüntüleyebilir, hattınıza uygun tarifelere hemen veya ileri tarihte geçebilirsiniz.")));

        tap(menu, "İşlem takibi");
        assertEquals(IthSorgulamaFragment.class, AppDriver.content(menu).getClass());
    }

    @Test
    public void oldScreenShowsTheCurrentTariffAndOffersTheOthers() {
        MenuPageActivity menu = tariffScreen(ayse(1));

        assertEquals(OLDTarifeIslemleriViewController.class, AppDriver.content(menu).getClass());
        assertEquals("Ev Ekonomik", text(menu, R.id.text_view_tarife_degistir_info));
        assertEquals("Ev Avantaj 1000;Limitsiz Konuşma;Esnaf Paket;", offered(menu));
    }

    @Test
    public void newScreenChangesTheTariffNow() {
        // Marks any waiting type-5 operation of the line with basvuruDurum 160, so the test starts
        // with no pending change on it.
        dropPendingChange(NEW_LINE);
        MenuPageActivity menu = tariffScreen(ayse(0));
        tap(menu, "Ev Ekonomik");
        tap(menu.findViewById(R.id.iv_action));

        assertTrue(AppDriver.dialogTexts(menu).containsAll(Arrays.asList("Tarifeniz Ev Ekonomik (59,00 TL) olarak değiştirilecektir. Onaylıyor musunuz?", "Onayla")));
        // The first pop_up_tamamButton accepts the confirmation, and the second closes the success
        // message, which returns to SikKullanilanlarFragment.
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
        assertTrue(AppDriver.dialogTexts(menu).contains("Tarifeniz Ev Ekonomik olarak değiştirilmiştir."));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
        assertEquals(SikKullanilanlarFragment.class, AppDriver.content(menu).getClass());
        // T1 is the id of Ev Ekonomik in this data; the old line starts on the same id and is
        // shown as Ev Ekonomik.
        assertEquals("T1", tariffOf(NEW_LINE));

        tariffScreen(menu);
        assertEquals("Ev Ekonomik", text(menu, R.id.text_view_tarife_degistir_ismi));
        assertEquals("59,00 TL", text(menu, R.id.text_view_tarife_degistir_price));
        assertEquals("Yurt içi sabit hatlara 500 dakika, cep telefonlarına dakikası 0,45 TL.", text(menu, R.id.text_view_tarife_degistir_info));
    }

    @Test
    public void newScreenChangesTheTariffOnALaterDay() {
        dropPendingChange(NEW_LINE);
        MenuPageActivity menu = tariffScreen(ayse(0));
        tap(menu, "Limitsiz Konuşma");
        String day = pickDay(menu, 10);
        assertEquals(day, text(menu, R.id.tv_date));
        tap(menu.findViewById(R.id.iv_action));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        assertTrue(AppDriver.dialogTexts(menu).get(0).startsWith("Limitsiz Konuşma tarifesine geçiş başvurunuz " + day + " tarihi için alınmıştır."));
        // A later-day change leaves the current tariff as it was. It only adds an operation, which
        // is checked below.
        assertEquals("T2", tariffOf(NEW_LINE));
        JsonObject application = last(tariffOperations(NEW_LINE));
        assertEquals("T3", application.get("tarifeId").getAsString());
        assertEquals(day, application.get("ileriIslemTarihi").getAsString());
        // basvuruDurum 0 is the waiting state: dropPendingChange looks for it, and a replaced
        // change moves from it to 160.
        assertEquals(0, application.get("basvuruDurum").getAsInt());
    }

    @Test
    public void newScreenReplacesTheWaitingFutureChange() {
        // dropPendingChange is not called here, so the line's waiting operation is still there for
        // the notice dialog.
        MenuPageActivity menu = tariffScreen(mkaya());
        tap(menu, "Ev Ekonomik");
        tap(menu.findViewById(R.id.iv_action));

        String waitingDay = tariffOperations(MKAYA_LINE).get(0).getAsJsonObject().get("ileriIslemTarihi").getAsString();
        assertTrue(AppDriver.dialogTexts(menu).get(0).startsWith("Hattınızda " + waitingDay + " tarihli bekleyen bir tarife başvurusu bulunmaktadır."));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        assertTrue(AppDriver.dialogTexts(menu).contains("Tarifeniz Ev Ekonomik olarak değiştirilmiştir."));
        assertEquals("T1", tariffOf(MKAYA_LINE));
        // Confirming over a waiting change marks the old operation with 160, the same value
        // dropPendingChange writes.
        assertEquals(160, tariffOperations(MKAYA_LINE).get(0).getAsJsonObject().get("basvuruDurum").getAsInt());
    }

    @Test
    public void cancelOnTheWaitingChangeDialogKeepsIt() {
        MenuPageActivity menu = tariffScreen(mkaya());
        tap(menu, "Ev Ekonomik");
        tap(menu.findViewById(R.id.iv_action));
        // pop_up_vazgecButton is the cancel button, so the test then checks that no dialog is left
        // and nothing was written.
        AppDriver.pressDialog(menu, R.id.pop_up_vazgecButton);

        assertTrue(AppDriver.dialogTexts(menu).isEmpty());
        assertEquals("T3", tariffOf(MKAYA_LINE));
        assertEquals(1, tariffOperations(MKAYA_LINE).size());
        assertEquals(0, tariffOperations(MKAYA_LINE).get(0).getAsJsonObject().get("basvuruDurum").getAsInt());
    }

    @Test
    public void oldScreenChangesTheTariffNow() {
        MenuPageActivity menu = tariffScreen(ayse(1));
        pickOnSpinner(menu, "Ev Avantaj 1000");
        tap(menu.findViewById(R.id.iv_action));
        assertTrue(AppDriver.dialogTexts(menu).contains("Tarifeniz Ev Avantaj 1000 (99,00 TL) olarak değiştirilecektir. Onaylıyor musunuz?"));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
        assertTrue(AppDriver.dialogTexts(menu).contains("Tarifeniz Ev Avantaj 1000 olarak değiştirilmiştir."));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        assertEquals("T2", tariffOf(OLD_LINE));
        assertEquals("Ev Avantaj 1000", text(menu, R.id.text_view_tarife_degistir_info));
        // Once Ev Avantaj 1000 is current it is left out of the list and Ev Ekonomik appears at
        // the front, so the spinner lists every tariff except the current one.
        assertEquals("Ev Ekonomik;Limitsiz Konuşma;Esnaf Paket;", offered(menu));
    }

    @Test
    public void oldScreenChangesTheTariffOnALaterDay() {
        MenuPageActivity menu = tariffScreen(ayse(1));
        pickOnSpinner(menu, "Limitsiz Konuşma");
        String day = pickDay(menu, 5);
        tap(menu.findViewById(R.id.iv_action));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        assertTrue(AppDriver.dialogTexts(menu).get(0).startsWith("Limitsiz Konuşma tarifesine geçiş başvurunuz " + day + " tarihi için alınmıştır."));
        // Unlike the new screen, the old one shows a second dialog that must be closed before the
        // info text can be read.
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
        assertEquals("T1", tariffOf(OLD_LINE));
        assertEquals("Ev Ekonomik", text(menu, R.id.text_view_tarife_degistir_info));
        assertEquals(day, last(tariffOperations(OLD_LINE)).get("ileriIslemTarihi").getAsString());
    }

    @Test
    public void cancelOnTheConfirmationSubmitsNothing() {
        MenuPageActivity menu = tariffScreen(ayse(1));
        pickOnSpinner(menu, "Ev Avantaj 1000");
        tap(menu.findViewById(R.id.iv_action));
        AppDriver.pressDialog(menu, R.id.pop_up_vazgecButton);

        assertTrue(AppDriver.dialogTexts(menu).isEmpty());
        assertEquals("T1", tariffOf(OLD_LINE));
        // Zero operations also shows that OLD_LINE starts with none, which the restore after each
        // test keeps true.
        assertEquals(0, tariffOperations(OLD_LINE).size());
    }

    @Test
    public void aDayNotAfterTodayIsRefused() {
        MenuPageActivity menu = tariffScreen(ayse(1));
        pickOnSpinner(menu, "Limitsiz Konuşma");
        // Zero days means today, which the screen must refuse, since only days after today are
        // allowed.
        pickDay(menu, 0);

        assertTrue(AppDriver.dialogTexts(menu).contains("Lütfen ileri bir tarih seçiniz."));
    }

    @Test
    public void infoIconOpensTheTariffInformationPage() {
        MenuPageActivity menu = tariffScreen(ayse(1));
        tap(menu.findViewById(R.id.imageview_tarife_degistir_info));

        assertEquals(OHMTarifeIslemleriDetailWebViewController.class, AppDriver.content(menu).getClass());
        assertEquals("Tarife Bilgileri", text(menu, R.id.tv_menuHeader));
        // Robolectric's WebView shadow records the last URL loaded, so the page is checked without
        // any network access.
        assertEquals(AppConstants.TARIFF_INFO_URL, shadowOf((WebView) menu.findViewById(R.id.tarife_degistir_webview)).getLastLoadedUrl());
    }

    private static JsonObject last(com.google.gson.JsonArray list) {
        // Throws IndexOutOfBoundsException on an empty list, so a missing operation fails the test
        // here instead of returning null.
        return list.get(list.size() - 1).getAsJsonObject();
    }
}
