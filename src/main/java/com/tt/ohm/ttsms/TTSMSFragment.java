/*
 * Composes and sends one SMS to several recipients. Recipients come from phone-book suggestions or
 * typed numbers, appear as removable chips and are held in the static selectedContacts list. Text
 * watchers drive the suggestion filter, the number checks, a character counter and the look of the
 * send button, while focus and editor-action listeners turn typed text into contacts. A send needs
 * at least one recipient, a non-blank message and a ticked pre-information box; with the
 * future-date box ticked it also needs scheduleDate and scheduleTime. sendSms posts the request
 * through WebRequestTask, and on success a handler reloads a fresh copy of this fragment.
 */
package com.tt.ohm.ttsms;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AlertDialogHelper;
import unnamed.ContactLoader;
import unnamed.ContactSearchAdapter;
import unnamed.Contact;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class TTSMSFragment extends BaseFragment {

    /**
     * Static lists, so they outlive any one fragment instance; onCreate clears the two lists below
     * but reloads this one, and onRequestPermissionsResult replaces it once contacts may be read.
     */
    public static ArrayList<Contact> allContacts = new ArrayList<Contact>();
    /**
     * Only cleared in the shown code; nothing here adds to it.
     */
    public static ArrayList<Contact> recentContacts = new ArrayList<Contact>();
    /**
     * Recipients in the order they were added; buildRecipients, updateSendButton and sendSms all
     * read it, and chips are redrawn from it whenever the view is rebuilt.
     */
    public static ArrayList<Contact> selectedContacts = new ArrayList<Contact>();

    ContactSearchAdapter contactAdapter;
    public ListView contactList;
    public EditText searchEditText;
    EditText messageEditText;
    LinearLayout selectedContactLayout;
    LayoutInflater inflater;
    HorizontalScrollView horizontalScroll;
    ImageView addPersonButton;
    TextView remainCharacterText;
    TextView smsPriceText;
    CheckBox futureDateCheckBox;
    CheckBox infoFormCheckBox;
    CheckBox infoFormCheck;
    TextView infoFormMessageText;
    LinearLayout futureDateLayout;
    ScrollView mainScrollView;
    /**
     * buildScheduleDate takes only the day from scheduleDate and only the hour and minute from
     * scheduleTime; sendSms and openScheduleFragment treat either being null as no schedule
     * chosen.
     */
    public Date scheduleDate;
    public Date scheduleTime;
    /**
     * When true, the next onStart ticks the future-date box once and then resets the flag to
     * false.
     */
    boolean scheduleConfirmed = false;

    View.OnClickListener actionClickListener = new ActionClickListener(this);

    /**
     * Receives the server reply to the send request started in sendSms.
     */
    ResponseListener sendResultListener = new SendResultListener(this);

    /**
     * Passed to the success dialog, so closing that dialog swaps in a fresh instance of this
     * fragment.
     */
    Handler navigationHandler = new ReloadHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allContacts = ContactLoader.loadContacts(activity, true);
        // Without the user's leave the phone book reads as empty; it is read again once allowed.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, 0);
        }
        selectedContacts.clear();
        recentContacts.clear();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scheduleDate = null;
        scheduleTime = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked and the request code is ignored; on a grant, a new
        // adapter is built so the list shows the reloaded contacts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            allContacts = ContactLoader.loadContacts(activity, true);
            contactAdapter = new ContactSearchAdapter(activity, allContacts, this);
            contactList.setAdapter(contactAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ttsmsfragment, container, false);

        // This field and infoFormCheckBox below are looked up by the same id, so both point at the
        // same checkbox.
        infoFormCheck = (CheckBox) view.findViewById(R.id.cb_onbilgilendirmeformu);
        mainScrollView = (ScrollView) view.findViewById(R.id.scrollTTSMS);
        contactList = (ListView) view.findViewById(R.id.contactlist);
        view.setOnClickListener(new ViewClickListener(this));

        view.getRootView().setOnClickListener(new RootViewClickListener(this));

        searchEditText = (EditText) view.findViewById(R.id.searchnumber);
        searchEditText.setTypeface(FontCache.getTypeface(0));
        addPersonButton = (ImageView) view.findViewById(R.id.buttonSmsAddPerson);
        horizontalScroll = (HorizontalScrollView) view.findViewById(R.id.horizontalscrollview);
        selectedContactLayout = (LinearLayout) view.findViewById(R.id.selectedcontactlayout);
        smsPriceText = (TextView) view.findViewById(R.id.tv_smsucretleri);
        messageEditText = (EditText) view.findViewById(R.id.et_smsmessage);
        TextView txtFaturaMesaj = (TextView) view.findViewById(R.id.faturaMesajLabel);
        txtFaturaMesaj.setTypeface(FontCache.getTypeface(1));
        messageEditText.setTypeface(FontCache.getTypeface(0));
        remainCharacterText = (TextView) view.findViewById(R.id.tv_remaincharacter);
        TextView txtRemainChar = (TextView) view.findViewById(R.id.tv_remaincharacterTXT);
        txtRemainChar.setTypeface(FontCache.getTypeface(0));
        remainCharacterText.setTypeface(FontCache.getTypeface(0));
        smsPriceText.setTypeface(FontCache.getTypeface(0));
        futureDateCheckBox = (CheckBox) view.findViewById(R.id.cb_ileritarihsms);
        futureDateLayout = (LinearLayout) view.findViewById(R.id.ileritarihlisms);
        infoFormCheckBox = (CheckBox) view.findViewById(R.id.cb_onbilgilendirmeformu);
        infoFormMessageText = (TextView) view.findViewById(R.id.onbilgilendirmeformumesaj);
        infoFormMessageText.setTypeface(FontCache.getTypeface(1));
        // The adapter is built over the allContacts list as it stands now; the list stays hidden
        // until the search text changes.
        contactAdapter = new ContactSearchAdapter(activity, allContacts, this);
        contactList.setVisibility(View.GONE);
        contactList.setAdapter(contactAdapter);

        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
        messageEditText.addTextChangedListener(messageWatcher);
        messageEditText.setOnFocusChangeListener(new MessageFocusListener(this));

        setupSearchEditor();

        // onCreate is not run again when the view is rebuilt, so chips for contacts still in
        // selectedContacts are drawn again here.
        addSelectedContactViews();

        addPersonButton.setOnClickListener(actionClickListener);
        smsPriceText.setOnClickListener(actionClickListener);
        futureDateLayout.setOnClickListener(actionClickListener);
        futureDateCheckBox.setOnClickListener(actionClickListener);
        infoFormCheckBox.setOnClickListener(actionClickListener);
        infoFormMessageText.setOnClickListener(actionClickListener);

        // Also called from onStart, after any saved view state is restored.
        updateSendButton();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateSendButton();
        // Runs after the rebuilt view got its saved state back, which would untick the box.
        if (scheduleConfirmed) {
            futureDateCheckBox.setChecked(true);
            scheduleConfirmed = false;
        }
    }

    private TextWatcher messageWatcher = new MessageWatcher(this);

    /**
     * Adds the search text as a typed contact only when it is exactly 10 characters long; shorter
     * or longer text stays in the box untouched.
     */
    public void addTypedContact() {
        String name = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(name)) {

            Contact temp = new Contact();
            // Type 0 marks a contact whose name field holds the typed number itself, which
            // buildRecipients sends unchanged.
            temp.type = 0;
            temp.name = name;

            if (searchEditText.getText().toString().length() == 10) {
                TTSMSFragment.selectedContacts.add(temp);
                addContactChip(temp);

                searchEditText.setText("");
                contactList.setVisibility(View.GONE);
            }
        }
    }

    public void setupSearchEditor() {
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is used by both places that open the pre-information form; RESULT_OK
        // ticks the box, and any other result, including a cancel, unticks it.
        if (requestCode == 100) {
            infoFormCheck.setChecked((resultCode == Activity.RESULT_OK));
        }
    }

    @Override
    public void setupHeader() {
        // The header name is also copied into the bundle of every screen opened from here, so
        // those screens show the same title.
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(actionClickListener);
        actionButton.setBackgroundResource(R.drawable.gonder_btn);
    }

    @Override
    public void setupScreenInfo() {
        screenName = getArguments().getString("MenuScreenName");
        boolean temp = false;
        // Looks for the first cached entry whose screen name matches and whose info text is not
        // null; a matching entry with null info is skipped and the search goes on. If the cache is
        // null or nothing matches, the info is marked unavailable.
        if (MobileOhmApplication.getCachedItems() != null) {
            ScreenInfo[] tempItems = MobileOhmApplication.getCachedItems();
            for (ScreenInfo item : tempItems) {
                if (item.getScreenName().equals(screenName)) {
                    if(item.getScreenInfo() != null) {
                        infoText.setText(item.getScreenInfo());
                        temp = true;
                        break;
                    }
                }
            }
        }

        setInfoAvailable(temp);
    }

    /**
     * With text in the search box it behaves like addTypedContact and adds only a 10-character
     * entry; with an empty box it opens TTSMSMainFragment instead, passing the bundle built in
     * ActionClickListener.
     */
    public void handleAddPerson(Bundle bundle)
    {
        String name = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            Contact temp = new Contact();
            temp.type = 0;
            temp.name = name;

            if (name.length() == 10) { //telefon numaralarını sms seçene eklerken
                selectedContacts.add(temp);
                addContactChip(temp);

                searchEditText.setText("");
                contactList.setVisibility(View.GONE);
            }
        } else {
            Fragment fragment = new TTSMSMainFragment();
            fragment.setArguments(bundle);
            activity.replaceContent(R.id.contentlayout, fragment, true);
        }
    }

    /**
     * Opens the scheduling screen only while a date or a time is still missing; once both are set,
     * ticking the box again does nothing here.
     */
    public void openScheduleFragment(){
        if (scheduleDate == null || scheduleTime == null) {
            // Unticked before leaving, so a return without a chosen schedule does not leave the
            // box ticked with no date behind it.
            futureDateCheckBox.setChecked(false);
            Bundle bundle = new Bundle();
            bundle.putString("MenuHeaderName", getArguments().getString("MenuHeaderName"));
            bundle.putString("MenuScreenName", "OHMSmsIleriTarihViewController");
            Fragment futurePopFragment = new IleriTarihliSMSFragment(TTSMSFragment.this);
            futurePopFragment.setArguments(bundle);
            activity.replaceContent(R.id.contentlayout, futurePopFragment, true);
        }
    }

    /**
     * Changes only the background; the button stays clickable either way, and sendSms repeats the
     * same checks and shows the matching error. A message of spaces only counts as empty because
     * of the trim.
     */
    public void updateSendButton() {
        boolean enabled = selectedContacts.size() > 0 && !TextUtils.isEmpty(messageEditText.getText().toString().trim());
        if (enabled) {
            actionButton.setBackgroundResource(R.drawable.gonder_btn_turuncu);
        } else {
            actionButton.setBackgroundResource(R.drawable.gonder_btn);
        }
    }

    public void sendSms() {
        // Checks run in order, and only the first one that fails acts: no recipients, then a blank
        // message, then a ticked future-date box with no complete schedule, which opens the
        // scheduling screen instead of an error.
        if (selectedContacts.size() == 0) {
            showMessage(resources.getString(R.string.ERRMSG_TTSMS_MISSINGCONTACT));
        } else if (TextUtils.isEmpty(messageEditText.getText().toString().trim())) {
            showMessage(resources.getString(R.string.ERRMSG_TTSMS_MISSINGMESSAGE));
        } else if (futureDateCheckBox.isChecked() && (scheduleDate == null || scheduleTime == null)) {
            openScheduleFragment();
        } else {
            // The service number comes from the product currently selected in the application.
            String serviceNo = MobileOhmApplication.getSelectedProduct().getHizmetNo();
            String recipients = buildRecipients();
            String message = messageEditText.getText().toString().trim();
            // scheduledDate stays null when the future-date box is not ticked.
            String scheduledDate = buildScheduleDate();

            WebRequestTask task = new WebRequestTask(activity, sendResultListener);
            task.setParams(RequestParams.buildSmsParams(serviceNo, recipients, message, scheduledDate));
            task.setPath("/rest/cokluSMSGonder");
            task.setShowProgress(true);
            // With a progress shown and no cancel allowed, the user waits until sendResultListener
            // receives the reply.
            task.setCancelable(false);
            task.execute(0);
        }
    }

    /**
     * Joins all recipients with a semicolon after each one, the last included. For example, a
     * typed "5321112233" and a phone-book entry "+90 (532) 111 22 33" give
     * "5321112233;05321112233;". Type 0 sends the name field as is, type 1 sends the normalized
     * phone field, and other types add only the separator.
     */
    public String buildRecipients() {
        String recipients = "";
        for (Contact contact : selectedContacts) {
            if (contact.type == 0) {
                recipients += contact.name;
            } else if (contact.type == 1) {
                recipients += normalizePhone(contact.phone);
            } else if (contact.type == 0) {
                recipients += contact.name;
            }
            recipients += ";";
        }

        return recipients;
    }

    /**
     * The country code "+90" and brackets are dropped first. Then only numbers not starting with
     * "0" lose their spaces. For example, "532 111 22 33" and "+90 (532) 111 22 33" become
     * "05321112233", while "0532 111" keeps its space.
     */
    private String normalizePhone(String phoneNumber) { //telefon numarası 0 ile başlamıyorsa boşlukları silip başına "0" ekler
        phoneNumber = phoneNumber.replace("+90", "").replace("(", "").replace(")", "").trim();
        char[] temp = phoneNumber.toCharArray();
        if (temp[0] != '0') {
            phoneNumber = "0" + phoneNumber.replace(" ", "");
        }

        return phoneNumber;
    }

    public String buildScheduleDate() {
        String scheduledDate = null;

        // Returns null when the box is not ticked. Otherwise the result is the day as dd.MM.yyyy,
        // then the hour of the day and the minute, joined by semicolons.
        if (futureDateCheckBox.isChecked()) {
            // DD.MM.YYYY;Saat;Dakika
            String datePart = new SimpleDateFormat("dd.MM.yyyy").format(scheduleDate);
            String timePart = "";

            Calendar cal = Calendar.getInstance();
            cal.setTime(scheduleTime);

            // Hour and minute are not zero-padded, so 9:05 gives the time part "9;5".
            timePart += cal.get(Calendar.HOUR_OF_DAY) + ";" + cal.get(Calendar.MINUTE);
            scheduledDate = datePart + ";" + timePart;
        }

        return scheduledDate;
    }

    /**
     * Clears the field with a message when the text starts with "0", or when it starts with
     * anything other than "5". Clearing the text runs the search watcher again with an empty box.
     */
    public void validateNumber(EditText editText) { //telefon numarası validation

        String phoneNumber = editText.getText().toString();

        if (!doesNotStartWithZero(phoneNumber)) {
            showMessage(getString(R.string.GSM_MSG));
            editText.setText("");
        } else if (!startsWithFive(phoneNumber)) {
            showMessage(getString(R.string.GSM_format));
            editText.setText("");
        }
    }

    /**
     * Reads the first character directly; the search watcher calls this only after its hasText
     * check.
     */
    public boolean doesNotStartWithZero(String phoneNumber) {
        String firstChar = "" + phoneNumber.charAt(0);

        if (firstChar.equals("0"))
            return false;
        else
            return true;

    }

    /**
     * An empty string counts as valid and returns true; otherwise only a leading "5" does.
     */
    public boolean startsWithFive(String phoneNumber) {
        boolean number = false;
        String firstChar = "";
        if (!TextUtils.isEmpty(phoneNumber)) {
            firstChar = "" + phoneNumber.charAt(0);

            if (firstChar.equals("5")) {
                number = true;
            }
        } else {
            number = true;
        }


        return number;
    }

    private TextWatcher searchWatcher = new SearchWatcher(this);

    /**
     * Draws one chip per entry without changing the list itself.
     */
    public void addSelectedContactViews() {
        for (Contact contact : selectedContacts) {
            addContactChip(contact);
        }
    }

    /**
     * Only draws the chip; callers must add the contact to selectedContacts themselves, or its
     * delete button will remove a contact that is not in the list.
     */
    public void addContactChip(final Contact contact) {
        final View child = inflater.inflate(R.layout.selectedcontact_item, null);

        TextView nameField = (TextView) child.findViewById(R.id.name);
        ImageButton deleteButton = (ImageButton) child.findViewById(R.id.deletebtn);

        nameField.setText(contact.name);
        nameField.setTypeface(FontCache.getTypeface(0));

        deleteButton.setOnClickListener(new ChipDeleteListener(this, contact, child));

        selectedContactLayout.addView(child);
        // yeni eklenen kişi görünsün diye kısa bir gecikmeyle sağa kaydırır
        new Handler().postDelayed(new ScrollToEndTask(this), 200);
        // Keeps the button's look in step with the new recipient count.
        updateSendButton();
    }

    class ViewClickListener implements View.OnClickListener {

        ViewClickListener(TTSMSFragment param) {
            outerFragment = param;
        }

        public void onClick(View view) {
            outerFragment.hideKeyboard();
        }

        final TTSMSFragment outerFragment;
    }

    /**
     * Updates the counter after every edit and then refreshes the send button.
     */
    class MessageWatcher implements TextWatcher {

        MessageWatcher(TTSMSFragment param) {
            outerFragment = param;
        }

        public void afterTextChanged(Editable editable) {
            // The count is zero-padded to three digits and shown against the 612 limit: 7
            // characters give "007/612" and 45 give "045/612". At 612 or more the counter becomes
            // an empty string.
            int i = editable.toString().length();
            String s = "";
            int j = 612;
            if (i < j) {
                if (i < 10)
                    s = (new StringBuilder()).append("00").append(i).toString();
                else
                if (i < 100)
                    s = (new StringBuilder()).append("0").append(i).toString();
                else
                    s = (new StringBuilder()).append("").append(i).toString();
                s = (new StringBuilder()).append(s).append("/").append(j).toString();
            }
            outerFragment.remainCharacterText.setText(s);
            outerFragment.updateSendButton();
        }

        public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        final TTSMSFragment outerFragment;
    }

    class ChipDeleteListener implements View.OnClickListener {

        ChipDeleteListener(TTSMSFragment param, Contact contact, View view) {
            outerFragment = param;
            contact1 = contact;
            child = view;
        }

        /**
         * ArrayList.remove drops the first entry equal to this contact, then the chip view is
         * taken out of the row.
         */
        public void onClick(View view) {
            TTSMSFragment.selectedContacts.remove(contact1);
            outerFragment.selectedContactLayout.removeView(child);
            outerFragment.updateSendButton();
        }

        final TTSMSFragment outerFragment;
        final Contact contact1;
        final View child;
    }

    /**
     * Posted with a delay from addContactChip, so it runs after the new chip has been added to the
     * row.
     */
    class ScrollToEndTask implements Runnable {

        ScrollToEndTask(TTSMSFragment param) {
            outerFragment = param;
        }

        public void run() {
            outerFragment.horizontalScroll.fullScroll(66);
        }

        final TTSMSFragment outerFragment;
    }

    class RootViewClickListener implements View.OnClickListener {

        RootViewClickListener(TTSMSFragment param) {
            outerFragment = param;
        }

        public void onClick(View view) {
            outerFragment.hideKeyboard();
        }

        final TTSMSFragment outerFragment;
    }

    class SearchFocusListener implements View.OnFocusChangeListener {

        SearchFocusListener(TTSMSFragment param) {
            outerFragment = param;
        }

        /**
         * Losing focus in the search box commits a typed 10-character number as a contact.
         */
        public void onFocusChange(View view, boolean flag) {
            if (!flag)
                outerFragment.addTypedContact();
        }

        final TTSMSFragment outerFragment;
    }

    class MessageFocusListener implements View.OnFocusChangeListener {

        MessageFocusListener(TTSMSFragment param) {
            outerFragment = param;
        }

        public void onFocusChange(View view, boolean flag) {
            // Runs on both gaining and losing focus in the message box, so a 10-character number
            // left in the search box is added as a contact when the user moves to the message.
            outerFragment.addTypedContact();
        }

        final TTSMSFragment outerFragment;
    }

    class SearchEditorActionListener implements TextView.OnEditorActionListener {

        SearchEditorActionListener(TTSMSFragment param) {
            outerFragment = param;
        }

        /**
         * Unlike addTypedContact, any non-empty text is added, whatever its length. Returning true
         * tells the editor the action was handled.
         */
        public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
            String s = outerFragment.searchEditText.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                Contact contact = new Contact();
                contact.type = 0;
                contact.name = s;
                TTSMSFragment.selectedContacts.add(contact);
                outerFragment.addContactChip(contact);
                outerFragment.searchEditText.setText("");
                outerFragment.contactList.setVisibility(View.GONE);
            }
            return true;
        }

        final TTSMSFragment outerFragment;
    }

    class ActionClickListener implements View.OnClickListener {

        ActionClickListener(TTSMSFragment param) {
            outerFragment = param;
        }

        /**
         * The bundle carries the header name to whichever screen the clicked view opens, and the
         * keyboard is hidden before any action.
         */
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("MenuHeaderName", outerFragment.getArguments().getString("MenuHeaderName"));
            outerFragment.hideKeyboard();
            switch (view.getId()) {
                default:
                    break;
                case R.id.cb_ileritarihsms:
                    outerFragment.openScheduleFragment();
                    break;
                case R.id.iv_action:
                    // The box is looked up through the activity's views rather than the fragment's
                    // fields; without a tick, a reminder dialog is shown whose handler can open
                    // the form.
                    if (((CheckBox) outerFragment.getActivity().findViewById(R.id.cb_onbilgilendirmeformu)).isChecked())
                        outerFragment.sendSms();
                    else
                        outerFragment.showMessage(outerFragment.getString(R.string.on_bilgilendirme_onay_msg), AlertDialogHelper.CODE_VALUE_0, new FormReminderHandler(this));
                    break;
                case R.id.buttonSmsAddPerson:
                    outerFragment.handleAddPerson(bundle);
                    break;
                case R.id.ileritarihlisms:
                    // This row opens the scheduling screen even when a schedule is already set,
                    // unlike the checkbox case, which goes through openScheduleFragment.
                    bundle.putString("MenuScreenName", "OHMSmsIleriTarihViewController");
                    IleriTarihliSMSFragment ileritarihlismsfragment = new IleriTarihliSMSFragment(outerFragment);
                    ileritarihlismsfragment.setArguments(bundle);
                    outerFragment.activity.replaceContent(R.id.contentlayout, ileritarihlismsfragment, true);
                    break;
                case R.id.tv_smsucretleri:
                    SMSUcretleriFragment smsucretleristfragment = new SMSUcretleriFragment();
                    smsucretleristfragment.setArguments(bundle);
                    outerFragment.activity.replaceContent(R.id.contentlayout, smsucretleristfragment, true);
                    break;
                case R.id.onbilgilendirmeformumesaj:
                    Intent intent = new Intent(outerFragment.getActivity(), OnBilgilendirmeFormuActivity.class);
                    // Its result reaches onActivityResult with code 100.
                    outerFragment.startActivityForResult(intent, 100);
                    break;
            }
        }

        final TTSMSFragment outerFragment;

        class FormReminderHandler extends Handler {

            FormReminderHandler(ActionClickListener param) {
                owner = param;
            }

            /**
             * Closing the reminder with OK opens the pre-information form, whose result ticks the box.
             */
            public void handleMessage(Message message) {
                // Any other button code closes the reminder without opening the form, so the box
                // stays unticked.
                if (message.what == AlertDialogHelper.POSITIVE_CODE_NEG2) {
                    Intent intent = new Intent(owner.outerFragment.getActivity(), OnBilgilendirmeFormuActivity.class);
                    owner.outerFragment.startActivityForResult(intent, 100);
                }
            }

            final ActionClickListener owner;
        }
    }

    class SendResultListener implements ResponseListener {

        SendResultListener(TTSMSFragment param) {
            outerFragment = param;
        }

        public void onResponse(String s) {
            // A null reply, a reply that does not parse, or one missing the "success" or
            // "description" keys all end in the generic error message.
            if (s != null) {
                try {
                    JSONObject jsonobject = new JSONObject(s);
                    boolean flag = jsonobject.getBoolean("success");
                    String s1 = jsonobject.getString("description");
                    if (flag)
                        outerFragment.showMessage(outerFragment.resources.getString(R.string.smsgonderbasarili), AlertDialogHelper.CODE_VALUE_0, outerFragment.navigationHandler);
                    else
                    if (!TextUtils.isEmpty(s1) && !s1.equals("null"))
                        outerFragment.showMessage(s1);
                    else
                        outerFragment.showMessage(outerFragment.getString(R.string.GENERIC_ERROR_MESSAGE));
                } catch (Exception exception) {
                    outerFragment.showMessage(outerFragment.getString(R.string.GENERIC_ERROR_MESSAGE));
                }
            } else {
                outerFragment.showMessage(outerFragment.getString(R.string.GENERIC_ERROR_MESSAGE));
            }
        }

        final TTSMSFragment outerFragment;
    }

    class ReloadHandler extends Handler {

        ReloadHandler(TTSMSFragment param) {
            outerFragment = param;
        }

        /**
         * Acts on any message. The new instance runs onCreate again, which clears the static
         * selection, so the screen starts over empty.
         */
        public void handleMessage(Message message) {
            Fragment fragment = new TTSMSFragment();
            fragment.setArguments(outerFragment.getArguments());
            outerFragment.activity.replaceContent(R.id.contentlayout, fragment, false);
        }

        final TTSMSFragment outerFragment;
    }

    class SearchWatcher implements TextWatcher {

        SearchWatcher(TTSMSFragment param) {
            outerFragment = param;
        }

        /**
         * Runs on every edit, including the clear done by validateNumber: it filters suggestions
         * by the text, shows the list and then checks the number.
         */
        public void afterTextChanged(Editable editable) {
            outerFragment.contactAdapter.getFilter().filter(editable);
            outerFragment.contactList.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutparams = outerFragment.contactList.getLayoutParams();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            outerFragment.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int i = displaymetrics.heightPixels;
            // The list is sized to half the screen height minus 200 pixels; a 1920-pixel-tall
            // screen gives 760.
            layoutparams.height = i / 2 - 200;
            outerFragment.contactList.setLayoutParams(layoutparams);
            outerFragment.contactList.requestLayout();
            // New touch listeners replace the previous ones each time the text changes.
            outerFragment.mainScrollView.setOnTouchListener(new ScrollViewTouchListener(this));
            outerFragment.contactList.setOnTouchListener(new ContactListTouchListener(this));
            if (InputValidator.hasText(outerFragment.searchEditText))
                outerFragment.validateNumber(outerFragment.searchEditText);
        }

        public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        }

        final TTSMSFragment outerFragment;

        class ScrollViewTouchListener implements View.OnTouchListener {

            ScrollViewTouchListener(SearchWatcher param) {
                owner = param;
            }

            public boolean onTouch(View view, MotionEvent motionevent) {
                // A touch on the outer scroll view lets it intercept touches again after the list
                // blocked that; returning false leaves the event to the normal handling.
                owner.outerFragment.contactList.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }

            final SearchWatcher owner;
        }

        class ContactListTouchListener implements View.OnTouchListener {

            ContactListTouchListener(SearchWatcher param) {
                owner = param;
            }

            /**
             * Keeps the scroll view from taking the touch, so the suggestion list scrolls by itself.
             */
            public boolean onTouch(View view, MotionEvent motionevent) {
                owner.outerFragment.contactList.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

            final SearchWatcher owner;
        }
    }
}
