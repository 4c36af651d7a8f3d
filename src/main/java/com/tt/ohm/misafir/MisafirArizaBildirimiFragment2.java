/*
 * Runs a guest fault-report form: a complaint-type spinner, a name field, a description field, a
 * contact field that switches between phone and email, and a captcha. The complaint types and the
 * captcha image come from web requests, and each request reports back through its own
 * ResponseListener field. Every text change reruns updateContinueButton, which recolors the header
 * continue button. Clicking that button either submits the form or shows one alert that lists
 * every failing field. contactMode, selectedTypeId and complaintTypeResponse are shared between
 * the listeners, the validation code and the submit request.
 */
package com.tt.ohm.misafir;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.services.ParcelableNameValuePair;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.ArizaBildirimiAdapter;
import unnamed.ParameterListResponse;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;
import unnamed.AlertDialogHelper;
import unnamed.ParameterItem;

/**
 * Form screen for a guest user; relies on activity, actionIcon, menuHeader, resources and
 * jsonParser from BaseMisafirFragment.
 */
public class MisafirArizaBildirimiFragment2 extends BaseMisafirFragment {

    /**
     * Read from the "HIZMETNO" argument; used in the lookup request and passed twice into the
     * complaint parameters.
     */
    String serviceNo;

    // Contact info
    EditText contactInput;
    ImageButton contactToggleButton;

    ArizaBildirimiAdapter spinnerAdapter;
    /**
     * Holds the type names followed by the placeholder string as the last entry;
     * populateComplaintTypes rebuilds it each time.
     */
    public List<String> spinnerItems;
    /**
     * Value of the chosen complaint type; it stays 0 until the user picks a real entry, and
     * choosing the placeholder keeps the previous value.
     */
    int selectedTypeId;
    Spinner complaintTypeSpinner;

    // Name & Description inputs
    EditText nameInput, descriptionInput;

    // Captcha
    ImageView captchaImage, captchaRefreshIcon;
    EditTextWithDeleteButton captchaInput;

    /**
     * Response Objects
     */
    ParameterListResponse complaintTypeResponse;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (MisafirActivty) getActivity();
        // Back presses are not meant to close the activity while this form is shown.
        activity.finishOnBack = false;

        final View view = inflater.inflate(R.layout.bizeulasin_arizabildir_misafir2, container, false);
        contactToggleButton = (ImageButton) view.findViewById(R.id.imageButton_telMail);
        // Needs a non-null arguments Bundle; otherwise this throws before the view is returned.
        serviceNo = getArguments().getString("HIZMETNO");

