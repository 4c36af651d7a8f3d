/*
 * Runs the SMS-code login step: it takes the user name, phone number and remember-me flag from the
 * launching intent, starts a three-minute resend countdown and shows an SMS confirmation dialog.
 * When that dialog answers with the expected code, later EventPublisher notifications copy the
 * first word of the pending message into the password field. Text watchers keep canSubmit current,
 * and the login button sends /login only when it is true. A successful login either stores
 * credentials and opens the picture screen (remember-me), or runs a chain of requests in which
 * each callback starts the next: subscription details, then unpaid-bill query, then an optional
 * popup-campaign check, then device-token save, then the line-rental check, and finally
 * proceedAfterLogin picks the next screen.
 */
package com.tt.ohm.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.kampanya.KampanyaActivity;
import com.tt.ohm.sifrehatirlatma.OHMKulKoduParolaHatirlatViewController;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountStatusFlags;
import unnamed.AppConstants;
import unnamed.EventPublisher;
import unnamed.CampaignResponse2;
import unnamed.CustomerProfile;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.SmsCountDownTimer;
import unnamed.WebRequestTask;

public class SMSLoginActivity extends MainActivityUserLogin implements Observer{

    /**
     * Filled from the intent extras in onCreate; userName and userGsm are dereferenced without
     * null checks by requestSmsCode and requestLogin. selectedNumber is set by
     * subscriptionCallback and sent by checkTopTanHatRental.
     */
    String userName, userGsm, selectedNumber;
    /**
     * canSubmit gates the login button and is recomputed by updateSubmitState. smsReceived is set
     * by smsHandler and read by update() to decide whether an incoming notification fills the
     * password field.
     */
    boolean rememberMe = false, canSubmit = false, smsReceived = false;
    EditTextWithDeleteButton passwordField;
    /**
     * Parsed from the /rest/aboneDetay response; selectedSubscription is its first element and
     * must be non-null for proceedAfterLogin to leave this screen.
     */
    CustomerProfile[] subscriptions;
    CustomerProfile selectedSubscription;
    public LinearLayout resendLayout, timerLayout;
    public TextView timerText;
    private CountDownTimer countDownTimer;
    /**
     * 1000 * 60 * 3 = 180,000 ms, i.e. a three-minute resend window ticking once per second.
     */
    private final long countdownMillis = 1000 * 60 * 3;
    private final long tickMillis = 1000;
    ImageView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileOhmApplication.setSettings(new AccountStatusFlags());
        // Registers for EventPublisher notifications delivered to update(); onDestroy removes the
        // registration so the publisher stops calling a destroyed activity.
        EventPublisher.getInstance().addObserver(this);
        setContentView(R.layout.user_sms_login_page_act);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userName = extras.getString("user_name");
            userGsm = extras.getString("user_gsm");
            rememberMe = extras.getBoolean("user_remember", false);
        }
        // initViews must run before showResendTimer, because the timer toggles resendLayout and
        // timerLayout, which are looked up there.
        initViews();
        showResendTimer();
        // smsHandler receives the dialog's result and decides whether later notifications are
        // treated as the incoming SMS code.
        AlertDialogHelper.show(getString(R.string.smsonay), activity,
                AlertDialogHelper.CODE_VALUE_14, smsHandler);
    }
    
    /**
     * Hides the resend link and shows the countdown. Any running timer is cancelled first, so a
     * resend after a successful code request restarts from 180 seconds instead of leaving two
     * timers running.
     */
    final void showResendTimer()
	{
		resendLayout.setVisibility(View.GONE);
		timerLayout.setVisibility(View.VISIBLE);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new SmsCountDownTimer(this, countdownMillis, tickMillis);
		countDownTimer.start();
	}

    @Override
    protected void onDestroy() {
        EventPublisher.getInstance().deleteObserver(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        loginButton = (ImageView) findViewById(R.id.button_giris_login);
        passwordField = (EditTextWithDeleteButton) findViewById(R.id.text_view_uye_sifre_giris);
        passwordField.setTypeface(FontCache.getTypeface(0));
        timerText = (TextView) findViewById(R.id.send_sms_time);
        timerText.setTypeface(FontCache.getTypeface(0));
        passwordField.setTypeface(FontCache.getTypeface(0));
        resendLayout = (LinearLayout)findViewById(R.id.send_sms_again_ll);
        timerLayout = (LinearLayout)findViewById(R.id.send_sms_time_ll);
        // captchaEdit and captchaRequired come from the parent class; the captcha text is only
        // sent when captchaRequired is true.
        captchaEdit = (EditTextWithDeleteButton) findViewById(R.id.text_view_uye_captcha_giris);
        passwordField.requestFocus();
        // Focuses the password field and opens the keyboard so the code can be typed at once.
        showKeyboardForField(passwordField);
    }

    @SuppressLint("NewApi")
    final void updateSubmitState(){
        if (InputValidator.validateDigits6To20(passwordField.getEditText(), true)&& isCaptchaValid()) {
            setBackground(loginButton, getResources().getDrawable(R.drawable.giris_btn));
            canSubmit = true;
        } else if(!isCaptchaValid()&&captchaRequired){
        	canSubmit=false;
        }else {
            canSubmit = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both watchers re-run updateSubmitState after every edit, including the programmatic
        // setText calls in update(), so canSubmit always reflects the current field contents.
        passwordField.setExtraTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        captchaEdit.setExtraTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        passwordField.setOnKeyListener(createKeyListener());
        passwordField.setEditorActionListener(createEditorActionListener());
        // Tapping the resend link asks the server for a new code; smsCodeCallback restarts the
        // countdown on success.
        resendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				requestSmsCode();
			}
		});
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If canSubmit is false, no request is made and a "missing or wrong" alert is
                // shown instead.
                if (canSubmit) {
                    requestLogin();
                } else {
                    AlertDialogHelper.show(getResources().getString(R.string.eksik_veya_hatali), activity,
                            AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                }
            }
        });
        actionImage.setEnabled(true);
        // Evaluated once here so that canSubmit is correct before any text is typed.
        updateSubmitState();
        actionImage.setVisibility(View.GONE);
    }

    private View.OnKeyListener createKeyListener() {
        return new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only a key-down of ENTER triggers the button, so one key press does not submit
                // twice on key-up. View.callOnClick exists from API level 15, which explains the
                // version check.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER
                        && Integer.valueOf(Build.VERSION.SDK_INT) >= 15) {
                    loginButton.callOnClick();
                    handled = true;
                }
                return handled;
            }
        };
    }
    
    public void requestSmsCode()
    {
    	// Sends the trimmed phone number and the upper-cased, trimmed user name to
    	// /rest/misafirGenerateSmsCode; the response goes to smsCodeCallback.
    	WebRequestTask selectedWebRequestTask = new WebRequestTask(activity, smsCodeCallback);
        selectedWebRequestTask.setParams(RequestParams.buildGsmPasswordResetParams(userGsm.toString().trim(), userName.toUpperCase().trim()));
        selectedWebRequestTask.setPath("/rest/misafirGenerateSmsCode");
        selectedWebRequestTask.setShowProgress(true);
        selectedWebRequestTask.execute(0);
    }

    public TextView.OnEditorActionListener createEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false even after handling DONE lets the default editor-action
                // behaviour run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitOnEnter();
                }
                return false;
            }
        };
    }

    /**
     * Same API 15 guard as the key listener, because callOnClick is used.
     */
    public void submitOnEnter() {
        Integer version = android.os.Build.VERSION.SDK_INT;
        if (version >= 15) {
            loginButton.callOnClick();
        }
    }

    @Override
    public void onBackPressed() {
        goToOhmHome();
    }

    /**
     * overridePendingTransition(0, 0) disables the transition animation on both the start and the
     * finish of the activity.
     */
    private void goToOhmHome() {
        startActivity(new Intent(this, OHMHomeViewControllerNew.class));
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
    }

    /* Success */
    void navigateToPictureSelect() {
        // NEW_TASK | CLEAR_TASK empties the back stack, so Back from the picture screen cannot
        // return to this login step.
        Intent intent = new Intent(this, PictureSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.putExtra(AppConstants.EXTRA_CONTRACT_REQUIRED, true);
        startActivity(intent);
        activity.finish();
    }

    public void requestLogin() {
        // In captcha mode the captcha text is sent as well; either way the password and user name
        // are trimmed. The answer is handled by loginCallback.
        WebRequestTask selectedWebRequestTask = new WebRequestTask(activity, loginCallback);
        ArrayList<NameValuePair> selectedParams = null;
		if (captchaRequired) {
			selectedParams = RequestParams.buildCaptchaLoginParams(
					"3", passwordField.getText().toString().trim(), userName.trim(), 7, captchaEdit.getText().toString().trim());
		} else {
			selectedParams = RequestParams.buildLoginParams(passwordField
					.getText().toString().trim(), "3", userName.trim(), 7);
		}
		selectedWebRequestTask.setParams(selectedParams);
        selectedWebRequestTask.setPath("/login");
        selectedWebRequestTask.setShowProgress(true);
        selectedWebRequestTask.execute(0);
    }

    public void fetchSubscriptionDetails() {
        // First step of the post-login chain for users without remember-me; subscriptionCallback
        // handles the result.
        WebRequestTask selectedWebRequestTask = new WebRequestTask(activity, subscriptionCallback);
        ArrayList<NameValuePair> selectedParams = RequestParams.buildDeviceInfoParams();
        selectedWebRequestTask.setParams(selectedParams);
        selectedWebRequestTask.setPath("/rest/aboneDetay");
        selectedWebRequestTask.setShowProgress(true);
        selectedWebRequestTask.execute(0);
    }

    /**
     * Queries unpaid bills for one customer id and national-id pair; subscriptionDetailCallback
     * then chooses between the campaign check and the token save.
     */
    public void onNumberSelected(String fatura, String identity) {
        WebRequestTask selectedWebRequestTask = new WebRequestTask(activity, subscriptionDetailCallback);
        selectedWebRequestTask.setParams(RequestParams.buildCrmCustomerParams(fatura, identity));
        selectedWebRequestTask.setPath("/rest/odenmemisFaturaSorgulaByTckn");
        selectedWebRequestTask.setShowProgress(true);
        selectedWebRequestTask.execute(0);
    }

    public void fetchActivePopupCampaign() {
        WebRequestTask selectedWebRequestTask = new WebRequestTask(activity, packageCallback);
        ArrayList<NameValuePair> selectedParams = RequestParams.buildDeviceInfoSimpleParams();
        selectedWebRequestTask.setParams(selectedParams);
        selectedWebRequestTask.setPath("/rest/getActivePopupCampaign");
        selectedWebRequestTask.setShowProgress(true);
        selectedWebRequestTask.execute(0);
    }

    public void handlePackageInfo(CampaignResponse2 checkUserPackage) {
        // The match uses contains, not equals, so any code with a '0' or '2' digit marks a
        // campaign as active. For example, "20" is active, "1" is not, and "10" is active. Only
        // active responses are stored as session data.
        if ((checkUserPackage.getCode().contains("0") || checkUserPackage.getCode().contains("2"))) {
            MobileOhmApplication.getSettings().setThereActiveCampaign(true);
            MobileOhmApplication.setSessionData(checkUserPackage);
        } else {
            MobileOhmApplication.getSettings().setThereActiveCampaign(false);
        }
    }

    public void saveDeviceToken(String token) {
        // setCancelable(false) keeps the user from dismissing this step, so the chain reaches the
        // line-rental check.
        WebRequestTask selectedWebRequestTask = new WebRequestTask(activity, deviceTokenCallback);
        ArrayList<NameValuePair> selectedParams = RequestParams.buildDeviceTokenParams(token);
        selectedWebRequestTask.setParams(selectedParams);
        selectedWebRequestTask.setPath("/rest/saveDeviceTokenForUser");
        selectedWebRequestTask.setShowProgress(true);
        selectedWebRequestTask.setCancelable(false);
        selectedWebRequestTask.execute(0);
    }

    public void checkTopTanHatRental() {
        WebRequestTask selectedWebRequestTask = new WebRequestTask(activity, topTanHatCallback);
        ArrayList<NameValuePair> selectedParams = RequestParams.buildServiceNoParams(selectedNumber);
        selectedWebRequestTask.setParams(selectedParams);
        selectedWebRequestTask.setPath("/rest/checkToptanHatKiralama");
        selectedWebRequestTask.setShowProgress(true);
        selectedWebRequestTask.execute(0);
    }

    public void proceedAfterLogin() {
        // A null selectedSubscription means the subscription list never parsed, so the user stays
        // here with a technical-error alert.
        if (selectedSubscription!=null) {            
            // An active campaign takes priority over number selection. The flag is set by
            // handlePackageInfo and reset by the new AccountStatusFlags created in onCreate.
            if (MobileOhmApplication.getSettings().isThereActiveCampaign()) {
                hideKeyboard();
                Intent intent = new Intent(this, KampanyaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                overridePendingTransition(0, 0);
                activity.finish();
                
            } else {
                hideKeyboard();
                // Several subscriptions: the subscription is chosen first.
                Intent intent = new Intent(this, MobileOhmApplication.hasSession() ? MenuPageActivity.class : SelectNumberPageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                activity.finish();
            }
        } else {
            AlertDialogHelper.show(getString(R.string.teknik_ariza), activity,
                    AlertDialogHelper.CODE_VALUE_0, (Handler) null);
        }
    }
    
    public void hideKeyboard()
	{
		// getCurrentFocus can be null when no view has focus; in that case there is no window
		// token and the keyboard is left as is.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

    @Override
    public void prepareScreen() {
        setupActionBar();
        headerText.setText(getResources().getString(R.string.smssifreilegiris));
        setBackground(actionImage, getResources().getDrawable(R.drawable.epostama_gonder));
        actionImage.setVisibility(View.GONE);
    }

    /**
     * Attached to the "false_remember" error dialog; when the dialog posts its message, the
     * password-reminder screen opens.
     */
    Handler forgotPasswordHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Intent intent = new Intent(SMSLoginActivity.this,
                    OHMKulKoduParolaHatirlatViewController.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    };

    ResponseListener loginCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            // A null or empty response is treated as a technical failure.
            if (response != null && !response.equalsIgnoreCase("")) {
                if (response.contains("success")) {
                	// With remember-me, the user name, an enabled flag and the entered code are
                	// saved in credentialStore, and the subscription chain is skipped.
                	if(rememberMe)
                	{
                		credentialStore.setEncryptedPrimary(userName);
                        credentialStore.setEnabledFlag(true);
                        credentialStore.setEncryptedSecondary(passwordField.getText().toString().trim());
                        navigateToPictureSelect();
                	}else
                	{
                		fetchSubscriptionDetails();
                	}
                } else if (response.contains("false_remember")) {
                    // These error replies carry their message text in the third colon-separated
                    // field.
                    AlertDialogHelper.show(response.split(":")[2], activity,
                            AlertDialogHelper.CODE_VALUE_0, forgotPasswordHandler);
                } else if (response.contains("false_bloke")) {
                    AlertDialogHelper
                            .show(response.split(":")[2], activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                } else {
                	// Generic errors are split on ':'. With fewer than three parts, an empty
                	// message with CODE_VALUE_1 is shown. If the first part is "1", for example
                	// "1:x:Wrong code", the text "Wrong code" is shown and the captcha is
                	// refreshed.
                	String [] resp = response.split(":");
                	if(resp.length < 3) AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, (Handler) null);
	                else if(resp[0].equalsIgnoreCase("1")){
	                    AlertDialogHelper.show(resp[2], activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);		                    
	                    refreshCaptcha();
	                }else{
	                	AlertDialogHelper.show(resp[2], activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
	                }                    
                }
            } else {
                AlertDialogHelper.show(getString(R.string.teknik_ariza), activity,
                        AlertDialogHelper.CODE_VALUE_0, (Handler) null);
            }
        }
    };

    ResponseListener subscriptionCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {

            // An empty or null body shows a technical error and ends the chain here.
            if (response != null && !response.equals("")) {

                JsonParser jsonParser = new JsonParser();
                try {
                    // A parse failure, or an empty array (subscriptions[0] then throws), is caught
                    // below and stops the chain with a technical-error alert.
                    subscriptions = jsonParser.fromJson(response, CustomerProfile[].class);
                    // The session flag is reset to false and turned back on only when exactly one
                    // subscription came back; proceedAfterLogin later relies on that flag.
                    MobileOhmApplication.setSession(false);
                    MobileOhmApplication.setProductList(subscriptions);
                    selectedSubscription = subscriptions[0];
                } catch (Exception e) {
                    String error = e.getMessage();
                    AlertDialogHelper.show(activity.getResources().getString(R.string.teknik_ariza),
                            activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                    return;
                }

                // If single abonelik found, set it as selected
                if (subscriptions.length == 1) {
                    MobileOhmApplication.setSession(true);
                    MobileOhmApplication.setSelectedProduct(subscriptions[0]);
                }
                String selectedId, selectedTCKN;
                if (MobileOhmApplication.hasSession()) {
                    selectedId = MobileOhmApplication.getSelectedProduct().getCrmCustomerId()+"";
                    selectedTCKN = MobileOhmApplication.getSelectedProduct().getTckn();
                    onNumberSelected(selectedId, selectedTCKN);
                    selectedNumber = MobileOhmApplication.getSelectedProduct().getHizmetNo();
                } else {
                	// The loop breaks after the first entry, so with several subscriptions only
                	// the first one's bill query is sent and its service number is used for the
                	// rental check.
                	CustomerProfile[] list = MobileOhmApplication.getProductList();
                    for (int i = 0; i < list.length; i++) {
                        CustomerProfile bean = list[i];
                        selectedId = bean.getCrmCustomerId()+"";
                        selectedTCKN = bean.getTckn();
                        onNumberSelected(selectedId, selectedTCKN);
                        selectedNumber = bean.getHizmetNo();
                        break;
                    }
                }

            } else {
                AlertDialogHelper.show(activity.getResources().getString(R.string.teknik_ariza),
                        activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
            }
        }
    };

    ResponseListener subscriptionDetailCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            try {
                // A response containing the marker "bulunmamakta" leads to the popup-campaign
                // check first; any other response goes straight to the device-token save. A null
                // response throws and is reported as a technical error.
                if (response.contains("bulunmamakta")) {
                    fetchActivePopupCampaign();
                } else {
                    saveDeviceToken(MobileOhmApplication.getCurrentUser());
                }
            } catch (Exception e) {
                AlertDialogHelper.show(activity.getResources().getString(R.string.teknik_ariza),
                        activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
            }
        }
    };

    ResponseListener packageCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            try {
                JsonParser jp = new JsonParser();
                CampaignResponse2 checkUserPackage = jp.fromJson(response,
                        CampaignResponse2.class);
                // A null parse result skips the campaign update, but the chain still continues to
                // the token save.
                if (checkUserPackage != null)
                    handlePackageInfo(checkUserPackage);
                saveDeviceToken(MobileOhmApplication.getCurrentUser());
            } catch (Exception e) {
                AlertDialogHelper.show(activity.getResources().getString(R.string.teknik_ariza),
                        activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
            }
        }
    };

    ResponseListener deviceTokenCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            // The token save result is not inspected; any response moves on to the line-rental
            // check.
            try {
                checkTopTanHatRental();
            } catch (Exception e) {
                AlertDialogHelper.show(activity.getResources().getString(R.string.teknik_ariza),
                        activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
            }
        }
    };

    ResponseListener smsCodeCallback = new ResponseListener() {
		@Override
		public void onResponse(String result) {
			// Every failure path re-enables the login button; only a JSON reply with success true
			// restarts the countdown.
			if (result == null || result.equalsIgnoreCase("")) {
				AlertDialogHelper.show(getString(R.string.teknik_ariza), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				loginButton.setEnabled(true);
			} else {
				try {
					JSONObject object = new JSONObject(result);
					if (object.getBoolean("success")) {
						showResendTimer();
					} else {
						AlertDialogHelper.show(object.getString("description"), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
						loginButton.setEnabled(true);
					}
				} catch (JSONException e) {
					AlertDialogHelper.show(getString(R.string.teknik_ariza), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
					loginButton.setEnabled(true);
				}
			}
		}
	};

    ResponseListener topTanHatCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            // Only success true reaches proceedAfterLogin. A false reply shows the server
            // description and, through homeHandler, returns to the home screen. A null or empty
            // body does nothing.
            if (response != null && !response.equalsIgnoreCase("")) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        proceedAfterLogin();
                    } else {
                        AlertDialogHelper.show(object.getString("description"), activity,
                                0, homeHandler);
                    }
                } catch (Exception e) {
                    AlertDialogHelper.show(getString(R.string.teknik_ariza), activity,
                            AlertDialogHelper.CODE_VALUE_0, (Handler) null);
                }
            }
        }
    };

    /**
     * Opens the menu as the root of a fresh task and closes this activity.
     */
    Handler menuHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Intent intent = new Intent(SMSLoginActivity.this, MenuPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            activity.finish();
        }
    };

    Handler homeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Intent smslogin = new Intent(SMSLoginActivity.this, OHMHomeViewControllerNew.class);
            // Clears the stored secondary credential before returning home, so a failed rental
            // check does not leave the entered code saved.
            credentialStore.setEncryptedSecondary("");
            startActivity(smslogin);
            overridePendingTransition(0, 0);
            activity.finish();
        }
    };
    
    Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Any dialog result other than POSITIVE_CODE_NEG2 turns off automatic filling of the
            // code.
            smsReceived = msg.what == AlertDialogHelper.POSITIVE_CODE_NEG2;
        }
    };

	@Override
	public void update(Observable observable, Object data) {
		if(smsReceived)
		{
			// Only the first space-separated word is used, for example "482913 is your code" gives
			// "482913". The field is cleared first and then set, so the watchers re-run
			// updateSubmitState.
			String[]splitter = MobileOhmApplication.getPendingMessage().split(" ");
			passwordField.setText("");
			passwordField.setText(splitter[0]);
		}
	}
}
