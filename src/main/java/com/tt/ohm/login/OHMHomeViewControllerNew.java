package com.tt.ohm.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.kampanya.KampanyaActivity;
import com.tt.ohm.sifrehatirlatma.OHMSifreHatirlatViewController;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import unnamed.AccountStatusFlags;
import unnamed.AlertDialogHelper;
import unnamed.CampaignResponse2;
import unnamed.CommonUtil;
import unnamed.CustomerProfile;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.JsonParser;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfoResponse;
import unnamed.WebRequestTask;

/**
 * The login home. Mode 0 logs in with the user code and password: the secure password check
 * (OHMHomeViewControllerNew$22), then /login ($20), /rest/aboneDetay ($24), the unpaid bills, the
 * popup campaign, the device token and the wholesale line check ($26), then the menu. Mode 1 takes
 * the user code and the mobile number: an SMS code is sent ($14) and SMSLoginActivity takes over.
 * The listeners and handlers are the OHMHomeViewControllerNew$n classes; this class must hold no
 * anonymous class, since javac would give it one of their names.
 */
public class OHMHomeViewControllerNew extends MainActivityUserLogin implements View.OnClickListener, TextWatcher {

	private static final String TAG = "OHMHomeViewController";

	/** 0: user code and password; 1: user code and mobile number. */
	int mode = 0;
	boolean loginEnabled = false;
	String disabledMessage;
	String returnData;
	CustomerProfile[] profiles;
	CustomerProfile currentProfile;
	String hizmetNo;
	int keyboardHeight = 0;

	Button submitButton;
	CheckBox rememberCheckBox;
	EditTextWithDeleteButton userField;
	EditTextWithDeleteButton inputLayout;
	TextView labelText;
	ImageView toggleImage;
	View registerLayout;
	View rootView;
	View bottomLayout;
	TextView forgotText;
	Button pictureLoginButton;

	/** Code 9: offer new membership unless the dialog's other button was taken. */
	Handler retryHandler = new OHMHomeViewControllerNew$29(this);
	/** Wrong credentials: the user code and password reminder. */
	Handler rememberHandler = new OHMHomeViewControllerNew$28(this);
	/** Blocked user: the password reminder by e-mail. */
	Handler lockHandler = new OHMHomeViewControllerNew$17(this);
	/** After a notice: go on with the login. */
	Handler nextHandler = new OHMHomeViewControllerNew$19(this);
	/** Captcha asked for: a new session with a captcha. */
	Handler verifyHandler = new OHMHomeViewControllerNew$16(this);
	/** A notice that points to the other login mode. */
	Handler infoHandler = new OHMHomeViewControllerNew$18(this);
	/** The wholesale line check failed: back to the splash page. */
	Handler errorHandler = new OHMHomeViewControllerNew$27(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh settings object and registered flag, so nothing of an earlier login carries over.
		MobileOhmApplication.setSettings(new AccountStatusFlags());
		MobileOhmApplication.setRegistered(false);
		setContentView(R.layout.ohm_home_new);

		rootView = findViewById(R.id.home_root);
		bottomLayout = findViewById(R.id.home_bottom_layout);
		userField = (EditTextWithDeleteButton) findViewById(R.id.home_user_field);
		inputLayout = (EditTextWithDeleteButton) findViewById(R.id.home_input_field);
		labelText = (TextView) findViewById(R.id.home_label_text);
		toggleImage = (ImageView) findViewById(R.id.home_toggle_image);
		registerLayout = findViewById(R.id.home_register_layout);
		rememberCheckBox = (CheckBox) findViewById(R.id.home_remember_checkbox);
		submitButton = (Button) findViewById(R.id.home_submit_button);
		forgotText = (TextView) findViewById(R.id.home_forgot_text);
		pictureLoginButton = (Button) findViewById(R.id.home_picture_login_button);
		captchaEdit = (EditTextWithDeleteButton) findViewById(R.id.text_view_uye_captcha_giris);

		userField.setTypeface(FontCache.getTypeface(0));
		inputLayout.setTypeface(FontCache.getTypeface(0));
		labelText.setTypeface(FontCache.getTypeface(0));
		disabledMessage = getString(R.string.eksik_veya_hatali);

		userField.setExtraTextWatcher(this);
		inputLayout.setExtraTextWatcher(new OHMHomeViewControllerNew$2(this));
		captchaEdit.setExtraTextWatcher(this);
		submitButton.setOnClickListener(new OHMHomeViewControllerNew$3(this));
		toggleImage.setOnClickListener(new OHMHomeViewControllerNew$23(this));
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OHMHomeViewControllerNew$21(this));
		findViewById(R.id.home_new_member_button).setOnClickListener(new OHMHomeViewControllerNew$30(this));
		findViewById(R.id.home_guest_apply_button).setOnClickListener(new OHMHomeViewControllerNew$31(this));
		findViewById(R.id.home_guest_pay_button).setOnClickListener(new OHMHomeViewControllerNew$32(this));
		findViewById(R.id.home_guest_menu_button).setOnClickListener(new OHMHomeViewControllerNew$33(this));
		forgotText.setOnClickListener(this);
		pictureLoginButton.setOnClickListener(this);

