/*
 * Screen where a customer picks a bill upper limit and a notification channel (opt-out, SMS,
 * e-mail, or the default option that needs both) for the selected product's account. onCreateView
 * wires the views and calls loadLimitOptions; limitListener fills the spinner and only then calls
 * loadFus, whose listener stores the parsed settings in the static OHMFusFragment.fusResponse and
 * hands them to fillFields to set the checkboxes, inputs and spinner. The confirm button runs
 * validateInput, then saveFus posts the choice. saveListener copies the saved* snapshot into that
 * shared response only when the server reports success. The four checkboxes behave like a radio
 * group through checkedChangeListener.
 */
package com.tt.ohm.fus;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelResponse;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.FusListener;
import unnamed.FusSpinnerAdapter;
import unnamed.InputValidator;
import unnamed.JsonParser;
import unnamed.NotificationSettings;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.StringListResponse;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

/**
 * Also acts as the click listener for the info and confirm buttons, and as a FusListener whose
 * onNotify can trigger a reload.
 */
public class FusBelirlemeFragment extends BaseFragment implements FusListener, View.OnClickListener {

    private static final String TAG = FusBelirlemeFragment.class.getSimpleName();

    //CheckBoxs
    CheckBox defaultCheckBox;
    CheckBox epostaCheckBox;
    CheckBox smsCheckBox;
    CheckBox optOutCheckBox;
    /**
     * Holds the e-mail and GSM inputs of the default option; it is visible only while
     * defaultCheckBox is checked.
     */
    View defaultInputsLayout;
    TextView emailOptionText;
    TextView smsOptionText;
    private TextView defaultSmsText;
    private TextView defaultEpostaText;

    TextView optOutText;
    /**
     * Highlighted (setSelected) while the default option is checked, the same way the other option
     * texts mark their own boxes.
     */
    TextView orderText;

    //FUS Default Values
    private EditTextWithDeleteButton defaultEpostaInput;
    EditTextWithDeleteButton defaultGsmInput;

    //FUS Values
    EditTextWithDeleteButton fusEpostaInput;
    EditTextWithDeleteButton fusGsmInput;

    //Button
    private Button confirmButton;

    private View fusLayout;
    LinearLayout optionsLayout;

    /**
     * Limit text last chosen in the spinner or read from the server in fillFields; null until one
     * of these happens. saveFus sends it as the new limit and compares it with the cached limit.
     */
    String selectedLimit = null;
    private Spinner limitSpinner;

    ImageView nullIcon;
    private TextView limitText;

    private FusSpinnerAdapter limitAdapter;
    /**
     * Replaced by the server list in setLimitOptions, which appends the spinner prompt title as
     * the last entry. FusSpinnerAdapter is built from this fragment and getLimitList exposes this
     * list.
     */
    private List<String> limitList = new ArrayList<String>();
    /**
     * The saved* fields snapshot what saveFus sent, so saveListener can write them into the shared
     * response after a successful save. A failed or empty reply leaves the cached settings as they
     * were.
     */
    int savedOption;
    boolean savedDefault;
    String savedEposta;
    String savedGsm;
    String savedLimit;


