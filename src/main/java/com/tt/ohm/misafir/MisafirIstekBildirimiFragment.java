/*
 * Runs a guest request form where the user picks a request type, enters a subject, a description
 * and either a mobile number or an email address, types a captcha, and sends it all to the server.
 * Every edit re-runs isFormValid, which switches the continue icon between its dim and light-blue
 * drawables. onCreateView binds the views, loads the captcha image and fills the type spinner;
 * initContent then routes the continue icon to a listener that either submits or lists every
 * failing field. contactMode and selectedType are shared by the watchers, the validators and
 * submitRequest, and they decide which contact parameter and feedback id are sent.
 */
package com.tt.ohm.misafir;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.services.ParcelableNameValuePair;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.ReferenceResponse;
import unnamed.RequestParams;
import unnamed.RequestTypeSpinnerAdapter;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class MisafirIstekBildirimiFragment extends BaseMisafirFragment {

    LinearLayout firstViewLayout, secondViewLayout;

    RelativeLayout telMailLayout;
    Spinner typeSpinner;
    RequestTypeSpinnerAdapter typeAdapter;

    EditText requestSubjectEdit, requestDescriptionEdit, subjectEdit, descriptionEdit, contactEdit;

    ImageView captchaImage, captchaCheckImage;
    EditTextWithDeleteButton captchaEdit;
    ImageButton contactToggleButton;

    /**
     * Holds the typeValues entry for the spinner position last selected. It stays null until the
     * spinner first reports a selection, and becomes the empty string when the placeholder is
     * chosen.
     */
    String selectedType = null;
    /**
     * Filled in setupSpinner before the spinner adapter, which is given this fragment, is created.
     * It runs parallel to typeValues by index.
     */
    public List<String> typeLabels = new ArrayList<>();
    /**
     * Server codes matched to typeLabels by index, so label i is sent as value i; the trailing
     * placeholder maps to the empty string.
     */
    List<String> typeValues = new ArrayList<>();

    private boolean visible = true;
    /**
     * Overwritten on every submitRequest from contactMode, so this initial value only matters
     * before the first submit.
     */
    private String feedbackId = "OS_0001";
    /**
     * Picks which validator applies to the contact field and whether it is sent as eposta or
     * gsmNo; setupSpinner resets it to phone mode.
     */
    int contactMode = 0; // 1 for email 0 is phone number

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = ((MisafirActivty) getActivity());
        View view = inflater.inflate(R.layout.bizeulasin_istekbildir_misafir, container, false);
        activity.finishOnBack = false;

        firstViewLayout = (LinearLayout) view.findViewById(R.id.linearLayout_firstView);
        secondViewLayout = (LinearLayout) view.findViewById(R.id.linearLayout_secondView);

        typeSpinner = (Spinner) view.findViewById(R.id.spinner_istekTipi);

        telMailLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout_telMail);

        requestSubjectEdit = (EditText) view.findViewById(R.id.et_istekKonu);
        requestSubjectEdit.setTypeface(FontCache.getTypeface(0));
        // Each watcher re-evaluates the whole form, not just its own field, so the continue icon
        // reflects all fields after every keystroke.
        requestSubjectEdit.addTextChangedListener(new TextChangeWatcher(requestSubjectEdit) {
            @Override
            public void onTextUpdated(EditText eventEditText, String text) {
                if (isFormValid())
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                else
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
            }
        });

        requestDescriptionEdit = (EditText) view.findViewById(R.id.et_istekAciklama);
        requestDescriptionEdit.setTypeface(FontCache.getTypeface(0));
        requestDescriptionEdit.addTextChangedListener(new TextChangeWatcher(requestDescriptionEdit) {
            @Override
            public void onTextUpdated(EditText eventEditText, String text) {
                if (isFormValid())
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                else
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
            }
        });

        subjectEdit = (EditText) view.findViewById(R.id.et_konu);
        subjectEdit.setTypeface(FontCache.getTypeface(0));
        subjectEdit.addTextChangedListener(new TextChangeWatcher(subjectEdit) {
            @Override
            public void onTextUpdated(EditText eventEditText, String text) {
                if (isFormValid())
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                else
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
            }
        });

        descriptionEdit = (EditText) view.findViewById(R.id.et_aciklama);
        descriptionEdit.setTypeface(FontCache.getTypeface(0));
        descriptionEdit.addTextChangedListener(new TextChangeWatcher(descriptionEdit) {
            @Override
            public void onTextUpdated(EditText eventEditText, String text) {
                if (isFormValid())
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                else
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
            }
        });

        View captchaView = view.findViewById(R.id.includedCaptchaView);
        captchaView.setVisibility(View.VISIBLE);

        captchaImage = (ImageView) captchaView.findViewById(R.id.imageViewCaptcha);

        captchaEdit = (EditTextWithDeleteButton) captchaView.findViewById(R.id.text_view_uye_captcha_giris);
        captchaEdit.setTypeface(FontCache.getTypeface(0));

        captchaCheckImage = (ImageView) captchaView.findViewById(R.id.check_box_uye_name_giris);

        // Attached as an extra watcher on the delete-button wrapper; it only calls isFormValid,
        // which updates the icon as a side effect.
        captchaEdit.setExtraTextWatcher(this.createTextWatcher());


        contactEdit = (EditText) view.findViewById(R.id.et_telMail);
        contactEdit.setTypeface(FontCache.getTypeface(0));

        contactEdit.addTextChangedListener(new TextChangeWatcher(contactEdit) {
            @Override
            public void onTextUpdated(EditText eventEditText, String text) {
                // mobile numbers are entered without a leading 0 and must start with 5

                if (contactMode == 0) {
                    // Ten digits is the phone-mode length limit, so a full number with an empty
                    // captcha moves focus to the captcha and forces the soft keyboard visible.
                    if (text.length() == 10 && captchaEdit.getEditText().getText().toString().length() == 0) {

                        if (captchaEdit.getEditText().requestFocus()) {
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }


                    String trim_text = text.trim(); // trim the end and start
                    // Only a lone first character is checked, so just a leading 5 survives; typing
                    // 0 clears the field and shows the error. The setText("") re-enters this
                    // watcher with empty text, which fails the length test and does not loop.
                    if (trim_text.length() == 1) { // 1 character length
                        // invalid start
                        if (trim_text.equals("0") || trim_text.equals("1") || trim_text.equals("2") || trim_text.equals("3") || trim_text.equals("4")
                                || trim_text.equals("6") || trim_text.equals("7") || trim_text.equals("8") || trim_text.equals("9")) {
                            // show dialog pop up here and empty the text edit.

                            eventEditText.setText("");
                            showError(getString(R.string.telefon_no_sifirla_baslamaz_misafir));

                        }
                    }
                }

                // Runs in both contact modes, so in email mode only this icon update happens.
                if (isFormValid())
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                else
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);

            }
        });

        contactToggleButton = (ImageButton) view.findViewById(R.id.imageButton_telMail);
        contactToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching modes swaps input type, length limit (1000 for email, 10 for phone)
                // and hint, and clears the text, so a value typed for one mode is never checked by
                // the other mode's validator.
                if (contactMode == 0) { // switch to email
                    contactMode = 1;
                    contactToggleButton.setImageResource(R.drawable.ohm_toggle_base_telno_mavi);
                    contactEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                    contactEdit.setHint(R.string.mail);
                    contactEdit.setText("");
                } else { // switch to mobile number
                    contactMode = 0;
                    contactToggleButton.setImageResource(R.drawable.ohm_toggle_base_eposta_mavi);
                    contactEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    contactEdit.setHint(R.string.telefonNo);
                    contactEdit.setText("");
                }
            }
        });


        // setupSpinner clears contactEdit and calls typeSpinner, so it must run after those views
        // are bound above.
        visible = true;
        loadCaptcha();
        setupSpinner();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("MisafirIstekOnDestroooyyyy");
    }


    /**
     * Used only for the captcha field; the three other callbacks are deliberately empty.
     */
    public TextWatcher createTextWatcher() {
        return new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                isFormValid();
            }
        };
    }


    /**
     * A null response leaves the current image and click handler as they are. On success the
     * bitmap is not taken from res but decoded from a fixed file name in the app's files
     * directory. The refresh listener is set again on each success, replacing the previous one.
     */
    ResponseListener captchaCallback = new ResponseListener() {
        @Override
        public void onResponse(String res) {
            if (res != null) {
                Bitmap captchaBitmap = BitmapFactory.decodeFile(activity.getFilesDir() + "/" + AppConstants.CAPTCHA_FILE_NAME);
                captchaImage.setImageBitmap(captchaBitmap);
                captchaCheckImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCaptcha();
                    }
                });
            }
        }
    };


    /**
     * Shows progress while fetching; the integer given to execute is passed on unchanged.
     */
    public void loadCaptcha() {
        WebRequestTask webRequestTask = new WebRequestTask(activity, captchaCallback);
        webRequestTask.setParams(RequestParams.buildDeviceInfoHParams());
        webRequestTask.setPath("/rest/generateNativeCaptcha");
        webRequestTask.setShowProgress(true);
        webRequestTask.execute(3);
    }


    /**
     * Requires arguments carrying MenuHeaderName; getArguments returns null when none were set,
     * and the following call would then throw.
     */
    @Override
    public void initContent() {
        Bundle bundle = getArguments();
        title = bundle.getString("MenuHeaderName");

        menuHeader.setText(title);

        actionIcon.setVisibility(View.VISIBLE);
        // Starts on the dim drawable until the first validation passes.
        actionIcon.setBackgroundResource(R.drawable.devam_btn);
        actionIcon.setOnClickListener(continueClickListener);
    }

    /**
     * A valid form is submitted at once; otherwise the same checks as isFormValid run again, each
     * adding one newline-terminated message, and all of them are shown together in one dialog.
     */
    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFormValid()) {
                submitRequest();
            } else {

                final StringBuilder builder = new StringBuilder("");


                // The placeholder label counts the same as no selection.
                if (typeSpinner.getSelectedItem() == null) {
                    builder.append(resources.getString(R.string.istektipi)).append("\n");
                } else if (typeSpinner.getSelectedItem().toString().equals(getString(R.string.istekbildirimi_selected_spinner))) {
                    builder.append(resources.getString(R.string.istektipi)).append("\n");
                }

                if (!InputValidator.hasText(descriptionEdit)) {
                    builder.append(resources.getString(R.string.istektipi_aciklama)).append("\n");
                }

                if (!InputValidator.hasText(subjectEdit)) {
                    builder.append(resources.getString(R.string.ad_soyad_eksik)).append("\n");
                }

                // Counts characters, so 1025 characters adds this message while exactly 1024 does
                // not.
                if (descriptionEdit.getText().toString().length() > 1024) {
                    builder.append(resources.getString(R.string.istektipi_aciklama_uzunluk)).append("\n");
                }


                // An empty field gets one message; otherwise only the validator for the current
                // contactMode can add a message, because each test is joined with its mode check.
                if (!InputValidator.hasText(contactEdit)) {
                    builder.append(resources.getString(R.string.misafir_istektipi_gsm_eposta)).append("\n");
                } else {
                    // eğer mail ise mail kontrolleri.
                    if (!InputValidator.validateEmail(contactEdit, true, false) && contactMode == 1) {
                        builder.append(resources.getString(R.string.istektipi_eposta)).append("\n");
                    }

                    if (!InputValidator.validatePhone10(contactEdit, true) && contactMode != 1) {
                        builder.append("Lütfen GSM numarasını başında '0' olmadan 10 haneli olarak giriniz.").append("\n");
                    }
                }


                // At least six characters are required, so "abcde" fails and "abcdef" passes.
                // Focus moves to the captcha only when it is the sole problem so far.
                if (captchaEdit.getText().toString().length() <= 5) {

                    if (builder.toString().trim().length() == 0) {
                        captchaEdit.setFocusable(true);
                        captchaEdit.requestFocus();
                    }

                    builder.append(resources.getString(R.string.captcha_eksik)).append("\n");
                }

                // All collected messages go out in a single call with CODE_VALUE_0.
                showErrorWithCode(builder.toString(), AlertDialogHelper.CODE_VALUE_0);

            }

        }
    };

    public String getDescriptionText() {
        return descriptionEdit.getText().toString();
    }

    public String getContactText() {
        return contactEdit.getText().toString();
    }

    /**
     * If no view has focus, getCurrentFocus returns null and the resulting exception skips the
     * rest of this block; it is only logged.
     */
    public void hideKeyboard() {

        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

            // Clears focus from both the contact and captcha fields so neither reopens the
            // keyboard.
            if (captchaEdit.getEditText() != null && contactEdit != null) {
                contactEdit.clearFocus();
                captchaEdit.getEditText().clearFocus();
            }

            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } catch (Exception e) {
            Log.e("MisafirIstekBildirimiFr", "error closing keyboard", e);
        }


    }

    /**
     * Labels and values are added in the same order so a spinner position indexes both lists; the
     * placeholder sits at index 3.
     */
    private void setupSpinner() {
        typeLabels.add(getString(R.string.oneri));
        typeLabels.add(getString(R.string.tesekkur));
        typeLabels.add(getString(R.string.bilgitalebi));
        typeLabels.add(getString(R.string.istekbildirimi_selected_spinner));

        typeValues.add("10");
        typeValues.add("40");
        typeValues.add("20");
        typeValues.add("");

        typeSpinner.setOnItemSelectedListener(typeSelectedListener);
        typeAdapter = new RequestTypeSpinnerAdapter(this);
        typeSpinner.setAdapter(typeAdapter);

        // Selects the position equal to the adapter's reported count; validation treats the
        // placeholder label as no choice.
        typeSpinner.setSelection(typeAdapter.getCount());

        // Resetting here keeps contactMode in step with contactEdit's phone input type,
        // 10-character filter and hint, which the toggle's phone branch sets.
        contactMode = 0;
        contactEdit.setText("");
    }

    private AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Maps the position straight into typeValues, so position 1 gives "40" and the
            // placeholder gives "".
            selectedType = typeValues.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Every check runs with no early return, and the icon drawable is set before returning, so
     * callers that only need the icon can ignore the result. A contact validator fails the form
     * only in its own mode: in phone mode the email check is skipped by the contactMode test.
     */
    final boolean isFormValid() {
        boolean valid = true;

        if (typeSpinner.getSelectedItem() == null) {
            valid = false;
        } else if (typeSpinner.getSelectedItem() != null && typeSpinner.getSelectedItem().toString().equals(getString(R.string.istekbildirimi_selected_spinner))) {
            valid = false;
        }

        if (!InputValidator.hasText(subjectEdit)) {
            valid = false;
        }


        if (!InputValidator.hasText(descriptionEdit)) {
            valid = false;
        }

        // Same 1024-character limit as the message in continueClickListener.
        if (descriptionEdit.getText().toString().length() > 1024) {
            valid = false;
        }

        if (!InputValidator.validateEmail(contactEdit, true, false) && contactMode == 1) {
            valid = false;

        }

        if (!InputValidator.validatePhone10(contactEdit, true) && contactMode != 1) {
            valid = false;

        }


        // Same six-character minimum as the message in continueClickListener.
        if (captchaEdit.getText().toString().length() <= 5) {
            valid = false;
        }


        if (valid)
            actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
        else
            actionIcon.setBackgroundResource(R.drawable.devam_btn);

        return valid;
    }

    /**
     * Builds base parameters from the type code, description and captcha text, then adds the
     * feedback id (OS_0002 for email, OS_0001 for phone), the contact under a mode-specific name,
     * the subject and the description.
     */
    final void submitRequest() {
        WebRequestTask task = new WebRequestTask(activity, submitCallback);
        ArrayList<NameValuePair> params = RequestParams.buildRequestParams(selectedType, getDescriptionText(), captchaEdit.getText().toString());
        if (contactMode == 1) {
            feedbackId = "OS_0002";
        } else {
            feedbackId = "OS_0001";
        }

        // Set per submit, so switching contact mode and resubmitting sends the matching id.
        params.add(new ParcelableNameValuePair("geriBildirimId", feedbackId));
        // add email in email mode, otherwise add gsm
        if (contactMode == 1) {
            params.add(new ParcelableNameValuePair("eposta", getContactText()));
        } else {
            params.add(new ParcelableNameValuePair("gsmNo", getContactText()));
        }

        params.add(new ParcelableNameValuePair("konu", subjectEdit.getText().toString()));
        params.add(new ParcelableNameValuePair("aciklama", getDescriptionText()));

        task.setParams(params);
        task.setPath("/rest/misafirBildirim");
        // Not cancelable, unlike the captcha request, and it runs with execute(0).
        task.setCancelable(false);
        task.execute(0);
    }

    /**
     * Does nothing on a null response; otherwise hides the keyboard before any dialog. Parse
     * failures and any other exception fall to the catch below.
     */
    ResponseListener submitCallback = new ResponseListener() {
        @Override
        public void onResponse(String res) {
            if (res != null) {
                hideKeyboard();
                try {

                    ReferenceResponse referenceResponse = jsonParser.parse(res, ReferenceResponse.class);
                    if (referenceResponse != null) {

                        if (referenceResponse.success) {
                            // Starts from the server description; suggestion and thanks types
                            // always replace it with fixed resource text, while information
                            // requests build a message with the reference id only when the
                            // description is empty.
                            String message = referenceResponse.description;


                            if (typeSpinner.getSelectedItem().toString().equals(getString(R.string.oneri))) {
                                message = getString(R.string.oneri_mesaj);


                            } else if (typeSpinner.getSelectedItem().toString().equals(getString(R.string.tesekkur))) {
                                message = getString(R.string.tesekkur_mesaj);
                            } else if (typeSpinner.getSelectedItem().toString().equals(getString(R.string.bilgitalebi)) && TextUtils.isEmpty(message)) {
                                message = "İsteğiniz " + referenceResponse.referenceId + " istek numarası ile alınmıştır, teşekkür ederiz.";
                            }

                            // An empty message, for example another type with no description,
                            // shows no dialog at all.
                            if (!TextUtils.isEmpty(message)) {
                                showError(message);
                            }

                        } else if (!TextUtils.isEmpty(referenceResponse.description)) {
                            showError(referenceResponse.description);
                        }

                    } else {
                        // A null parse result uses CODE_VALUE_1, unlike the exception path, which
                        // shows the same text through showError.
                        showErrorWithCode(resources.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or showing the result falls back to the generic
                    // technical-failure message.
                    showError(resources.getString(R.string.teknik_ariza));
                }
            }
        }
    };

    /**
     * Ignores the message contents; any message hides the keyboard and asks the activity to show
     * its frequently used screen.
     */
    Handler screenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideKeyboard();
            activity.showFrequentlyUsedScreen();
        }
    };


}
