/*
 * Lets a guest look up the automatic payment instruction for a phone line, using a 10-digit number
 * and a captcha. Two text watchers re-check the form after each edit and switch the action button
 * between its plain and light-blue backgrounds. Tapping the button either lists what is wrong or
 * posts the number and captcha to /rest/misafirTalimatSorgula. Code "00" opens the
 * instruction-giving screen, and "5C" opens a persistent dialog whose update or cancel choice
 * reaches actionHandler. serviceNumber is stored by queryInstruction and later read by
 * queryCallback and actionHandler, so a query must be sent before either can forward it.
 */
package com.tt.ohm.misafir;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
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

public class MisafirOtomatikOdemeTalimatFragment extends BaseMisafirFragment {

    ImageView captchaImage;
    ImageView captchaRefreshButton;

    EditTextWithDeleteButton phoneInput;
    EditTextWithDeleteButton captchaInput;

    /**
     * Both values are captured, trimmed, when the query is sent; serviceNumber is later forwarded
     * to the next screen as HIZMETNO.
     */
    String serviceNumber, captchaCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.misafir_otomatik_odeme_talimati, container, false);
        activity.finishOnBack = false;
        // Any exception while wiring the views sends the user to the splash screen instead of
        // leaving a half-initialised form.
        try {
            phoneInput = (EditTextWithDeleteButton) view.findViewById(R.id.misafir_otomatikodeme_telefon_no);
            phoneInput.setTypeface(FontCache.getTypeface(0));
            phoneInput.setExtraTextWatcher(new TextChangeWatcher(phoneInput) {


                @Override
                public void onTextUpdated(EditText view, String value) {

                    // Typing the tenth digit while the captcha is still empty moves focus to the
                    // captcha field; because requestFocus is part of the condition, the keyboard
                    // is forced visible only if focus actually moved.
                    if (value.length() == 10 && captchaInput.getEditText().getText().toString().length() == 0 && captchaInput.getEditText().requestFocus()) {
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }

                    String text = value.trim();

                    // A lone leading "0" is wiped at once with an error, because numbers must be
                    // entered as 10 digits without the zero; typing "0" into an empty field clears
                    // it again.
                    if (text.length() == 1 && text.equals("0")) {
                        view.setText("");
                        showError(getString(R.string.telefon_no_sifirla_baslamaz));

                    }
                    // The captcha watcher runs the same check, so an edit in either field updates
                    // the button state.
                    if (isFormValid()) {
                        actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                    } else {
                        actionIcon.setBackgroundResource(R.drawable.devam_btn);
                    }
                }
            });


            View captchaLayout = view.findViewById(R.id.includedCaptchaView);
            captchaLayout.setVisibility(View.VISIBLE);

            captchaImage = (ImageView) captchaLayout.findViewById(R.id.imageViewCaptcha);
            captchaInput = (EditTextWithDeleteButton) captchaLayout.findViewById(R.id.text_view_uye_captcha_giris);
            captchaInput.setTypeface(FontCache.getTypeface(0));
            captchaRefreshButton = (ImageView) captchaLayout.findViewById(R.id.check_box_uye_name_giris);


            captchaInput.setExtraTextWatcher(new TextChangeWatcher(captchaInput) {


                @Override
                public void onTextUpdated(EditText view, String value) {

                    if (isFormValid()) {
                        actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                    } else {
                        actionIcon.setBackgroundResource(R.drawable.devam_btn);
                    }
                }
            });

        } catch (Exception e) {
            navigateToSplash();

        }

        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Every time the fragment starts, the phone field gets focus and the keyboard is opened.
        phoneInput.requestFocus();
        showKeyboard(phoneInput);
    }

    @Override
    public void onResume() {

        // A captcha is requested on every resume, so coming back from a later screen shows a fresh
        // image.
        requestCaptcha();
        super.onResume();
    }

    @Override
    public void initContent() {
        // getArguments() must be non-null here; this same Bundle is later modified and passed on
        // to the next screens.
        title = getArguments().getString("MenuHeaderName");
        menuHeader.setText(title);

        actionIcon.setVisibility(View.VISIBLE);

        actionIcon.setBackgroundResource(R.drawable.devam_btn);
        actionIcon.setOnClickListener(continueClickListener);

    }


    /**
     * The form is valid only when validateMobileNumber accepts the phone field and the captcha has
     * more than five characters; for example, a 6-character captcha passes and a 5-character one
     * fails.
     */
    final boolean isFormValid() {
        boolean isFormValid = false;

        isFormValid = InputValidator.validateMobileNumber(phoneInput.getEditText(), true);

        if (captchaInput.getText().toString().length() > 5) {
            isFormValid &= true;
        } else {
            isFormValid &= false;
        }

        return isFormValid;
    }

    View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFormValid()) {

                queryInstruction();

            } else {

                // Messages for every failing field are gathered into a single dialog, with
                // separate texts for an empty phone number and a malformed one.
                StringBuilder stringBuilder = new StringBuilder("");

                if (!InputValidator.hasText(phoneInput.getEditText())) {
                    stringBuilder.append(resources.getString(R.string.evtelno_zorunlu));
                    stringBuilder.append("\n");
                } else if (!InputValidator.validateMobileNumber(phoneInput.getEditText(), true)) {
                    stringBuilder.append("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.");
                    stringBuilder.append("\n");
                }

                if (captchaInput.getText().toString().length() <= 5) {

                    // Focus moves to the captcha only when the phone number raised no message, so
                    // a phone error keeps focus where it is.
                    if(stringBuilder.toString().trim().length()==0){
                        captchaInput.setFocusable(true);
                        captchaInput.requestFocus();
                    }
                    stringBuilder.append(resources.getString(R.string.captcha_zorunlu));
                    stringBuilder.append("\n");
                }

                showErrorWithCode(stringBuilder.toString(), AlertDialogHelper.CODE_VALUE_0);
            }
        }
    };

    public void queryInstruction() {

        // These are stored in fields rather than locals because the asynchronous callback and the
        // dialog handler read serviceNumber after this method returns.
        serviceNumber = phoneInput.getText().toString().trim();
        captchaCode = captchaInput.getText().toString().trim();

        WebRequestTask requestTask = new WebRequestTask(activity, queryCallback);
        requestTask.setParams(RequestParams.buildCaptchaServiceParams(serviceNumber, captchaCode));
        requestTask.setPath("/rest/misafirTalimatSorgula");
        requestTask.setShowProgress(true);
        requestTask.setMessage(resources.getString(R.string.processing));
        requestTask.execute(0);

    }

    ResponseListener queryCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {

            if (response != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);


                    jsonResponse.getBoolean("success");

                    String message = jsonResponse.getString("description");

                    String code = jsonResponse.getString("code");

                    // The outcome depends only on "code": "00" continues, "5C" means an
                    // instruction already exists and offers update or cancel, and any other code
                    // shows the server's description.
                    if (code.equals("00")) {
                        Fragment fragment = new MisafirOtomatikOdemeTalimatVerFragment();
                        // The fragment's own arguments Bundle is reused, so the next screen also
                        // receives MenuHeaderName; CAPTCHACODE is set to the fixed
                        // "rememberCaptcha" token, not to the typed code.
                        Bundle args = getArguments();

                        args.putString("HIZMETNO", serviceNumber);
                        args.putString("CAPTCHACODE", "rememberCaptcha");
                        fragment.setArguments(args);

                        activity.replaceFragment(MisafirActivty.getContainerId(), fragment, true);
                    } else if (code.equals("5C")) {
                        // The dialog is shown with CODE_VALUE_6 and actionHandler, and the buttons
                        // pressed in it are delivered to that handler.
                        AlertDialogHelper.showPersistent(getString(R.string.misafir_talimat_guncelle_iptalet), activity, AlertDialogHelper.CODE_VALUE_6, actionHandler);
                    } else {
                        showError(message);
                    }


                } catch (Exception exception) {
                    // An unparseable or incomplete response is handled like a null response: a new
                    // captcha is fetched and the inactive-number message is shown.
                    requestCaptcha();
                    showError(resources.getString(R.string.inaktiftelefonno));
                }
            } else {
                requestCaptcha();
                showError(resources.getString(R.string.inaktiftelefonno));
            }
        }
    };

    /**
     * The clicked action arrives under "click_action" and is matched against the localized update
     * and cancel strings; a missing or unmatched action does nothing.
     */
    Handler actionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String clickAction = bundle.getString("click_action");
            if (clickAction != null) {
                // Both branches forward the same HIZMETNO and captcha token, and differ only in
                // the fragment class they open.
                if (clickAction.equals(getString(R.string.guncelle))) {
                    Fragment fragment = new MisafirOtomatikOdemeTalimatGuncelleFragment();
                    Bundle args = getArguments();

                    args.putString("HIZMETNO", serviceNumber);
                    args.putString("CAPTCHACODE", "rememberCaptcha");
                    fragment.setArguments(args);

                    activity.replaceFragment(MisafirActivty.getContainerId(), fragment, true);
                } else if (clickAction.equals(getString(R.string.iptalet))) {
                    Fragment fragment = new MisafirOtomatikOdemeTalimatIptalFragment();
                    Bundle args = getArguments();

                    args.putString("HIZMETNO", serviceNumber);
                    args.putString("CAPTCHACODE", "rememberCaptcha");
                    fragment.setArguments(args);

                    activity.replaceFragment(MisafirActivty.getContainerId(), fragment, true);

                }
            }
        }
    };

    /**
     * Fetches a new captcha image using only the device-info parameters; the loading indicator is
     * shown while it runs.
     */
    public void requestCaptcha() {


        WebRequestTask requestTask = new WebRequestTask(activity, captchaCallback);
        requestTask.setParams(RequestParams.buildDeviceInfoHParams());
        requestTask.setPath("/rest/generateNativeCaptcha");

        requestTask.setShowProgress(true);
        requestTask.execute(3);
    }

    ResponseListener captchaCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {

            if (response != null) {
                // The response text is used only as a signal; the image itself is decoded from the
                // captcha file in the app's files directory.
                String secondData = activity.getFilesDir() + "/" + AppConstants.CAPTCHA_FILE_NAME;
                Bitmap bitmapSecond = BitmapFactory.decodeFile(secondData);
                captchaImage.setImageBitmap(bitmapSecond);
                // Any earlier answer is cleared because it belonged to the previous image.
                captchaInput.setText("");
                // The refresh button gets its listener only after a captcha has loaded, so it has
                // no effect until the first successful load; each later load sets the listener
                // again.
                captchaRefreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        requestCaptcha();
                    }
                });
            }
        }
    };



}