    /**
     * Shows the default-option explanation; any other view id passed in is ignored.
     */
    View.OnClickListener defaultInfoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_default_option_info) {
                showMessage(getString(R.string.FUS_default_option_info));
            }
        }
    };

    /**
     * Checking any box unchecks the other three. Each uncheck that changes state re-enters this
     * listener with isChecked false and runs the else branch, which hides that box's input.
     * Example: with e-mail checked, tapping SMS unchecks e-mail, which hides and disables
     * fusEpostaInput. The SMS branch then shows fusGsmInput and enables it.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (isChecked) {
                // The default option uses its own pair of inputs, so both single-channel inputs
                // are hidden here.
                if (compoundButton == defaultCheckBox) {
                    smsCheckBox.setChecked(false);
                    epostaCheckBox.setChecked(false);
                    optOutCheckBox.setChecked(false);

                    defaultInputsLayout.setVisibility(View.VISIBLE);

                    fusEpostaInput.setVisibility(View.GONE);
                    fusGsmInput.setVisibility(View.GONE);

                    smsOptionText.setSelected(false);
                    orderText.setSelected(true);
                    emailOptionText.setSelected(false);
                    optOutText.setSelected(false);
                } else if (compoundButton == epostaCheckBox) {
                    defaultCheckBox.setChecked(false);
                    optOutCheckBox.setChecked(false);
                    smsCheckBox.setChecked(false);

                    defaultInputsLayout.setVisibility(View.GONE);

                    fusEpostaInput.setVisibility(View.VISIBLE);
                    fusGsmInput.setVisibility(View.GONE);

                    orderText.setSelected(false);
                    emailOptionText.setSelected(true);
                    optOutText.setSelected(false);

                    fusEpostaInput.getEditText().setEnabled(true);
                } else if (compoundButton == smsCheckBox) {
                    defaultCheckBox.setChecked(false);
                    optOutCheckBox.setChecked(false);
                    epostaCheckBox.setChecked(false);

                    defaultInputsLayout.setVisibility(View.GONE);

                    fusEpostaInput.setVisibility(View.GONE);
                    fusGsmInput.setVisibility(View.VISIBLE);

                    orderText.setSelected(false);
                    optOutText.setSelected(false);
                    smsOptionText.setSelected(true);
                    fusGsmInput.getEditText().setEnabled(true);
                } else if (compoundButton == optOutCheckBox) {
                    defaultCheckBox.setChecked(false);
                    epostaCheckBox.setChecked(false);
                    smsCheckBox.setChecked(false);

                    defaultInputsLayout.setVisibility(View.GONE);

                    fusEpostaInput.setVisibility(View.GONE);
                    fusGsmInput.setVisibility(View.GONE);

                    orderText.setSelected(false);
                    smsOptionText.setSelected(false);
                    emailOptionText.setSelected(false);
                    optOutText.setSelected(true);
                }
            } else {
                if (compoundButton == epostaCheckBox) {
                    emailOptionText.setSelected(false);
                    fusEpostaInput.getEditText().setEnabled(false);
                    fusEpostaInput.setVisibility(View.GONE);
                } else if (compoundButton == smsCheckBox) {
                    smsOptionText.setSelected(false);
                    fusGsmInput.getEditText().setEnabled(false);
                    fusGsmInput.setVisibility(View.GONE);
                } else if (compoundButton == defaultCheckBox) {
                    orderText.setSelected(false);
                    defaultInputsLayout.setVisibility(View.GONE);
                } else if (compoundButton == optOutCheckBox) {
                    optOutText.setSelected(false);
                }
            }


        }
    };

    /**
     * Handles the /rest/fusLimit reply. The JSON must carry a boolean "success"; on failure its
     * "description" is shown. An empty reply or a JSON error shows the generic dialog. loadFus
     * runs only after the limit list is set, so fillFields can find the stored limit among the
     * spinner entries.
     */
    ResponseListener limitListener = new ResponseListener() {

        @Override
        public void onResponse(String response) {
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject o = new JSONObject(response);
                    boolean success = o.getBoolean("success");
                    if (success) {
                        StringListResponse res = new JsonParser().fromJson(response, StringListResponse.class);
                        // If parsing yields null, neither the spinner nor the settings are loaded.
                        if (res != null) {
                            setLimitOptions(res.values);
                            // Load fus settings after the limit settings have been loaded
                            loadFus();
                        }

                    } else {
                        String desc = o.getString("description");
                        showMessage(desc);
                    }
                } else {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }
            } catch (JSONException e) {
                AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
            }
        }
    };

    /**
     * Handles the /rest/getFUS reply. The parsed ChannelResponse goes into the static
     * OHMFusFragment.fusResponse, the shared copy read by getFusData, saveFus and the spinner
     * listener.
     */
    ResponseListener fusListener = new ResponseListener() {

        @Override
        public void onResponse(String response) {
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject o = new JSONObject(response);
                    boolean success = o.getBoolean("success");
                    if (success) {
                        OHMFusFragment.fusResponse = jsonParser.fromJson(response, ChannelResponse.class);
                        fillFields(getFusData());
                    } else {
                        String desc = o.getString("description");
                        showMessage(desc);
                    }
                } else {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }
            } catch (JSONException e) {
                AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
            }
        }
    };
    /**
     * Handles the /rest/setFUS reply. An empty reply does nothing and no dialog is shown. On
     * success the server's description is shown as well as the cache being updated.
     */
    ResponseListener saveListener = new ResponseListener() {

        @Override
        public void onResponse(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject o = new JSONObject(response);
                    boolean success = o.getBoolean("success");
                    if (success) {
                        OHMFusFragment.fusResponse.result.channelInfo = savedOption;
                        OHMFusFragment.fusResponse.result.status = savedDefault;
                        OHMFusFragment.fusResponse.result.limit = savedLimit;
                        OHMFusFragment.fusResponse.result.sms = savedGsm;
                        OHMFusFragment.fusResponse.result.email = savedEposta;
                        String text = o.getString("description");
                        showMessage(text);
                    } else {
                        String desc = o.getString("description");
                        showMessage(desc);
                    }
                } catch (JSONException e) {
                    AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
                }
            }

        }
    };
    /**
     * Records every spinner choice in selectedLimit. While the options are hidden (inactive
     * settings), choosing any position other than 3 reveals them. If the cached channelInfo is 0,
     * the opt-out box is checked as the starting state. This reads OHMFusFragment.fusResponse, so
     * it relies on the settings having been loaded.
     */
    private AdapterView.OnItemSelectedListener limitSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                long id) {
            selectedLimit = limitList.get(position);
            if (optionsLayout.getVisibility() == View.GONE && position != 3) {
                nullIcon.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.VISIBLE);
                if (OHMFusFragment.fusResponse.result.channelInfo == 0) {
                    optOutCheckBox.setChecked(true);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Always dismisses the progress dialog. It reloads the settings only when the notification
     * reports true and nothing is cached yet.
     */
    @Override
    public void onNotify(Boolean result) {
        if ((progressDialog != null)) {
            progressDialog.dismiss();
        }
        if (result && getFusData() == null) {
            loadFus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fus_ekran, container, false);
        // A NullPointerException from view lookup or request setup is logged and passed to
        // showLoadError. The inflated view is still returned.
        try {
            initViews(v);
            loadLimitOptions();
        } catch (NullPointerException e) {
            Log.e(TAG, "Error initializing FusBelirlemeFragment", e);
            showLoadError();
        }
        return v;
    }

    /**
     * Looks up and wires every view. The checkbox and option-text lookups go through
     * optionsLayout, so these ids must sit inside layout_options.
     */
    protected void initViews(View v) {

        //Initialize views
        confirmButton = (Button) v.findViewById(R.id.btn_confirm);

        fusLayout = v.findViewById(R.id.layout_fus);
        nullIcon = (ImageView) v.findViewById(R.id.img_fus_null_icon);
        limitText = (TextView) v.findViewById(R.id.txt_fus_limit);
        limitSpinner = (Spinner) v.findViewById(R.id.spinner_fus);
        optionsLayout = (LinearLayout) v.findViewById(R.id.layout_options);
        defaultInputsLayout = v.findViewById(R.id.layout_default_inputs);
        v.findViewById(R.id.img_default_option_info).setOnClickListener(defaultInfoClickListener);

        v.findViewById(R.id.btn_info).setOnClickListener(this);

        //set listeners
        confirmButton.setOnClickListener(this);

        // The whole settings area stays hidden until fillFields makes it visible after the server
        // data arrives.
        fusLayout.setVisibility(View.GONE);
        defaultCheckBox = (CheckBox) optionsLayout.findViewById(R.id.chk_default);
        epostaCheckBox = (CheckBox) optionsLayout.findViewById(R.id.chk_email);
        smsCheckBox = (CheckBox) optionsLayout.findViewById(R.id.chk_sms);
        optOutCheckBox = (CheckBox) optionsLayout.findViewById(R.id.chk_opt_out);
        emailOptionText = (TextView) optionsLayout.findViewById(R.id.txt_option_email);
        smsOptionText = (TextView) optionsLayout.findViewById(R.id.txt_option_sms);
        defaultSmsText = (TextView) optionsLayout.findViewById(R.id.txtDefaultSms);
        defaultEpostaText = (TextView) optionsLayout.findViewById(R.id.txtDefaultEmail);
        optOutText = (TextView) optionsLayout.findViewById(R.id.txtOptOut);
        orderText = (TextView) optionsLayout.findViewById(R.id.txtSirali);

        // All four boxes share one listener, which keeps them mutually exclusive.
        defaultCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        epostaCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        smsCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        optOutCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        fusGsmInput = (EditTextWithDeleteButton) v.findViewById(R.id.et_fusGsm);
        fusGsmInput.getEditText().setTypeface(FontCache.getTypeface(0));

        defaultGsmInput = (EditTextWithDeleteButton) v.findViewById(R.id.et_default_gsm);
        defaultGsmInput.getEditText().setTypeface(FontCache.getTypeface(0));

        // Checks only the first typed character. Example: "0532…" starts with '0', so the
        // leading-zero message is shown and the field is cleared. "4…" shows the format message
        // and clears the field. Input starting with '5' is kept.
        fusGsmInput.setExtraTextWatcher(new TextChangeWatcher(fusGsmInput) {

            @Override
            public void onTextUpdated(EditText view, String text) {
                if (!TextUtils.isEmpty(text)) {
                    String str = "" + text.charAt(0);
                    if (str.equals("0")) {
                        showMessage("Lütfen GSM numarasını başında '0' olmadan 10 haneli olarak giriniz.");
                        fusGsmInput.setText("");
                    } else if (!str.equals("5")) {
                        showMessage("Lütfen GSM numarısını doğru giriniz.");
                        fusGsmInput.setText("");
                    }
                }

            }
        });

        fusEpostaInput = (EditTextWithDeleteButton) v.findViewById(R.id.et_fusEposta);
        fusEpostaInput.getEditText().setTypeface(FontCache.getTypeface(0));

        // The e-mail input is checked only on confirm, in validateInput.
        fusEpostaInput.setExtraTextWatcher(new TextChangeWatcher(fusEpostaInput) {

            @Override
            public void onTextUpdated(EditText view, String text) {

            }
        });

        defaultEpostaInput = (EditTextWithDeleteButton) v.findViewById(R.id.et_default_eposta);
        defaultEpostaInput.getEditText().setTypeface(FontCache.getTypeface(0));

        defaultEpostaInput.setExtraTextWatcher(new TextChangeWatcher(defaultEpostaInput, defaultEpostaText, defaultSmsText) {
            @Override
            public void onTextUpdated(EditText view, String text) {

            }

        });

        // Same first-digit rule as fusGsmInput, applied to the GSM input of the default option.
        defaultGsmInput.setExtraTextWatcher(new TextChangeWatcher(defaultGsmInput, defaultSmsText, defaultEpostaText) {

            @Override
            public void onTextUpdated(EditText view, String text) {
                if (!TextUtils.isEmpty(text)) {
                    String str = "" + text.charAt(0);
                    if (str.equals("0")) {
                        showMessage("Lütfen GSM numarasını başında '0' olmadan 10 haneli olarak giriniz.");
                        defaultGsmInput.setText("");
                    } else if (!str.equals("5")) {
                        showMessage("Lütfen GSM numarısını doğru giriniz.");
                        defaultGsmInput.setText("");
                    }
                }

            }
        });
    }


    /**
     * Requires fragment arguments, since getArguments() is dereferenced directly.
     */
    @Override
    public void setupHeader() {
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(R.string.FUS_header);
    }

    /**
     * Scans the cached screen infos for the first entry whose name equals the "MenuScreenName"
     * argument and has non-null text. It shows that text and enables the info tip only when such
     * an entry is found.
     */
    @Override
    public void setupScreenInfo() {

        boolean showTip = false;

        screenName = getArguments().getString("MenuScreenName");
        // load the cashed values
        if (MobileOhmApplication.getCachedItems() != null) {

            for (ScreenInfo screenInfo : MobileOhmApplication.getCachedItems()) {
                if (screenInfo.getScreenName().equals(screenName) && screenInfo.getScreenInfo() != null) {
                    infoText.setText(screenInfo.getScreenInfo());
                    showTip = true;
                    break;
                }
            }
        }
        setInfoAvailable(showTip);
    }

    /**
     * Static accessor for the current limit list, including the appended prompt title.
     */
    public static List<String> getLimitList(FusBelirlemeFragment fragment) {
        return fragment.limitList;
    }

    /**
     * Returns null until fusListener has stored a successful response.
     */
    final NotificationSettings getFusData() {
        return (OHMFusFragment.fusResponse != null) ? OHMFusFragment.fusResponse.result : null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_info) {
            showMessage(getString(R.string.FUS_info));
        } else if (v.getId() == R.id.btn_confirm) {
            if (validateInput()) {
                saveFus();
            } else {
                showLimitWarning();
            }
        }
    }

    /**
     * Only the first checked box in the order opt-out, e-mail, SMS, default is checked. Opt-out
     * passes without needing a limit. Every other option must pass its input checks and
     * isLimitSelected. If no box is checked, the result is false with a message.
     */
    private boolean validateInput() {
        boolean result = false;

        if (optOutCheckBox.isChecked()) {
            result = true;
        } else if (epostaCheckBox.isChecked()) {
            if (fusEpostaInput.getText().isEmpty()) {
                showError(getString(R.string.FUS_eposta_empty));
            } else if (!InputValidator.validateEmail(fusEpostaInput.getEditText(), true, false)) {
                showError(getString(R.string.FUS_eposta_format));
            } else {
                result = isLimitSelected();
            }
        } else if (smsCheckBox.isChecked()) {
            if (fusGsmInput.getText().isEmpty()) {
                showError(getString(R.string.FUS_GSM_empty));
            } else if (!InputValidator.validatePhone10(fusGsmInput.getEditText(), true)) {
                showError(getString(R.string.FUS_GSM_format));
            } else {
                result = isLimitSelected();
            }
        } else if (defaultCheckBox.isChecked()) {
            // The default option needs both an e-mail and a 10-digit GSM; either one empty gives
            // the same message.
            if (defaultEpostaInput.getText().isEmpty() || defaultGsmInput.getText().isEmpty()) {
                showError(getString(R.string.FUS_mail_gsm_empty));
            } else if (!InputValidator.validatePhone10(defaultGsmInput.getEditText(), true) || !InputValidator.validateEmail(defaultEpostaInput.getEditText(), true, false)) {
                showError(getString(R.string.FUS_uygun_format));
            } else {
                result = isLimitSelected();
            }
        } else {
            showError(getString(R.string.FUS_enazbir));
        }

        return result;
    }

    /**
     * True only when the spinner has a selected item whose text is not the prompt title that
     * setLimitOptions appends.
     */
    private boolean isLimitSelected() {
        return !(limitSpinner.getSelectedItem() == null
                || (limitSpinner.getSelectedItem() != null
                ? limitSpinner.getSelectedItem().toString().equals(getString(R.string.fus_spinner_title))
                : selectedLimit == null));
    }

    private void showError(String message) {
        showMessage(message);
    }

    private boolean isFusActive(NotificationSettings fusData) {
        return fusData.status;
    }

    /**
     * Makes the settings area visible and dismisses the progress dialog even when fusData is null.
     * With active settings it fills both input pairs, checks the box for the stored channel and
     * selects the stored limit. Otherwise it shows the null icon and hides the options until a
     * limit is picked.
     */
    public void fillFields(NotificationSettings fusData) {

        fusLayout.setVisibility(View.VISIBLE);

        if ((progressDialog != null)) {
            progressDialog.dismiss();
        }
        if (fusData == null) {
            return;
        }

        if (isFusActive(fusData)) {
            String gsmValue = fusData.sms;
            if (!TextUtils.isEmpty(gsmValue)) {
                // The same normalized number goes into both GSM inputs, so switching between SMS
                // and default keeps it.
                gsmValue = normalizeGsm(gsmValue);
                defaultGsmInput.setText(gsmValue);
                fusGsmInput.setText(gsmValue);
            } else {
                defaultGsmInput.getEditText().getText().clear();
                fusGsmInput.getEditText().getText().clear();
            }

            String emailValue = fusData.email;
            if (!TextUtils.isEmpty(emailValue)) {
                defaultEpostaInput.setText(emailValue);
                fusEpostaInput.setText(emailValue);
            } else {
                defaultEpostaInput.getEditText().getText().clear();
                fusEpostaInput.getEditText().getText().clear();
            }

            // Channel codes match getSelectedOption: 3 default, 2 e-mail, 1 SMS, anything else
            // opt-out. Example: status true with channelInfo 2 checks the e-mail box. The result
            // is written back into the shared response.
            int fusInfo = (OHMFusFragment.fusResponse.result.status) ? OHMFusFragment.fusResponse.result.channelInfo : 0;
            OHMFusFragment.fusResponse.result.channelInfo = fusInfo;
            if (fusInfo == 3) {
                defaultCheckBox.setChecked(true);
            } else if (fusInfo == 2) {
                epostaCheckBox.setChecked(true);
            } else if (fusInfo == 1) {
                smsCheckBox.setChecked(true);
            } else {
                optOutCheckBox.setChecked(true);
            }

            String limit = fusData.limit;
            selectedLimit = limit;
            for (int i = 0; i < limitList.size(); i++) {
                Log.i(TAG, "fusLimitList = " + limitList.get(i) + " - selected = " + selectedLimit);
                // String.matches treats selectedLimit as a regular expression that must match the
                // whole entry. Each matching index is selected in turn, so the last match wins.
                if (limitList.get(i).matches(selectedLimit)) {
                    limitSpinner.setSelection(i);
                }
            }
        } else {
            nullIcon.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
            // Selects the position equal to the item count, the same index setLimitOptions uses
            // when no limit is known.
            limitSpinner.setSelection(limitSpinner.getCount());
        }
    }

    /**
     * First request of the load chain. Its listener calls loadFus, using the selected product's
     * fatura account number. The progress dialog is not cancelable.
     */
    public void loadLimitOptions() {
        WebRequestTask w = new WebRequestTask(activity, limitListener);
        w.setParams(RequestParams.buildServiceAccountParams(MobileOhmApplication.getSelectedProduct().getFaturaHesapNo()));
        w.setPath("/rest/fusLimit");
        w.setShowProgress(true);
        w.setCancelable(false);
        w.execute(0);
    }

    /**
     * The server list object itself becomes limitList and receives the prompt title. Any exception
     * from adding it is ignored, which leaves the list without the title.
     */
    private void setLimitOptions(List<String> result) {
        limitList = result;
        try {
            limitList.add(activity.getString(R.string.fus_spinner_title));
        } catch (Exception e) {

        }

        limitSpinner.setOnItemSelectedListener(limitSelectedListener);
        limitAdapter = new FusSpinnerAdapter(this);

        limitSpinner.setAdapter(limitAdapter);

        // selectedLimit is normally still null here, because fillFields runs after this. A later
        // reload of the limits keeps the earlier choice.
        if (selectedLimit != null) {

            for (int i = 0; i < limitList.size(); i++) {
                if (limitList.get(i).matches(selectedLimit)) {
                    limitSpinner.setSelection(i);
                }
            }
        } else {
            int index = limitAdapter.getCount();
            limitSpinner.setSelection(index);
        }
    }

    /**
     * Second request of the chain, sent with the same account parameters. Its listener fills the
     * screen.
     */
    public void loadFus() {
        WebRequestTask w = new WebRequestTask(activity, fusListener);
        w.setParams(RequestParams.buildServiceAccountParams(MobileOhmApplication.getSelectedProduct().getFaturaHesapNo()));
        w.setPath("/rest/getFUS");
        w.setShowProgress(true);
        w.setCancelable(false);
        w.execute(0);
    }

    /**
     * Expects cached settings, since getFusData().limit is read directly. It tells the server what
     * changed. Example: cached limit "100" with channelInfo 1, and the user picks e-mail keeping
     * "100". Then selected is 2, status is "true", isLimitChanged is false and isStatusChanged is
     * true.
     */
    public void saveFus() {
        WebRequestTask w = new WebRequestTask(activity, saveListener);
        String deviceId = "" + MobileOhmApplication.getSelectedProduct().getCrmCustomerId();
        String sessionToken = MobileOhmApplication.getSelectedProduct().getFaturaHesapNo();

        int selected = getSelectedOption();
        boolean status = selected != 0;

        boolean isLimitChanged = !getFusData().limit.equals(selectedLimit);
        boolean isStatusChanged = getFusData().channelInfo != selected;
        // The snapshot is taken before the request so saveListener can apply exactly what was
        // sent.
        savedOption = getSelectedOption();
        savedDefault = status;
        savedEposta = getEpostaValue();
        savedGsm = getGsmValue();
        savedLimit = selectedLimit;

        w.setParams(RequestParams.buildCustomerLimitUpdateParams(
                deviceId,
                sessionToken,
                MobileOhmApplication.getSelectedProduct().getMusteriId(),
                "" + status,
                selectedLimit,
                getGsmValue(),
                getEpostaValue(),
                selected,
                isLimitChanged,
                isStatusChanged));
        w.setPath("/rest/setFUS");
        w.setShowProgress(true);
        w.setCancelable(false);
        w.execute(0);
    }

    /**
     * Codes sent to the server: 0 opt-out, 1 SMS, 2 e-mail, 3 default. With no box checked the
     * result is 0, the same as opt-out.
     */
    private int getSelectedOption() {
        int selected = 0; // op-out option
        if (defaultCheckBox.isChecked()) {
            selected = 3; // default option
        } else if (smsCheckBox.isChecked()) {
            selected = 1; // sms option
        } else if (epostaCheckBox.isChecked()) {
            selected = 2; // eposta option
        } else if (optOutCheckBox.isChecked()) {
            selected = 0;
        } // op-out option

        return selected;
    }

    /**
     * When the spinner shows the prompt title and selectedLimit is null, both checks fire and the
     * same message is shown twice.
     */
    private void showLimitWarning() {
        if (limitSpinner.getSelectedItem() == null) {
            showMessage("Lütfen fatura üst sınırınızı belirleyiniz.",
                    AlertDialogHelper.CODE_VALUE_0);
        } else if (limitSpinner.getSelectedItem() != null
                && limitSpinner.getSelectedItem().toString().equals(
                        getString(R.string.fus_spinner_title))) {
            showMessage("Lütfen fatura üst sınırınızı belirleyiniz.",
                    AlertDialogHelper.CODE_VALUE_0);
        }
        if (selectedLimit == null) {
            showMessage("Lütfen fatura üst sınırınızı belirleyiniz.", AlertDialogHelper.CODE_VALUE_0);
        }
    }

    /**
     * Returns null for the e-mail and opt-out options, so only the channels that use a GSM send
     * one.
     */
    public String getGsmValue() {
        String value = null;
        if (defaultCheckBox.isChecked()) {
            value = defaultGsmInput.getText().toString();
        } else if (smsCheckBox.isChecked()) {
            value = fusGsmInput.getText().toString();
        }

        return value;
    }

    /**
     * Returns null for the SMS and opt-out options.
     */
    public String getEpostaValue() {
        String value = null;
        if (defaultCheckBox.isChecked()) {
            value = defaultEpostaInput.getText().toString();
        } else if (epostaCheckBox.isChecked()) {
            value = fusEpostaInput.getText().toString();
        }

        return value;
    }

    /**
     * Keeps only '+' and digits, then strips a leading "9x" pair or a single leading '0'. Example:
     * "90 (532) 111 22 33" becomes "905321112233", then "5321112233". "0532 111 2233" becomes
     * "5321112233". A value starting with '+' is returned with only the filtering applied.
     */
    private String normalizeGsm(String gsm) {
        gsm = gsm.replaceAll("[^+0-9]", "");
        if (gsm.startsWith("9")) {
            gsm = gsm.substring(2);
        } else if (gsm.startsWith("0")) {
            gsm = gsm.substring(1);
        }
        return gsm;
    }
}