		// A remembered user code is filled in; the picture login is offered once a picture was
		// registered for it.
		String storedUser = credentialStore.getEncryptedPrimary();
		if (storedUser != null && storedUser.length() > 0) {
			userField.setText(storedUser);
			rememberCheckBox.setChecked(true);
			if (credentialStore.isEnabledFlag())
				pictureLoginButton.setVisibility(View.VISIBLE);
		}

		// The device token sent after login is the push registration id.
		try {
			MobileOhmApplication.setCurrentUser(CommonUtil.getGcmRegistrationId(this));
		} catch (Exception e) {
			MobileOhmApplication.setCurrentUser("");
		}

		// The login screens and the menu show their info texts from this cache.
		if (MobileOhmApplication.getCachedItems() == null) {
			WebRequestTask task = new WebRequestTask(activity, new ScreenInfoListener());
			task.setParams(RequestParams.buildDeviceInfoParams());
			task.setPath("/rest/getScreenInfos");
			task.setShowProgress(false);
			task.execute(0);
		}
	}

	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getResources().getString(R.string.kullanicigiris));
		actionImage.setVisibility(View.GONE);
		updateInputMode();
	}

	/**
	 * Login is allowed with a user code, a password of 6 to 20 characters (mode 0) or a 10-digit
	 * mobile number (mode 1), and the captcha when one is shown.
	 */
	void updateInputMode() {
		boolean inputValid;
		if (mode == 1)
			inputValid = InputValidator.validateMobileNumber(inputLayout.getEditText(), true);
		else
			inputValid = InputValidator.validatePassword(inputLayout.getEditText(), true);
		loginEnabled = userField.getText().trim().length() > 0 && inputValid && isCaptchaValid();
	}

	/**
	 * The submit action; OHMHomeViewControllerNew$3 calls it only while loginEnabled.
	 */
	void retryLogin() {
		hideKeyboard();
		if (mode == 1)
			handleFirstLogin();
		else
			handleOtherLogin();
	}

	/**
	 * Mode 1: an SMS code is sent to the mobile number; on success SMSLoginActivity asks for it
	 * (OHMHomeViewControllerNew$14).
	 */
	void handleFirstLogin() {
		WebRequestTask task = new WebRequestTask(activity, new OHMHomeViewControllerNew$14(this));
		task.setParams(RequestParams.buildGsmPasswordResetParams(getPassword().trim(), userField.getText().toUpperCase().trim()));
		task.setPath("/rest/misafirGenerateSmsCode");
		task.setShowProgress(true);
		task.execute(4);
	}

	/**
	 * Mode 0: asks whether the user code has a secure password. If not, the legacy password
	 * screen takes over (OHMHomeViewControllerNew$22).
	 */
	void handleOtherLogin() {
		WebRequestTask task = new WebRequestTask(activity, new OHMHomeViewControllerNew$22(this));
		task.setParams(RequestParams.buildPasswordLoginParams(getPassword(), userField.getText().trim()));
		task.setPath("/rest/guvenliParolaKontrol");
		task.setShowProgress(true);
		task.execute(4);
	}

	/**
	 * The user code has a secure password: log in with it.
	 */
	void openSecureHome() {
		WebRequestTask task = new WebRequestTask(activity, new OHMHomeViewControllerNew$20(this));
		ArrayList<NameValuePair> params;
		if (captchaRequired)
			params = RequestParams.buildCaptchaLoginParams("2", getPassword(), userField.getText().trim(), 1, captchaEdit.getText().trim());
		else
			params = RequestParams.buildLoginParams(getPassword(), "2", userField.getText().trim(), 1);
		task.setParams(params);
		task.setPath("/login");
		task.setShowProgress(true);
		task.execute(4);
	}

	/**
	 * /login succeeded: the subscriptions are loaded (OHMHomeViewControllerNew$24).
	 */
	void openPostLogin() {
		MobileOhmApplication.setRegistered(true);
		WebRequestTask task = new WebRequestTask(activity, new OHMHomeViewControllerNew$24(this));
		task.setParams(RequestParams.buildDeviceInfoFParams());
		task.setPath("/rest/aboneDetay");
		task.setShowProgress(true);
		task.execute(0);
	}

	/**
	 * Goes on with the login for the selected product, or the first one when there are several.
	 */
	void proceedToHome() {
		CustomerProfile profile = MobileOhmApplication.hasSession() ? MobileOhmApplication.getSelectedProduct()
				: MobileOhmApplication.getProductList()[0];
		startSession("" + profile.getCrmCustomerId(), profile.getTckn());
		hizmetNo = profile.getHizmetNo();
	}

	/**
	 * The unpaid bills of the product decide whether the popup campaign is asked for.
	 */
	void startSession(String crmCustomerId, String tckn) {
		WebRequestTask task = new WebRequestTask(activity, new UnpaidBillsListener());
		task.setParams(RequestParams.buildCrmCustomerParams(crmCustomerId, tckn));
		task.setPath("/rest/odenmemisFaturaSorgulaByTckn");
		task.setShowProgress(true);
		task.execute(0);
	}

	void requestPopupCampaign() {
		WebRequestTask task = new WebRequestTask(activity, new PopupCampaignListener());
		task.setParams(RequestParams.buildDeviceInfoSimpleParams());
		task.setPath("/rest/getActivePopupCampaign");
		task.setShowProgress(true);
		task.execute(0);
	}

	void saveDeviceToken() {
		WebRequestTask task = new WebRequestTask(activity, new DeviceTokenListener());
		task.setParams(RequestParams.buildDeviceTokenParams(MobileOhmApplication.getCurrentUser()));
		task.setPath("/rest/saveDeviceTokenForUser");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}

	/**
	 * The last step; its reply is read by OHMHomeViewControllerNew$26.
	 */
	void checkWholesaleRental() {
		WebRequestTask task = new WebRequestTask(activity, new OHMHomeViewControllerNew$26(this));
		task.setParams(RequestParams.buildServiceNoHParams(hizmetNo));
		task.setPath("/rest/checkToptanHatKiralama");
		task.setShowProgress(true);
		task.execute(0);
	}

	/**
	 * Login done: the campaign screen when a popup campaign is active; else the menu for a single
	 * subscription, or the subscription choice for several. The task is cleared.
	 */
	void showSuccessDialog() {
		if (currentProfile == null) {
			AlertDialogHelper.show(getString(R.string.teknik_ariza), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
			return;
		}
		Class<?> next;
		if (MobileOhmApplication.getSettings().isThereActiveCampaign())
			next = KampanyaActivity.class;
		else if (MobileOhmApplication.hasSession())
			next = MenuPageActivity.class;
		else
			next = SelectNumberPageActivity.class;
		Intent intent = new Intent(this, next);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		overridePendingTransition(0, 0);
		activity.finish();
	}

	/**
	 * The SMS code was sent: SMSLoginActivity asks for it.
	 */
	void openHome() {
		Intent intent = new Intent(this, SMSLoginActivity.class);
		intent.putExtra("user_name", userField.getText().trim());
		intent.putExtra("user_gsm", getPassword().trim());
		intent.putExtra("user_remember", rememberCheckBox.isChecked());
		startActivity(intent);
		overridePendingTransition(0, 0);
		submitButton.setEnabled(true);
	}

	void showBlockedScreen() {
		AlertDialogHelper.show(getString(R.string.login_home_blocked), activity, AlertDialogHelper.CODE_VALUE_0, lockHandler);
	}

	/**
	 * A password reminder date is set: the reminder is shown, then the login goes on.
	 */
	void showTermsScreen() {
		AlertDialogHelper.show(getString(R.string.login_home_password_reminder), activity, AlertDialogHelper.CODE_VALUE_0, nextHandler);
	}

	/**
	 * After failed attempts the server wants a captcha: a new session is opened
	 * (OHMHomeViewControllerNew$25 then shows the captcha).
	 */
	void resetSession() {
		WebRequestTask task = new WebRequestTask(activity, new OHMHomeViewControllerNew$25(this));
		task.setParams(RequestParams.buildAndroidDeviceParams());
		task.setPath("/rest/getSplashScreenImagesByDeviceId");
		task.setShowProgress(false);
		task.execute(4);
	}

	void refreshSplash() {
		requestCaptcha();
		updateInputMode();
	}

	void openPasswordReset() {
		Intent intent = new Intent(this, OHMSifreHatirlatViewController.class);
		intent.putExtra("user_name", userField.getText().trim());
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Switches to the other login mode, as the toggle does.
	 */
	void openOtherLogin() {
		toggleImage.performClick();
	}

	String getPassword() {
		return inputLayout.getText();
	}

	void logMessage(String message) {
		Log.i(TAG, System.currentTimeMillis() + " " + message);
	}

	static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focused = getCurrentFocus();
		if (focused != null)
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}

	/**
	 * The forgotten-credentials link and the picture login.
	 */
	@Override
	public void onClick(View v) {
		if (v == forgotText) {
			rememberHandler.sendEmptyMessage(0);
		} else if (v == pictureLoginButton) {
			startActivity(new Intent(this, PictureSelectActivity.class));
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * The user code and captcha fields re-check the login state on every edit.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		updateInputMode();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	class ScreenInfoListener implements ResponseListener {
		@Override
		public void onResponse(String response) {
			try {
				ScreenInfoResponse infos = new JsonParser().fromJson(response, ScreenInfoResponse.class);
				if (infos != null && infos.getReturnData() != null)
					MobileOhmApplication.setCachedItems(infos.getReturnData());
			} catch (Exception e) {
				Log.e(TAG, "screen infos", e);
			}
		}
	}

	class UnpaidBillsListener implements ResponseListener {
		@Override
		public void onResponse(String response) {
			// The popup campaign is asked for only when there is no unpaid bill.
			if (response != null && response.contains("bulunmamakta"))
				requestPopupCampaign();
			else
				saveDeviceToken();
		}
	}

	class PopupCampaignListener implements ResponseListener {
		@Override
		public void onResponse(String response) {
			try {
				CampaignResponse2 campaign = new JsonParser().fromJson(response, CampaignResponse2.class);
				if (campaign != null && campaign.getCode() != null
						&& (campaign.getCode().contains("0") || campaign.getCode().contains("2"))) {
					MobileOhmApplication.getSettings().setThereActiveCampaign(true);
					MobileOhmApplication.setSessionData(campaign);
				} else {
					MobileOhmApplication.getSettings().setThereActiveCampaign(false);
				}
			} catch (Exception e) {
				MobileOhmApplication.getSettings().setThereActiveCampaign(false);
			}
			saveDeviceToken();
		}
	}

	class DeviceTokenListener implements ResponseListener {
		@Override
		public void onResponse(String response) {
			checkWholesaleRental();
		}
	}
}
