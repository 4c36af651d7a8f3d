/*
 * Drives the login home screen. Text watchers keep loginEnabled in step with the fields, the
 * submit button starts one of two request chains, and each reply listener starts the next request,
 * so the steps run one after another. State shared with the screens that follow lives in
 * MobileOhmApplication: the settings, the registered flag, the device token held as the current
 * user, and the screen-info cache. Submit is disabled once a chain starts and is enabled again by
 * openHome and by the handlers that return the user to the form. The mode toggle rebuilds the
 * single input field as either a password or a mobile number.
 */
package com.tt.ohm.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.kampanya.KampanyaActivity;
import com.tt.ohm.kayit.OHMYeniUyelikViewController;
import com.tt.ohm.misafir.MisafirActivty;
import com.tt.ohm.sifrehatirlatma.OHMKulKoduParolaHatirlatViewController;
import com.tt.ohm.sifrehatirlatma.OHMSifreHatirlatViewController;
import com.tt.ohm.splash.SplashPageActivity;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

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
 * popup campaign, the device token and the wholesale line check (WholesaleCheckListener), then the
 * menu. Mode 1 takes the user code and the mobile number: an SMS code is sent ($14) and
 * SMSLoginActivity takes over. The handlers and the screen's listeners are inner classes here; the
 * login reply listeners ($14, $15, $20, $22 with $22$1, $24) are still the OHMHomeViewControllerNew$n
 * classes, so this class must hold no anonymous class, since javac would give it one of their names.
 */
public class OHMHomeViewControllerNew extends MainActivityUserLogin implements View.OnClickListener, TextWatcher {

	/**
	 * Log tag used by logMessage and by the screen-info parse failure.
	 */
	private static final String TAG = "OHMHomeViewController";

	/** 0: user code and password; 1: user code and mobile number. */
	int mode = 0;
	/**
	 * Kept by updateInputMode after every edit. SubmitClickListener reads it to choose between
	 * starting the login and showing disabledMessage.
	 */
	boolean loginEnabled = false;
	String disabledMessage;
	String returnData;
	CustomerProfile[] profiles;
	CustomerProfile currentProfile;
	String hizmetNo;
	/**
	 * Last measured difference, in pixels, between the root view's height and the visible window
	 * frame. KeyboardLayoutListener acts only when this value changes.
	 */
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
	Handler retryHandler = new NewMembershipHandler(this);
	/** Wrong credentials: the user code and password reminder. */
	Handler rememberHandler = new CredentialReminderHandler(this);
	/** Blocked user: the password reminder by e-mail. */
	Handler lockHandler = new PasswordResetHandler(this);
	/** After a notice: go on with the login. */
	Handler nextHandler = new ProceedHandler(this);
	/** Captcha asked for: a new session with a captcha. */
	Handler verifyHandler = new ResetSessionHandler(this);
	/** A notice that points to the other login mode. */
	Handler infoHandler = new OtherLoginHandler(this);
	/** The wholesale line check failed: back to the splash page. */
	Handler errorHandler = new SplashRestartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh settings object and registered flag, so nothing of an earlier login carries over.
		MobileOhmApplication.setSettings(new AccountStatusFlags());
		// openPostLogin sets it back to true once /login has succeeded.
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
		// captchaEdit is declared by the parent class and must be found here before the watcher
		// below is attached to it.
		captchaEdit = (EditTextWithDeleteButton) findViewById(R.id.text_view_uye_captcha_giris);

		userField.setTypeface(FontCache.getTypeface(0));
		inputLayout.setTypeface(FontCache.getTypeface(0));
		labelText.setTypeface(FontCache.getTypeface(0));
		// Shown by SubmitClickListener when a tap comes while the form is incomplete.
		disabledMessage = getString(R.string.eksik_veya_hatali);

