/*
 * Works as the launch screen and opens no screen of its own. It goes full screen, starts
 * Crashlytics and the SDK, then forwards at once and finishes itself. A launch that carries the
 * "COMEFROMTT" text extra, or is flagged as launched by a notification, goes straight to the home
 * screen. Any other launch goes to SplashPageActivity with the incoming intent copied.
 */
package com.tt.ohm.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.tt.ohm.BaseActivity;
import com.tt.ohm.R;
import com.tt.ohm.login.OHMHomeViewControllerNew;

import io.fabric.sdk.android.Fabric;

import unnamed.IntentUtils;
import unnamed.SdkBootstrap;
import unnamed.SdkConfig;

public class SplashActivity extends BaseActivity {

    Intent intentt;
    String extraText;


    @Override
    public void onCreate(Bundle icicle) {
        // Android requires window features to be requested before any content is added, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(icicle);
        setContentView(R.layout.splash_activity);
        Fabric.with(SplashActivity.this, new Crashlytics());
        initLibraries();

        intentt = getIntent();
        extraText = intentt.getStringExtra(Intent.EXTRA_TEXT);
        boolean isHeadsUpNotification = getIntent().getBooleanExtra("launched-by-notification", false);

        // A null extra or any other text is not enough on its own; the notification flag alone
        // also routes to home.
        if((extraText != null && extraText.equals("COMEFROMTT")) || isHeadsUpNotification){
            Intent intent = new Intent(SplashActivity.this,OHMHomeViewControllerNew.class);
            startActivity(intent);
            // Passing zero for both animations switches the screen with no transition.
            overridePendingTransition(0, 0);
            finish();
        }else{
            startActivity(IntentUtils.copyIntent(getIntent(), SplashActivity.this, SplashPageActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }

    }

    /**
     * Sets up the SDK to retry twice, with verbose output and the SDK enabled, before any routing
     * happens.
     */
    private void initLibraries(){

        SdkConfig config = new SdkConfig();
        config.setRetryCount(2);
        config.setVerbose(true);
        config.setEnabled(true);
        SdkBootstrap.init(config, this);
    }

}
