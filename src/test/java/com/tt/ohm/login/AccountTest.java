/*
 * Robolectric tests of the account flows reached from the login home: the numeric-password login
 * that leads to a password change, the password and user-code reminders, and new membership.
 * Screens are driven through LoginSteps and AppDriver, with AppDriver.follow giving the activity
 * that the previous step opened. The tests read the stub's outbox and people records to check that
 * a message went out and a record changed. Tests that change people save people() first and call
 * restorePeople in finally.
 */
package com.tt.ohm.login;

import android.app.Activity;
import android.widget.TextView;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.kayit.KurumsalWebViewActivity;
import com.tt.ohm.kayit.OHMYeniUyelikViewController;
import com.tt.ohm.kayit.SozlesmeWebViewActivity;
import com.tt.ohm.sifrehatirlatma.OHMKulKoduParolaHatirlatViewController;
import com.tt.ohm.sifrehatirlatma.OHMSifreHatirlatViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.tt.ohm.AppDriver.closeDialog;
import static com.tt.ohm.AppDriver.type;
import static com.tt.ohm.login.LoginSteps.home;
import static com.tt.ohm.login.LoginSteps.lastMessage;
import static com.tt.ohm.login.LoginSteps.people;
import static com.tt.ohm.login.LoginSteps.person;
import static com.tt.ohm.login.LoginSteps.restorePeople;
import static com.tt.ohm.login.LoginSteps.submit;
import static com.tt.ohm.login.LoginSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Changing the password after the legacy login, the password and user-code
 * reminders, and new membership with its agreement and corporate pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** ZARSLAN35 logs in with the numeric password and lands on the password change. */
    private static OHMSifreGirisiViewController legacyScreen() {
        // Starts from the splash screen each time, so no login state carries over from another
        // test.
        OHMHomeViewControllerNew home = home();
        submit(home, "ZARSLAN35", "975310");
        // The cast fails if the numeric password no longer leads to the legacy screen.
        return (OHMSifreGirisiViewController) AppDriver.follow(home);
    }

    @Test
    public void newPasswordIsSetAfterTheLegacyLogin() {
        String saved = people();
        String campaign = AppDriver.data("popupKampanya");
        // The campaign popup is marked inactive for this test, and the saved value is put back in
        // finally.
        AppDriver.stubData("{\"popupKampanya\":{\"aktif\":false}}");
        try {
            OHMSifreGirisiViewController legacy = legacyScreen();
            type(legacy, R.id.text_view_uye_sifre_giris, "975310");
            tap(legacy, R.id.button_giris_login);
            // This dialog has to be dismissed before the password-change screen can be followed.
            closeDialog(legacy);
            ParolaDegistirActivity change = (ParolaDegistirActivity) AppDriver.follow(legacy);

            type(change, R.id.et_eskiParola_new, "975310");
            type(change, R.id.et_yeniParola_new, "parola1");
            type(change, R.id.et_yeniParolaTekrar_new, "parola1");
            change.actionImage.performClick();
            // A short, all-lowercase new password is refused. Only the start of the first dialog
            // text is compared.
            assertTrue(closeDialog(change).get(0).startsWith(change.getString(R.string.parolaminmakshatasi)));

            type(change, R.id.et_yeniParola_new, "Zeynep.2027");
            type(change, R.id.et_yeniParolaTekrar_new, "Zeynep.2028");
            change.actionImage.performClick();
            // A repeat field that differs by one character is refused with the mismatch message.
            assertTrue(closeDialog(change).contains(change.getString(R.string.ERRMSG_COMPARE_YENIYENITEKRAR_PAROLA)));

            // Only the repeat field is retyped, because the old password and the new one stay from
            // the steps before.
            type(change, R.id.et_yeniParolaTekrar_new, "Zeynep.2027");
            change.actionImage.performClick();
            // actionImage is clicked directly, so settle is needed before following to the menu.
            AppDriver.settle();
            assertEquals(MenuPageActivity.class, AppDriver.follow(change).getClass());
            // The stub's record now holds the new password.
            assertEquals("Zeynep.2027", person("ZARSLAN35").get("parola").getAsString());
        } finally {
            AppDriver.restore("popupKampanya", campaign);
            restorePeople(saved);
        }
    }

    @Test
    public void passwordReminderSendsATemporaryPasswordByEmail() {
        String saved = people();
        try {
            OHMSifreGirisiViewController legacy = legacyScreen();
            tap(legacy, R.id.button_parolami_unuttum);
            OHMSifreHatirlatViewController reminder = (OHMSifreHatirlatViewController) AppDriver.follow(legacy);

            // An address not registered to this user code is refused.
            type(reminder, R.id.edit_text_sifre_hatirlat_e_posta, "baska@ornek.com.tr");
            reminder.actionImage.performClick();
            assertTrue(closeDialog(reminder).contains("Girdiğiniz e-posta adresi kullanıcı kodunuza tanımlı değildir."));

            type(reminder, R.id.edit_text_sifre_hatirlat_e_posta, "zeynep.arslan@ornek.com.tr");
            reminder.actionImage.performClick();
            assertTrue(closeDialog(reminder).contains(reminder.getString(R.string.epostagonderildi)));
            // A successful reminder returns to the login home.
            assertEquals(OHMHomeViewControllerNew.class, AppDriver.follow(reminder).getClass());

            Matcher temp = Pattern.compile("geçici parolanız (\\S+) olarak").matcher(lastMessage());
            assertTrue(temp.find());
            // The temporary password taken from the last message must match the stored password,
            // so the message and the record agree.
            assertEquals(temp.group(1), person("ZARSLAN35").get("parola").getAsString());
        } finally {
            restorePeople(saved);
        }
    }

    @Test
    public void userCodeReminderAsksForTheCaptchaAfterTwoMisses() {
        OHMHomeViewControllerNew home = home();
        tap(home, R.id.home_forgot_text);
        OHMKulKoduParolaHatirlatViewController reminder = (OHMKulKoduParolaHatirlatViewController) AppDriver.follow(home);

        type(reminder, R.id.edit_text_sifre_hatirlat_telefon, "3124567890");
        // Two misses with an unregistered address, each dismissed in turn.
        for (int i = 0; i < 2; i++) {
            type(reminder, R.id.edit_text_sifre_hatirlat_e_posta, "baska@ornek.com.tr");
            reminder.actionImage.performClick();
            assertTrue(closeDialog(reminder).contains("Girdiğiniz bilgilerle eşleşen bir kayıt bulunamadı."));
        }
        // The captcha only becomes visible after the second miss.
        assertTrue(reminder.findViewById(R.id.includedCaptchaView).isShown());

        type(reminder, R.id.text_view_uye_captcha_giris, "YANLIS");
        reminder.actionImage.performClick();
        assertTrue(closeDialog(reminder).contains("Güvenlik kodunu hatalı girdiniz."));

        // The right code is read from the stub using the app's session cookie. The registered
        // address is then entered, so the request matches a record.
        type(reminder, R.id.text_view_uye_captcha_giris, LoginSteps.captcha(reminder));
        type(reminder, R.id.edit_text_sifre_hatirlat_e_posta, "mehmet.kaya@ornek.com.tr");
        reminder.actionImage.performClick();
        assertTrue(closeDialog(reminder).contains("Kullanıcı kodunuz e-posta adresinize gönderilmiştir."));
        // The e-mailed text contains the user code of the person the phone and address belong to.
        assertTrue(lastMessage().contains("MKAYA06"));
        // On success the reminder screen finishes itself.
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void newMembershipGivesAUserCodeThatLogsIn() {
        String saved = people();
        try {
            OHMHomeViewControllerNew home = home();
            tap(home, R.id.home_new_member_button);
            OHMYeniUyelikViewController membership = (OHMYeniUyelikViewController) AppDriver.follow(home);

            type(membership, R.id.uyelik_tckn, "45678912316");
            type(membership, R.id.uyelik_hizmet_no, "2423334455");
            type(membership, R.id.uyelik_gsm, "5374445566");
            type(membership, R.id.uyelik_eposta, "hasan.celik@ornek.com.tr");
            // Each question slot can show one of two questions. The answer is chosen from the
            // label text shown, so the test passes whichever question appears.
            boolean father = label(membership, R.id.uyelik_soru1_label).equals(membership.getString(R.string.login_uyelik_baba_adi));
            type(membership, R.id.uyelik_soru1, father ? "OSMAN" : "HATİCE");
            boolean place = label(membership, R.id.uyelik_soru2_label).equals(membership.getString(R.string.login_uyelik_dogum_yeri));
            type(membership, R.id.uyelik_soru2, place ? "ANTALYA" : "30.06.1968");
            membership.actionImage.performClick();
            // The first submit, made before the agreement is approved, is refused.
            assertTrue(closeDialog(membership).contains(membership.getString(R.string.login_uyelik_sozlesme_onaylayiniz)));

            tap(membership, R.id.uyelik_kurumsal_text);
            assertEquals(KurumsalWebViewActivity.class, AppDriver.follow(membership).getClass());
            // Ticking the agreement box opens the agreement page rather than simply ticking.
            tap(membership, R.id.uyelik_sozlesme_checkbox);
            SozlesmeWebViewActivity agreement = (SozlesmeWebViewActivity) AppDriver.follow(membership);
            agreement.actionImage.performClick();
            // Replays pause and resume so the membership screen picks up the approval made on the
            // agreement page.
            LoginSteps.returnTo(membership);
            membership.actionImage.performClick();
            assertTrue(closeDialog(membership).get(0).startsWith("Üyeliğiniz oluşturulmuştur."));

            // Both the new user code and the temporary password are captured from the SMS text.
            Matcher sms = Pattern.compile("kullanıcı kodunuz (\\S+), geçici parolanız (\\S+)\\.").matcher(lastMessage());
            assertTrue(sms.find());
            home = (OHMHomeViewControllerNew) AppDriver.follow(membership);
            // Logging in with the captured values proves that the new account works.
            submit(home, sms.group(1), sms.group(2));
            assertEquals(MenuPageActivity.class, AppDriver.follow(home).getClass());
        } finally {
            restorePeople(saved);
        }
    }

    /**
     * Reads the text of a TextView, used to tell which question a slot shows.
     */
    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
