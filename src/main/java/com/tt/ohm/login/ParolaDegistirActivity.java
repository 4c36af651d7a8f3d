/*
 * Android screen that changes the account password from an old password, a new password and its
 * repeat. Each keystroke in any of the three fields runs isFormValid, which also refreshes the
 * strength label and icon and switches the action button between its plain and light-blue images.
 * Tapping the action button hides the keyboard and re-checks the form. A valid form is sent by
 * submitPasswordChange, and an invalid one shows a dialog for the first rule that fails. The
 * server reply arrives in responseCallback, which on success clears the stored token, ends the
 * session and restarts at the menu screen.
 */
package com.tt.ohm.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class ParolaDegistirActivity extends MainActivityUserLogin {
	int mode = 0;
	/**
	 * These three input fields and the two strength widgets below stay null until bindViews runs
	 * in onCreate, so nothing may touch them earlier.
	 */
	EditTextWithDeleteButton oldPasswordField;
	EditTextWithDeleteButton newPasswordField;
	EditTextWithDeleteButton newPasswordRepeatField;
	private ImageView securityLevelIcon;
	private TextView securityLevelText;
	private TextView descriptionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guvenlik_paroladegistirme_new);
		bindViews();
		applyTypefaces();
		// Watchers are added after bindViews, because isFormValid reads the strength widgets,
		// which must be bound by then.
		addPasswordWatchers();
	}

	/**
	 * Each field gets its own watcher instance, but all three do the same job: a change to any
	 * field re-checks the whole form, since rules such as equality with the repeat field depend on
	 * more than one field.
	 */
	private void addPasswordWatchers() {
		oldPasswordField.setExtraTextWatcher(createPasswordWatcher());

		newPasswordField.setExtraTextWatcher(createPasswordWatcher());

		newPasswordRepeatField.setExtraTextWatcher(createPasswordWatcher());
	}

	private TextWatcher createPasswordWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// isFormValid both checks the form and updates the strength display, so the
				// strength shown always follows the latest edit.
				if (isFormValid()) {
					setBackground(
							actionImage,
							getResources().getDrawable(
									R.drawable.onay_btn_light_blue));
				} else {
					setBackground(actionImage, getResources().getDrawable(
							R.drawable.onay_btn));
				}
			}
		};
	}

	private void applyTypefaces() {
		oldPasswordField.getEditText().setTypeface(
				FontCache.getTypeface(0));
		newPasswordRepeatField.getEditText().setTypeface(
				FontCache.getTypeface(0));
		newPasswordField.getEditText().setTypeface(
				FontCache.getTypeface(0));

		descriptionText.setTypeface(FontCache
				.getTypeface(0));
	}

	private void bindViews() {
		descriptionText = (TextView) findViewById(R.id.txt_desc_paroladegistirme);
		oldPasswordField = (EditTextWithDeleteButton) findViewById(R.id.et_eskiParola_new);
		newPasswordField = (EditTextWithDeleteButton) findViewById(R.id.et_yeniParola_new);
		newPasswordRepeatField = (EditTextWithDeleteButton) findViewById(R.id.et_yeniParolaTekrar_new);
		securityLevelIcon = (ImageView) findViewById(R.id.parolaGuvenlikSeviyesi_new);
		securityLevelText = (TextView) findViewById(R.id.parolaGuvenlikSeviyesiText_new);
	}

	public String getOldPassword() {
		return oldPasswordField.getText().toString();
	}

	public String getNewPassword() {
		return newPasswordField.getText().toString();
	}

	public String getNewPasswordRepeat() {
		return newPasswordRepeatField.getText().toString();
	}

	/**
	 * The checks run in a fixed order. Each one can only clear isValid to false and none sets it
	 * back, so a single failing rule makes the whole form invalid. The strength display is updated
	 * as a side effect, from the new password field.
	 */
	final boolean isFormValid() {
		boolean isValid = false;
		boolean textEyni = false;
		boolean textEyniTekrar = false;

		int xw = getPasswordStrength(newPasswordField.getEditText().getText()
				.toString());
		// Bands are 0-30 "Çok Zayıf", 31-49 "Zayıf", 50-69 "Güçlü" and 70 or more "Çok Güçlü".
		if (xw <= 30) {
			securityLevelText.setText("Çok Zayıf");
			securityLevelIcon.setBackgroundResource(R.drawable.parola_czayif);
		} else if (xw <= 49) {
			securityLevelText.setText("Zayıf");
			securityLevelIcon.setBackgroundResource(R.drawable.parola_zayif);
		} else if (xw <= 69) {
			securityLevelText.setText("Güçlü");
			securityLevelIcon.setBackgroundResource(R.drawable.parola_guclu);
		} else {
			securityLevelText.setText("Çok Güçlü");
			securityLevelIcon.setBackgroundResource(R.drawable.parola_dguclu);
		}

		// isValid starts from the old-password check alone. Every later rule can only turn it
		// false.
		isValid = InputValidator.validatePassword(
				oldPasswordField.getEditText(), true);

		// The new password may not match the user code, ignoring case. With a session the
		// selected product is compared; without one, the first entry of the product list is used,
		// so that list must hold at least one entry here.
		if (MobileOhmApplication.hasSession()) {
			if (MobileOhmApplication.getSelectedProduct().getKullaniciKodu()
					.equalsIgnoreCase(getNewPassword())) {

				isValid = false;
			}
		} else {
			if (MobileOhmApplication.getProductList()[0].getKullaniciKodu()
					.equalsIgnoreCase(getNewPassword())) {
				isValid = false;
			}
		}

		// The repeat field must score above 49, which the cap at the end of getPasswordStrength
		// allows only when it has at least one uppercase letter, one lowercase letter and one
		// digit.
		if (getPasswordStrength(newPasswordRepeatField.getText().toString()) <= 49) {
			isValid = false;
		}

		textEyni = InputValidator.validatePassword(
				newPasswordField.getEditText(), true)
				&& InputValidator.validateText(newPasswordField.getEditText(),
						true);
		textEyniTekrar = InputValidator.validatePassword(
				newPasswordRepeatField.getEditText(), true)
				&& InputValidator.validateText(
						newPasswordRepeatField.getEditText(), true);

		// Taken together, these branches reject the form if either new field fails its checks. The
		// third branch can never be reached, because the first two already cover that case.
		if (textEyniTekrar == false) {
			isValid = false;
		} else if (textEyni == false) {
			isValid = false;
		} else if (textEyni == false && textEyniTekrar == false) {
			isValid = false;
		}

		// Plain equals is case-sensitive, so "Abc123x" and "abc123X" count as different old and
		// new passwords. The user-code rule above, by contrast, ignores case.
		if (this.getOldPassword().equals(this.getNewPassword()))
			isValid = false;
		if (this.getNewPassword().equals(this.getNewPasswordRepeat()) == false)
			isValid = false;

		return isValid;
	}

	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The keyboard is hidden first, so the error dialog or the progress shown by the
			// request is not covered by it.
			hideKeyboardAndClearFocus();
			if (isFormValid()) {
				submitPasswordChange();
			} else {
				boolean textEyni = false;
				boolean textEyniTekrar = false;

				// These flags repeat the checks from isFormValid. They are needed here only to
				// choose which message to show.
				textEyni = InputValidator.validatePassword(
						ParolaDegistirActivity.this.newPasswordField
								.getEditText(), true)
						&& InputValidator.validateText(
								ParolaDegistirActivity.this.newPasswordField
										.getEditText(), true);

				textEyniTekrar = InputValidator
						.validatePassword(
								ParolaDegistirActivity.this.newPasswordRepeatField
										.getEditText(), true)
						&& InputValidator
								.validateText(
										ParolaDegistirActivity.this.newPasswordRepeatField
												.getEditText(), true);

				// Only the first failing rule is reported, in this order: old password, strength,
				// both new fields, new field, repeat field, old equals new, new differs from
				// repeat, user code.
				if (!InputValidator.validatePassword(
						ParolaDegistirActivity.this.oldPasswordField
								.getEditText(), true)) {
					AlertDialogHelper
							.show("Eski Parola alanı 6-20 karakter arasında olmalıdır.",
									activity,
									AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				} else if (getPasswordStrength(ParolaDegistirActivity.this.newPasswordRepeatField
						.getText().toString()) <= 49) {
					AlertDialogHelper
							.show(ParolaDegistirActivity.this.getResources()
									.getString(R.string.parolaminmakshatasi)
									+ " alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.",
									activity,
									AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				} else if (textEyni == false && textEyniTekrar == false)
					AlertDialogHelper
							.show("Yeni Parola ve Yeni Parola (Tekrar) alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.",
									activity,
									AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				else if (!textEyni)
					AlertDialogHelper
							.show("Yeni Parola alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.",
									activity,
									AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				else if (!textEyniTekrar)
					AlertDialogHelper
							.show("Yeni Parola (Tekrar) alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.",
									activity,
									AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				else if (ParolaDegistirActivity.this.getOldPassword().equals(
						ParolaDegistirActivity.this.getNewPassword()))
					AlertDialogHelper.show(activity
							.getString(R.string.ERRMSG_COMPARE_ESKIYENI_PAROLA),
							activity,
							AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				else if (ParolaDegistirActivity.this.getNewPassword().equals(
						ParolaDegistirActivity.this.getNewPasswordRepeat()) == false)
					AlertDialogHelper
							.show(activity
									.getString(R.string.ERRMSG_COMPARE_YENIYENITEKRAR_PAROLA),
									activity,
									AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				else if (MobileOhmApplication.getSelectedProduct().getKullaniciKodu()
						.equalsIgnoreCase(getNewPassword())) {

					AlertDialogHelper
							.show(ParolaDegistirActivity.this.getResources()
									.getString(R.string.kullaniciadiparolaayni),
									activity,
									AlertDialogHelper.CODE_VALUE_0, (Handler) null);

				} else
					AlertDialogHelper
							.show("Parola alanı 6-20 karakter arasında olmalıdır ve < >'()\" karakterlerini içermemelidir.",
									activity,
									AlertDialogHelper.CODE_VALUE_0, (Handler) null);
			}
		}
	};

	/**
	 * The parameters are read from the fields when the request is built, and the reply goes to
	 * responseCallback. Because setCancelable(false) is set, the user cannot back out while the
	 * request runs.
	 */
	final void submitPasswordChange() {
		WebRequestTask task = new WebRequestTask(activity, responseCallback);
		task.setParams(RequestParams.buildPasswordChangeParams(
				getOldPassword(), getNewPassword(), getNewPasswordRepeat()));
		task.setPath("/rest/parolaDegistir");
		// The reply is handled only in responseCallback.
		task.setCancelable(false);
		task.execute(0);
	}

	ResponseListener responseCallback = new ResponseListener() {
		@Override
		public void onResponse(final String result) {
			// A null or empty reply shows the technical-failure message. Any other reply is read
			// as a substring match, not parsed.
			if (result != null && !result.equalsIgnoreCase("")) {

				// Any reply that contains the text "true" anywhere counts as success.
				if (result.contains("true")) {
					// The stored token is cleared and the session flag is dropped before
					// navigating away, so the menu screen starts logged out and the user must sign
					// in with the new password.
					credentialStore.setToken("");
					MobileOhmApplication.setSession(false);
					
					Intent mIntent = new Intent(ParolaDegistirActivity.this,
							MenuPageActivity.class);
					// NEW_TASK together with CLEAR_TASK removes every activity in the task, so the
					// back button cannot return to this screen or to earlier logged-in screens.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mIntent.addCategory(Intent.CATEGORY_HOME);
					startActivity(mIntent);
					activity.finish();
				} else {
					AlertDialogHelper.show(
							activity.getString(R.string.PAROLA_HATALI),
							activity,
							AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				}

			} else {
				AlertDialogHelper.show(
						activity.getString(R.string.teknik_ariza),
						activity,
						AlertDialogHelper.CODE_VALUE_0, (Handler) null);
			}

		}
	};

	/**
	 * Any message sent to this handler runs the same logged-out restart at the menu screen that a
	 * successful reply runs.
	 */
	Handler homeRedirectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent mIntent = new Intent(ParolaDegistirActivity.this,
					MenuPageActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mIntent.addCategory(Intent.CATEGORY_HOME);
			startActivity(mIntent);
			activity.finish();
		}
	};

	public void hideKeyboardAndClearFocus() {
		// Any exception ends the method silently. For example, when no view has focus,
		// getCurrentFocus returns null, the call on it throws, and the fields then keep their
		// focus.
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);

			if (oldPasswordField == null || this.newPasswordField == null
					|| this.newPasswordRepeatField == null)
				return;

			oldPasswordField.clearFocus();
			newPasswordField.clearFocus();
			newPasswordRepeatField.clearFocus();
		} catch (Exception e) {

		}
	}

	/**
	 * Adds points for length, letter case, digits and symbols, then a mix bonus. Any character
	 * that is not a digit and not an uppercase or lowercase letter counts as a symbol. Example
	 * "Abcdef12": length 8 gives 20, both cases give 25, two digits give 20, zero symbols give 0,
	 * and letters with numbers give 2, for a total of 67. Example "abcdef!!": length 8 gives 20,
	 * lowercase only gives 10, two symbols give 25 and the letters-and-symbols bonus gives 2, for
	 * 57. That is then capped to 49 because it has no uppercase letter or digit.
	 */
	int getPasswordStrength(String password) {
		int strength = 0;

		// Length
		if (password.length() == 6 || password.length() == 7)
			strength += 10;
		else if (password.length() == 8 || password.length() == 9)
			strength += 20;
		else if (password.length() > 9)
			strength += 25;

		// Uppercase and lowercase letters
		int uppercaseCount = countUppercase(password);
		int lowercaseCount = countLowercase(password);
		int lowerUpper = uppercaseCount + lowercaseCount;

		if (uppercaseCount == 0 && lowercaseCount != 0)
			strength += 10;
		else if (lowercaseCount == 0 && uppercaseCount != 0)
			strength += 10;
		else if (uppercaseCount != 0 && lowercaseCount != 0)
			strength += 25;

		// Numbers
		int numberCount = countDigits(password);

		if (numberCount == 1)
			strength += 15;
		else if (numberCount >= 2)
			strength += 20;

		// Symbols
		int symbolCount = password.length() - (numberCount + lowerUpper);

		if (symbolCount == 1)
			strength += 15;
		else if (symbolCount > 1)
			strength += 25;

		// Bonus
		if (numberCount != 0 && uppercaseCount != 0 && lowercaseCount != 0
				&& symbolCount != 0)
			strength += 10;
		else if (numberCount != 0 && lowerUpper != 0 && symbolCount != 0)
			strength += 5;
		else if (numberCount != 0 && lowerUpper != 0) // letters and numbers
			strength += 2;
		else if (numberCount != 0 && symbolCount != 0) // numbers and symbols
			strength += 2;
		else if (lowerUpper != 0 && symbolCount != 0) // letters and symbols
			strength += 2;

		// Scores above 49 are kept only if the password has at least six characters and holds an
		// uppercase letter, a lowercase letter and a digit. Any other password stays at 49 or
		// below, which fails the strength rule of the form.
		if (strength > 49) {
			if (password != null && password.length() >= 6 && hasUppercase(password)
					&& hasLowercase(password) && hasDigit(password)) {
				// do nothing
			} else {
				strength = 49;
			}
		}

		return strength;
	}

	private boolean hasUppercase(String str) {
		boolean ret = false;

		for (int i = 0; i < str.length(); i++) {
			if (Character.isUpperCase(str.charAt(i))) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	private boolean hasLowercase(String str) {
		boolean ret = false;

		for (int i = 0; i < str.length(); i++) {
			if (Character.isLowerCase(str.charAt(i))) {
				ret = true;
				break;
			}
		}

		return ret;

	}

	private boolean hasDigit(String str) {

		boolean ret = false;
		int l = str.length();

		for (int i = 0; i < l; i++)
		{
			if (Character.isDigit(str.charAt(i))) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Returns how many characters Character.isUpperCase accepts. The same count drives both the
	 * case points and the symbol count above.
	 */
	private int countUppercase(String str) {
		String up = "";

		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);

			up += (Character.isUpperCase(ch)) ? ch + "" : "";
		}

		return up.length();
	}

	/**
	 * Counts the characters Character.isLowerCase accepts. Letters that have no case are counted
	 * by neither this method nor countUppercase, so they end up as symbols.
	 */
	private int countLowercase(String str) {
		String low = "";

		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			low += (Character.isLowerCase(ch)) ? ch + "" : "";
		}

		return low.length();
	}

	/**
	 * Character.isDigit also accepts digits from other scripts, so those score as numbers too.
	 */
	private int countDigits(String str) {
		int count = 0;
		int l = str.length();

		for (int i = 0; i < l; i++) {
			if (Character.isDigit(str.charAt(i)))
				count++;
		}

		return count;
	}

	@Override
	public void prepareScreen() {
		this.setupActionBar();
		headerText.setText(this.getResources().getString(
				R.string.paroladegistir));
		setBackground(actionImage, getResources().getDrawable(
				R.drawable.onay_btn));
		actionImage.setOnClickListener(submitClickListener);

	}

}
