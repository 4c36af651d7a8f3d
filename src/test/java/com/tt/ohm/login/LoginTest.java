/*
 * Robolectric tests of the login home and the screens it leads to: password,
 * mobile-number-plus-SMS, legacy numeric and picture logins, subscription choice, guest shortcuts,
 * and the refusal and block dialogs along the way. Each test reaches the login home freshly from
 * the splash screen through LoginSteps.home. Tests that edit person records in the stub save
 * people() first and restore them in finally, and the numeric-password test also switches off the
 * campaign popup and puts it back. The smsScreen helper goes through mobile mode, submit and the
 * question about reading the SMS; pickPicture taps a grid picture by its number.
 */
package com.tt.ohm.login;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.misafir.MisafirActivty;
import com.tt.ohm.sifrehatirlatma.OHMKulKoduParolaHatirlatViewController;
import com.tt.ohm.sifrehatirlatma.OHMSifreHatirlatViewController;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.tt.ohm.AppDriver.closeDialog;
import static com.tt.ohm.AppDriver.pressDialog;
import static com.tt.ohm.AppDriver.type;
import static com.tt.ohm.login.LoginSteps.home;
import static com.tt.ohm.login.LoginSteps.people;
import static com.tt.ohm.login.LoginSteps.restorePeople;
import static com.tt.ohm.login.LoginSteps.setPersonField;
import static com.tt.ohm.login.LoginSteps.submit;
import static com.tt.ohm.login.LoginSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in from the login home with a password, a mobile number and
 * SMS code, the legacy numeric password, choosing the subscription, the guest shortcuts; with the
 * checks and failure dialogs on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void userCodeAndPasswordOpenTheMenu() {
        OHMHomeViewControllerNew home = home();
        submit(home, "MKAYA06", "Kaya1975");

        Activity next = AppDriver.follow(home);
        assertEquals(MenuPageActivity.class, next.getClass());
        assertTrue(AppDriver.visibleTexts(next).contains("Ana Sayfa"));
        // The single line becomes the selected product without any subscription choice.
        assertEquals("3124567890", MobileOhmApplication.getSelectedProduct().getHizmetNo());
    }

    @Test
    public void toggleSwitchesToTheMobileNumberAndBack() {
        OHMHomeViewControllerNew home = home();
        type(home, R.id.home_input_field, "Kaya1975");
        // Switching modes clears what was typed, so the mobile field does not inherit the
        // password.
        tap(home, R.id.home_toggle_image);

        EditTextWithDeleteButton input = (EditTextWithDeleteButton) home.findViewById(R.id.home_input_field);
        assertEquals("", input.getText());
        assertEquals("Cep Telefon Numaranız", input.getEditText().getHint().toString());
        // In mobile mode the page shows Parola; after switching back it shows GSM No instead.
        assertTrue(AppDriver.visibleTexts(home).contains("Parola"));

        tap(home, R.id.home_toggle_image);
        assertEquals("Parola", input.getEditText().getHint().toString());
        assertTrue(AppDriver.visibleTexts(home).contains("GSM No"));
    }

    @Test
    public void legacyNumericPasswordLogsInAndAsksForANewPassword() {
        // The campaign setting is saved so finally can put it back after the test marks it
        // inactive.
        String campaign = AppDriver.data("popupKampanya");
        AppDriver.stubData("{\"popupKampanya\":{\"aktif\":false}}");
        try {
            OHMHomeViewControllerNew home = home();
            submit(home, "ZARSLAN35", "975310");
            OHMSifreGirisiViewController legacy = (OHMSifreGirisiViewController) AppDriver.follow(home);

            type(legacy, R.id.text_view_uye_sifre_giris, "975310");
            tap(legacy, R.id.button_giris_login);

            // Retyping the numeric password on the legacy screen gives the message that password
            // login has been removed, then leads to the password change.
            assertTrue(closeDialog(legacy).contains(legacy.getString(R.string.sifreilegiriskaldirildi)));
            assertEquals(ParolaDegistirActivity.class, AppDriver.follow(legacy).getClass());
        } finally {
            AppDriver.restore("popupKampanya", campaign);
        }
    }

    @Test
    public void mobileNumberAndSmsCodeOpenTheMenu() {
        SMSLoginActivity sms = smsScreen("MKAYA06", "5429876543", false);

        // After the three-minute countdown the code can be sent again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // idleFor moves Robolectric's main-looper clock forward three minutes, which runs out the
        // countdown and shows the resend option.
        assertTrue(sms.resendLayout.isShown());
        String first = LoginSteps.lastMessage();
        tap(sms, R.id.send_sms_again_ll);
        String again = LoginSteps.lastMessage();
        // The resend creates a new message, and the countdown layout is shown again.
        assertTrue(!again.equals(first) && sms.timerLayout.isShown());

        // The arriving SMS fills in its code, as the question at the start was answered yes.
        AppDriver.deliverSms(again);
        // The code is the first space-separated word of the SMS text.
        assertEquals(again.split(" ")[0], sms.passwordField.getText());
        tap(sms, R.id.button_giris_login);

        assertEquals(MenuPageActivity.class, AppDriver.follow(sms).getClass());
    }

    @Test
    public void declinedQuestionLeavesTheArrivingCodeOut() {
        // Answers the question with the cancel button instead of the default yes.
        SMSLoginActivity sms = smsScreen("MKAYA06", "5429876543", false, R.id.pop_up_vazgecButton);
        AppDriver.deliverSms(LoginSteps.lastMessage());
        // Declining means the delivered SMS leaves the code field empty.
        assertEquals("", sms.passwordField.getText());
    }

    @Test
    public void smsLoginWithTwoLinesAsksForTheSubscription() {
        SMSLoginActivity sms = smsScreen("AYSEYILMAZ", "5321234567", false);
        // Here the code is typed by hand from the first word of the last message.
        type(sms, R.id.text_view_uye_sifre_giris, LoginSteps.lastMessage().split(" ")[0]);
        tap(sms, R.id.button_giris_login);

        // With two lines, an SMS login goes to the subscription choice instead of the menu.
        assertEquals(SelectNumberPageActivity.class, AppDriver.follow(sms).getClass());
    }

    @Test
    public void subscriberWithTwoLinesChoosesOne() {
        SelectNumberPageActivity select = (SelectNumberPageActivity) AppDriver.login("AYSEYILMAZ", "Ayse2024");
        assertTrue(AppDriver.visibleTexts(select).contains(select.getString(R.string.abonelik_secimi)));

        ((Spinner) select.findViewById(R.id.numara_sec_spinner)).setSelection(1);
        AppDriver.settle();
        // The choice is confirmed through the action image.
        select.actionImage.performClick();

        assertEquals(MenuPageActivity.class, AppDriver.follow(select).getClass());
        assertEquals("2165552233", MobileOhmApplication.getSelectedProduct().getHizmetNo());
    }

    @Test
    public void emptyOrShortFieldsAreRefused() {
        OHMHomeViewControllerNew home = home();
        tap(home, R.id.home_submit_button);
        // Submitting with both fields empty is refused.
        assertTrue(closeDialog(home).contains(home.getString(R.string.eksik_veya_hatali)));

        submit(home, "MKAYA06", "Kaya");
        assertTrue(closeDialog(home).contains(home.getString(R.string.eksik_veya_hatali)));
        // A four-character password is also refused, and no next screen is started.
        assertNull(AppDriver.follow(home));
    }

    @Test
    public void mobileNumberMustStartWithFive() {
        OHMHomeViewControllerNew home = home();
        tap(home, R.id.home_toggle_image);
        // Typing a leading 0 in mobile mode is refused as it is typed, before any submit, and the
        // field is cleared.
        type(home, R.id.home_input_field, "0");

        assertTrue(closeDialog(home).contains(home.getString(R.string.telefon_no_sifirla_baslamaz_misafir)));
        assertEquals("", ((EditTextWithDeleteButton) home.findViewById(R.id.home_input_field)).getText());
    }

    @Test
    public void wrongPasswordThenWrongCaptchaAreRefused() {
        String saved = people();
        try {
            OHMHomeViewControllerNew home = home();
            submit(home, "MKAYA06", "Yanlis123");
            assertTrue(closeDialog(home).contains("Girdiğiniz kullanıcı kodu veya parola hatalı."));
            // The second failure is dismissed without checking its text.
            submit(home, "MKAYA06", "Yanlis123");
            closeDialog(home);

            // After the second failure the server wants the captcha.
            assertTrue(home.findViewById(R.id.includedCaptchaView).isShown());
            type(home, R.id.text_view_uye_captcha_giris, "YANLIS");
            submit(home, "MKAYA06", "Kaya1975");
            assertTrue(closeDialog(home).contains("Güvenlik kodunu hatalı girdiniz."));

            // The correct code comes from the stub, which keys its captchas by the app's session
            // id.
            type(home, R.id.text_view_uye_captcha_giris, LoginSteps.captcha(home));
            submit(home, "MKAYA06", "Kaya1975");
            assertEquals(MenuPageActivity.class, AppDriver.follow(home).getClass());
        } finally {
            restorePeople(saved);
        }
    }

    @Test
    public void aPasswordWithTurkishLettersLogsIn() {
        String saved = people();
        try {
            // setPersonField parses the value as JSON, so strings need their own quotes while
            // numbers, as in the block test, are passed bare.
            setPersonField("MKAYA06", "parola", "\"Kayaşğ1975\"");
            OHMHomeViewControllerNew home = home();
            submit(home, "MKAYA06", "Kayaşğ1975");
            assertEquals(MenuPageActivity.class, AppDriver.follow(home).getClass());
        } finally {
            restorePeople(saved);
        }
    }

    @Test
    public void blockedUserIsSentToThePasswordReminder() {
        String saved = people();
        try {
            // A stored failure count of 5 gives a dialog mentioning bloke and sends the user to
            // the password reminder.
            setPersonField("MKAYA06", "_hatali", 5);
            OHMHomeViewControllerNew home = home();
            submit(home, "MKAYA06", "Kaya1975");
            assertTrue(closeDialog(home).get(0).contains("bloke"));
            assertEquals(OHMSifreHatirlatViewController.class, AppDriver.follow(home).getClass());

            // The count is reset so the second case is caused only by usage status 5.
            setPersonField("MKAYA06", "_hatali", 0);
            setPersonField("MKAYA06", "kullanimDurumu", 5);
            // A new login home is reached from the splash screen for the second case.
            home = home();
            submit(home, "MKAYA06", "Kaya1975");
            assertTrue(closeDialog(home).contains(home.getString(R.string.login_home_blocked)));
            assertEquals(OHMSifreHatirlatViewController.class, AppDriver.follow(home).getClass());
        } finally {
            restorePeople(saved);
        }
    }

    @Test
    public void expiredPasswordLeadsToTheUserCodeReminder() {
        String saved = people();
        try {
            // Sets the last password change 100 days back: 100 × 86,400,000 ms per day gives
            // 8,640,000,000 ms. The L suffixes keep this in long arithmetic, because the product
            // is larger than an int can hold.
            setPersonField("MKAYA06", "parolaDegisiklik", System.currentTimeMillis() - 100L * 86400000L);
            OHMHomeViewControllerNew home = home();
            submit(home, "MKAYA06", "Kaya1975");

            assertTrue(closeDialog(home).contains(home.getString(R.string.parola_expired)));
            assertEquals(OHMKulKoduParolaHatirlatViewController.class, AppDriver.follow(home).getClass());
        } finally {
            restorePeople(saved);
        }
    }

    @Test
    public void passwordReminderDateIsShownBeforeTheMenu() {
        String saved = people();
        try {
            setPersonField("MKAYA06", "parolaHatirlatmaTarihi", "\"01.01.2027\"");
            OHMHomeViewControllerNew home = home();
            submit(home, "MKAYA06", "Kaya1975");

            // The reminder dialog comes first, and the menu still opens after it.
            assertTrue(closeDialog(home).contains(home.getString(R.string.login_home_password_reminder)));
            assertEquals(MenuPageActivity.class, AppDriver.follow(home).getClass());
        } finally {
            restorePeople(saved);
        }
    }

    @Test
    public void rememberedUserCodeIsFilledInNextTime() {
        OHMHomeViewControllerNew home = home();
        ((CheckBox) home.findViewById(R.id.home_remember_checkbox)).setChecked(true);
        submit(home, "MKAYA06", "Kaya1975");
        // Following completes the login so the remembered code is stored.
        AppDriver.follow(home);

        home = home();
        // The new login home, reached again from the splash screen, already has the user code
        // filled in and the box ticked.
        assertEquals("MKAYA06", ((EditTextWithDeleteButton) home.findViewById(R.id.home_user_field)).getText());
        assertTrue(((CheckBox) home.findViewById(R.id.home_remember_checkbox)).isChecked());
    }

    @Test
    public void guestShortcutsOpenTheGuestScreens() {
        OHMHomeViewControllerNew home = home();
        tap(home, R.id.home_guest_apply_button);
        Activity apply = AppDriver.follow(home);
        assertEquals(MisafirActivty.class, apply.getClass());
        // Each guest button opens its own guest screen from the same login home.
        assertTrue(AppDriver.visibleTexts(apply).contains("Hemen Başvur"));

        tap(home, R.id.home_guest_pay_button);
        assertTrue(AppDriver.visibleTexts(AppDriver.follow(home)).contains("Fatura Öde"));

        tap(home, R.id.home_guest_menu_button);
        assertEquals(MisafirActivty.class, AppDriver.follow(home).getClass());

        // An unknown user code offers a line application.
        submit(home, "YOKBOYLE1", "Parola123");
        // Cancelling the dialog for an unknown user code opens the guest screen with the m_basvuru
        // extra set, that is, the line-application path.
        pressDialog(home, R.id.pop_up_vazgecButton);
        Activity offer = AppDriver.follow(home);
        assertEquals(MisafirActivty.class, offer.getClass());
        assertTrue(offer.getIntent().getBooleanExtra("m_basvuru", false));
    }

    @Test
    public void pictureLoginWorksOnceAPictureIsRegistered() {
        String saved = people();
        try {
            // Remember is ticked here, and after the SMS login that leads to picture registration
            // instead of the menu.
            SMSLoginActivity sms = smsScreen("MKAYA06", "5429876543", true);
            type(sms, R.id.text_view_uye_sifre_giris, LoginSteps.lastMessage().split(" ")[0]);
            tap(sms, R.id.button_giris_login);

            // Registering: the agreement must be approved before a picture counts.
            PictureSelectActivity register = (PictureSelectActivity) AppDriver.follow(sms);
            pickPicture(register, "7");
            // A picture picked before the agreement is approved is refused.
            assertTrue(closeDialog(register).contains(register.getString(R.string.lutfenresimlisozlemeonaylayiniz)));
            tap(register, R.id.ll_resim_kullanimsozlesme);
            PictureSelectSozlesmeActivity agreement = (PictureSelectSozlesmeActivity) AppDriver.follow(register);
            agreement.actionImage.performClick();
            // Pause and resume let the registration screen see the approval made on the agreement
            // page.
            LoginSteps.returnTo(register);
            pickPicture(register, "7");
            // After approval, picking the same picture completes registration and opens the menu.
            assertEquals(MenuPageActivity.class, AppDriver.follow(register).getClass());

            // Next time the login home offers the picture login.
            OHMHomeViewControllerNew home = home();
            // The picture login button is used once a picture is registered, and the same picture
            // number logs in.
            tap(home, R.id.home_picture_login_button);
            PictureSelectActivity login = (PictureSelectActivity) AppDriver.follow(home);
            pickPicture(login, "7");
            assertEquals(MenuPageActivity.class, AppDriver.follow(login).getClass());
        } finally {
            restorePeople(saved);
        }
    }

    /** From the login home in mobile-number mode to the SMS code screen, saying yes to its question. */
    private static SMSLoginActivity smsScreen(String userCode, String gsm, boolean remember) {
        // Defaults to the yes button on the question about reading the SMS.
        return smsScreen(userCode, gsm, remember, R.id.pop_up_tamamButton);
    }

    private static SMSLoginActivity smsScreen(String userCode, String gsm, boolean remember, int answer) {
        OHMHomeViewControllerNew home = home();
        tap(home, R.id.home_toggle_image);
        ((CheckBox) home.findViewById(R.id.home_remember_checkbox)).setChecked(remember);
        submit(home, userCode, gsm);
        SMSLoginActivity sms = (SMSLoginActivity) AppDriver.follow(home);
        // pressDialog gives back the dialog texts, which must include the SMS approval message
        // before the answer is applied.
        assertTrue(pressDialog(sms, answer).contains(sms.getString(R.string.smsonay)));
        return sms;
    }

    private static void pickPicture(PictureSelectActivity screen, String pictureId) {
        android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.select_picture_grid_view);
        // The picture number must be in pictureNumbers, because its index is the grid position.
        int position = screen.pictureNumbers.indexOf(pictureId);
        // The item view is built from the grid's adapter, and the position is passed as both the
        // position and the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // performItemClick does not settle by itself, so the next screen is only ready after this
        // call.
        AppDriver.settle();
    }
}
