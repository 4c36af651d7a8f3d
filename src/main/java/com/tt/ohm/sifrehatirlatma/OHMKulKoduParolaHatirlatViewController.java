/*
 * Runs a screen for recovering a user code or password. The user types a mobile number in one
 * field and either an e-mail address or an 11-digit number in the other, and the screen posts them
 * to a web service. Text watchers on both fields strip spaces, validate the input and set the
 * shared flags phoneValid, emailMode and phoneMode, which updateSubmitButton turns into
 * submitEnabled and the confirm button's drawable. On creation the screen asks the server for an
 * invalid-attempt count and calls refreshCaptcha when it exceeds one, and the service reply after
 * submitting decides whether the screen closes, opens new membership, or stays.
 */
package com.tt.ohm.sifrehatirlatma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.kayit.OHMYeniUyelikViewController;
import com.tt.ohm.login.MainActivityUserLogin;
import com.tt.ohm.login.OHMHomeViewControllerNew;
import com.tt.ohm.login.PictureSelectActivity;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import unnamed.AnimationFactory;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.StatusResponse2;
import unnamed.WebRequestTask;

/*
 * Sifre Hatıtlatma Ekranı
 */
public class OHMKulKoduParolaHatirlatViewController extends MainActivityUserLogin {

    /**
     * Alias for this, so the anonymous listeners and handlers below can hand the activity to
     * dialogs and requests.
     */
    Activity activity3 = this;
    /**
     * Gate read by the confirm button. updateSubmitButton writes it on every text change, and
     * invalidCountCallback clears it until the next change recomputes it.
     */
    boolean submitEnabled = false;

    /**
     * Prefill values from intent extras; getStringExtra returns null when an extra is absent.
     */
    String emailHint = "";
    String phoneHint = "";
    boolean cameFromPicture = false;
    /**
     * Set on the first onStart so the prefill runs once and later restarts keep what the user
     * typed.
     */
    boolean hintsApplied = false;
    /**
     * True when the e-mail field holds 11 digits that pass validateTcNo; emailMode is set when it
     * passes validateEmail instead, and the e-mail watcher never sets both.
     */
    Boolean phoneMode = false;
    Boolean emailMode = false;
    /**
     * Result of validateMobileNumber on the phone field, recomputed on each change of that field.
     */
    Boolean phoneValid = false;

    /**
     * Filled by submitRequest from the e-mail field, with the other one emptied, according to the
     * current mode.
     */
    private String email = "";
    private String phone = "";

    View infoView;
    ImageButton infoToggleButton;
    private TextView infoText;
    private Button infoButton;

    RelativeLayout loginLayout;
    EditTextWithDeleteButton phoneField;
    EditTextWithDeleteButton emailField;

    /**
     * Shared alert text, overwritten by the phone watcher and by the confirm click before a dialog
     * is shown.
     */
    String message;

    /**
     * The isParolaExpired extra is read back by onBackPressed; passing 0, 0 to
     * overridePendingTransition turns off the transition animation.
     */
    public static void start(Activity a, boolean isParolaExpired) {
        Intent intent = new Intent (a, OHMKulKoduParolaHatirlatViewController.class);
        intent.putExtra("isParolaExpired", isParolaExpired);
        a.startActivity(intent);
        a.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        message = activity3.getResources().getString(R.string.eposta_hatasi);

        setContentView(R.layout.kullanici_kd_parola_hatirlat_page);

        TextView firstInfoTextView = (TextView) findViewById( R.id.first_info );
        TextView secondInfoTextView = (TextView) findViewById( R.id.second_info );

        Typeface customFont = FontCache.getTypeface( 0 );
        firstInfoTextView.setTypeface( customFont );
        secondInfoTextView.setTypeface( customFont );

        loginLayout = (RelativeLayout) findViewById(R.id.relativeLayout_kullaniciParolaHatirlat);

        emailField = (EditTextWithDeleteButton) findViewById(R.id.edit_text_sifre_hatirlat_e_posta);
        emailField.setTypeface( customFont );

        // The watchers go in through setExtraTextWatcher, so both fields keep their own
        // delete-button behaviour while these add validation.
        TextWatcher emailWatcher = createEmailWatcher();


        emailField.setExtraTextWatcher(emailWatcher);

        phoneField = (EditTextWithDeleteButton) findViewById(R.id.edit_text_sifre_hatirlat_telefon);

        TextWatcher n11Watcher = createPhoneWatcher();

        phoneField.setExtraTextWatcher(n11Watcher);

        // Each field gets its own listener instance, but both send Enter to the confirm button.
        emailField.setOnKeyListener(createKeyListener());

        phoneField.setOnKeyListener(createKeyListener());

        Intent intent = getIntent();
        // Both extras are optional; a failure while reading them leaves the defaults in place.
        try {
            emailHint = intent.getStringExtra("SifreHatirlatMail");
            phoneHint = intent.getStringExtra("SifreHatirlatHizmetTelefon");
        }
        catch(Exception ex) {

        }

        try {
            cameFromPicture = intent.getBooleanExtra("ISCAMEFROMPICTURE", false);
        }
        catch(Exception ex) {

        }
        infoToggleButton = (ImageButton) findViewById(R.id.button_info);
        infoView=findViewById(R.id.infoview);
        infoText=(TextView) findViewById(R.id.tv_infoItem);
        infoButton=(Button)findViewById(R.id.iv_infoItem);
        // The invalid-count request is sent on every creation, so a recreated screen asks the
        // server again.
        attachLayoutListener();
        fetchInvalidCount();

    }

