/*
 * Runs the password step of sign-in for a user name that arrives in the intent extras, and starts
 * a chain of web requests when the user presses login. The login button only works while the typed
 * password passes the digit check and the captcha check. Each request's callback starts the next
 * one: password login (after a saved-password check for registered installs), subscriber detail,
 * unpaid bills, the popup campaign (only on one branch), device token, and the wholesale line
 * check. At the end it opens the campaign screen or the password change screen. The progress
 * dialog opened on click and the chosen subscription are shared across these callbacks, and every
 * failing branch has to close that dialog itself.
 */
package com.tt.ohm.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.kampanya.KampanyaActivity;
import com.tt.ohm.sifrehatirlatma.OHMSifreHatirlatViewController;
import com.tt.ohm.splash.SplashPageActivity;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import unnamed.AccountStatusFlags;
import unnamed.AnimationFactory;
import unnamed.CampaignResponse2;
import unnamed.CustomerProfile;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.JsonParser;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class OHMSifreGirisiViewController extends MainActivityUserLogin {
	Button loginButton;
	EditTextWithDeleteButton passwordField;
	ImageView clearPasswordButton;
	RelativeLayout rootLayout;
	/**
	 * Set only by updateLoginButtonState; the click handler reads it to decide between starting
	 * the request chain and showing the missing-input alert.
	 */
	boolean loginEnabled = false;
	/**
	 * Both come from the intent extras and stay null without them; userName goes with every login
	 * request and to the reminder screen, while userPassword is used only by
	 * loginWithSavedPassword.
	 */
	String userName, userPassword;
	ImageButton infoButton;
	AnimationDrawable loadingAnimation;
	View infoView;
	private Button infoCloseButton;
	private TextView infoText;
	private Button forgotPasswordButton;
	/**
	 * First element of the parsed subscriber array; navigateAfterLogin refuses to leave this
	 * screen while it is null.
	 */
	CustomerProfile selectedSubscription;
	CustomerProfile[] subscriptions;
	/**
	 * Service number of the product whose unpaid bills were queried; checkWholesaleRental sends it
	 * later in the chain.
	 */
	String subscriptionKey;
	/**
	 * Created on each enabled login click and closed by the error branches or by
	 * navigateAfterLogin.
	 */
	Dialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh settings object means the campaign flag read in navigateAfterLogin is set during
		// this screen's flow, not carried over from an earlier one.
		MobileOhmApplication.setSettings(new AccountStatusFlags());

		setContentView(R.layout.user_password_login_page_act);
		Bundle bundle = this.getIntent().getExtras();

		if (bundle != null) {
			this.userName = bundle.getString("user_name");
			this.userPassword = bundle.getString("user_pass");
		}

		this.initViews();

	}

	private void initViews() {
		this.rootLayout = (RelativeLayout) this
				.findViewById(R.id.relativeLayout_loginPasswPage);
		this.infoButton = (ImageButton) findViewById(R.id.button_info);
        this.infoView = findViewById(R.id.infoview);
        this.infoText = (TextView) findViewById(R.id.tv_infoItem);
        this.infoText.setTypeface(FontCache.getTypeface(0));
        this.infoCloseButton = (Button) findViewById(R.id.iv_infoItem);
		loginButton = (Button) findViewById(R.id.button_giris_login);
		this.passwordField = (EditTextWithDeleteButton) findViewById(R.id.text_view_uye_sifre_giris);
		this.passwordField.setTypeface(FontCache.getTypeface(0));
		clearPasswordButton = (ImageView) findViewById(R.id.clearSifreText);
		passwordField.requestFocus();
		showKeyboardForField(passwordField);
		// Must run after the lookups above, because setupInfoPanel and updateInfoText use
		// infoButton, infoText and infoCloseButton.
		this.setupInfoPanel();
		this.setupLayoutListener();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Attached in onStart, so they are set again each time the activity starts; every edit
		// re-evaluates whether login is allowed.
		this.passwordField.setExtraTextWatcher(new TextWatcher() {
			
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
				updateLoginButtonState();
			}
		});
		this.passwordField.setOnKeyListener(createKeyListener());
		this.passwordField.setEditorActionListener(createEditorActionListener());
		
		clearPasswordButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which greys out and disables the login
				// button again.
				passwordField.setText("");
				
			}
		});	
		
		this.loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginEnabled) {
					// Not cancelable, so the user cannot close it while requests are running; only
					// code in the callbacks or in navigateAfterLogin closes it.
					progressDialog = ProgressDialog.show(activity, "", "");
					progressDialog.setContentView(R.layout.loading);
					Window window = progressDialog.getWindow();
					window.setLayout(android.view.WindowManager.LayoutParams.WRAP_CONTENT,
							android.view.WindowManager.LayoutParams.WRAP_CONTENT);
					window.setGravity(Gravity.CENTER);
					progressDialog.setCancelable(false);
					// Registered installs first check the saved password, whose callback calls
					// login() on success; others go straight to login().
					if (MobileOhmApplication.isRegistered()) {
						loginWithSavedPassword();
					} else {
						login();
					}

				} else {
					AlertDialogHelper.show(getResources().getString(
							R.string.eksik_veya_hatali), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				}
			}
		});

		this.forgotPasswordButton = (Button) findViewById(R.id.button_parolami_unuttum);
		forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OHMSifreGirisiViewController.this,
						OHMSifreHatirlatViewController.class);
				intent.putExtra("user_name", userName);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});
		
		actionImage.setEnabled(true);
		// Sets the button colours and loginEnabled for any text already present before the first
		// edit.
		updateLoginButtonState();

		actionImage.setVisibility(View.GONE);

	}

	private View.OnKeyListener createKeyListener() {
		return new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ACTION_DOWN of Enter clicks login, so the key-up of the same press does
				// not send a second click. Below API 15 the event is not consumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					 if (keyCode == KeyEvent.KEYCODE_ENTER)
				    {
					 if(Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= 15){
					   loginButton.callOnClick();
					   return true;
					 }
				  }
				return false;
			}
		};
	}

	public TextView.OnEditorActionListener createEditorActionListener() {
		return new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns false even after clicking, so the editor action is not marked as
				// consumed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					clickLoginButton();
				}
				return false;
			}
		};
	}

	/**
	 * callOnClick is used only on API 15 and up; on older versions this does nothing.
	 */
	public void clickLoginButton() {		
		if(Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= 15){
			loginButton.callOnClick();
		}
		
	}

	
    private void setupInfoPanel() {
        this.infoView = findViewById(R.id.infoview);
        this.infoView.setVisibility(View.GONE);

        this.infoCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoView.setVisibility(View.GONE);
                // The panel is hidden at once and the 300 ms hide animation plays on top of that.
                infoView.startAnimation(AnimationFactory.hideAnimation(300, null));
            }
        });
        this.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the panel is gone, so repeated taps do not restart the show
                // animation.
                if (infoView.getVisibility() == View.GONE) {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.startAnimation(AnimationFactory.showAnimation(300, null));
                }
            }
        });

        updateInfoText();
    }

    /**
     * Uses the first cached ScreenInfo whose screen name is this class name and whose text is not
     * null. With no cache or no match, the button is hidden but keeps its space.
     */
    private void updateInfoText() {
        Boolean infoExists = false;
        if (MobileOhmApplication.getCachedItems() != null) {
            for (ScreenInfo screenInfo : MobileOhmApplication.getCachedItems()) {
                if (screenInfo.getScreenName().equals("OHMSifreGirisiViewController") && screenInfo.getScreenInfo() != null) {
                    infoText.setText(screenInfo.getScreenInfo());
                    infoExists = true;
                    break;
                }
            }
        }
        // INVISIBLE keeps the button's layout space. The keyboard listener calls this again when
        // the keyboard closes.
        this.infoButton.setVisibility(infoExists ? View.VISIBLE : View.INVISIBLE);
    }

	@SuppressLint("NewApi")
	final void updateLoginButtonState() {
		// Both checks must pass. For example, a password that passes validateDigits6To20 with a
		// failing captcha still gives the grey button with blue text and loginEnabled false.
		if (InputValidator.validateDigits6To20(
				this.passwordField.getEditText(), true)
				&& isCaptchaValid()) {
			this.loginButton.setBackgroundColor(getResources().getColor(
					R.color.newgreen_for_buttons));
			this.loginButton.setTextColor(getResources().getColor(
					R.color.white));
				this.loginEnabled = true;
		} else {
			this.loginButton.setBackgroundColor(getResources().getColor(
					R.color.new_gray));
			this.loginButton.setTextColor(getResources().getColor(
					R.color.new_blue));
			this.loginEnabled = false;
		}

	}

	ResponseListener checkPasswordCallback = new ResponseListener() {
		@Override
		public void onResponse(String result) {
			// A null or empty result is treated like a result containing "data" and continues to
			// the subscriber detail request. Any other result is read as colon-separated fields:
			// an integer code first, the text to show third; fewer than three fields show a
			// technical fault.
			if (result != null && !result.isEmpty()) {
				if (result.contains("data")) {
					fetchSubscriberDetail();
				} else if (result.split(":").length < 3) {
					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, (Handler) null);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} else {
					String[] parts = result.split(":");
					int errorCode = Integer.parseInt(parts[0]);
					// Error codes above 1 load a new captcha; a response such as "2:x:text"
					// refreshes it and shows "text", while "1:x:text" only shows the text.
					if (errorCode > 1) {
						refreshCaptcha();
					}
					// Code 3 replaces the server text with the reminder prompt, whose handler
					// moves to the reminder screen.
					if (errorCode == 3) {
						AlertDialogHelper
								.show(getString(R.string.sifrehatirlatyonlendirme),
										activity, AlertDialogHelper.CODE_VALUE_0, passwordReminderHandler);
					} else {
						AlertDialogHelper.show(parts[2], activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
					}
					if (progressDialog != null) {
						progressDialog.dismiss();
						if (loadingAnimation != null) {
							loadingAnimation.stop();
						}
					}
				}

			} else {
				fetchSubscriberDetail();
			}
		}
	};

	/**
	 * Passed with the code-3 alert. When it gets a message it opens the reminder screen with the
	 * user name and finishes this screen.
	 */
	Handler passwordReminderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent i = new Intent(OHMSifreGirisiViewController.this,
					OHMSifreHatirlatViewController.class);
			i.putExtra("user_name", userName);
			startActivity(i);
			overridePendingTransition(0, 0);
			activity.finish();
		}
	};

	/**
	 * Passed with the alert for an unsuccessful wholesale-check response; it restarts from the
	 * splash page and finishes this screen.
	 */
	Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		Intent i = new Intent(OHMSifreGirisiViewController.this,
				SplashPageActivity.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		activity.finish();
		}
	};

	/**
	 * Without a captcha the password is sent as typed; with one, both the password and the captcha
	 * text are trimmed first. The response goes to checkPasswordCallback.
	 */
	public void login() {
		WebRequestTask task = new WebRequestTask(activity,
				checkPasswordCallback);
		ArrayList<NameValuePair> params = null;
		if (!captchaRequired) {
			params = RequestParams.buildLoginParams(passwordField.getText()
					.toString(), "1", userName, 3);
		} else {
			String password = passwordField.getText().toString().trim();
			String captchaValue = captchaEdit.getText().toString().trim();
			params = RequestParams.buildCaptchaLoginParams("1", password,
					userName, 3, captchaValue);
		}
		task.setParams(params);
		task.setPath("/login");
		task.setShowProgress(false);
		task.execute(4);

	}

	ResponseListener unpaidBillCallback = new ResponseListener() {
		@Override
		public void onResponse(String result) {
			// Both branches end in registerDeviceToken; only a response containing bulunmamakta
			// goes through the popup campaign fetch first.
			if (result.contains("bulunmamakta")) {
				fetchActivePopupCampaign();
			} else {
				registerDeviceToken(MobileOhmApplication.getCurrentUser());
			}
		}
	};

	/**
	 * Called with the selected product's CRM customer id, turned into a string, and its getTckn
	 * value.
	 */
	public void fetchUnpaidBills(String customerPin, String paraphCode) {
		WebRequestTask task = new WebRequestTask(activity, unpaidBillCallback);
		task.setParams(RequestParams
				.buildCrmCustomerParams(customerPin, paraphCode));
		task.setPath("/rest/odenmemisFaturaSorgulaByTckn");
		task.setShowProgress(false);
		task.execute(0);
	}

	ResponseListener deviceTokenSavedCallback = new ResponseListener() {
		@Override
		public void onResponse(String result) {
			// The response is ignored; the chain always goes on to the wholesale line check.
			checkWholesaleRental();
		}
	};

	public void registerDeviceToken(String userId) {
		WebRequestTask task = new WebRequestTask(activity,
				deviceTokenSavedCallback);
		task.setParams(RequestParams.buildDeviceTokenParams(userId));
		task.setPath("/rest/saveDeviceTokenForUser");
		task.setShowProgress(false);
		task.setCancelable(false);
		task.execute(0);
	}
	
	ResponseListener popupCampaignCallback = new ResponseListener() {
		@Override
		public void onResponse(String result) {

			JsonParser parser = new JsonParser();
			// A null parse skips the campaign status, but device token registration below still
			// runs.
			CampaignResponse2 data = parser.fromJson(result, CampaignResponse2.class);
			if (data != null) {
				handleLoginStatus(data);
			}

			registerDeviceToken(MobileOhmApplication.getCurrentUser());
		}
	};

	public void fetchActivePopupCampaign() {
		WebRequestTask task = new WebRequestTask(activity,
				popupCampaignCallback);
		task.setParams(RequestParams.buildDeviceInfoSimpleParams());
		task.setPath("/rest/getActivePopupCampaign");
		task.setShowProgress(false);
		task.execute(0);
	}
	
	ResponseListener subscriberDetailCallback = new ResponseListener() {
		@Override
		public void onResponse(String result) {
			if (result != null && !result.isEmpty()) {
				JsonParser parser = new JsonParser();
				try {
					// An empty array makes subscriptions[0] throw; the catch swallows that and the
					// length check below shows the fault alert. Any parse failure leaves
					// subscriptions with its earlier value.
					subscriptions = parser.fromJson(result,
							CustomerProfile[].class);
					MobileOhmApplication.setSession(false);
					MobileOhmApplication.setProductList(subscriptions);
					selectedSubscription = subscriptions[0];
				} catch (Exception e) {
					e.getMessage();
				}
				if (subscriptions == null || subscriptions.length == 0) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					AlertDialogHelper.show(getString(R.string.teknik_ariza),
							activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
					return;
				}
				// With exactly one product, that product is stored as selected and the session
				// flag set at 434 is turned on; with several, the flag stays false.
				if (subscriptions.length == 1) {
					MobileOhmApplication.setSession(true);
					MobileOhmApplication
							.setSelectedProduct(subscriptions[0]);
				}

				// With several products, the loop below queries only the first product in the list
				// and stops.
				if (MobileOhmApplication.hasSession()) {
					fetchUnpaidBills(
							MobileOhmApplication.getSelectedProduct()
									.getCrmCustomerId()
									+ "",
							MobileOhmApplication.getSelectedProduct()
									.getTckn());
					// subscriptionKey is read later by checkWholesaleRental.
					subscriptionKey = MobileOhmApplication
							.getSelectedProduct().getHizmetNo();
				} else {
					// only the first product is queried
					for (CustomerProfile tmpAboneObj : MobileOhmApplication
							.getProductList()) {
						fetchUnpaidBills(tmpAboneObj.getCrmCustomerId() + "",
								tmpAboneObj.getTckn());
						subscriptionKey = tmpAboneObj.getHizmetNo();
						break;
					}
				}
			}
		}
	};

	public void fetchSubscriberDetail() {
		WebRequestTask task = new WebRequestTask(activity,
				subscriberDetailCallback);
		ArrayList<NameValuePair> params = null;
		// Without a captcha this sends the same parameters as login(); with one, a different
		// parameter set is built.
		if (!captchaRequired) {
			params = RequestParams.buildLoginParams(passwordField.getText()
					.toString(), "1", userName, 3);
		} else {
			params = RequestParams.buildDeviceInfoFParams();
		}
		task.setParams(params);
		task.setPath("/rest/aboneDetay");
		task.setShowProgress(false);
		task.execute(0);
	}
	
	/**
	 * Handles the wholesale check. success true shows a notice whose handler moves on, false shows
	 * the server description and then the splash page, and unparsable JSON shows the fault alert
	 * and stops. A null result does nothing.
	 */
	ResponseListener passwordResetCallback = new ResponseListener() {
		@Override
		public void onResponse(String result) {
			if (result != null) {
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					JSONObject response = new JSONObject(result);
					if (response.getBoolean("success")) {
						AlertDialogHelper.show(getResources()
								.getString(R.string.sifreilegiriskaldirildi),
								activity, 0, navigateHandler);
					} else {
						AlertDialogHelper.show(response.getString("description"),
								activity, 0, splashHandler);
					}
				} catch (Exception e) {
					AlertDialogHelper.show(getString(R.string.teknik_ariza),
							activity, AlertDialogHelper.CODE_VALUE_0,	(Handler) null);
	
				}
			}
		}
	};
		
	public void checkWholesaleRental() {
		WebRequestTask task = new WebRequestTask(activity,
				passwordResetCallback);
		task.setParams(RequestParams.buildServiceNoHParams(subscriptionKey));
		task.setPath("/rest/checkToptanHatKiralama");
		task.setShowProgress(false);
		task.execute(0);
	}

	Handler navigateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			navigateAfterLogin();
		}
	};
	
	/**
	 * Leaving needs a subscription. An active campaign opens KampanyaActivity with NEW_TASK and
	 * CLEAR_TASK, which clears the back stack; otherwise the password change screen opens.
	 */
	public void navigateAfterLogin() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (selectedSubscription != null) {
			if (MobileOhmApplication.getSettings().isThereActiveCampaign()) {
				hideKeyboard();
				Intent i = new Intent(OHMSifreGirisiViewController.this,
						KampanyaActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				overridePendingTransition(0, 0);
				activity.finish();
			} else {
				hideKeyboard();
				startActivity(new Intent(OHMSifreGirisiViewController.this, ParolaDegistirActivity.class));					
				activity.finish();
			}
		}else {
			AlertDialogHelper.show(getString(R.string.teknik_ariza),
					activity, AlertDialogHelper.CODE_VALUE_0,	(Handler) null);
		}
	}

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * The check is a substring test, so codes such as "10" or "20" also count as an active
	 * campaign, the same as "0" or "2".
	 */
	public void handleLoginStatus(CampaignResponse2 loginStatus) {
		if (loginStatus.getCode().contains("0")
				|| loginStatus.getCode().contains("2")) {
			MobileOhmApplication.getSettings().setThereActiveCampaign(true);
			MobileOhmApplication.setSessionData(loginStatus);
		} else {
			MobileOhmApplication.getSettings().setThereActiveCampaign(false);
		}
	}

	
	@Override
	public void prepareScreen() {
		this.setupActionBar();
		// Sets the action bar title to the user-login text.
		this.headerText.setText(getResources().getString(R.string.kullanicigiris));
	}
	
    /**
     * Last height difference between the root view and the visible frame; starts at 0.
     */
    int keyboardHeight = 0;
    public void setupLayoutListener() {

        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);

                int screenHeight = rootLayout.getRootView().getHeight();
                // For example, a root of 1920 px with a visible frame of 1100 px gives 820 px,
                // above 100, so the info button is hidden.
                int heightDiff = screenHeight - (rect.bottom - rect.top);

                // a height difference above 100px means the soft keyboard is shown
                if (OHMSifreGirisiViewController.this.keyboardHeight != heightDiff) {
                    OHMSifreGirisiViewController.this.keyboardHeight = heightDiff;
                    if (heightDiff > 100) {
                        OHMSifreGirisiViewController.this.infoButton.setVisibility(View.GONE);
                    } else {
                        OHMSifreGirisiViewController.this.updateInfoText();
                    }
                }

            }
        });
    }

	volatile boolean busy = false;
	volatile int pendingCount = 0;
	ResponseListener savedPasswordCallback = new ResponseListener() {
		@Override
		public void onResponse(String result) {

			if (result != null) {
				// A response containing "success" goes on to the normal password login; any other
				// response closes the dialog and shows its third colon-separated field, or a
				// technical fault alert when it has fewer than three fields.
				if (result.contains("success")) {
					login();
				} else {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					String[] parts = result.split(":");
					if (parts.length < 3) {
						AlertDialogHelper.show("",	activity, AlertDialogHelper.CODE_VALUE_1, (Handler) null);						
					} else {
						AlertDialogHelper.show(parts[2], activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);		
					}
				}
			}
		}
	};
	
	/**
	 * Sends the password from the extras with "2" in place of the "1" that login() sends, and lets
	 * the task show its own progress.
	 */
	public void loginWithSavedPassword() {
		WebRequestTask task = new WebRequestTask(activity,
				savedPasswordCallback);
		ArrayList<NameValuePair> params = RequestParams.buildLoginParams(
				userPassword, "2", userName, 3);
		task.setParams(params);
		task.setPath("/login");
		task.setShowProgress(true);
		task.execute(4);
	}
}
