/*
 * Builds a request form where the user picks a request type from a spinner and fills in a subject
 * and a description, plus an optional phone number or e-mail, and the form is posted to
 * /rest/bildirim. Every text watcher, the type spinner and the checkbox call isFormValid after
 * each change and recolor the header's action button, light blue when the form passes. Which of
 * the two forms is active is held only in secondView's visibility, and isFormValid,
 * okClickListener and submitRequest all branch on it. Tapping the action button runs
 * okClickListener, which either calls submitRequest or shows the first broken rule. The server
 * reply goes to responseListener, and from there to messageHandler, which opens the dashboard.
 */
package com.tt.ohm.bizeulasin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.services.ParcelableNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.IstekSpinnerAdapter;
import unnamed.RequestParams;
import unnamed.ReferenceResponse;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class IstekBildirimiFragment extends BaseFragment {

    // Input views
    EditText firstSubjectInput;
    EditText firstDescriptionInput;
    /**
     * Second-form inputs, used only while secondView is visible; the first pair above is used
     * while it is gone.
     */
    EditText secondSubjectInput;
    EditText secondDescriptionInput;
    EditText contactInput;
    /**
     * Switches contactInput between phone and e-mail mode; see contactMode.
     */
    ImageButton contactToggleButton;

    /**
     * Holds the contact field; it is hidden while the checkbox is checked.
     */
    RelativeLayout contactLayout;
    LinearLayout firstView;
    LinearLayout secondView;
    Spinner typeSpinner;


    /**
     * Selected product, read in onCreateView; supplies the default GSM number and e-mail for
     * contactInput and the service number and CRM id sent in submitRequest.
     */
    CustomerProfile user;
    IstekSpinnerAdapter typeAdapter;



    /**
     * Server code of the chosen type, copied from typeCodes in typeSelectedListener; stays null
     * until the spinner reports a selection.
     */
    String selectedTypeCode = null;
    /**
     * Display labels for the spinner, index-aligned with typeCodes and filled in setupTypeSpinner.
     */
    public List<String> typeLabels = new ArrayList<>();
    List<String> typeCodes = new ArrayList<>();
    /**
     * True when the contact field is shown and must be valid; the checkbox listener keeps it as
     * the inverse of the checked state.
     */
    boolean contactEnabled = true;
    /**
     * Sent as geriBildirimId; submitRequest overwrites this default before it is used.
     */
    private String feedbackId = "OS_0001";

    // 0 indicates telephone, 1 indicates email input method
    int contactMode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // user must be set before setupTypeSpinner and the toggle listener run, since both read
        // its GSM number or e-mail.
        user = MobileOhmApplication.getSelectedProduct();
        View fragmentView = inflater.inflate(R.layout.bizeulasin_istekbildir, container, false);


        firstView = (LinearLayout) fragmentView.findViewById(R.id.linearLayout_firstView);
        secondView = (LinearLayout) fragmentView.findViewById(R.id.linearLayout_secondView);

        typeSpinner = (Spinner) fragmentView.findViewById(R.id.spinner_istekTipi);

        contactLayout = (RelativeLayout) fragmentView.findViewById(R.id.relativeLayout_telMail);

        firstSubjectInput = (EditText) fragmentView.findViewById(R.id.et_istekKonu);
        firstSubjectInput.setTypeface(FontCache.getTypeface(0));
        // Each of the five text watchers only re-evaluates isFormValid and swaps the action button
        // drawable: onay_btn_light_blue when valid, onay_btn otherwise.
        firstSubjectInput.addTextChangedListener(new TextChangeWatcher(firstSubjectInput) {
            @Override
            public void onTextUpdated(EditText v, String pNewValue2) {

                if(isFormValid()){
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                }else{
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
                }
            }
        });

        firstDescriptionInput = (EditText) fragmentView.findViewById(R.id.et_istekAciklama);
        firstDescriptionInput.setTypeface(FontCache.getTypeface(0));
        firstDescriptionInput.addTextChangedListener(new TextChangeWatcher(firstDescriptionInput) {
            @Override
            public void onTextUpdated(EditText v, String pNewValue5) {

                if(isFormValid()){
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                }else{
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
                }
            }
        });


        secondSubjectInput = (EditText) fragmentView.findViewById(R.id.et_konu);
        secondSubjectInput.setTypeface(FontCache.getTypeface(0));
        secondSubjectInput.addTextChangedListener(new TextChangeWatcher(secondSubjectInput) {
            @Override
            public void onTextUpdated(EditText v, String pNewValue2) {

                if(isFormValid()){
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                }else{
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
                }
            }
        });
        secondDescriptionInput = (EditText) fragmentView.findViewById(R.id.et_aciklama);
        secondDescriptionInput.setTypeface(FontCache.getTypeface(0));
        secondDescriptionInput.addTextChangedListener(new TextChangeWatcher(secondDescriptionInput) {
            @Override
            public void onTextUpdated(EditText v, String pNewValue5) {

                if(isFormValid()){
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                }else{
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
                }
            }
        });

        // Telefon sabit olarak başlayacak.
        contactInput = (EditText) fragmentView.findViewById(R.id.et_telMail);
        contactInput.setTypeface(FontCache.getTypeface(0));
        contactInput.addTextChangedListener(new TextChangeWatcher(contactInput) {
            @Override
            public void onTextUpdated(EditText v, String pNewValue10) {


                if (isFormValid()) {
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                }
                else {
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
                }

            }

        });

        contactToggleButton = (ImageButton)fragmentView.findViewById(R.id.imageButton_telMail);

        // 0.telefon 1.e-posta
        contactToggleButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode and reloads the field with the profile's value, so
                // anything the user typed is replaced. E-mail mode allows up to 1000 characters
                // and phone mode 10. With Locale.ENGLISH, 'I' lowercases to 'i' whatever the
                // device locale.
                if (contactMode == 0) {
                    contactMode = 1;
                    contactToggleButton.setImageResource(R.drawable.ohm_toggle_base_telno_mavi);
                    contactInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    contactInput.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(1000)
                    });
                    contactInput.setHint(R.string.mail);
                    contactInput.setText(user.getEposta().toLowerCase(Locale.ENGLISH));
                } else {
                    contactMode = 0;
                    contactToggleButton.setImageResource(R.drawable.ohm_toggle_base_eposta_mavi);
                    contactInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    contactInput.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(10)
                    });
                    contactInput.setHint(R.string.telefonNo);
                    contactInput.setText(user.getGsm());
                }
            }
        });


        // Checkbox
        contactEnabled = true;

        CheckBox onayButton = (CheckBox)fragmentView.findViewById(R.id.efatura_onay_btn);
        onayButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The net effect is contactEnabled = !isChecked. Unchecking shows contactLayout
                // and requires a contact; checking hides it and drops the contact rule from
                // isFormValid and okClickListener.
                contactEnabled = isChecked;
                if (contactEnabled == false) {
                    contactLayout.setVisibility(View.VISIBLE);
                    contactEnabled = true;
                }
                else {
                    contactLayout.setVisibility(View.GONE);
                    contactEnabled = false;
                }

                if (isFormValid()) {
                    actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
                }
                else {
                    actionButton.setBackgroundResource(R.drawable.onay_btn);
                }

            }
        });



        // Must run after contactInput is found, since it writes the default GSM number into it.
        setupTypeSpinner();

        return fragmentView;
    }


    /**
     * Called from isFormValid only after validatePhone10 has rejected the number. The first digit
     * decides: '0' gives GSM_MSG, anything but '5' gives GSM_format, and both clear the field. For
     * example, '4321' is cleared with GSM_format, while '53' keeps its text and gets no message.
     */
    private void validateGsmPrefix(EditText pInput, String prefix){
        if (prefix.equals("0")){
            showMessage(getString(R.string.GSM_MSG));
            // If the field's watcher fires on this clear, the empty text makes isFormValid skip
            // the prefix check, so this method is not reached again.
            pInput.setText("");
        }
        else if (!prefix.equals("5")){
            showMessage(getString(R.string.GSM_format));
            pInput.setText("");
        }
    }


    @Override
    public void setupHeader() {
        // Expects MenuHeaderName in the arguments. The action button starts with the not-valid
        // drawable until a watcher recolors it.
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);

        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(R.drawable.onay_btn);
        actionButton.setOnClickListener(okClickListener);
    }

    @Override
    public void setupScreenInfo() {

        // Uses the first cached ScreenInfo whose name matches and whose text is non-null; matching
        // entries with null text are skipped. With no cache or no match, the info is marked
        // unavailable.
        screenName = getArguments().getString("MenuScreenName");
        Boolean result = false;
        if (MobileOhmApplication.getCachedItems() != null) {
            for (ScreenInfo screenInfo : MobileOhmApplication.getCachedItems()) {

                if (screenInfo.getScreenName().equals(screenName)) {
                    if (screenInfo.getScreenInfo() != null) {
                        infoText.setText(screenInfo.getScreenInfo());
                        result = true;
                        break;
                    }
                }
            }
        }

        setInfoAvailable(result);
    }


    /**
     * These getters read the live EditText text; submitRequest uses them for the comment, the
     * description and the contact value.
     */
    public String getFirstDescription() {
        return firstDescriptionInput.getText().toString();
    }

    public String getFirstSubject() {
        return firstSubjectInput.getText().toString();
    }

    public String getSecondSubject() {
        return secondSubjectInput.getText().toString();

    }

    public String getSecondDescription() {
        return secondDescriptionInput.getText().toString();

    }

    public String getContact() {
        return contactInput.getText().toString();

    }


    /**
     * Fills typeLabels and typeCodes in matching order, so spinner position i maps to code i:
     * oneri is 10, tesekkur 40 and bilgitalebi 20, and the last entry is the placeholder prompt
     * with an empty code.
     */
    private void setupTypeSpinner() {
        typeLabels.clear();
        typeCodes.clear();
        typeLabels.add(getString(R.string.oneri));
        typeLabels.add(getString(R.string.tesekkur));
        typeLabels.add(getString(R.string.bilgitalebi));
        typeLabels.add(getString(R.string.istekbildirimi_selected_spinner));

        typeCodes.add("10");
        typeCodes.add("40");
        typeCodes.add("20");
        typeCodes.add("");


        typeSpinner.setOnItemSelectedListener(typeSelectedListener);
        // The adapter is given this fragment, whose typeLabels list is public. The listener is
        // attached before setAdapter and setSelection, so it can fire for the initial selection.
        typeAdapter = new IstekSpinnerAdapter(this, null);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setSelection(typeAdapter.getCount());

        // default telno
        contactMode = 0;
        // Matches the toggle's phone state (contactMode 0), so the first toggle tap switches to
        // e-mail.
        contactInput.setText(user.getGsm());

    }



    /**
     * isFormValid runs first. Only when it fails are the rules rechecked one by one, so that a
     * single message is shown for the first broken rule, in this order: type, subject,
     * description, subject over 128 characters, description over 1024 characters, then the
     * contact.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isFormValid()) {
                submitRequest();
            }
            else if (typeSpinner.getSelectedItem() == null){
                showMessage(activity.getString(R.string.istektipi),
                        AlertDialogHelper.CODE_VALUE_0);
            }
            else if (typeSpinner.getSelectedItem().toString()
                    .equals(getString(R.string.istekbildirimi_selected_spinner))) {

                showMessage(activity.getString(R.string.istektipi),
                        AlertDialogHelper.CODE_VALUE_0);
            }

            else if (secondView.getVisibility() == View.GONE) {
                // First form: only the subject and description are checked; there is no contact
                // rule.
                if (!InputValidator.hasText(firstSubjectInput)) {
                    showMessage(activity.getString(R.string.istektipi_konu),
                            AlertDialogHelper.CODE_VALUE_0);
                } else if (!InputValidator.hasText(firstDescriptionInput)) {
                    showMessage(activity.getString(R.string.istektipi_aciklama),
                            AlertDialogHelper.CODE_VALUE_0);
                } else if (firstSubjectInput.getText().toString().length() > 128) {
                    showMessage(activity.getString(R.string.istektipi_konu_uzunluk),
                            AlertDialogHelper.CODE_VALUE_0);
                } else if (firstDescriptionInput.getText().toString().length() > 1024) {
                    showMessage(activity.getString(R.string.istektipi_aciklama_uzunluk),
                            AlertDialogHelper.CODE_VALUE_0);
                }

            } else {

                // Second form: the same limits, plus the contact rule when contactEnabled is true.
                if (!InputValidator.hasText(secondSubjectInput)) {

                    showMessage(activity.getString(R.string.istektipi_konu),
                            AlertDialogHelper.CODE_VALUE_0);
                } else if (!InputValidator.hasText(secondDescriptionInput)) {

                    showMessage(activity.getString(R.string.istektipi_aciklama),
                            AlertDialogHelper.CODE_VALUE_0);
                } else if (secondSubjectInput.getText().toString().length() > 128) {

                    showMessage(activity.getString(R.string.istektipi_konu_uzunluk),
                            AlertDialogHelper.CODE_VALUE_0);
                } else if (secondDescriptionInput.getText().toString().length() > 1024) {

                    showMessage(activity.getString(R.string.istektipi_aciklama_uzunluk),
                            AlertDialogHelper.CODE_VALUE_0);
                } else if (contactEnabled) {

                    // contactMode 1 checks an e-mail; otherwise the phone goes through
                    // validatePhone10.
                    if (contactMode == 1) {
                        if (!InputValidator.validateEmail(contactInput, true, false)){
                            showMessage(activity.getString(R.string.istektipi_eposta),
                                    AlertDialogHelper.CODE_VALUE_0);
                        }

                    } else {
                        if (!InputValidator.validatePhone10(contactInput, true)) {
                            showMessage(activity.getString(R.string.istektipi_telno),
                                    AlertDialogHelper.CODE_VALUE_0);
                        }
                    }
                }
            }
        }
    };

    /**
     * Copies the code for the chosen position into selectedTypeCode and picks the form by label:
     * bilgitalebi or sikayet shows secondView with the contact section, and any other label shows
     * firstView. Example: choosing position 2 (bilgitalebi) sets code 20 and shows the second
     * form.
     */
    private AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            selectedTypeCode = typeCodes.get(position);

            if (typeLabels.get(position).equals(getString(R.string.bilgitalebi)) || typeLabels.get(position).equals(getString(R.string.sikayet))) {
                secondView.setVisibility(View.VISIBLE);
                firstView.setVisibility(View.GONE);
            } else {
                secondView.setVisibility(View.GONE);
                firstView.setVisibility(View.VISIBLE);
            }

            if(isFormValid()){
                actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
            }else{
                actionButton.setBackgroundResource(R.drawable.onay_btn);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };




    /**
     * Evaluates every rule without returning early, so the result is false if any rule fails. It
     * has side effects: while the second form is active in phone mode, a rejected number can show
     * a dialog and clear the field, and this can happen on every watcher call, not only on submit.
     */
    final boolean isFormValid(){
        boolean isValid = true;

        // No selection, or the placeholder entry, counts as invalid.
        if(typeSpinner.getSelectedItem() == null){
            isValid = false;
        }

        if(typeSpinner.getSelectedItem() != null){
            if(typeSpinner.getSelectedItem().toString()
                    .equals(getString(R.string.istekbildirimi_selected_spinner))){
                isValid = false;
            }
        }

        // Only the visible form is checked. The subject and description must pass hasText, the
        // subject must be at most 128 characters and the description at most 1024.
        if(secondView.getVisibility() == View.GONE){
            if (!InputValidator.hasText(firstSubjectInput)){
                isValid = false;
            } 
            if (!InputValidator.hasText(firstDescriptionInput)){
                isValid = false;
            } 
            if (firstSubjectInput.getText().toString().length() > 128){
                isValid = false;
            } 
            if (firstDescriptionInput.getText().toString().length() > 1024){
                isValid = false;
            }

        }else {
            if (!InputValidator.hasText(secondSubjectInput)){
                isValid = false;
            }
            if(!InputValidator.hasText(secondDescriptionInput)){
                isValid = false;
            }
            if(secondSubjectInput.getText().toString().length() > 128){
                isValid = false;
            }
            if (secondDescriptionInput.getText().toString().length() > 1024){
                isValid = false;
            }
            if (contactEnabled) {
                if (contactMode == 1) {
                    if(!InputValidator.validateEmail(contactInput, true, false)){
                        isValid = false;
                    }
                }
                else {
                    if (!InputValidator.validatePhone10(contactInput, true)){
                        isValid = false;
                        // Only the first character is passed on; for example, '0532' gives the
                        // prefix '0'.
                        String prefix = contactInput.getText().toString();
                        if (prefix.length() != 0){
                            prefix = "" + prefix.charAt(0);
                            validateGsmPrefix(contactInput, prefix);
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Assumes isFormValid has passed, which okClickListener checks first. The base parameters come
     * from RequestParams with selectedTypeCode, the service number and the CRM customer id as
     * text. The contact value is always added, as eposta or telefon depending on contactMode, even
     * when the checkbox has turned the contact off.
     */
    final void submitRequest() {
        WebRequestTask task = new WebRequestTask(activity, responseListener);
        ArrayList<NameValuePair> requestParams = RequestParams.buildRequestTypeParams(selectedTypeCode,
                user.getHizmetNo(), String.valueOf(user.getCrmCustomerId()));


        if (contactMode == 1) {
            requestParams.add(new ParcelableNameValuePair("eposta", getContact()));
        } else {
            requestParams.add(new ParcelableNameValuePair("telefon", getContact()));
        }

        // Contact on with e-mail gives OS_0002, contact on with phone gives OS_0001, and contact
        // off gives OS_0006.
        if(contactEnabled){
            if(contactMode == 1){
                feedbackId = "OS_0002";
            }else{
                feedbackId = "OS_0001";
            }
        }else{
            feedbackId = "OS_0006";
        }

        requestParams.add(new ParcelableNameValuePair("geriBildirimId", feedbackId));

        // The comment and description come from whichever form is visible.
        if (secondView.getVisibility() == View.GONE) {
            requestParams.add(new ParcelableNameValuePair("comment", getFirstSubject()));
            requestParams.add(new ParcelableNameValuePair("description", getFirstDescription()));
        } else {
            requestParams.add(new ParcelableNameValuePair("comment", getSecondSubject()));
            requestParams.add(new ParcelableNameValuePair("description", getSecondDescription()));
        }
        // The task is non-cancelable, and its reply arrives in responseListener.
        task.setParams(requestParams);
        task.setPath("/rest/bildirim");
        task.setCancelable(false);
        task.execute(new Integer[] {
            0
        });
    }

    /**
     * A null result is ignored without any message. A parse exception shows a CODE_VALUE_1 alert
     * through handler, and when no response object is obtained, teknik_ariza is shown with
     * CODE_VALUE_1.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String result) {
            if (result != null) {
                ReferenceResponse response = null;

                try {
                    response = jsonParser.parse(result, ReferenceResponse.class);
                }
                catch (Exception ex) {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }

                if (response != null) {
                    String message = response.description;
                    // On success the server message is replaced for known types. For bilgitalebi
                    // the reference number from the response is embedded in the text. For any
                    // other type the server message is kept.
                    if (response.success) {
                        if (typeSpinner.getSelectedItem().toString().equals(getString(R.string.oneri))) {
                            message = getString(R.string.oneri_mesaj);
                        } else if (typeSpinner.getSelectedItem().toString()
                                .equals(getString(R.string.tesekkur))) {
                            message = getString(R.string.tesekkur_mesaj);
                        } else if (typeSpinner.getSelectedItem().toString().equals((getString(R.string.bilgitalebi)))) {
                            message = "İsteğiniz " + response.referenceId + " istek numarası ile alınmıştır, teşekkür ederiz.";

                        }
                        // Success and failure both pass messageHandler, whose handleMessage opens
                        // the dashboard.
                        showMessage(message, AlertDialogHelper.CODE_VALUE_0, messageHandler);
                    }
                    else {
                        showMessage(message, AlertDialogHelper.CODE_VALUE_0, messageHandler);
                    }
                }
                else {
                    showMessage(activity.getString(R.string.teknik_ariza),
                            AlertDialogHelper.CODE_VALUE_1);
                }
            }
        }
    };

    /**
     * Ignores the message content; any message it receives opens the dashboard.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            activity.openDashboard();
        }
    };

    /**
     * Tag type of the second constructor parameter of the adapters and comparators that
     * IstekBildirimiFragment uses; callers pass null.
     */
    public static class ConstructorTag {
    }
}
