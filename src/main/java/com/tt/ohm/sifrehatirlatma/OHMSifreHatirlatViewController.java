/*
 * Collects an email address, tints the submit button by whether it validates, and posts it to
 * "/rest/sifreHatirlat" together with the user name from the launching intent, then reports the
 * result in a dialog. onCreate binds the info views and the user name. onStart wires the info
 * panel, a layout listener, the email field and the submit button, so these handlers are attached
 * again each time the activity starts. On success the dialog's dismissHandler restarts the home
 * screen in a fresh task. A global layout listener hides the info button while the visible frame
 * is more than 100 px shorter than the root view, and restores it from cached screen info
 * otherwise.
 */
package com.tt.ohm.sifrehatirlatma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.login.MainActivityUserLogin;
import com.tt.ohm.login.OHMHomeViewControllerNew;
import com.tt.ohm.utils.EditTextWithDeleteButton;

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

public class OHMSifreHatirlatViewController extends MainActivityUserLogin {

	RelativeLayout rootLayout;

	EditTextWithDeleteButton emailInput;
	ImageButton infoButton;
	View infoView;
	private TextView infoText;
	private Button infoCloseButton;

	String userName;

	Activity activity4 = this;
	/**
	 * Parses the reply as StatusResponse2. Success clears the registered flag and shows the sent
	 * message with dismissHandler; failure shows the server's own description with no follow-up
	 * handler. A null reply does nothing, and any parse or access exception is swallowed. In both
	 * handled cases the submit button returns to its default background.
	 */
	ResponseListener responseListener = new ResponseListener() {

		@Override
		public void onResponse(String response) {
			if (response != null) {
				try {
					StatusResponse2 statusResponse = (new JsonParser()
							.parse(response, StatusResponse2.class));

					if (statusResponse.isSuccess()) {
						MobileOhmApplication.setRegistered(false);
						AlertDialogHelper.show(
								getResources().getString(
										R.string.epostagonderildi),
								activity4, AlertDialogHelper.CODE_VALUE_0,
								dismissHandler);
					} else {
						AlertDialogHelper.show(statusResponse.getData().getDescription(),
								activity4, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
					};
					setBackground(actionImage, getResources().getDrawable(
							R.drawable.onay_btn));
				} catch (Exception e) {
				}
			}
		}

	};

	/**
	 * Runs when the success dialog closes. NEW_TASK together with CLEAR_TASK drops this task, so
	 * the home screen becomes the only activity, and the zero transitions suppress any animation.
	 */
	Handler dismissHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(activity4, OHMHomeViewControllerNew.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			activity4.overridePendingTransition(0, 0);
			activity4.finish();
		}
	};;;;