    Handler closeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // When opened from the picture screen, that screen returns home when it resumes. Then this
            // screen closes.
            PictureSelectActivity.returnHomeOnResume = cameFromPicture;
            activity3.finish();
        }
    };

    /**
     * Given to the dialog when the service asks for redirection, so closing it moves on to new
     * membership.
     */
    Handler newMembershipHandler = new Handler() {
        public void handleMessage(Message msg) {
            openNewMembership();
        }
    };


    @Override
    protected void onStart() {
        super.onStart();

        initInfoView();

        // Set again on every onStart, replacing the previous listener. A disabled button still
        // reacts by showing an alert instead of sending.
        actionImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitEnabled) {
                    submitRequest();
                }
                else {
                    message = "Lütfen bilgileri eksiksiz ve doğru bir şekilde giriniz.";

                    AlertDialogHelper.show(message, activity3, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                }
            }
        });

        // The button state is computed once from the current flags; the prefill below then changes
        // the text, and the watchers recompute it.
        updateSubmitButton();

        // On the first start only, both fields are filled with the intent hints. Setting the text
        // fires the watchers, which recompute the modes and the submit state. A missing extra
        // leaves the hint null, which TextView shows as empty.
        if (!hintsApplied) {
            hintsApplied = true;
            phoneField.getEditText().setText(phoneHint, TextView.BufferType.EDITABLE);
            emailField.getEditText().setText(emailHint, TextView.BufferType.EDITABLE);
        }
    }

    @Override
    public void prepareScreen(){
        // The confirm button starts with the plain onay_btn drawable; updateSubmitButton switches
        // it to the light blue one once input is valid.
        setupActionBar();
        headerText.setText(getResources().getString(R.string.kul_kodu_parola_hatirlat));
        setBackground(actionImage, getResources().getDrawable(R.drawable.onay_btn));
    }



    private OnKeyListener createKeyListener() {
        return new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN event of Enter triggers the click and is consumed; its up
                // event and other keys return false and reach the field.
                boolean consumed = false;

                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    actionImage.performClick();
                    consumed = true;
                }

                return consumed;
            }
        };
    }

    /**
     * Handles the reply to submitRequest. An empty or null response is ignored, and any parse
     * error or missing data ends in the empty catch.
     */
    ResponseListener resultCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            if (!TextUtils.isEmpty(response)) {
                try{
                    JsonParser parser = new JsonParser();

                    StatusResponse2 res = parser.fromJson(response, StatusResponse2.class);

                    if (res.isSuccess()) {
                        // On success the app-wide pending target and the registration, cookie and
                        // pcom flags are reset before the dialog that closes the screen.
                        MobileOhmApplication.setPendingTarget("");
                        MobileOhmApplication.setRegistered(false);
                        MobileOhmApplication.setCookieSet(false);
                        MobileOhmApplication.setSavedPcom(false);
                        AlertDialogHelper.show(res.getData().getDescription(), activity3, AlertDialogHelper.CODE_VALUE_0, closeHandler);
                    }
                    else {
                        // When the service asks for a link redirect, the dialog carries
                        // newMembershipHandler instead of staying on this screen.
                        if (res.isLinkYonlendir()){

                            AlertDialogHelper.show(res.getData().getDescription(), activity3,AlertDialogHelper.CODE_VALUE_0, newMembershipHandler);
                        }else{
                            // The dialog is shown before the code is parsed, so a non-numeric code
                            // still shows the message and then falls into the catch. A code above
                            // 1 calls refreshCaptcha.
                            AlertDialogHelper.show(res.getData().getDescription(), activity3, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                            //invalidCount
                        if (Integer.parseInt(res.getData().getCode()) > 1) {
                            refreshCaptcha();
                            }
                        }
                    }


                }
                catch(Exception ex) {
                }
            }
        }
    };

    /**
     * Starts the new-membership screen without animation and finishes this one, so back does not
     * return here.
     */
    final void openNewMembership() {
        Intent intent = new Intent(this, OHMYeniUyelikViewController.class);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
        activity3.finish();
    }

    /**
     * Looks up the info panel again and hides it on every start, then wires its close button and
     * the toggle.
     */
    private void initInfoView() {
        infoView=findViewById(R.id.infoview);
        infoView.setVisibility(View.GONE);
        infoText=(TextView) infoView.findViewById(R.id.tv_infoItem);
        infoButton=(Button)infoView.findViewById(R.id.iv_infoItem);
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                infoView.setVisibility(View.GONE);

                // The panel is hidden first and the 300 ms hide animation runs on top of that.
                Animation slideUp = AnimationFactory.hideAnimation(300L, null);
                infoView.startAnimation(slideUp);
            }
        });
        infoToggleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle only opens the panel; closing is done by infoButton.
                if (infoView.getVisibility() == View.GONE) {
                    infoView.setVisibility(View.VISIBLE);

                    Animation slideDown = AnimationFactory.showAnimation(300L, null);
                    infoView.startAnimation(slideDown);
                }
            }
        });
        updateInfoVisibility();
    }

    /**
     * Shows the toggle only when the cached screen list has an entry for this screen's name with
     * non-null text, which it loads into infoText.
     */
    private void updateInfoVisibility() {
        String parentName="OHMKulKoduParolaHatirlatViewController";
        boolean isContains=false;
        if (MobileOhmApplication.getCachedItems()!=null) {
            for (ScreenInfo pageInfo : MobileOhmApplication.getCachedItems()) {
                // The first matching entry wins; a null cached list or no match leaves the toggle
                // invisible.
                if (pageInfo.getScreenName().equals(parentName) && pageInfo.getScreenInfo() != null) {
                    infoText.setText(pageInfo.getScreenInfo());
                    isContains = true;
                    break;
                } else {
                    continue;
                }
            }
        }

        if (isContains) {
            infoToggleButton.setVisibility(View.VISIBLE);
        } else {
            infoToggleButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        // A screen opened for an expired password goes back to the home screen and finishes;
        // otherwise back behaves as usual.
        if (getIntent().getBooleanExtra("isParolaExpired", false)){
            Intent intent = new Intent( this,OHMHomeViewControllerNew.class );
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    private TextWatcher createPhoneWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation runs on each change; the failure message is only stored here and
                // shown when the disabled button is pressed.
                if (InputValidator.validateMobileNumber(phoneField.getEditText(), true)) {
                    // Once ten valid digits are typed, focus jumps to the e-mail field.
                    if (phoneField.getEditText().length() == 10){
                        phoneField.clearFocus();

                        emailField.getEditText().requestFocus();

                        emailField.getEditText().setCursorVisible(true);
                    }
                    phoneValid = true;
                }
                else {
                    phoneValid = false;
                    message = getResources().getString(R.string.telefon_no_sifirla_baslamaz);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String zeroCheck = s.toString().trim();

                // A lone "0" is cleared at once and an alert is shown, so the number cannot start
                // with zero.
                if (zeroCheck.length() == 1 && zeroCheck.equals("0")) {
                    s.clear();
                    AlertDialogHelper.show(activity3.getResources().getString(R.string.telefon_no_sifirla_baslamaz), activity3, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                }
                else {
                    // Spaces are stripped and written back, which fires the watcher again; the
                    // second pass finds no spaces, so it does not loop. For example, "532 123"
                    // becomes "532123" with the cursor at 6.
                    String newStr = s.toString().replaceAll(" ", "");

                    if (!s.toString().equals(newStr)) {
                        phoneField.setText(newStr);
                        phoneField.setSelection(newStr.length());
                    }

                    updateSubmitButton();
                }
            }
        };
    }


    private TextWatcher createEmailWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both modes are reset first, so text that stops matching disables submitting.
                emailMode = false;
                phoneMode = false;
                // An e-mail match takes precedence; only non-e-mail text of exactly 11 digits that
                // passes validateTcNo sets phoneMode.
                if (InputValidator.validateEmail(emailField.getEditText(), true, false)) {
                    emailMode = true;
                }

                else if (emailField.getEditText().getText().length() == 11 && TextUtils.isDigitsOnly(emailField.getEditText().getText()) && InputValidator.validateTcNo(emailField.getEditText(), true)) {
                    phoneMode = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newStr = s.toString().replaceAll(" ", "");

                if (!s.toString().equals(newStr)) {
                    emailField.setText(newStr);
                    emailField.setSelection(newStr.length());
                }

                updateSubmitButton();
            }
        };
    }

    @SuppressLint("NewApi")
    final void updateSubmitButton() {
        // Submitting needs a valid phone number plus one recognised mode in the e-mail field.
        if ((phoneValid && phoneMode) || (phoneValid && emailMode)) {
            setBackground(actionImage, getResources().getDrawable(R.drawable.onay_btn_light_blue));
            submitEnabled = true;
        } else {
            setBackground(actionImage, getResources().getDrawable(R.drawable.onay_btn));
            submitEnabled = false;
        }
    }

    public void submitRequest() {
        WebRequestTask req = new WebRequestTask(activity3, resultCallback);

        // Neither mode set leaves email and phone from the previous call.
        if (emailMode){
            email = emailField.getText();
            phone = "";
        }
        else if (phoneMode) {
            phone = emailField.getText();
            email = "";
        }

        // When the inherited captchaRequired flag is set, the captcha answer is added to the
        // parameters.
        ArrayList<NameValuePair> params = (captchaRequired) ? RequestParams.buildEmailCaptchaParams(email, phone, phoneField.getText(), captchaEdit.getText())
                : RequestParams.buildEmailServiceParams(email, phone, phoneField.getText());

        req.setParams(params);
        req.setPath("/rest/kullaniciKoduHatirlat");
        req.setShowProgress(true);
        req.execute(0);
    }

    /**
     * Last measured height difference; starting at 0 means a first layout with no keyboard changes
     * nothing.
     */
    int keyboardHeight = 0;

    // Hides the info button while the soft keyboard takes up the screen
    public void attachLayoutListener() {
        loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                loginLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = loginLayout.getRootView().getHeight();

                // The root height minus the visible frame height; with a 1920 px root and a 1100
                // px visible frame this gives 820.
                int heightDiff = screenHeight - (r.bottom - r.top);
                if (keyboardHeight != heightDiff) {
                    keyboardHeight = heightDiff;
                    // Above 100 px the keyboard is taken as open and the toggle is hidden;
                    // otherwise updateInfoVisibility decides again.
                    if (heightDiff > 100) {
                        infoToggleButton.setVisibility(View.GONE);

                    } else {
                        updateInfoVisibility();
                    }
                }
            }
        });
    }

    /**
     * Reads the attempt count from the start of the response; parse failures are printed and leave
     * the screen as it is.
     */
    ResponseListener invalidCountCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            if (response != null) {
                String parts[] = response.split(":");

                int count = 0;

                try {
                    // Text before the first colon, with quotes removed, is the count, so "\"3\""
                    // and "2:x" give 3 and 2.
                    count = Integer.parseInt(parts[0].replace("\"", ""));

                    if (count > 1) {

                        refreshCaptcha();

                        // Above one attempt the button gets the giris_btn drawable and submitting
                        // is blocked until a text change recomputes submitEnabled.
                        setBackground(actionImage, getResources().getDrawable(R.drawable.giris_btn));

                        submitEnabled = false;

                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    };

    /**
     * Sends the device info parameters and routes the reply to invalidCountCallback, with a
     * progress indicator.
     */
    public void fetchInvalidCount() {
        WebRequestTask req = new WebRequestTask(activity3, invalidCountCallback);

        req.setParams(RequestParams.buildDeviceInfoParams());
        req.setPath("/rest/getInvalidCount3");
        req.setShowProgress(true);
        req.execute(0);
    }



}
