/*
 * Base activity for login screens, sharing the action bar setup, keyboard helpers and an optional
 * captcha. onCreate loads the AppPreferences instance, and onStart hands control to the subclass's
 * prepareScreen on every start. requestCaptcha marks the captcha as required and fetches it.
 * captchaCallback then shows the included captcha view with the image read from the app's files
 * directory and binds the input and refresh control. isCaptchaValid lets subclasses gate their
 * login on that state, and hideCaptcha switches it off again.
 */
package com.tt.ohm.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.ohm.BaseActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.FontCache;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public abstract class MainActivityUserLogin extends BaseActivity {
	protected TextView headerText;
	public ImageView actionImage;
	protected ImageView menuButton;
	protected ImageView exitButton;
	/**
	 * Callbacks and helpers use this reference to reach the activity from inside anonymous
	 * classes.
	 */
	public Activity activity = this;
	protected EditTextWithDeleteButton captchaEdit;
	protected boolean captchaRequired = false;
	/**
	 * The stored login data (remembered user code and password, remember flag, session cookie).
	 */
	public AppPreferences credentialStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, which is why this runs
		// before super.onCreate and before subclasses inflate a layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		credentialStore = AppPreferences.getInstance(this);
	}

	protected void setupActionBar() {
		View v = activity.findViewById(R.id.actionBarView);
		// Layouts without an action bar skip binding, leaving headerText, actionImage, menuButton
		// and exitButton null.
		if (v != null) {
			headerText = (TextView) v.findViewById(R.id.tv_menuHeader);
			headerText.setTypeface(FontCache.getTypeface(2));
			
			actionImage = (ImageView) v.findViewById(R.id.iv_action);
			menuButton = (ImageView) v.findViewById(R.id.iv_menuButton);
			// The exit button is searched in the whole activity, not only inside the action bar
			// view.
			exitButton = (ImageView) findViewById(R.id.iv_cikisButton);
			
			menuButton.setVisibility(View.GONE);
			actionImage.setVisibility(View.VISIBLE);
		}
	}

	protected void showKeyboard(EditText edit) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void showKeyboardForField(EditTextWithDeleteButton edit) {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	public void setBackground(ImageView imgView, Drawable image) {
		// View.setBackground exists from API 16; older devices need the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			imgView.setBackground(image);
		else
			imgView.setBackgroundDrawable(image);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// prepareScreen runs on every start, including a return from the background, not just once
		// after creation.
		prepareScreen();
	}

	public abstract void prepareScreen();

	public void refreshCaptcha() {
		requestCaptcha();
	}

	protected void hideCaptcha() {
		captchaRequired = false;
		View included = findViewById(R.id.includedCaptchaView);
		included.setVisibility(View.GONE);
	}

	protected boolean isCaptchaValid() {
		if (this.captchaRequired == false) {
			return true;
		} else {
			// More than 5 characters passes, so "abc123" is accepted and "abc12" is not. Until a
			// captcha response binds captchaEdit, a required captcha always fails.
			if (captchaEdit != null && captchaEdit.getText().length() > 5)
				return true;
			else
				return false;
		}
	}

	ResponseListener captchaCallback = new ResponseListener() {

		@Override
		public void onResponse(String t) {
			// A null response leaves the captcha hidden while captchaRequired stays true, so
			// isCaptchaValid keeps returning false.
			if (t != null) {

				View included = findViewById(R.id.includedCaptchaView);
				included.setVisibility(View.VISIBLE);
				// decodeFile returns null for a missing or unreadable file, and
				// setImageBitmap(null) then shows no image.
				Bitmap bmImg = BitmapFactory.decodeFile(activity
						.getFilesDir() + "/" + AppConstants.CAPTCHA_FILE_NAME);
				ImageView captcha = (ImageView) included
						.findViewById(R.id.imageViewCaptcha);
				captcha.setImageBitmap(bmImg);

				// The input is rebound on every captcha response, so isCaptchaValid always reads
				// the current field.
				captchaEdit = (EditTextWithDeleteButton) included.findViewById(R.id.text_view_uye_captcha_giris);
				captchaEdit.setTypeface(FontCache.getTypeface(0));

				ImageView refreshCap = (ImageView) included
						.findViewById(R.id.check_box_uye_name_giris);

				refreshCap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refreshCaptcha();
					}
				});
			}
		}
	};

	public void requestCaptcha() {
		// The flag is set before the request, so validation demands a captcha even while the
		// response is still pending.
		captchaRequired = true;
		WebRequestTask task = new WebRequestTask(activity, captchaCallback);
		task.setParams(RequestParams.buildDeviceInfoHParams());
		task.setPath("/rest/generateNativeCaptcha");
		task.setShowProgress(true);
		task.execute(3);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobileOhmApplication.pause();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileOhmApplication.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MobileOhmApplication.resume();
	}

	
}
