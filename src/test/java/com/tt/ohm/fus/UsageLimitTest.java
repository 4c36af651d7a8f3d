/*
 * Robolectric tests that log in as the subscriber with a single line, open the bill, bill-limit
 * and usage screens through Steps.open, and check both what is shown and what reaches the stub's
 * data. Tests that change settings first take a snapshot with AppDriver.data(), then put the
 * kisiler part back in a finally block, so a failing assertion does not leave altered records for
 * later tests. The line helper reads the stored state directly, which lets a test tell a saved
 * change apart from one that only reached the screen.
 */
package com.tt.ohm.fus;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.guvenlik.EPostaDegistirFragment;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The current bill and its announcement page, the bill upper limit and its channel,
 * usage with its pages, the tariff and price info pages, and the usage notification setting.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageLimitTest {

    /** MKAYA06's only line in the stand-in's data. */
    private static JsonObject line(String part) {
        // Uses fixed positions: the second person in kisiler and that person's first entry in
        // hatlar. If the stub's people list is reordered, this reads another person's line without
        // any error. The requested part comes back as a JSON object.
        return AppDriver.data().getAsJsonArray("kisiler").get(1).getAsJsonObject().getAsJsonArray("hatlar").get(0).getAsJsonObject().getAsJsonObject(part);
    }

    @Test
    public void currentBillShowsTheAmountAndOpensTheAnnouncement() {
        MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMFusGuncelFaturam", "Güncel Faturam");

        List<String> texts = AppDriver.visibleTexts(menu);
        // The amount is matched exactly, including its trailing space.
        assertTrue(texts.toString(), texts.contains("64,10 "));
        // Checks order as well as presence: the text right after the amount in visibleTexts must
        // be the cut-off date line.
        assertTrue(texts.toString(), texts.get(texts.indexOf("64,10 ") + 1).startsWith("Fatura kesim tarihi: "));
        Steps.tap(menu.getInfoView());
        assertEquals(FusBilgisiFragment.class, AppDriver.content(menu).getClass());

        // The link stays with this screen: another screen's info text opens nothing.
        AppDriver.open(menu, "OHMEPostaDegistirViewController", "E-posta Değiştir");
        Steps.tap(menu.getInfoView());
        // The info view opened the other screen's page, so the announcement link did not carry
        // over from the bill screen.
        assertEquals(EPostaDegistirFragment.class, AppDriver.content(menu).getClass());
    }

    @Test
    public void billLimitAndChannelAreSavedAndShownOnTheNextVisit() {
        // The snapshot is taken before anything is changed, so the finally block can put the limit
        // and channel back.
        JsonObject before = AppDriver.data();
        try {
            MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMFusGuncelFaturam", "Güncel Faturam");
            Steps.tap(menu, R.id.imageButton_fusAyarlarDegistir);
            // The limit stored before the change is 200 TL.
            assertTrue(AppDriver.visibleTexts(menu).contains("200 TL"));
            ((Spinner) menu.findViewById(R.id.spinner_fus)).setSelection(1);
            Steps.tap(menu, R.id.chk_sms);
            ((EditTextWithDeleteButton) menu.findViewById(R.id.et_fusGsm)).setText("5429876543");
            Steps.tap(menu, R.id.btn_confirm);
            // In this data, spinner position 1 is the 150 TL limit. Only the first dialog text is
            // compared.
            assertEquals("Fatura üst sınırınız 150 TL olarak kaydedilmiştir.", AppDriver.dialogTexts(menu).get(0));
            AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

            // Reopening the limit screen by name makes it load the values again, so the assertions
            // below read what was saved.
            AppDriver.open(menu, "FusBelirlemeFragment", "Fatura Üst Limiti");
            List<String> texts = AppDriver.visibleTexts(menu);
            assertTrue(texts.toString(), texts.contains("150 TL") && texts.contains("5429876543"));
            assertTrue(((CheckBox) menu.findViewById(R.id.chk_sms)).isChecked());
        } finally {
            AppDriver.restore(before, "kisiler");
        }
    }

    @Test
    public void usageShowsItsPagesAndTheTariffAndPriceInfoPages() {
        MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMFusKullanimSorgulama", "Kullanım Sorgulama");
        // Page 1 of 2 shows 3000 minutes in total, 1250 used and 1750 left (1250 + 1750 = 3000).
        assertTrue(AppDriver.visibleTexts(menu).containsAll(Arrays.asList("Tüm Yönlere", "1/2", "3000 DK", "1250 DK", "1750 DK")));
        assertTrue(((ViewGroup) menu.findViewById(R.id.chart_container)).getChildAt(0) instanceof GraphicalView);

        Steps.tap(menu, R.id.right_scrl_fus);
        // Page 2 holds the bill amounts. The two trailing spaces are part of each exact match.
        assertTrue(AppDriver.visibleTexts(menu).containsAll(Arrays.asList("Fatura Tutarı", "2/2", "200  ", "64  ")));
        // Going back to page 1 here means the check after the back press expects page 1.
        Steps.tap(menu, R.id.left_scrl_fus);

        Steps.tap(menu, R.id.tv_tarifeAdi);
        assertEquals(TarifeBilgisiFragment.class, AppDriver.content(menu).getClass());
        menu.onBackPressed();
        // onBackPressed is called directly rather than through Steps.tap, so settle is needed
        // before reading the screen.
        AppDriver.settle();
        assertTrue(AppDriver.visibleTexts(menu).containsAll(Arrays.asList("Tüm Yönlere", "1/2", "1750 DK")));

        Steps.tap(menu.getInfoView());
        assertEquals(KullanimSorgulamaBilgisiFragment.class, AppDriver.content(menu).getClass());
    }

    @Test
    public void usageNotificationSettingIsSaved() {
        JsonObject before = AppDriver.data();
        try {
            MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMFusKullanimSorgulama", "Kullanım Sorgulama");
            CheckBox notify = (CheckBox) menu.findViewById(R.id.chk_bilgilendirme);
            // The stored setting starts switched on.
            assertTrue(notify.isChecked());
            Steps.tap(notify);
            assertEquals(menu.getString(R.string.MSG_BASARILI), AppDriver.dialogTexts(menu).get(0));
            // Unticking saves at once: the success dialog appears and the stub's record now has
            // durum false, with no confirm button pressed.
            assertFalse(line("bilgilendirme").get("durum").getAsBoolean());
            AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

            Steps.tap(menu, R.id.btn_bilgilendirme_ayarlari);
            // The opt-out box reflects the notification that was just switched off.
            assertTrue(((CheckBox) menu.findViewById(R.id.chk_opt_out)).isChecked());
            Steps.tap(menu, R.id.chk_email);
            Steps.tap(menu, R.id.btn_confirm);
            assertEquals("Kullanım bilgilendirme tercihleriniz kaydedilmiştir.", AppDriver.dialogTexts(menu).get(0));
            // After email is ticked and confirmed, the stub stores channel 2.
            assertEquals(2, line("bilgilendirme").get("kanal").getAsInt());
        } finally {
            AppDriver.restore(before, "kisiler");
        }
    }
}
