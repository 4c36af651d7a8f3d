/*
 * Shows a landing page with buttons for home, info and two other apps, then checks the server for
 * splash and update data. onCreate sets up the views and stores the app's version name through
 * setSessionToken before loadSplashScreen sends the request. splashListener handles the reply in
 * one of three ways. It may show an update dialog whose choice reaches updateHandler. On a fresh
 * start it may follow a deep link or app link by clicking the home button. If handling fails it
 * shows a technical fault alert, and homeHandler then opens home.
 */
package com.tt.ohm.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.BaseActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.login.OHMHomeViewControllerNew;

import unnamed.BooleanParser;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.JsonParser;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.UpdateResponse;
import unnamed.WebRequestTask;

public class SplashPageActivity extends BaseActivity {

	boolean restored;
	Activity activity = this;

	private ImageView infoIcon;
	private TextView firstTextView;
	private TextView secondTextView;
	private TextView thirdTextView;
	private LinearLayout mobileAppButton, internetAppButton, rootLayout;
	LinearLayout homeButton;

	static final String TAG = SplashPageActivity.class.getSimpleName();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle bundle) {
		// The title bar is removed before super.onCreate and setContentView, because features
		// cannot be requested after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(bundle);
		setContentView(R.layout.splash_page);

		screenName = "";
		tracker.setScreenName("");

		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// From KITKAT_WATCH on, the window draws the system bar background itself and translucency
		// is cleared so the status bar takes status_bar_color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
		}

		rootLayout = (LinearLayout) findViewById(R.id.splashRl);
        mobileAppButton = (LinearLayout) findViewById(R.id.button_go_avea);
        internetAppButton = (LinearLayout) findViewById(R.id.button_go_tt);
        homeButton = (LinearLayout) findViewById(R.id.button_go_telekom);
        infoIcon = (ImageView) findViewById(R.id.info_icon);

        firstTextView = (TextView) findViewById(R.id.txtview1);
        secondTextView = (TextView) findViewById(R.id.txtview2);
        thirdTextView = (TextView) findViewById(R.id.txtview3);

        infoIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openInfo();
			}
		});

        homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openHome();
			}
		});
        
        internetAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each external button names both the package and the exact activity class that
                // launchApp starts in the other app.
                launchApp("com.melveren.oim","com.melveren.oim.SplashActivity");
            }
        });

        mobileAppButton.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(View v) {
        		launchApp("com.tmob.AveaOIM","com.avea.oim.SplashActivity"); 
        	}
		});

        setupRootLayout(activity, rootLayout);

        firstTextView.setTypeface (FontCache.getTypeface(2));
        secondTextView.setTypeface (FontCache.getTypeface(2));
        thirdTextView.setTypeface (FontCache.getTypeface(2));

        String version;
        try {
            // The version name becomes the session token; if this package cannot be found, "1.0"
            // is used instead.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
            MobileOhmApplication.setSessionToken(version);
        } catch (PackageManager.NameNotFoundException e) {
        	MobileOhmApplication.setSessionToken("1.0"); 
        }

        // True only when the activity is recreated from saved state. Deep and app links are
        // handled only on a fresh start, so a recreated page does not follow them again.
        restored = bundle != null;

        loadSplashScreen();
	}

	/**
	 * The splash request sends the device parameters, shows a progress indicator and cannot be
	 * cancelled, so the page waits for the reply before the user acts. The reply goes to
	 * splashListener.
	 */
	public void loadSplashScreen() {
		WebRequestTask task = new WebRequestTask(activity, splashListener);
		task.setParams(RequestParams.buildAndroidDeviceParams());
		task.setPath("/rest/getSplashScreenImagesByDeviceId");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(new Integer[] { 4 });
	}

	UpdateResponse splashData;
	
	ResponseListener splashListener = new ResponseListener() {

		@Override
		public void onResponse(String response) {
			try {

				// An empty reply does nothing, which leaves the page showing its buttons.
				if (!TextUtils.isEmpty(response)) {
					JsonParser parser = new JsonParser();
					splashData = parser.parse(response,UpdateResponse.class);
                    MobileOhmApplication.cachedName=splashData.getCurrentVersion();
					if (splashData != null && splashData.isSuccess()) {
						if (splashData.isUpdate()) {
							if (!TextUtils.isEmpty(splashData.getContent())) {
								// A dialog appears only when the update has text. The third
								// argument is the negation of isEnforce, so an enforced update
								// passes false. The button pressed comes back through
								// updateHandler.
								AlertDialogHelper
										.showWithTitle(splashData.getTitle(),
												splashData.getContent(),
												!splashData.isEnforce(),
												activity,
												AlertDialogHelper.CODE_VALUE_7,
												updateHandler);
							}
						} else {
							if (!restored) {
								// The single | makes both checks run even when the first one
								// matches. A deep link that also carries a true is_app_link extra
								// records two conversions, and home is still clicked only once.
								if (handleDeepLink(getIntent())
										| handleAppLink(getIntent())) {
									homeButton.performClick();
								}
							}
						}
					}
				}
			} catch (Exception e) {

				// String.valueOf keeps a null exception message from reaching Log.e as null. Any
				// exception here, parsing included, ends in the fault alert, whose callback opens
				// home.
				Log.e(TAG, String.valueOf(e.getMessage()));

				AlertDialogHelper.show(activity.getResources().getString(R.string.teknik_ariza), activity, AlertDialogHelper.CODE_VALUE_0, homeHandler);

			}
		}
	};

	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog reports the text of the pressed button under "click_action". Only the
			// guncelle text opens the update link; any other button or a missing value does
			// nothing.
			String status = msg.getData().getString("click_action");
			if (!TextUtils.isEmpty(status)) {
				if (status.equals(getString(R.string.guncelle))) {
					try {

						// The update link opens in whatever app handles it, and this page finishes
						// so it is not left behind.
						activity.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse(splashData.getLink())));
						activity.finish();

					} catch (ActivityNotFoundException ane) {
						try {

							activity.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri.parse(splashData.getLink())));
							activity.finish();

						} catch (ActivityNotFoundException ane2) {
							ane2.printStackTrace();
						}
					}
				}
			}
		}
	};

	Handler homeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message from the fault alert opens the home screen.
			openHome();
		}
	};

	/**
	 * Reads the "is_app_link" string extra and parses it with a default of false, so a missing or
	 * unparsable value is not an app link. A value that parses as true records conversion "10001".
	 */
	private boolean handleAppLink(Intent intent) {
		boolean isAppLink = false;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (bundle.containsKey("is_app_link")) {
				String link = bundle.getString("is_app_link");
				isAppLink = BooleanParser.parseBooleanSafe(link, false);
				if (isAppLink) {
					trackConversion("10001",
							"android");
				}
			}
		}
		return isAppLink;
	}

	/**
	 * Matches the intent's data URI by prefix against "appscheme", then the http and the https
	 * forms of app.example. A match records conversion "10000" with a label naming the scheme. No
	 * data, or any other URI, returns false.
	 */
	final boolean handleDeepLink(Intent intent) {
		boolean isDeepLink = false;

		Uri data = intent.getData();
		if (data != null) {
			if (data.toString().startsWith("appscheme")) {
				trackConversion("10000",
						"android,appscheme");
				isDeepLink = true;
			} else if (data.toString().startsWith(
					"http://app.example/")) {
				trackConversion("10000",
						"android,http");
				isDeepLink = true;
			} else if (data.toString().startsWith(
					"https://app.example/")) {
				trackConversion("10000",
						"android,https");
				isDeepLink = true;
			}
		}

		return isDeepLink;
	}

	/**
	 * The home screen opens with no animation, and this page is not finished, so pressing back
	 * returns here.
	 */
	final void openHome() {
        Intent intent = new Intent(this, OHMHomeViewControllerNew.class);
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0,0);
	}

    final void openInfo(){
    	startActivity(new Intent(this,InfoViewActivity.class));
    	overridePendingTransition(0, 0);
    	
    }
	/**
	 * If the other app has a launch intent, its named activity is started in a fresh, cleared task
	 * with the "COMEFROMTT" text, the same marker SplashActivity checks here. Otherwise the store
	 * page opens through a market URI, and if that throws, through the web store URL.
	 */
	public void launchApp(String packageName,String className) {

        if (getPackageManager().getLaunchIntentForPackage(packageName) != null) {

            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(packageName,className));

                intent.putExtra(Intent.EXTRA_TEXT,"COMEFROMTT");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            catch(Exception e) {
               e.printStackTrace();
            }
        }
        else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id="+packageName));
                startActivity(intent);
            } catch (Exception ex) {
                openUrl("https://play.google.com/store/apps/details?id="+packageName);
            }
        }
    }

    /**
     * The URL opens only when some activity resolves it; if none does, nothing happens and nothing
     * is thrown.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

	@Override
    protected void onPause() {
        super.onPause();
        // The application's resume is called both when this page pauses and when it is destroyed.
        MobileOhmApplication
                .resume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobileOhmApplication
                .resume();
    }

}