		// The user code and captcha fields use this activity's afterTextChanged, which only
		// re-runs updateInputMode. The input field needs InputFieldWatcher because in mode 1 it
		// also refuses a bad first digit.
		userField.setExtraTextWatcher(this);
		inputLayout.setExtraTextWatcher(new InputFieldWatcher(this));
		captchaEdit.setExtraTextWatcher(this);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		toggleImage.setOnClickListener(new ModeToggleListener(this));
		// Hides the bottom buttons while the soft keyboard takes up screen height.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		findViewById(R.id.home_new_member_button).setOnClickListener(new NewMemberClickListener(this));
		findViewById(R.id.home_guest_apply_button).setOnClickListener(new GuestApplyClickListener(this));
		findViewById(R.id.home_guest_pay_button).setOnClickListener(new GuestPayClickListener(this));
		findViewById(R.id.home_guest_menu_button).setOnClickListener(new GuestMenuClickListener(this));
		forgotText.setOnClickListener(this);
		pictureLoginButton.setOnClickListener(this);

		// A remembered user code is filled in; the picture login is offered once a picture was
		// registered for it.
		String storedUser = credentialStore.getEncryptedPrimary();
		// An empty stored value counts as no remembered user.
		if (storedUser != null && storedUser.length() > 0) {
			userField.setText(storedUser);
			rememberCheckBox.setChecked(true);
			if (credentialStore.isEnabledFlag())
				pictureLoginButton.setVisibility(View.VISIBLE);
		}

		// The device token sent after login is the push registration id.
		try {
			// On any failure the token is left empty, and saveDeviceToken still sends it rather
			// than stopping the chain.
			MobileOhmApplication.setCurrentUser(CommonUtil.getGcmRegistrationId(this));
		} catch (Exception e) {
			MobileOhmApplication.setCurrentUser("");
		}

