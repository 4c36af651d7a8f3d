/*
 * Lets the user view and change how usage notifications for the selected billing account are
 * delivered: by SMS, by e-mail, by both together ("default"), or not at all. onViewCreated binds
 * the views and then calls loadUsageInfo. usageInfoCallback keeps the reply in currentUsage and
 * ticks the matching checkbox through applyUsageSettings. checkedChangeListener makes the four
 * checkboxes act as one radio group and shows only the inputs the chosen channel needs. On
 * confirm, validateInputs gates saveUsageInfo, which sends the channel code, the contacts and a
 * changed flag; a rejected save fetches the stored settings again.
 */
package com.tt.ohm.fus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import unnamed.ChannelStatus;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.JsonParser;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.StatusDataResponse;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class KullanimAyarlariBelirlemeFragment extends BaseFragment {
    //attributes
    private Button confirmButton;
    /**
     * Parsed reply of the last successful load. currentUsage is its result and is compared against
     * the new choice in saveUsageInfo to fill the changed flag; both stay null until a load
     * succeeds.
     */
    StatusDataResponse usageResponse;
    ChannelStatus currentUsage;

    /**
     * Holds defaultGsmInput and defaultEpostaInput and is visible only while defaultCheckBox is
     * ticked.
     */
    View defaultInputsLayout;
    CheckBox defaultCheckBox, emailCheckBox, smsCheckBox, optOutCheckBox;
    TextView smsOptionText, emailOptionText;
    EditTextWithDeleteButton fusGsmInput, fusEpostaInput, defaultGsmInput;
    private EditTextWithDeleteButton defaultEpostaInput;
    private TextView defaultSmsText, defaultEpostaText;
    TextView optOutText, sequenceText;

    //listeners
    View.OnClickListener defaultOptionInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_default_option_info :
                    showMessage(getString(R.string.FUS_default_option_info));
                    break;
            }
        }
    };
    /**
     * Handles the settings fetch. When "success" is true, the whole reply is parsed again into
     * StatusDataResponse and applied to the screen; otherwise the server "description" is shown. A
     * reply that is not valid JSON, or that lacks a key read here, raises JSONException and shows
     * the generic alert.
     */
    ResponseListener usageInfoCallback = new ResponseListener() {
        @Override
        public void onResponse(String result) {
            if (result != null && result != "") {
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.getBoolean("success")) {
                       JsonParser parser = new JsonParser();
                        usageResponse = parser.fromJson(result, StatusDataResponse.class);
                        if (usageResponse != null){
                            currentUsage = usageResponse.result;
                            // The views must already be bound, because ticking a checkbox here
                            // fires checkedChangeListener, which lays out the inputs.
                            applyUsageSettings(usageResponse.result);
                        }
                    } else {
                        String description = jObject.getString("description");
                        showMessage(description);
                    }
                } catch (JSONException e) {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }
            }
        }
    };
    /**
     * Shows the server description whatever the outcome; on failure it fetches the settings again,
     * so the screen falls back to what the server still holds instead of the rejected edits.
     */
    ResponseListener saveCallback = new ResponseListener() {
        @Override
        public void onResponse(String result) {
            if (result != null && result != "") {
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.getBoolean("success")) {
                        String description = jObject.getString("description");
                        showMessage(description);
                    } else {
                        String description = jObject.getString("description");
                        showMessage(description);
                        loadUsageInfo();
                    }
                } catch (JSONException e) {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }
            }
        }
    };
    /**
     * Shows the server description for success and failure alike; unlike saveCallback, it triggers
     * no reload.
     */
    ResponseListener messageCallback = new ResponseListener() {
        @Override
        public void onResponse(String result) {
            if (result != null && result != "") {
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.getBoolean("success")) {
                        String description = jObject.getString("description");
                        showMessage(description);
                    } else {
                        String description = jObject.getString("description");
                        showMessage(description);
                    }
                } catch (JSONException e) {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }
            }
        }
    };
    /**
     * Ticking one box unticks the other three. Each of those setChecked(false) calls re-enters
     * this listener through the unticked branch, which clears that option's label highlight and
     * hides and disables its input. For example, ticking e-mail while SMS is ticked first unticks
     * SMS, which deselects smsOptionText and hides fusGsmInput; then fusEpostaInput is shown.
     * Unticking the ticked box by hand leaves no option at all, and validateInputs rejects that.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (buttonView == defaultCheckBox) {
                    smsCheckBox.setChecked(false);
                    emailCheckBox.setChecked(false);
                    optOutCheckBox.setChecked(false);
                    defaultInputsLayout.setVisibility(RelativeLayout.VISIBLE);
                    fusEpostaInput.setVisibility(RelativeLayout.GONE);
                    fusGsmInput.setVisibility(RelativeLayout.GONE);
                    sequenceText.setSelected(true);
                    optOutText.setSelected(false);
                    smsOptionText.setSelected(false);
                    emailOptionText.setSelected(false);
                } else if (buttonView == emailCheckBox) {
                    defaultCheckBox.setChecked(false);
                    optOutCheckBox.setChecked(false);
                    smsCheckBox.setChecked(false);
                    defaultInputsLayout.setVisibility(RelativeLayout.GONE);
                    fusEpostaInput.setVisibility(RelativeLayout.VISIBLE);
                    fusGsmInput.setVisibility(RelativeLayout.GONE);
                    sequenceText.setSelected(false);
                    optOutText.setSelected(false);
                    emailOptionText.setSelected(true);
                    // The unticked branch disables this input, so it has to be re-enabled here
                    // before the user can type.
                    fusEpostaInput.getEditText().setEnabled(true);
                } else if (buttonView == smsCheckBox) {
                    defaultCheckBox.setChecked(false);
                    optOutCheckBox.setChecked(false);
                    emailCheckBox.setChecked(false);
                    defaultInputsLayout.setVisibility(RelativeLayout.GONE);
                    fusEpostaInput.setVisibility(RelativeLayout.GONE);
                    fusGsmInput.setVisibility(RelativeLayout.VISIBLE);
                    sequenceText.setSelected(false);
                    optOutText.setSelected(false);
                    smsOptionText.setSelected(true);
                    fusGsmInput.getEditText().setEnabled(true);
                } else if (buttonView == optOutCheckBox) {
                    defaultCheckBox.setChecked(false);
                    emailCheckBox.setChecked(false);
                    smsCheckBox.setChecked(false);
                    defaultInputsLayout.setVisibility(RelativeLayout.GONE);
                    fusEpostaInput.setVisibility(RelativeLayout.GONE);
                    fusGsmInput.setVisibility(RelativeLayout.GONE);
                    sequenceText.setSelected(false);
                    optOutText.setSelected(true);
                    smsOptionText.setSelected(false);
                    emailOptionText.setSelected(false);
                }
            } else {
                // Undoes only this option's own highlight and input; nothing else gets ticked.
                if (buttonView == emailCheckBox) {
                    emailOptionText.setSelected(false);
                    fusEpostaInput.getEditText().setEnabled(false);
                    fusEpostaInput.setVisibility(RelativeLayout.GONE);
                } else if (buttonView == smsCheckBox) {
                    smsOptionText.setSelected(false);
                    fusGsmInput.getEditText().setEnabled(false);
                    fusGsmInput.setVisibility(RelativeLayout.GONE);
                }else if (buttonView == defaultCheckBox) {
                    sequenceText.setSelected(false);
                    defaultInputsLayout.setVisibility(RelativeLayout.GONE);
                }else if (buttonView == optOutCheckBox){
                    optOutText.setSelected(false);
                }
            }
        }
    };

    //overriden/base event methods
    @Override
    public void setupScreenInfo() {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kullanim_ayarlari_belirleme, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // Must come after bindViews, because the reply callback writes into these views.
        loadUsageInfo();
    }

    protected void bindViews(View view) {
        int id;

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        defaultInputsLayout = view.findViewById(R.id.layout_default_inputs);

        id = R.id.img_default_option_info;
        view.findViewById(id).setOnClickListener(defaultOptionInfoListener);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInputs shows its own message when it fails, so nothing more is needed
                // here.
                if(validateInputs()){
                    saveUsageInfo();
                }
            }
        });
        defaultCheckBox = (CheckBox) view.findViewById(R.id.chk_default);
        emailCheckBox = (CheckBox) view.findViewById(R.id.chk_email);
        smsCheckBox = (CheckBox) view.findViewById(R.id.chk_sms);
        optOutCheckBox = (CheckBox) view.findViewById(R.id.chk_opt_out);
        emailOptionText = (TextView) view.findViewById(R.id.txt_option_email);
        smsOptionText = (TextView) view.findViewById(R.id.txt_option_sms);
        defaultEpostaText = (TextView) view.findViewById(R.id.default_eposta_tx);
        defaultSmsText = (TextView) view.findViewById(R.id.default_sms_tx);
        optOutText = (TextView) view.findViewById(R.id.txtOptOut);
        sequenceText = (TextView) view.findViewById(R.id.txtSirali);

        defaultCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        emailCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        smsCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        optOutCheckBox.setOnCheckedChangeListener(checkedChangeListener);


        fusGsmInput = (EditTextWithDeleteButton) view.findViewById(R.id.et_fusGsm);
        fusGsmInput.getEditText().setTypeface(FontCache.getTypeface(0));
        // Clears the field as soon as its first character is "0" or anything other than "5", so a
        // typed number always starts with 5. For example, typing "0532" empties the field after
        // the "0" and shows the no-leading-zero hint.
        fusGsmInput.setExtraTextWatcher(new TextChangeWatcher(fusGsmInput){
            @Override
            public void onTextUpdated(EditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    String frstDgt= text.charAt(0)+"";
                    if(frstDgt.equals("0")){
                        showMessage("Lütfen GSM numarasını başında '0' olmadan 10 haneli olarak giriniz.");
                        fusGsmInput.setText("");
                    }else if(!frstDgt.equals("5")){
                        showMessage("Lütfen GSM numarısını doğru giriniz.");
                        fusGsmInput.setText("");
                    }
                }
            }
        });
        fusEpostaInput = (EditTextWithDeleteButton) view.findViewById(R.id.et_fusEposta);
        fusEpostaInput.getEditText().setTypeface(FontCache.getTypeface(0));

        defaultGsmInput = (EditTextWithDeleteButton) view.findViewById(R.id.et_default_gsm);
        defaultGsmInput.getEditText().setTypeface(FontCache.getTypeface(0));
        // Applies the same first-digit rule as fusGsmInput.
        defaultGsmInput.setExtraTextWatcher(new TextChangeWatcher(defaultGsmInput,defaultSmsText, defaultEpostaText){
            @Override
            public void onTextUpdated(EditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    String frstDgt= text.charAt(0)+"";
                    if(frstDgt.equals("0")){
                        showMessage("Lütfen GSM numarasını başında '0' olmadan 10 haneli olarak giriniz.");
                        defaultGsmInput.setText("");
                    }else if(!frstDgt.equals("5")){
                        showMessage("Lütfen GSM numarısını doğru giriniz.");
                        defaultGsmInput.setText("");
                    }
                }
            }
        });
        defaultEpostaInput = (EditTextWithDeleteButton) view.findViewById(R.id.et_default_eposta);
        defaultEpostaInput.getEditText().setTypeface(FontCache.getTypeface(0));
        // Adds no check while typing; the e-mail format is checked only in validateInputs.
        defaultEpostaInput.setExtraTextWatcher(new TextChangeWatcher(defaultEpostaInput,defaultEpostaText,defaultSmsText){
            @Override
            public void onTextUpdated(EditText editText, String text) {
            }
        });
    }

    @Override
    public void setupHeader() {
        headerTitle.setText(R.string.FUS_kullanim_detaylarim_header);
        // This screen offers no header action.
        actionButton.setVisibility(View.GONE);
    }

    //utilities
    final void loadUsageInfo(){
        // Requests the settings for the selected product's billing account number. The progress
        // indicator is shown and the request cannot be cancelled, so the user waits for
        // usageInfoCallback.
        WebRequestTask requestTask = new WebRequestTask(activity, usageInfoCallback);
        ArrayList<NameValuePair> params = RequestParams.buildAccountParams(MobileOhmApplication.getSelectedProduct().getFaturaHesapNo());
        requestTask.setParams(params);
        requestTask.setPath("rest/getKullanimBilgilendirme");
        requestTask.setShowProgress(true);
        requestTask.setCancelable(false);
        // activate async task
        requestTask.execute(0);
    }

    /**
     * Maps the server settings to the screen: channelInfo 3 ticks the combined option, 2 ticks
     * e-mail, 1 ticks SMS and 0 ticks opt-out. A status of false ticks opt-out whatever the
     * channel. Contacts are copied into both the single-channel and the combined inputs, so
     * switching options later keeps them. With status true and any other channelInfo, no box is
     * ticked.
     */
    private void applyUsageSettings(ChannelStatus usage) {
        boolean status = usage.status;
        int channelInfo = usage.channelInfo;

        if (status) {
            if (channelInfo == 3){
                defaultCheckBox.setChecked(true);
                defaultEpostaInput.setText(usage.email);
                // The number is normalized first, because a raw "0532..." would be cleared by the
                // first-digit watcher.
                defaultGsmInput.setText(normalizeGsm(usage.sms));
                fusEpostaInput.setText(usage.email);
                fusGsmInput.setText(normalizeGsm(usage.sms));
            }else if (channelInfo == 2) {
                emailCheckBox.setChecked(true);
                fusEpostaInput.setText(usage.email);
                defaultEpostaInput.setText(usage.email);
                if(!TextUtils.isEmpty(usage.sms)){
                    defaultGsmInput.setText(normalizeGsm(usage.sms));
                    fusGsmInput.setText(normalizeGsm(usage.sms));
                }
            } else if (channelInfo == 1) {
                smsCheckBox.setChecked(true);
                fusGsmInput.setText(normalizeGsm(usage.sms));
                defaultGsmInput.setText(normalizeGsm(usage.sms));
                if(!TextUtils.isEmpty(usage.email)){
                    defaultEpostaInput.setText(usage.email);
                    fusEpostaInput.setText(usage.email);
                }
            } else if (channelInfo == 0) {
                optOutCheckBox.setChecked(true);
            }
        } else {
            optOutCheckBox.setChecked(true);
            if(!TextUtils.isEmpty(usage.email)){
                defaultEpostaInput.setText(usage.email);
                fusEpostaInput.setText(usage.email);
            }
            if(!TextUtils.isEmpty(usage.sms) && usage.sms!=null){
                defaultGsmInput.setText(normalizeGsm(usage.sms));
                fusGsmInput.setText(normalizeGsm(usage.sms));
            }
        }
    }

    /**
     * status is false only when opt-out is ticked. The arguments are evaluated left to right, so
     * getGsmValue runs before getEpostaValue, and both also copy text between the paired inputs.
     * The last argument is true only when a loaded setting exists and its channel differs from the
     * new one; with nothing loaded, it is false.
     */
    final void saveUsageInfo(){
       WebRequestTask requestTask = new WebRequestTask(activity, saveCallback);

        String subsNo = MobileOhmApplication.getSelectedProduct().getFaturaHesapNo();
        String actvKod = MobileOhmApplication.getSelectedProduct().getHizmetNo();

        boolean status = !optOutCheckBox.isChecked();
        int selected = getSelectedOption();

        ArrayList<NameValuePair> params = RequestParams.buildNotificationPrefParams(subsNo, actvKod, status, selected, getGsmValue(), getEpostaValue(),
             currentUsage != null ? currentUsage.channelInfo != selected : false //choice changed or not
        );
        requestTask.setParams(params);
        requestTask.setPath("rest/setKullanimBilgilendirme");
        requestTask.setShowProgress(true);
        requestTask.setCancelable(false);
        // activate async task
        requestTask.execute(0);
    }

    /**
     * Takes the number from the combined input first, then from the SMS input, and copies it into
     * the other GSM input so both show the same value. Returns null when neither box is ticked,
     * for example with e-mail only or opt-out.
     */
    public String getGsmValue(){
        String value=null;
        if(defaultCheckBox.isChecked()) {
            fusGsmInput.setText(defaultGsmInput.getText().toString());
            value = defaultGsmInput.getText().toString();
        }else if(smsCheckBox.isChecked()){
            defaultGsmInput.setText(fusGsmInput.getText().toString());
            value = fusGsmInput.getText().toString();
        }
        return value;
    }
    /**
     * Works like getGsmValue but for e-mail: the combined input first, then the e-mail input.
     * Returns null for SMS only or opt-out.
     */
    public String getEpostaValue(){
        String value=null;
        if(defaultCheckBox.isChecked()) {
            fusEpostaInput.setText(defaultEpostaInput.getText().toString());
            value = defaultEpostaInput.getText().toString();
        }else if(emailCheckBox.isChecked()){
            defaultEpostaInput.setText(fusEpostaInput.getText().toString());
            value = fusEpostaInput.getText().toString();
        }
        return value;
    }

    /**
     * Uses the same codes as applyUsageSettings. Opt-out and no ticked box both give 0:
     * validateInputs blocks the no-box case, and opt-out is carried by the status flag sent
     * alongside.
     */
    private int getSelectedOption() {
        //default
        int option = 0;

        if (defaultCheckBox.isChecked()) {
            option = 3;
        } else  if (smsCheckBox.isChecked()) {
            option = 1;
        } else if (emailCheckBox.isChecked()) {
            option = 2;
        } else if (optOutCheckBox.isChecked()) {
            //opt out
        }

        return option;
    }

    /**
     * Opt-out passes with no checks. Otherwise the ticked channel's input must be non-empty and
     * pass InputValidator. The combined option needs both fields filled and valid, with one
     * message covering either failure. No ticked box fails with a prompt to choose one. Each
     * failure shows exactly one message.
     */
    final boolean validateInputs(){
        boolean valid = true;
        if (!optOutCheckBox.isChecked()) {
            if (emailCheckBox.isChecked()){
                if(fusEpostaInput.getText().isEmpty()){
                    showMessage("E-posta adresinizi yazınız.");
                    valid = false;
                }else if (!InputValidator.validateEmail(fusEpostaInput.getEditText(), true,false)) {
                    showMessage("E-posta formatı uygun değil.");
                    valid = false;
                }

            }else if(smsCheckBox.isChecked()){
                if(fusGsmInput.getText().isEmpty()){
                    showMessage("GSM numaranızı yazınız.");
                    valid = false;
                }else if (!InputValidator.validatePhone10(fusGsmInput.getEditText(), true)) {
                    showMessage("GSM formatı uygun değil.");
                    valid = false;
                }
            }else if(defaultCheckBox.isChecked()){
                if(defaultEpostaInput.getText().isEmpty() || defaultGsmInput.getText().isEmpty()){
                    showMessage("Email veya Gsm boş olamaz.");
                    valid = false;
                }else if(InputValidator.validatePhone10(defaultGsmInput.getEditText(), true) &&
                        InputValidator.validateEmail(defaultEpostaInput.getEditText(), true,false) ){
                    valid = true;
                }else{
                    showMessage("Email veya Gsm formatı uygun değil.");
                    valid = false;
                }
            } else {
                showMessage("En az bir bilgilendirme tercihi seçmelisiniz.");
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Keeps only digits and "+", then drops a prefix: "+90" loses three characters, a leading "9"
     * loses two and a leading "0" loses one. For example, "0 (532) 123-45-67" becomes
     * "05321234567" and then "5321234567", and "905321234567" becomes "5321234567".
     */
    private String normalizeGsm(String str) {
        String unnecessaryDigits = "[^+0-9]";
        str = str.replaceAll(unnecessaryDigits, "");
        if (str.startsWith("+90")){
            str = str.substring(3);
        } else if (str.startsWith("9")) {
            str = str.substring(2);
        } else if (str.startsWith("0")){
            str = str.substring(1);
        }
        return str;
    }
}
