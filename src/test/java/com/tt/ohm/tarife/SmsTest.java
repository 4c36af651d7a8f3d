/*
 * Drives MenuPageActivity's SMS screen under Robolectric on a 1200dp-tall configuration, using the
 * TariffSteps helpers for logins, taps, the outbox and stored people. Before each test the whole
 * data set and the outbox length are kept; after it the kisiler entry is put back. A sending test
 * enters recipients by typing, from the phone book or from a distribution list. It then writes the
 * text, ticks the pre-information box, presses the action, and checks the success dialog and the
 * sent list. The phone-book tests install PhoneBook with four contacts and grant or withhold
 * READ_CONTACTS.
 */
package com.tt.ohm.tarife;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tt.ohm.AppDriver;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.R;
import com.tt.ohm.ttsms.OnBilgilendirmeFormuActivity;
import com.tt.ohm.ttsms.SMSUcretleriFragment;
import com.tt.ohm.ttsms.TTSMSFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.tt.ohm.tarife.TariffSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One SMS to several recipients now or at a later time, the SMS prices, the
 * pre-information form, recipients from the phone book and from distribution lists, and the upload
 * of the phone's contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SmsTest {

    private JsonObject before;
    private int sentBefore;

    @Before
    public void keepData() {
        before = AppDriver.data();
        sentBefore = outbox().size();
    }

    @After
    public void restoreData() {
        // Only the kisiler entry is restored from the snapshot; other entries keep any change a
        // test made.
        AppDriver.restore(before, "kisiler");
    }

    private static MenuPageActivity smsScreen(MenuPageActivity menu) {
        AppDriver.open(menu, "OHMSmsGonderViewController", "SMS Gönder");
        return menu;
    }

    /** Types a number into the recipient field and ends it with the keyboard's done key. */
    private static void typeRecipient(MenuPageActivity menu, String number) {
        EditText field = (EditText) menu.findViewById(R.id.searchnumber);
        field.setText(number);
        // Settling after setText lets the field's input checks run, which
        // aTypedNumberMustStartWithFive relies on; the done key then turns the number into a
        // recipient.
        AppDriver.settle();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.settle();
    }

    private static void write(MenuPageActivity menu, String message) {
        ((EditText) menu.findViewById(R.id.et_smsmessage)).setText(message);
        AppDriver.settle();
    }

    /** The SMS the stand-in sent since the test began, as "number|note|text". */
    private List<String> sent() {
        JsonArray all = outbox();
        List<String> sms = new ArrayList<>();
        // Starting at sentBefore skips earlier messages, and only entries whose tur is SMS count;
        // an empty konu gives number||text.
        for (int i = sentBefore; i < all.size(); i++) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (m.get("tur").getAsString().equals("SMS")) {
                sms.add(m.get("alici").getAsString() + "|" + m.get("konu").getAsString() + "|" + m.get("metin").getAsString());
            }
        }
        return sms;
    }

    @Test
    public void sendsOneMessageToSeveralRecipientsNow() {
        MenuPageActivity menu = smsScreen(mkaya());
        typeRecipient(menu, "5321112233");
        typeRecipient(menu, "5449998877");
        write(menu, "Toplantı saat 15:00'te.");
        // The pre-information box must be ticked before sending, or the form reminder appears
        // instead.
        tap(menu.findViewById(R.id.cb_onbilgilendirmeformu));
        tap(menu.findViewById(R.id.iv_action));

        assertTrue(AppDriver.dialogTexts(menu).contains("SMS'iniz gönderildi."));
        // One message goes to each recipient, in the order they were added, with an empty note for
        // an immediate send.
        assertEquals(Arrays.asList("5321112233||Toplantı saat 15:00'te.", "5449998877||Toplantı saat 15:00'te."), sent());
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
        // Confirming the success dialog clears the message field.
        assertEquals("", ((EditText) menu.findViewById(R.id.et_smsmessage)).getText().toString());
    }

    @Test
    public void sendsTheMessageAtALaterTime() {
        MenuPageActivity menu = smsScreen(mkaya());
        // Opens the later-time panel; the date and time come from the pickers below, and iv_action
        // confirms them.
        tap(menu.findViewById(R.id.ileritarihlisms));
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        tap(menu.findViewById(R.id.layout_date));
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Calendar months and DatePicker months are both zero-based, so the month passes through
        // unchanged.
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(menu.findViewById(R.id.layout_time));
        TimePickerDialog time = (TimePickerDialog) ((DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("timePicker")).getDialog();
        // 9 and 5 are written as 09:05 in the note checked at the end.
        time.updateTime(9, 5);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(menu.findViewById(R.id.iv_action));

        // Confirming the time ticks the later-time box on the SMS screen.
        assertTrue(((CheckBox) menu.findViewById(R.id.cb_ileritarihsms)).isChecked());
        typeRecipient(menu, "5321112233");
        write(menu, "Doğum günün kutlu olsun!");
        tap(menu.findViewById(R.id.cb_onbilgilendirmeformu));
        tap(menu.findViewById(R.id.iv_action));

        assertTrue(AppDriver.dialogTexts(menu).contains("SMS'iniz gönderildi."));
        String day = new SimpleDateFormat("dd.MM.yyyy").format(at.getTime());
        // A scheduled send puts the date, in dd.MM.yyyy form, and the time into the note after the
        // word gönderim.
        assertEquals(Arrays.asList("5321112233|gönderim " + day + " 09:05|Doğum günün kutlu olsun!"), sent());
    }

    @Test
    public void pricesLinkOpensTheSmsPricesPage() {
        MenuPageActivity menu = smsScreen(mkaya());
        tap(menu.findViewById(R.id.tv_smsucretleri));

        assertEquals(SMSUcretleriFragment.class, AppDriver.content(menu).getClass());
        assertEquals(Arrays.asList("SMS Ücretleri"), AppDriver.visibleTexts(menu));
        // The page shows only its title among the visible texts and loads its prices into the
        // WebView.
        assertEquals("https://www.operator.example/portal/sms/tarife", shadowOf((WebView) menu.findViewById(R.id.wb_smsucretleri)).getLastLoadedUrl());
    }

    @Test
    public void acceptingThePreInformationFormTicksItsBox() {
        MenuPageActivity menu = smsScreen(mkaya());
        tap(menu.findViewById(R.id.onbilgilendirmeformumesaj));
        // The form is started for a result. The test launches it itself with the same intent,
        // accepts it, and hands its result code and data back to the SMS screen, which then ticks
        // the box.
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        Activity form = AppDriver.launch(OnBilgilendirmeFormuActivity.class, started.intent);
        tap(form.findViewById(R.id.btn_onbilgilendirmeformu_accept));
        assertTrue(form.isFinishing());
        shadowOf(menu).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppDriver.settle();

        assertTrue(((CheckBox) menu.findViewById(R.id.cb_onbilgilendirmeformu)).isChecked());
    }

    @Test
    public void sendingAsksForTheFormARecipientAndAMessage() {
        MenuPageActivity menu = smsScreen(mkaya());
        tap(menu.findViewById(R.id.iv_action));
        assertTrue(AppDriver.dialogTexts(menu).contains("Lütfen ön bilgilendirme formunu onaylayınız."));
        // Confirming the reminder opens the form activity.
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
        assertEquals(OnBilgilendirmeFormuActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // With the form accepted, each missing piece gives its own message, first a recipient and
        // then a text; whitespace alone counts as no text.
        tap(menu.findViewById(R.id.cb_onbilgilendirmeformu));
        write(menu, "Merhaba");
        tap(menu.findViewById(R.id.iv_action));
        assertTrue(AppDriver.dialogTexts(menu).contains("Lütfen en az bir alıcı ekleyiniz."));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);

        typeRecipient(menu, "5321112233");
        write(menu, "   ");
        tap(menu.findViewById(R.id.iv_action));
        assertTrue(AppDriver.dialogTexts(menu).contains("Lütfen mesajınızı yazınız."));
        // None of the refused attempts sent anything.
        assertTrue(sent().isEmpty());
    }

    @Test
    public void aTypedNumberMustStartWithFive() {
        MenuPageActivity menu = smsScreen(mkaya());
        EditText field = (EditText) menu.findViewById(R.id.searchnumber);
        // A leading 0 is refused as it is typed, and the field is emptied once the dialog is
        // confirmed.
        field.setText("0");
        AppDriver.settle();
        assertTrue(AppDriver.dialogTexts(menu).contains("Lütfen GSM numaranızı başında 0 olmadan giriniz."));
        AppDriver.pressDialog(menu, R.id.pop_up_tamamButton);
        assertEquals("", field.getText().toString());

        field.setText("4");
        AppDriver.settle();
        assertTrue(AppDriver.dialogTexts(menu).contains("GSM numarası 5 ile başlayan 10 haneli olmalıdır."));
        // A leading 4 gets a different message, and the field is already empty before the dialog
        // is confirmed.
        assertEquals("", field.getText().toString());
    }

    /** The phone's contacts: one with a country code, one without a surname, one that is no GSM number. */
    private static void phoneBook(boolean allowed) {
        // The provider is installed and filled before the SMS screen opens, so the screen finds
        // these rows as soon as it opens.
        PhoneBook.install();
        PhoneBook.add(RuntimeEnvironment.getApplication(), "Ahmet", "Demir", "+90 (505) 123 45 67");
        PhoneBook.add(RuntimeEnvironment.getApplication(), "Berk", null, "5339876543");
        PhoneBook.add(RuntimeEnvironment.getApplication(), "Yangın", "İhbar", "110");
        PhoneBook.add(RuntimeEnvironment.getApplication(), "Zeynep", "Arslan", "0532 444 55 66");
        if (allowed) {
            // Without this grant, queries to PhoneBook throw SecurityException.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
    }

    @Test
    public void picksRecipientsFromThePhoneBook() {
        phoneBook(true);
        MenuPageActivity menu = smsScreen(mkaya());
        tap(menu.findViewById(R.id.buttonSmsAddPerson));

        // Contacts are grouped under their first letter, each shown with its number.
        assertTrue(AppDriver.visibleTexts(menu).containsAll(Arrays.asList("A", "Ahmet Demir", "+90 (505) 123 45 67", "B", "Berk", "Z", "Zeynep Arslan")));
        tap(menu, "Ahmet Demir");
        tap(menu, "Zeynep Arslan");
        // Tapping the letter header A leaves the picks as they were: only the two chosen contacts
        // are sent to.
        tap(menu, "A");
        tap(menu.findViewById(R.id.iv_action));
        // The action on the picker goes back to the SMS screen with the picks as recipients.
        assertEquals(TTSMSFragment.class, AppDriver.content(menu).getClass());
        write(menu, "Akşam yemeğine bekliyoruz.");
        tap(menu.findViewById(R.id.cb_onbilgilendirmeformu));
        tap(menu.findViewById(R.id.iv_action));

        assertTrue(AppDriver.dialogTexts(menu).contains("SMS'iniz gönderildi."));
        // Numbers are reduced to ten digits: +90 (505) 123 45 67 becomes 5051234567, and 0532 444
        // 55 66 becomes 5324445566.
        assertEquals(Arrays.asList("5051234567||Akşam yemeğine bekliyoruz.", "5324445566||Akşam yemeğine bekliyoruz."), sent());
    }

    @Test
    public void asksForLeaveToReadThePhoneBook() {
        phoneBook(false);
        MenuPageActivity menu = smsScreen(mkaya());
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        // Opening the SMS screen without the grant requests READ_CONTACTS alone.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The test grants first and then calls onRequestPermissionsResult itself, as the system
        // would after the user agrees; the picker then lists contacts.
        menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        tap(menu.findViewById(R.id.buttonSmsAddPerson));
        assertTrue(AppDriver.visibleTexts(menu).contains("Berk"));
    }

    @Test
    public void picksADistributionListAsRecipient() {
        MenuPageActivity menu = smsScreen(ayse(0));
        tap(menu.findViewById(R.id.buttonSmsAddPerson));
        tap(menu.findViewById(R.id.dagitimListem));

        assertTrue(AppDriver.visibleTexts(menu).containsAll(Arrays.asList("Aile", "İş Arkadaşları")));
        tap(menu, "Aile");
        tap(menu.findViewById(R.id.iv_action));
        // After choosing, the list name is the recipient shown on the SMS screen, and sending
        // sends to each of its numbers.
        assertTrue(AppDriver.visibleTexts(menu).contains("Aile"));
        write(menu, "Hafta sonu kahvaltı bizde.");
        tap(menu.findViewById(R.id.cb_onbilgilendirmeformu));
        tap(menu.findViewById(R.id.iv_action));

        assertTrue(AppDriver.dialogTexts(menu).contains("SMS'iniz gönderildi."));
        assertEquals(Arrays.asList("5321112233||Hafta sonu kahvaltı bizde.", "5334445566||Hafta sonu kahvaltı bizde."), sent());
    }

    @Test
    public void uploadsThePhonesContacts() {
        phoneBook(true);
        MenuPageActivity menu = smsScreen(mkaya());
        tap(menu.findViewById(R.id.buttonSmsAddPerson));
        tap(menu.findViewById(R.id.telefonRehberAktar));
        // The upload counts three people, because the contact whose number is 110 is left out.
        assertTrue(AppDriver.visibleTexts(menu).contains("3 kişi"));
        tap(menu.findViewById(R.id.islemiBaslat));

        assertTrue(AppDriver.visibleTexts(menu).containsAll(Arrays.asList("Toplam", "3 kişi aktarıldı")));
        // What is stored keeps name and surname apart, has an empty surname where none was given,
        // and holds the ten-digit numbers.
        assertEquals("[{\"name\":\"Ahmet\",\"surname\":\"Demir\",\"phone\":\"5051234567\"},{\"name\":\"Berk\",\"surname\":\"\",\"phone\":\"5339876543\"},"
                + "{\"name\":\"Zeynep\",\"surname\":\"Arslan\",\"phone\":\"5324445566\"}]", person("MKAYA06").get("rehber").toString());
    }
}