		// The login screens and the menu show their info texts from this cache.
		if (MobileOhmApplication.getCachedItems() == null) {
			// The request is made only while the cache is empty. A failed parse leaves the cache
			// null, so the next onCreate asks again.
			WebRequestTask task = new WebRequestTask(activity, new ScreenInfoListener());
			task.setParams(RequestParams.buildDeviceInfoParams());
			task.setPath("/rest/getScreenInfos");
			// No progress dialog is shown, so the form stays usable while the texts load.
			task.setShowProgress(false);
			task.execute(0);
		}
	}

	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getResources().getString(R.string.kullanicigiris));
		actionImage.setVisibility(View.GONE);
		// Sets loginEnabled from whatever the fields already hold, such as a remembered user code.
		updateInputMode();
	}

	/**
	 * Login is allowed with a user code, a password of 6 to 20 characters (mode 0) or a 10-digit
	 * mobile number (mode 1), and the captcha when one is shown.
	 */
	void updateInputMode() {
		boolean inputValid;
		// Only the rule of the current mode is checked, so the same text can count as valid in one
		// mode and invalid in the other.
		if (mode == 1)
			inputValid = InputValidator.validateMobileNumber(inputLayout.getEditText(), true);
		else
			inputValid = InputValidator.validatePassword(inputLayout.getEditText(), true);
		// The user code is trimmed, so a code made only of spaces keeps login disabled.
		// isCaptchaValid comes from the parent class.
		loginEnabled = userField.getText().trim().length() > 0 && inputValid && isCaptchaValid();
	}

	/**
	 * The submit action; SubmitClickListener calls it only while loginEnabled.
	 */
	void retryLogin() {
		hideKeyboard();
		// mode picks the chain: 1 sends the SMS code, 0 runs the secure password check.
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
		// In this mode the input field holds the mobile number, read through getPassword. Here the
		// user code is uppercased and then trimmed, which mode 0 does not do.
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
		// The password is sent exactly as typed, spaces included, while the user code is trimmed.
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
		// captchaRequired comes from the parent class. When it is set, the typed captcha, trimmed,
		// is sent along with the credentials.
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
		// Set before the subscription request is sent. onCreate clears it again whenever this
		// screen is built anew.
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
		// With no session, the first entry of the product list is used, so the list must hold at
		// least one product by this point. For example, with three subscriptions and none
		// selected, the first one's CRM id and ID number are sent.
		CustomerProfile profile = MobileOhmApplication.hasSession() ? MobileOhmApplication.getSelectedProduct()
				: MobileOhmApplication.getProductList()[0];
		startSession("" + profile.getCrmCustomerId(), profile.getTckn());
		// Kept for checkWholesaleRental, the last request of the chain, which sends it.
		hizmetNo = profile.getHizmetNo();
	}

	/**
	 * The unpaid bills of the product decide whether the popup campaign is asked for.
	 */
	void startSession(String crmCustomerId, String tckn) {
		// Replies then flow through UnpaidBillsListener, PopupCampaignListener when the campaign
		// is asked for, DeviceTokenListener and WholesaleCheckListener, each starting the next
		// request.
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
		// Sends the push registration id that onCreate stored as the current user; it may be
		// empty.
		task.setParams(RequestParams.buildDeviceTokenParams(MobileOhmApplication.getCurrentUser()));
		task.setPath("/rest/saveDeviceTokenForUser");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}

	/**
	 * The last step; its reply is read by WholesaleCheckListener.
	 */
	void checkWholesaleRental() {
		WebRequestTask task = new WebRequestTask(activity, new WholesaleCheckListener(this));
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
		// If there is no current profile, the login ends with the technical-error notice instead
		// of opening any screen.
		if (currentProfile == null) {
			AlertDialogHelper.show(getString(R.string.teknik_ariza), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
			return;
		}
		Class<?> next;
		// The flag is set by PopupCampaignListener, which runs only when UnpaidBillsListener found
		// no unpaid bills.
		if (MobileOhmApplication.getSettings().isThereActiveCampaign())
			next = KampanyaActivity.class;
		else if (MobileOhmApplication.hasSession())
			next = MenuPageActivity.class;
		else
			next = SelectNumberPageActivity.class;
		Intent intent = new Intent(this, next);
		// NEW_TASK together with CLEAR_TASK empties the task, so Back cannot return to the login
		// screens. finish then closes this one as well.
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
		// user_gsm carries the mobile number typed in mode 1.
		intent.putExtra("user_gsm", getPassword().trim());
		intent.putExtra("user_remember", rememberCheckBox.isChecked());
		startActivity(intent);
		overridePendingTransition(0, 0);
		// Enabled again so the form works when the user comes back from the SMS screen.
		submitButton.setEnabled(true);
	}

	void showBlockedScreen() {
		// Closing the notice runs PasswordResetHandler, which opens the password reminder and
		// enables submit.
		AlertDialogHelper.show(getString(R.string.login_home_blocked), activity, AlertDialogHelper.CODE_VALUE_0, lockHandler);
	}

	/**
	 * A password reminder date is set: the reminder is shown, then the login goes on.
	 */
	void showTermsScreen() {
		// Closing the notice runs ProceedHandler, which goes on with proceedToHome.
		AlertDialogHelper.show(getString(R.string.login_home_password_reminder), activity, AlertDialogHelper.CODE_VALUE_0, nextHandler);
	}

	/**
	 * After failed attempts the server wants a captcha: a new session is opened
	 * (SplashRefreshListener then shows the captcha).
	 */
	void resetSession() {
		// Opens a new session by asking for this device's splash images. The reply leads to
		// refreshSplash.
		WebRequestTask task = new WebRequestTask(activity, new SplashRefreshListener(this));
		task.setParams(RequestParams.buildAndroidDeviceParams());
		task.setPath("/rest/getSplashScreenImagesByDeviceId");
		task.setShowProgress(false);
		task.execute(4);
	}

	void refreshSplash() {
		// The captcha is requested first and the login state checked afterwards, because
		// isCaptchaValid now has a captcha field to check.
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
		// performClick runs ModeToggleListener, so the mode flips and the input field is cleared.
		toggleImage.performClick();
	}

	String getPassword() {
		// Returns the text untrimmed. handleFirstLogin and openHome trim it; handleOtherLogin and
		// openSecureHome do not.
		return inputLayout.getText();
	}

	void logMessage(String message) {
		// Each log line starts with the current time in milliseconds.
		Log.i(TAG, System.currentTimeMillis() + " " + message);
	}

	static int dpToPx(Context context, int dp) {
		// Multiplies dp by the screen density and rounds. At density 1.5, 5 dp gives 7.5, rounded
		// to 8 px; at density 2.0, 20 dp gives 40 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to use, so the keyboard is left as it is.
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
			// The link sends an empty message to rememberHandler, which opens the user code and
			// password reminder.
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
		// The edited text itself is not needed; each edit simply recomputes loginEnabled.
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
				// A null reply or a null returnData leaves the cache unchanged.
				if (infos != null && infos.getReturnData() != null)
					MobileOhmApplication.setCachedItems(infos.getReturnData());
			} catch (Exception e) {
				Log.e(TAG, "screen infos", e);
			}
		}
	}

	/**
	 * A null reply counts as unpaid bills. The campaign is then skipped and the chain goes
	 * straight to saveDeviceToken.
	 */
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
				// The code is matched as a substring: "0", "2", "10" or "20" all mark an active
				// campaign, while "1" or "3" do not.
				if (campaign != null && campaign.getCode() != null
						&& (campaign.getCode().contains("0") || campaign.getCode().contains("2"))) {
					MobileOhmApplication.getSettings().setThereActiveCampaign(true);
					// The parsed reply is kept as session data. The flag set above makes
					// showSuccessDialog open the campaign screen.
					MobileOhmApplication.setSessionData(campaign);
				} else {
					MobileOhmApplication.getSettings().setThereActiveCampaign(false);
				}
			} catch (Exception e) {
				MobileOhmApplication.getSettings().setThereActiveCampaign(false);
			}
			// Reached on every path, a parse failure included, so a problem with the campaign
			// never stops the login.
			saveDeviceToken();
		}
	}

	class DeviceTokenListener implements ResponseListener {
		@Override
		public void onResponse(String response) {
			// The reply is ignored; the wholesale check always follows.
			checkWholesaleRental();
		}
	}

	/**
	 * Watches the password or mobile-number field. Which check runs is decided by the mode at the
	 * time of each edit.
	 */
	class InputFieldWatcher
	    implements TextWatcher
	{

	InputFieldWatcher(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	    if(controller.mode == 0)
	    {
	        controller.updateInputMode();
	    } else
	    {
	        String value = editable.toString().trim();
	        // In mode 1 a single first character other than 5 is refused: "0" clears the field and
	        // shows the notice, while "5" passes on to updateInputMode. Only a value of length one
	        // is tested, so later digits are not checked here.
	        if(value.length() == 1 && (value.equals("0") || value.equals("1") || value.equals("2") || value.equals("3") || value.equals("4") || value.equals("6") || value.equals("7") || value.equals("8") || value.equals("9")))
	        {
	            // Clearing the editable fires this watcher again with an empty value, which falls
	            // through to updateInputMode.
	            editable.clear();
	            AlertDialogHelper.show(controller.activity.getResources().getString(R.string.telefon_no_sifirla_baslamaz_misafir), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
	        } else
	        {
	            controller.updateInputMode();
	        }
	    }
	}

	final OHMHomeViewControllerNew controller;
	}

	class SubmitClickListener
	    implements android.view.View.OnClickListener
	{

	SubmitClickListener(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
	    // The flag is the one last set by updateInputMode; the fields are not re-checked here.
	    if(controller.loginEnabled)
	    {
	        controller.retryLogin();
	        // Disabled after the chain starts, so a second tap cannot start another. Handlers that
	        // bring the user back to the form enable it again.
	        controller.submitButton.setEnabled(false);
	    } else
	    {
	        AlertDialogHelper.show(controller.disabledMessage, controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
	    }
	}

	final OHMHomeViewControllerNew controller;
	}

	class ResetSessionHandler extends Handler
	{

	ResetSessionHandler(OHMHomeViewControllerNew controller)
	{
	    super();
	    this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    // Opens a new session for the captcha and lets the user submit again.
	    controller.resetSession();
	    controller.submitButton.setEnabled(true);
	}

	final OHMHomeViewControllerNew controller;
	}

	class PasswordResetHandler extends Handler
	{

	PasswordResetHandler(OHMHomeViewControllerNew controller)
	{
	    super();
	    this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    controller.openPasswordReset();
	    controller.submitButton.setEnabled(true);
	}

	final OHMHomeViewControllerNew controller;
	}

	class OtherLoginHandler extends Handler
	{

	OtherLoginHandler(OHMHomeViewControllerNew controller)
	{
	    super();
	    this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    // openOtherLogin flips the mode, and submit is enabled for the rebuilt form.
	    controller.openOtherLogin();
	    controller.submitButton.setEnabled(true);
	}

	final OHMHomeViewControllerNew controller;
	}

	class ProceedHandler extends Handler
	{

	ProceedHandler(OHMHomeViewControllerNew controller)
	{
	    super();
	    this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    // The base handleMessage does nothing. Submit stays disabled while the login goes on.
	    super.handleMessage(msg);
	    controller.proceedToHome();
	}

	final OHMHomeViewControllerNew controller;
	}

	class KeyboardLayoutListener
	    implements ViewTreeObserver.OnGlobalLayoutListener
	{

	KeyboardLayoutListener(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onGlobalLayout()
	{
	    Rect r = new Rect();
	    controller.rootView.getWindowVisibleDisplayFrame(r);
	    // Root height minus the height of the visible frame. For example, a 1920-pixel root and a
	    // 1100-pixel frame give 820, which is taken as an open keyboard.
	    int heightDiff = controller.rootView.getRootView().getHeight() - (r.bottom - r.top);
	    if(controller.keyboardHeight != heightDiff)
	    {
	        controller.keyboardHeight = heightDiff;
	        // A difference above 100 pixels counts as the keyboard. Smaller differences keep the
	        // bottom layout shown.
	        if(controller.keyboardHeight > 100)
	            controller.bottomLayout.setVisibility(View.GONE);
	        else
	            controller.bottomLayout.setVisibility(View.VISIBLE);
	    }
	}

	final OHMHomeViewControllerNew controller;
	}

	class ModeToggleListener
	    implements android.view.View.OnClickListener
	{

	ModeToggleListener(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
	    // Flips mode and rebuilds the single input field for the new mode; the image, input type,
	    // length limit, hint and label change together.
	    if(controller.mode == 0)
	    {
	        controller.mode = 1;
	        controller.toggleImage.setImageResource(R.drawable.ohm_toggle_base_left);
	        // Input type 2 is a plain number field, and the filter caps it at ten digits, the
	        // length of the mobile number checked in mode 1.
	        controller.inputLayout.getEditText().setInputType(2);
	        controller.inputLayout.getEditText().setFilters(new InputFilter[] {
	            new InputFilter.LengthFilter(10)
	        });
	        controller.inputLayout.getEditText().setHint("Cep Telefon Numaran\u0131z");
	        controller.labelText.setText("Parola");
	        controller.labelText.setPadding(OHMHomeViewControllerNew.dpToPx(controller, 5), 0, 0, 0);
	    } else
	    {
	        controller.mode = 0;
	        controller.toggleImage.setImageResource(R.drawable.ohm_toggle_base_right);
	        // 129 is a text password field (text class 1 plus password variation 128). The 1000
	        // filter leaves the length practically open.
	        controller.inputLayout.getEditText().setInputType(129);
	        controller.inputLayout.getEditText().setFilters(new InputFilter[] {
	            new InputFilter.LengthFilter(1000)
	        });
	        controller.inputLayout.getEditText().setHint("Parola");
	        controller.registerLayout.setVisibility(View.VISIBLE);
	        controller.labelText.setText("GSM No");
	        controller.labelText.setPadding(OHMHomeViewControllerNew.dpToPx(controller, 20), 0, 0, 0);
	    }
	    // The old value belongs to the other mode, so it is cleared before the new mode is used.
	    controller.inputLayout.setText("");
	    controller.inputLayout.setTypeface(FontCache.getTypeface(0));
	    controller.labelText.setTypeface(FontCache.getTypeface(0));
	}

	final OHMHomeViewControllerNew controller;
	}

	class SplashRefreshListener
	    implements ResponseListener
	{

	SplashRefreshListener(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onResponse(String result)
	{
	    // The content of result is not read.
	    controller.refreshSplash();
	}

	final OHMHomeViewControllerNew controller;
	}

	class WholesaleCheckListener
	    implements ResponseListener
	{

	WholesaleCheckListener(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onResponse(String result)
	{
	    // A null or empty reply shows nothing and opens no screen.
	    if(result != null && !result.equalsIgnoreCase(""))
	        try
	        {
	            JSONObject json = new JSONObject(result);
	            // A reply without success, or a failed reply without description, throws and is
	            // shown as a technical error.
	            if(json.getBoolean("success"))
	                controller.showSuccessDialog();
	            else
	                AlertDialogHelper.show(json.getString("description"), controller.activity, AlertDialogHelper.CODE_VALUE_0, controller.errorHandler);
	        }
	        catch(Exception e)
	        {
	            AlertDialogHelper.show(controller.getString(R.string.teknik_ariza), controller.activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
	        }
	}

	final OHMHomeViewControllerNew controller;
	}

	class SplashRestartHandler extends Handler
	{

	SplashRestartHandler(OHMHomeViewControllerNew controller)
	{
	    super();
	    this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    // The splash page is started without clearing the task, and this screen is finished.
	    Intent intent = new Intent(controller, SplashPageActivity.class);
	    controller.startActivity(intent);
	    controller.overridePendingTransition(0, 0);
	    controller.activity.finish();
	}

	final OHMHomeViewControllerNew controller;
	}

	class CredentialReminderHandler extends Handler
	{

	CredentialReminderHandler(OHMHomeViewControllerNew controller)
	{
	    super();
	    this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    Intent intent = new Intent(controller, OHMKulKoduParolaHatirlatViewController.class);
	    controller.startActivity(intent);
	    controller.overridePendingTransition(0, 0);
	}

	final OHMHomeViewControllerNew controller;
	}

	class NewMembershipHandler extends Handler
	{

	NewMembershipHandler(OHMHomeViewControllerNew controller)
	{
	    super();
	    this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    String action = null;
	    try
	    {
	        Bundle data = msg.getData();
	        // Any failure while reading the data leaves action null, which counts as choosing new
	        // membership.
	        action = data.getString("click_action");
	    }
	    catch(Exception ex) { }
	    // The password or mobile number is cleared in both outcomes.
	    controller.inputLayout.getEditText().getText().clear();
	    if(TextUtils.isEmpty(action))
	    {
	        Intent intent = new Intent(controller, OHMYeniUyelikViewController.class);
	        String input = controller.userField.getText().trim();
	        // The user code decides which membership field it fills: 11 digits are sent as "tc"
	        // and 10 as "tel", so "5321234567" becomes "tel". Other lengths, an empty code, or
	        // non-digits go with no type, and the membership form then fills nothing.
	        if(TextUtils.isDigitsOnly(input))
	        {
	            if(input.length() == 11)
	                intent.putExtra("input_type", "tc");
	            else
	            if(input.length() == 10)
	                intent.putExtra("input_type", "tel");
	        }
	        intent.putExtra("value", input);
	        controller.startActivity(intent);
	        controller.overridePendingTransition(0, 0);
	    }
	}

	final OHMHomeViewControllerNew controller;
	}

	class NewMemberClickListener
	    implements android.view.View.OnClickListener
	{

	NewMemberClickListener(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
	    // Opens the membership form empty, without the extras that NewMembershipHandler adds.
	    Intent intent1 = new Intent(controller, OHMYeniUyelikViewController.class);
	    controller.startActivity(intent1);
	    controller.overridePendingTransition(0, 0);
	}

	final OHMHomeViewControllerNew controller;
	}

	class GuestApplyClickListener
	    implements android.view.View.OnClickListener
	{

	GuestApplyClickListener(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
	    Intent intent1 = new Intent(controller, MisafirActivty.class);
	    // MenuScreenName and MenuHeaderName are the same keys BaseFragment reads as the screen key
	    // and the header text.
	    intent1.putExtra("MenuScreenName", "OHMMisafirTelefonBasvuruViewController");
	    intent1.putExtra("MenuHeaderName", "Hemen Ba\u015fvur");
	    controller.startActivity(intent1);
	}

	final OHMHomeViewControllerNew controller;
	}

	class GuestPayClickListener
	    implements android.view.View.OnClickListener
	{

	GuestPayClickListener(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
	    Intent intent1 = new Intent(controller, MisafirActivty.class);
	    intent1.putExtra("MenuScreenName", "OHMMisafirFaturaViewController");
	    intent1.putExtra("MenuHeaderName", "Fatura \u00d6de");
	    controller.startActivity(intent1);
	}

	final OHMHomeViewControllerNew controller;
	}

	class GuestMenuClickListener
	    implements android.view.View.OnClickListener
	{

	GuestMenuClickListener(OHMHomeViewControllerNew controller)
	{
	    this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
	    // No screen or header extras are given, unlike the two guest buttons above.
	    Intent intent1 = new Intent(controller, MisafirActivty.class);
	    controller.startActivity(intent1);
	}

	final OHMHomeViewControllerNew controller;
	}
}