        // Each click flips between phone mode (0, digits only, 10 characters) and email mode (1,
        // up to 1000 characters). Clearing the text fires the contact watcher, so the button color
        // is rechecked for the new mode. contactInput is only assigned further down, which works
        // because this runs on a click after onCreateView has finished.
        contactToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactMode == 0) {
                    contactMode = 1;
                    contactToggleButton.setImageResource(R.drawable.ohm_toggle_base_eposta);
                    contactInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    contactInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                    contactInput.setHint("E-Posta");
                    contactInput.setText("");
                } else {
                    contactMode = 0;
                    contactToggleButton.setImageResource(R.drawable.ohm_toggle_base_telno);
                    contactInput.setInputType(InputType.TYPE_CLASS_PHONE);
                    contactInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    contactInput.setHint("GSM No");
                    contactInput.setText("");
                }
            }
        });

        complaintTypeSpinner = (Spinner) view.findViewById(R.id.spinner_arizaTipi);
        descriptionInput = (EditText) view.findViewById(R.id.et_arizaAciklama);
        // The description is not validated, but typing in it still recolors the continue button
        // from the full form check.
        descriptionInput.addTextChangedListener(new TextChangeWatcher(descriptionInput) {
            @Override
            public void onTextUpdated(EditText editText, String newText) {
                final boolean buttonState = updateContinueButton();
                if (buttonState) {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                } else {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
                }
            }
        });

        // On a first visit the spinner is filled later by lookupCallback; with a cached response
        // it is filled right away.
        if (complaintTypeResponse == null) {
            // Complaint type list is not cached, fetch from server
            requestComplaintTypes();
        } else {
            // Cached response available, fill the spinner directly
            initContent();
            populateComplaintTypes();
        }

        View captchaView = view.findViewById(R.id.includedCaptchaView);
        captchaView.setVisibility(View.VISIBLE);

        captchaImage = (ImageView) captchaView.findViewById(R.id.imageViewCaptcha);
        captchaInput = (EditTextWithDeleteButton) captchaView.findViewById(R.id.text_view_uye_captcha_giris);
        captchaInput.setTypeface(FontCache.getTypeface(0));

        captchaRefreshIcon = (ImageView) captchaView.findViewById(R.id.check_box_uye_name_giris);
        // Adds a watcher to the inner captcha field so the continue button is rechecked as the
        // captcha is typed.
        captchaInput.setExtraTextWatcher(createTextWatcher());

        // The refresh icon is only wired inside captchaCallback, so tapping it does nothing until
        // this first captcha arrives.
        generateCaptcha();

        nameInput = (EditText) view.findViewById(R.id.et_ad);
        nameInput.addTextChangedListener(createTextWatcher());
        contactInput = (EditText) view.findViewById(R.id.et_telMail);
        contactInput.setTypeface(FontCache.getTypeface(0));
        contactInput.addTextChangedListener(new TextChangeWatcher(contactInput) {
            @Override
            public void onTextUpdated(EditText editText, String newText) {
                // Phone mode only: reaching the 10-character limit jumps to the captcha field if
                // it is still empty and forces the soft keyboard open.
                if (contactMode == 0) {
                    if (newText.length() == 10) {
                        final String captchaText = captchaInput.getEditText().getText().toString();
                        if (captchaText.length() == 0) {
                            final boolean success = captchaInput.getEditText().requestFocus();
                            if (success) {
                                activity.getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }
                    }
                    final String text = newText.trim();
                    // A first character that is any digit except 5 is cleared and an error is
                    // shown; for example typing "0" empties the field, while "5" is kept. The
                    // setText("") call runs this watcher again with empty text, which matches
                    // neither check.
                    if (text.length() == 1
                            && (text.equals("0") || text.equals("1") || text.equals("2")
                            || text.equals("3") || text.equals("4") || text.equals("6")
                            || text.equals("7") || text.equals("8") || text.equals("9"))) {
                        editText.setText("");
                        showError(getString(R.string.telefon_no_sifirla_baslamaz_misafir));
                    }
                }
                final boolean buttonState = updateContinueButton();
                if (buttonState) {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                } else {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
                }
            }
        });
        nameInput.setTypeface(FontCache.getTypeface(0));
        descriptionInput.setTypeface(FontCache.getTypeface(0));

        return view;
    }

    /**
     * Only afterTextChanged does anything; the result of updateContinueButton is dropped because
     * that method already sets the button background.
     */
    public TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        };
    }

    /**
     * Asks the server for a new captcha using device-info parameters and shows a progress
     * indicator while the request runs.
     */
    public void generateCaptcha() {
        WebRequestTask webRequestTask = new WebRequestTask(activity, captchaCallback);
        webRequestTask.setParams(RequestParams.buildDeviceInfoHParams());
        webRequestTask.setPath("/rest/generateNativeCaptcha");
        webRequestTask.setShowProgress(true);
        webRequestTask.execute(new Integer[]{3});
    }

    /*
     * captcha callback
     */
    ResponseListener captchaCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            // A null response leaves the old image and the old listener in place.
            if (response != null) {
                // Clears the typed captcha text so an answer to the previous image is not sent
                // with the new one.
                captchaInput.setText("");
                String filename = AppConstants.CAPTCHA_FILE_NAME;
                // Reads the image from a file of that name in the app's private files directory;
                // decodeFile returns null if the file is missing, which leaves the ImageView
                // empty.
                Bitmap bitmap = BitmapFactory.decodeFile(activity.getFilesDir() + "/" + filename);
                captchaImage.setImageBitmap(bitmap);
                // The listener is set again on every successful response, replacing the previous
                // one.
                captchaRefreshIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        generateCaptcha();
                    }
                });
            }
        }
    };


    @Override
    public void initContent() {
        // The header title comes from the "MenuHeaderName" argument; the button starts with the
        // grey "invalid" background.
        title = getArguments().getString("MenuHeaderName");
        menuHeader.setText(title);
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setBackgroundResource(R.drawable.devam_btn);
        actionIcon.setOnClickListener(continueClickListener);
    }

    /*
     * Hide keyboard (used after form submissions)
     */
    public void hideKeyboard() {
        // Any exception is swallowed, for example when no view has focus and getCurrentFocus
        // returns null, so the response handling that follows still runs.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
            if (captchaInput.getEditText() != null && nameInput != null) {
                nameInput.clearFocus();
                captchaInput.getEditText().clearFocus();
            }
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {

        }
    }

    /*
     * Listens to continue button clicks on the header section
     */
    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reruns the same checks as the button color; only on failure are the checks repeated
            // here to build a message, one line per failing field in form order.
            boolean validInput = updateContinueButton();

            if (validInput) {
                submit();
            } else {
                String errorString = "";
                if (complaintTypeSpinner.getSelectedItem() == null) {
                    errorString = errorString + resources.getString(R.string.arizatipi) + "\n";
                } else if (complaintTypeSpinner.getSelectedItem().toString().equals(getString(R.string.arizatipi_selected_spinner))) {
                    errorString = errorString + resources.getString(R.string.arizatipi) + "\n";
                }
                boolean control = InputValidator.validatePersonName(nameInput, true);
                if (!control) {
                    errorString = errorString + resources.getString(R.string.misafirariza_adsoyad) + "\n";
                }
                control = InputValidator.hasText(contactInput);
                if (!control) {
                    errorString = errorString + resources.getString(R.string.misafir_arizabildir_gsm_eposta) + "\n";
                } else {
                    control = InputValidator.validateEmail(contactInput, true, false);
                    if (!control && contactMode == 1) {
                        errorString = errorString + resources.getString(R.string.istektipi_eposta) + "\n";
                    }

                    control = InputValidator.validateMobileNumber(contactInput, true);
                    if (!control && contactMode != 1) {
                        errorString = errorString + "L\u00fctfen GSM numaras\u0131n\u0131 ba\u015f\u0131nda '0' olmadan 10 haneli olarak giriniz." + "\n";
                    }
                }

                // A captcha needs at least 6 characters; "abc12" (5 characters) fails. Focus moves
                // to the captcha only when it is the sole problem, which is why the check for
                // earlier errors comes before the line is appended.
                if (captchaInput.getText().toString().length() <= 5) {
                    if(errorString.toString().trim().length() == 0) {
                        captchaInput.setFocusable(true);
                        captchaInput.requestFocus();
                    }
                    errorString = errorString + resources.getString(R.string.captcha_eksik) + "\n";
                }

                // Always shows the alert on failure, even in the rare case where this check and
                // updateContinueButton disagree and the message is empty.
                showErrorWithCode(errorString, AlertDialogHelper.CODE_VALUE_0);
            }
        }
    };

    /**
     * Validates all inputs and updates the continue button
     *
     * @return whether inputs are valid or not
     */
    final boolean updateContinueButton() {
        // Starts from whether the spinner has a selection, and any failing check sets the flag to
        // false; none sets it back to true. Example: a type is chosen, the name is valid, the mode
        // is phone and the number is valid, but the captcha is 4 characters, so the result is
        // false and the grey button is shown.
        boolean valid;

        valid = (complaintTypeSpinner.getSelectedItem() != null);

        if (complaintTypeSpinner.getSelectedItem() != null) {
            if (complaintTypeSpinner.getSelectedItem().toString().equals(getString(R.string.arizatipi_selected_spinner))) {
                valid = false;
            }
        }

        if (!InputValidator.validatePersonName(nameInput, true)) {
            valid = false;
        }

        // Both validators run on the same field, and the active mode decides which result counts.
        boolean control = InputValidator.validateEmail(contactInput, true, false);
        if (!control && contactMode == 1) {
            valid = false;
        }
        control = InputValidator.validateMobileNumber(contactInput, true);
        if (!control && contactMode != 1) {
            valid = false;
        }

        if (captchaInput.getText().toString().length() <= 5) {
            valid = false;
        }

        if (valid) {
            actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
        } else {
            actionIcon.setBackgroundResource(R.drawable.devam_btn);
        }

        return valid;
    }

    public String getDescription() {
        return descriptionInput.getText().toString();
    }

    final void submit() {
        submitComplaint();
    }

    /**
     * The keyboard is hidden first so the alert is not hidden behind it.
     */
    ResponseListener submitCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            hideKeyboard();
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");
                    String description = obj.getString("description");
                    // On success the server's description text is shown as the message. On failure
                    // a new captcha is fetched before the message is shown, so a retry does not
                    // resend the old captcha.
                    if (success) {
                        showError(description);
                    } else {
                        generateCaptcha();
                        showError(description);
                    }
                } catch (JSONException e) {
                    // An unparsable body or a missing "success" or "description" key gives the
                    // same generic technical-error message as a null response.
                    showError(getString(R.string.teknik_ariza));
                }
            } else {
                showError(getString(R.string.teknik_ariza));
            }
        }
    };

    /**
     * Submit complaint
     */
    private void submitComplaint() {
        final WebRequestTask webRequestTask = new WebRequestTask(activity, submitCallback);
        final String name = nameInput.getText().toString();

        // selectedTypeId is sent as text, so "0" is sent if no real type was ever picked; the name
        // fills two parameters and serviceNo fills two.
        final ArrayList<NameValuePair> nameValuePairs = RequestParams.buildComplaintCaptchaParams(serviceNo, selectedTypeId + "", getDescription(), name, name, serviceNo, captchaInput.getText().toString());

        // The parameter key depends on the mode, so exactly one of irtibatGsm or irtibatEmail is
        // added.
        if (contactMode == 0) {
            final String contact = contactInput.getText().toString();
            nameValuePairs.add(new ParcelableNameValuePair("irtibatGsm", contact));
        } else {
            final String contact = contactInput.getText().toString();
            nameValuePairs.add(new ParcelableNameValuePair("irtibatEmail", contact));
        }

        webRequestTask.setParams(nameValuePairs);
        webRequestTask.setPath("/rest/misafirArizaBirak");
        // The request cannot be cancelled, so the user cannot abort a submission while it is being
        // sent.
        webRequestTask.setCancelable(false);
        webRequestTask.execute(new Integer[]{0});
    }

    /**
     * Request complaint types
     */
    private void requestComplaintTypes() {
        // Loads the complaint types for this service number; the result arrives in lookupCallback.
        WebRequestTask webRequestTask = new WebRequestTask(activity, lookupCallback);
        webRequestTask.setParams(RequestParams.buildServiceNoYParams(serviceNo));
        webRequestTask.setPath("/rest/misafirArizaSikayetTipiLookup");
        webRequestTask.setCancelable(false);
        webRequestTask.execute(new Integer[]{0});
    }

    /*
     * Complaint lookup callback
     */
    ResponseListener lookupCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean success = obj.getBoolean("success");
                    if (success) {
                        // The whole body is parsed again into ParameterListResponse; any error
                        // from this parse or from the spinner fill falls into the catch below,
                        // which shows the generic error.
                        complaintTypeResponse = jsonParser.fromJson(response, ParameterListResponse.class);
                        populateComplaintTypes();
                    } else {
                        showError(getString(R.string.teknik_ariza));
                    }
                } catch (Exception e) {
                    showError(getString(R.string.teknik_ariza));
                }
            } else {
                showError(getString(R.string.teknik_ariza));
            }
        }
    };

    /**
     * Fill Complaint Types spinner
     */
    final void populateComplaintTypes() {
        // Names are added in the same order as complaintTypeResponse.items, so spinner positions
        // map straight to item indexes; the placeholder is added last and has no matching item.
        // Example: 3 types give 4 entries, with the placeholder at index 3.
        spinnerItems = new ArrayList<String>();
        for (ParameterItem item : complaintTypeResponse.items) {
            spinnerItems.add(item.name);
        }
        spinnerItems.add(resources.getString(R.string.arizatipi_selected_spinner));

        complaintTypeSpinner.setOnItemSelectedListener(itemSelectedListener);
        spinnerAdapter = new ArizaBildirimiAdapter(MisafirArizaBildirimiFragment2.this);
        complaintTypeSpinner.setAdapter(spinnerAdapter);
        // Selects the position equal to the adapter's count, which is the position the selection
        // listener treats as "nothing chosen".
        complaintTypeSpinner.setSelection(spinnerAdapter.getCount());
    }

    /**
     * Contact mode shared by the toggle, the contact watcher, both validation paths and
     * submitComplaint: 0 is phone, 1 is email.
     */
    int contactMode = 0;

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(final AdapterView<?> parent, View view, final int position, long rowId) {
            // Skips the adapter-count position so it is never used as an index into items; any
            // other position indexes items directly.
            if (position != spinnerAdapter.getCount()) {
                selectedTypeId = complaintTypeResponse.items.get(position).value;
            }
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
}
