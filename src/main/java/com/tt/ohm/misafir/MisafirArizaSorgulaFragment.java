/*
 * Lets a guest look up fault records for a phone number, guarded by a captcha. onResume fetches a
 * captcha image, which captchaCallback loads from a file and shows. A watcher on both inputs
 * recolors the continue icon as isFormValid changes. Tapping continue either lists what is missing
 * or calls sendQuery, whose response goes to queryCallback; a usable result is parsed into
 * arizaResult, checked by handleResult and handed to MisafirArizaSorgulamaListFragment, while
 * every failure path fetches a new captcha before showing its error. arizaResult and odemeResult
 * are reset in onCreateView and shared by the callbacks and handleResult.
 */
package com.tt.ohm.misafir;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.ArizaSorgu;
import com.tt.ohm.models.HukukaIntikalOdeme;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class MisafirArizaSorgulaFragment extends BaseMisafirFragment {

    EditTextWithDeleteButton phoneInput;
    EditTextWithDeleteButton captchaInput;
    /**
     * Set from the trimmed phone text each time sendQuery runs.
     */
    String phoneNo;

    ImageView captchaImage;
    ImageView captchaRefresh;

    ArizaSorgu arizaResult;
    /**
     * handleResult falls back to this only when arizaResult is null, and openResultList passes
     * nothing from it.
     */
    HukukaIntikalOdeme odemeResult = null;

    /**
     * Runs when the action icon is tapped, as wired in initContent. A valid form goes straight to
     * sendQuery. Otherwise one line per problem is collected and shown in a single dialog; for
     * example, an empty phone field plus a 4-character captcha gives two lines.
     */
    View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFormValid()) {
                sendQuery();
            } else {
                StringBuilder builder = new StringBuilder("");
                if (!InputValidator.hasText(phoneInput.getEditText())) {
                    builder.append(resources
                            .getString(R.string.misafirarizasorgu_telno)).append(
                            "\n");
                } else {
                    // Reached only when the phone field has text, so an empty field never gets
                    // both phone messages.
                    if (!InputValidator.validateMobileNumber(phoneInput.getEditText(), true)) {
                        builder.append("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.").append("\n");
                    }
                }

                // Mirrors isFormValid: the captcha answer must be at least 6 characters long.
                if (captchaInput.getText().toString().length() <= 5) {
                    builder.append(
                            resources
                                    .getString(R.string.misafirarizasorgu_captcha))
                            .append("\n");
                }
                showErrorWithCode(builder.toString(), AlertDialogHelper.CODE_VALUE_0);
            }
        }
    };

    /**
     * Runs after a captcha fetch. The image is read from the file
     * AppConstants.CAPTCHA_FILE_NAME in the app files directory, not from the response text.
     * A null result leaves the old image and the typed answer in place.
     */
    ResponseListener captchaCallback = new ResponseListener() {

        @Override
        public void onResponse(String result) {
            if (result != null) {
                Bitmap bitmap;
                bitmap = BitmapFactory.decodeFile(activity.getFilesDir() + "/"
                        + AppConstants.CAPTCHA_FILE_NAME);
                captchaImage.setImageBitmap(bitmap);
                // The previous answer is cleared because it was typed for the old image.
                captchaInput.setText("");
                // The refresh icon gets its listener only after a captcha has loaded, so it does
                // nothing before the first non-null fetch.
                captchaRefresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadCaptcha();
                    }
                });

            }
        }
    };

    /**
     * Handles the query response. A success without an error code is parsed into arizaResult and
     * goes to handleResult. When success is false, the server's description is shown. Unparsable
     * JSON, a missing key or a null response shows the inactive-number text. Every failure path
     * fetches a new captcha first, so the next attempt has a fresh image.
     */
    ResponseListener queryCallback = new ResponseListener() {

        @Override
        public void onResponse(String result) {
            if (result != null) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    boolean success = json.getBoolean("success");
                    String description = json.getString("description");
                    // For a JSON null, org.json returns the text "null", which is why the check
                    // below compares against that string as well as against Java null.
                    String newCaptchaId = json.getString("code");
                    if (success) {
                        // Only a response without an error code carries the query result
                        if (newCaptchaId != null
                                && !newCaptchaId.equals("null")) {
                            // A success that carries a code returns without showing anything or
                            // loading a new captcha.
                            return;
                        }
                        arizaResult = new ArizaSorgu();
                        // Replaces the empty object created on the previous line with the parsed
                        // one.
                        arizaResult = jsonParser.fromJson(
                                result, ArizaSorgu.class);
                        handleResult();
                    } else {
                        loadCaptcha();
                        showError(description);
                    }
                } catch (Exception e) {
                    loadCaptcha();
                    showError(resources.getString(R.string.inaktiftelefonno));
                }
            } else {
                loadCaptcha();
                showError(resources.getString(R.string.inaktiftelefonno));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.misafir_ariza_sorgula,
                container, false);
        activity.finishOnBack = false;
        
        // Any failure while binding views, for example a NullPointerException from a missing view
        // id or a failed cast, calls navigateToSplash instead of crashing.
        try {
			// Cleared so that handleResult cannot reuse a result left over from an earlier visit.
			odemeResult = null;
            arizaResult = null;

            phoneInput = (EditTextWithDeleteButton) rootView
                    .findViewById(R.id.misafir_ariza_durum_telefon_no);
            attachWatcher(phoneInput);
            phoneInput.setTypeface(FontCache.getTypeface(0));

            // The captcha widgets live in an included layout, which is made visible here.
            View captchaView = rootView.findViewById(R.id.includedCaptchaView);
            captchaView.setVisibility(View.VISIBLE);

            captchaImage = (ImageView) captchaView
                    .findViewById(R.id.imageViewCaptcha);
            captchaInput = (EditTextWithDeleteButton) captchaView
                    .findViewById(R.id.text_view_uye_captcha_giris);

            captchaInput.setTypeface(FontCache.getTypeface(0));
            attachWatcher(captchaInput);

            captchaRefresh = (ImageView) captchaView
                    .findViewById(R.id.check_box_uye_name_giris);

        } catch (Exception e) {
            navigateToSplash();
        }

        return rootView;
    }

    @Override
    public void onResume() {

        // Fetched on every resume, so returning from the result list shows a new captcha.
        loadCaptcha();

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on onCreateView having bound phoneInput, since onStart runs after it.
        phoneInput.requestFocus();
        showKeyboard(phoneInput);
    }

    @Override
    public void initContent() {
        // Expects the caller to have put MenuHeaderName into the arguments.
        title = getArguments().getString("MenuHeaderName");
        menuHeader.setText(title);
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setBackgroundResource(R.drawable.devam_btn);
        actionIcon.setOnClickListener(continueClickListener);
    }

    /**
     * The same watcher is attached to both fields; the leading-zero check applies to the phone
     * field only.
     */
    public void attachWatcher(EditTextWithDeleteButton editTextWithDeleteButton) {
        editTextWithDeleteButton.setExtraTextWatcher(new TextChangeWatcher(
                editTextWithDeleteButton) {
            @Override
            public void onTextUpdated(EditText ref, String value) {
                // A complete phone number moves focus to the captcha field
                if (value.length() == 10 && captchaInput.getEditText().getText().toString().length() == 0) {
                    // The soft keyboard is forced visible only if the focus change succeeded.
                    if (captchaInput.getEditText().requestFocus()) {
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }

                }
                String noZero = value.trim();
                // A single leading "0" in the phone field is erased at once: typing "0" clears the
                // field and shows an error, because the number is expected as 10 digits without
                // the zero.
                if (noZero.length() == 1 && ref == phoneInput.getEditText()) {
                    if (noZero.equals("0")) {
                        ref.setText("");
                        showError(getString(R.string.telefon_no_sifirla_baslamaz));
                    }
                }
                // Runs on every change in either field, so the continue icon turns light blue as
                // soon as both checks pass and turns back when either fails.
                if (isFormValid()) {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                } else {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
                }
            }
        });
    }

    /**
     * True only when the phone number passes validateMobileNumber and the captcha answer is longer
     * than 5 characters. For example, a valid number with "ab12c" (5 characters) is still invalid.
     */
    final boolean isFormValid() {
        boolean valid = InputValidator.validateMobileNumber(phoneInput.getEditText(), true);
        if (captchaInput.getText().toString().length() > 5) {
            return valid;
        }
        return false;
    }

    /**
     * Requests a new captcha with device-info params. The response goes to captchaCallback, which
     * reads the saved image file.
     */
    public void loadCaptcha() {
        WebRequestTask webRequest1;
        webRequest1 = new WebRequestTask(activity, captchaCallback);
        webRequest1.setParams(RequestParams.buildDeviceInfoHParams());
        webRequest1.setPath("/rest/generateNativeCaptcha");
        webRequest1.setShowProgress(true);
        webRequest1.execute(new Integer[]{3});

    }

    /**
     * Sends the trimmed phone number and captcha answer; queryCallback handles the response.
     */
    public void sendQuery() {
        phoneNo = phoneInput.getText().toString().trim();
        String captchaInputString = captchaInput.getText().toString().trim();
        WebRequestTask webRequest;
        webRequest = new WebRequestTask(activity, queryCallback);
        webRequest.setParams(RequestParams.buildGuestCaptchaParams(phoneNo, captchaInputString));
        webRequest.setPath("/rest/misafirArizaSorgulaAll");
        webRequest.setShowProgress(true);
        webRequest.setMessage(resources.getString(R.string.processing));
        webRequest.execute(new Integer[]{0});
    }

    /**
     * Chooses the data source by precedence. If arizaResult exists, its returnData must be
     * non-empty, and odemeResult is consulted only when arizaResult is null. Example: an
     * arizaResult with an empty returnData gives false, so a new captcha is loaded and the
     * no-record message is shown instead of an empty list.
     */
    public void handleResult() {
        boolean dataExists;
        dataExists = arizaResult != null ? arizaResult.returnData != null ? arizaResult.returnData
                .size() > 0
                : false
                : odemeResult != null ? odemeResult.data != null ? odemeResult.data
                .size() > 0
                : false
                : false;

        if (!dataExists) {
            loadCaptcha();
            showError(resources.getString(R.string.ariza_bilgileri));
        } else openResultList();

    }

    /**
     * The list key matches the one read in MisafirArizaSorgulamaListFragment.onCreateView. When
     * arizaResult is null, the arguments stay empty.
     */
    private void openResultList() {
        MisafirArizaSorgulamaListFragment MisafirArizaSorgulamaListFragment = new MisafirArizaSorgulamaListFragment();
        Bundle args = new Bundle();
        if (arizaResult != null) {
            args.putString("MenuHeaderName",
                    resources.getString(R.string.arizadurumu));
            args.putParcelableArrayList("MisafirArizaSorgulamaListFragment",
                    arizaResult.returnData);
        }
        MisafirArizaSorgulamaListFragment.setArguments(args);
        activity.replaceFragment(MisafirActivty.getContainerId(),
                MisafirArizaSorgulamaListFragment, true);
        hideKeyboard();
    }

    /**
     * Any exception is swallowed. For example, when getCurrentFocus() returns null, the resulting
     * NullPointerException skips the focus clearing too.
     */
    void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
            if (captchaInput.getEditText() != null && phoneInput.getEditText() != null) {
                phoneInput.getEditText().clearFocus();
                captchaInput.getEditText().clearFocus();
            }

        } catch (Exception e) {
        }
    }

}