	volatile boolean requestRunning = false;
	volatile int requestCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sifre_htrlt_page);

		// The user name is optional: with no extras it stays null and is still handed to the
		// request builder in submitReminder.
		Bundle intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			userName = intentExtras.getString("user_name");
		};

		rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout_sifreHatirlat);

		infoButton = (ImageButton) findViewById(R.id.button_info);
		infoView = findViewById(R.id.infoview);
		infoText = (TextView) findViewById(R.id.tv_infoItem);
		infoText.setTypeface(FontCache.getTypeface(0));
		infoCloseButton = (Button) findViewById(R.id.iv_infoItem);

	}

	@Override
	protected void onStart() {
		super.onStart();
		setupInfoView();
		registerLayoutListener();

		emailInput = (EditTextWithDeleteButton) findViewById(R.id.edit_text_sifre_hatirlat_e_posta);
		// An Enter key-down is routed through the submit button's click, so the keyboard action
		// and a tap share one path. Only that key-down is consumed; key-up and other keys pass
		// through.
		emailInput.setOnKeyListener(createKeyListener());
		emailInput.setExtraTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateSubmitButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		actionImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitReminder();
			}

		});
		// Sets the initial tint, because the text watcher fires only on later edits.
		updateSubmitButton();

	}

	private View.OnKeyListener createKeyListener() {
		return new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumedEvent = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							consumedEvent = true;
							actionImage.callOnClick();
							break;
					}
				}
				return consumedEvent;
			}

		};
	}

	/**
	 * Rebinds the panel views from inside the info view and hides the panel. The open handler
	 * animates only when the panel is GONE, so repeated taps do not restart the show animation.
	 */
	private void setupInfoView() {
		infoView = findViewById(R.id.infoview);
		infoView.setVisibility(View.GONE);
		infoText = (TextView) infoView.findViewById(R.id.tv_infoItem);
		infoCloseButton = (Button) infoView.findViewById(R.id.iv_infoItem);
		infoCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				infoView.setVisibility(View.GONE);
				infoView.startAnimation(AnimationFactory.hideAnimation(300L, null));
			}
		});
		infoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (infoView.getVisibility() == View.GONE) {
					infoView.setVisibility(View.VISIBLE);
					infoView.startAnimation(AnimationFactory.showAnimation(300L, null));
				}
			}

		});
		updateInfoButton();
	}

	/**
	 * The button is shown only when the cached screen list holds an entry named exactly
	 * "OHMSifreHatirlatViewController" with non-null text; the first such entry also supplies the
	 * panel text. INVISIBLE keeps the button's layout space.
	 */
	private void updateInfoButton() {
		Boolean found = false;
		if (MobileOhmApplication.getCachedItems() != null) {
			for (ScreenInfo item : MobileOhmApplication.getCachedItems()) {
				if (item.getScreenName().equals(
						"OHMSifreHatirlatViewController")) {
					if (item.getScreenInfo() != null) {
						infoText.setText(item.getScreenInfo());
						found = true;
						break;
					}
				}
			}
		}
		if (found) {
			infoButton.setVisibility(View.VISIBLE);
		} else {
			infoButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Light blue marks an address that passes InputValidator.validateEmail; otherwise the default
	 * background is used. The click handler calls submitReminder whatever the tint.
	 */
	@SuppressLint("NewApi")
	final void updateSubmitButton() {
		boolean updatePassed = InputValidator.validateEmail(
				emailInput.getEditText(), true, false);
		if (updatePassed) {
			setBackground(actionImage, getResources().getDrawable(
					R.drawable.onay_btn_light_blue));
		} else {
			setBackground(actionImage, getResources().getDrawable(
					R.drawable.onay_btn));
		}
	}

	/**
	 * Resets the tint before sending; the response listener resets it again when the reply
	 * arrives.
	 */
	public void submitReminder() {
		setBackground(actionImage, getResources().getDrawable(
				R.drawable.onay_btn));

		WebRequestTask task = new WebRequestTask(activity4,
				responseListener);
		task.setParams(RequestParams
				.buildEmailCodeParams(emailInput.getText()
						.toString(), userName));
		task.setPath("/rest/sifreHatirlat");
		task.setShowProgress(true);
		task.execute(0);
	}

	@Override
	public void prepareScreen() {
		setupActionBar();

		headerText.setText(getResources().getString(R.string.sifre_hatirlat));
		setBackground(actionImage, this.getResources().getDrawable(
				R.drawable.onay_btn));
	}

	/**
	 * Holds the last measured height difference, so the listener acts only when that difference
	 * changes and not on every layout pass.
	 */
	int keyboardHeight = 0;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	public void registerLayoutListener() {

		final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				Rect r = new Rect();

				rootLayout.getWindowVisibleDisplayFrame(r);

				// Example: the root view is 1920 px and the visible frame runs from 0 to 1200, so
				// the difference is 720, which is over 100 and hides the button. When the frame
				// returns to 1920 the difference is 0, and updateInfoButton shows the button again
				// if info exists.
				int heightDiff = rootLayout.getRootView().getHeight()
						- (r.bottom - r.top);

				if (keyboardHeight != heightDiff) {
					keyboardHeight = heightDiff;

					if (heightDiff > 100) {
						infoButton.setVisibility(View.GONE);
					} else {
						updateInfoButton();
					}
				}
			}
		};

		// onStart runs on every start, so the previous listener is removed before the new one is
		// added; this keeps a single listener on the tree.
		if (layoutListener != null) {
			rootLayout.getViewTreeObserver()
					.removeGlobalOnLayoutListener(layoutListener);
		}
		layoutListener = listener;
		rootLayout.getViewTreeObserver()
				.addOnGlobalLayoutListener(listener);
	}
}
