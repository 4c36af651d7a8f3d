/*
 * Tests of the security settings forms: e-mail, GSM number with its SMS code, user code, numeric
 * password (sifre) and login password (parola). type writes one field and settles. submit fills
 * fields in order and taps the header confirm button. dialog reads the first dialog text.
 * closeSuccess checks the success text, presses OK and expects the dashboard fragment. Tests that
 * change data snapshot AppDriver.data() and restore "kisiler" in finally. person() reads the
 * second "kisiler" record, where the stored e-mail, GSM and password changes are checked.
 */
package com.tt.ohm.fus;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.guvenlik.GsmNoSmsFragment;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarFragment;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the e-mail, the GSM number with its SMS code, the user code, the numeric
 * password and the login password, and the dialogs for wrong inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest {

    /**
     * EditTextWithDeleteButton fields get text through their own setText; any other view is cast
     * to EditText, so an id for a different view type throws ClassCastException.
     */
    private static void type(MenuPageActivity menu, int id, String text) {
        View field = menu.findViewById(id);
        if (field instanceof EditTextWithDeleteButton) {
            ((EditTextWithDeleteButton) field).setText(text);
        } else {
            ((EditText) field).setText(text);
        }
        // Settling after each field lets text listeners run before the next step, such as the
        // strength meter or the GSM leading-zero check, which shows its dialog without a submit.
        AppDriver.settle();
    }

    /** Types the three fields of a change form and taps its confirm button in the header. */
    private static void submit(MenuPageActivity menu, int[] fields, String... texts) {
        // The loop follows texts, so fields needs at least as many ids as texts; extra ids are
        // left untouched.
        for (int i = 0; i < texts.length; i++) {
            type(menu, fields[i], texts[i]);
        }
        Steps.tap(menu, R.id.iv_action);
    }

    private static String dialog(MenuPageActivity menu) {
        // Only the first dialog text is compared; later texts are ignored.
        return AppDriver.dialogTexts(menu).get(0);
    }

    /** After the success dialog is closed the dashboard shows. */
    private static void closeSuccess(MenuPageActivity menu) {
        assertEquals(menu.getString(R.string.MSG_BASARILI), dialog(menu));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
        assertEquals(SikKullanilanlarFragment.class, AppDriver.content(menu).getClass());
    }

    private static JsonObject person() {
        // Index 1 is the second person in the stub data, whose stored fields the change tests read
        // back.
        return AppDriver.data().getAsJsonArray("kisiler").get(1).getAsJsonObject();
    }

    /**
     * Each array lists the old value, new value and repeat fields in the order that submit's three
     * texts fill them.
     */
    private static final int[] EMAIL = {R.id.et_eskiEmail, R.id.et_yeniEmail, R.id.et_yeniEmailTekrar};
    private static final int[] SIFRE = {R.id.et_eskiSifre, R.id.et_yeniSifre, R.id.et_yeniSifreTekrar};
    private static final int[] PAROLA = {R.id.et_eskiParola, R.id.et_yeniParola, R.id.et_yeniParolaTekrar};

    @Test
    public void emailIsChangedAndShownOnTheNextVisit() {
        JsonObject before = AppDriver.data();
        try {
            MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMEPostaDegistirViewController", "E-posta Değiştir");
            assertTrue(AppDriver.visibleTexts(menu).contains("mehmet.kaya@ornek.com.tr"));
            // The old address typed must match the current one shown on the screen.
            submit(menu, EMAIL, "mehmet.kaya@ornek.com.tr", "mehmet@yeni.com.tr", "mehmet@yeni.com.tr");
            closeSuccess(menu);
            assertEquals("mehmet@yeni.com.tr", person().get("eposta").getAsString());

            AppDriver.open(menu, "OHMEPostaDegistirViewController", "E-posta Değiştir");
            assertTrue(AppDriver.visibleTexts(menu).contains("mehmet@yeni.com.tr"));
        } finally {
            AppDriver.restore(before, "kisiler");
        }
    }

    @Test
    public void emailFormRefusesABadNewEqualOrUnrepeatedAddress() {
        MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMEPostaDegistirViewController", "E-posta Değiştir");

        // Three submits each fail one check in turn: a malformed new address gets the format
        // message, a new address equal to the old one gets ERRMSG_COMPARE_ESKIYENI_MAIL, and a
        // repeat that differs gets ERRMSG_COMPARE_YENIYENITEKRAR_MAIL.
        submit(menu, EMAIL, "mehmet.kaya@ornek.com.tr", "mehmet@yeni", "mehmet@yeni");
        assertEquals("Lütfen e-posta adresinizi uygun formatta giriniz. (ornek@ornek.com)", dialog(menu));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        submit(menu, EMAIL, "mehmet.kaya@ornek.com.tr", "mehmet.kaya@ornek.com.tr", "mehmet.kaya@ornek.com.tr");
        assertEquals(menu.getString(R.string.ERRMSG_COMPARE_ESKIYENI_MAIL), dialog(menu));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        submit(menu, EMAIL, "mehmet.kaya@ornek.com.tr", "mehmet@yeni.com.tr", "mehmet@baska.com.tr");
        assertEquals(menu.getString(R.string.ERRMSG_COMPARE_YENIYENITEKRAR_MAIL), dialog(menu));
    }

    @Test
    public void gsmNumberIsChangedWithTheResentSmsCode() {
        JsonObject before = AppDriver.data();
        try {
            MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMGsmNoDegistirViewController", "GSM Numarası Değiştir");
            submit(menu, new int[] {R.id.et_yeniGsm}, "5301112233");
            assertEquals(GsmNoSmsFragment.class, AppDriver.content(menu).getClass());
            assertTrue(AppDriver.visibleTexts(menu).contains("5301112233"));
            // The resend link is hidden right after the code is first sent.
            assertFalse(menu.findViewById(R.id.send_gsm_again_ll).isShown());
            String first = Steps.lastMessage();

            // idleFor moves the main looper's clock three minutes ahead and runs delayed tasks
            // falling due, after which the resend link is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            Steps.tap(menu, R.id.send_gsm_again_ll);
            // A resend must produce a new SMS, different from the first.
            assertNotEquals(first, Steps.lastMessage());
            // The arriving SMS asks whether to fill in its code; yes fills it in.
            AppDriver.deliverSms(Steps.lastMessage());
            // Delivering the SMS asks whether to fill in its code; OK puts the code, the SMS's
            // first space-separated word, into sms_giris.
            assertEquals(menu.getString(R.string.smsonay), dialog(menu));
            AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
            assertEquals(Steps.lastMessage().split(" ")[0], ((EditText) menu.findViewById(R.id.sms_giris)).getText().toString());
            Steps.tap(menu, R.id.iv_action);
            closeSuccess(menu);
            assertEquals("5301112233", person().get("gsm").getAsString());
        } finally {
            AppDriver.restore(before, "kisiler");
        }
    }

    @Test
    public void gsmChangeRefusesALeadingZeroAShortCodeAndAWrongCode() {
        MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMGsmNoDegistirViewController", "GSM Numarası Değiştir");

        // "0530" is refused as it is typed: the dialog shows at once and the field is emptied.
        type(menu, R.id.et_yeniGsm, "0530");
        assertEquals("Lütfen GSM numarasını başında '0' olmadan 10 haneli olarak giriniz.", dialog(menu));
        assertEquals("", ((EditText) menu.findViewById(R.id.et_yeniGsm)).getText().toString());
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        submit(menu, new int[] {R.id.et_yeniGsm}, "5301112233");
        // A four-digit code is refused as incomplete before any comparison with the sent code.
        submit(menu, new int[] {R.id.sms_giris}, "1234");
        assertEquals(menu.getString(R.string.eksik_veya_hatali), dialog(menu));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        String code = Steps.lastMessage().split(" ")[0];
        // Picks a six-digit code sure to differ from the sent one: "000000", or "111111" when the
        // sent code is "000000". The screen stays on GsmNoSmsFragment.
        submit(menu, new int[] {R.id.sms_giris}, code.equals("000000") ? "111111" : "000000");
        assertEquals("Doğrulama kodunu hatalı girdiniz.", dialog(menu));
        assertEquals(GsmNoSmsFragment.class, AppDriver.content(menu).getClass());
    }

    @Test
    public void userCodeIsChangedAndTheNewCodeLogsIn() {
        JsonObject before = AppDriver.data();
        try {
            MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMKullaniciKoduDegistirViewController", "Kullanıcı Kodu Değiştir");
            // The current code is shown in lower case, and the uppercase "MKAYA2026" typed below
            // is shown as "mkaya2026".
            assertTrue(AppDriver.visibleTexts(menu).contains("mkaya06"));
            submit(menu, new int[] {R.id.et_yeniKullaniciKodu, R.id.et_yeniKullaniciKoduTekrar}, "MKAYA2026", "MKAYA2026");
            assertEquals("Kullanıcı kodunuz MKAYA2026 olarak güncellenmiştir.", dialog(menu));
            AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
            assertEquals(SikKullanilanlarFragment.class, AppDriver.content(menu).getClass());
            AppDriver.open(menu, "OHMKullaniciKoduDegistirViewController", "Kullanıcı Kodu Değiştir");
            assertTrue(AppDriver.visibleTexts(menu).contains("mkaya2026"));

            // Logging in with the new code and the old password reaching MenuPageActivity shows
            // the change was stored.
            assertEquals(MenuPageActivity.class, AppDriver.login("MKAYA2026", "Kaya1975").getClass());
        } finally {
            AppDriver.restore(before, "kisiler");
        }
    }

    @Test
    public void numericPasswordIsChanged() {
        JsonObject before = AppDriver.data();
        try {
            MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMSifreDegistirViewController", "Şifre Değiştir");
            submit(menu, SIFRE, "135790", "246802", "246802");
            closeSuccess(menu);
            assertEquals("246802", person().get("sifre").getAsString());
        } finally {
            AppDriver.restore(before, "kisiler");
        }
    }

    @Test
    public void loginPasswordIsChangedWithTheStrengthMeterAndLogsIn() {
        JsonObject before = AppDriver.data();
        try {
            MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMParolaDegistirViewController", "Parola Değiştir");
            // The strength label follows each typed value: "kaya" shows Çok Zayıf, "Kaya20.26!"
            // shows Çok Güçlü and "Kaya2026x" shows Güçlü. contains matches whole texts, so
            // "Güçlü" does not match "Çok Güçlü".
            type(menu, R.id.et_yeniParola, "kaya");
            assertTrue(AppDriver.visibleTexts(menu).contains("Çok Zayıf"));
            type(menu, R.id.et_yeniParola, "Kaya20.26!");
            assertTrue(AppDriver.visibleTexts(menu).contains("Çok Güçlü"));
            submit(menu, PAROLA, "Kaya1975", "Kaya2026x", "Kaya2026x");
            assertTrue(AppDriver.visibleTexts(menu).contains("Güçlü"));
            closeSuccess(menu);

            assertEquals(MenuPageActivity.class, AppDriver.login("MKAYA06", "Kaya2026x").getClass());
        } finally {
            AppDriver.restore(before, "kisiler");
        }
    }

    @Test
    public void aWeakOrUnchangedPasswordIsRefused() {
        MenuPageActivity menu = Steps.open("MKAYA06", "Kaya1975", "OHMParolaDegistirViewController", "Parola Değiştir");
        submit(menu, PAROLA, "Kaya1975", "kaya2026x", "kaya2026x");
        // A new password of lower-case letters and digits rates Zayıf and is refused with the 6-20
        // character rule message; the dialog text is also the assertion's failure message.
        assertTrue(AppDriver.visibleTexts(menu).contains("Zayıf"));
        assertTrue(dialog(menu), dialog(menu).startsWith("Parola alanı 6-20 karakter arasında olmalıdır"));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        // A new password equal to the old one is refused with ERRMSG_COMPARE_ESKIYENI_PAROLA.
        submit(menu, PAROLA, "Kaya1975", "Kaya1975", "Kaya1975");
        assertEquals(menu.getString(R.string.ERRMSG_COMPARE_ESKIYENI_PAROLA), dialog(menu));
    }
}
