/*
 * Shows the membership agreement page in a zoomable web view, and the action button closes it. On
 * API 11 and later the view is drawn in software, with any error from that call ignored. The
 * action button starts with a plain background, then turns light blue and is enabled when the page
 * has loaded. Before finishing, the click sets two static fields on other classes to true.
 */
package com.tt.ohm.kayit;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tt.ohm.R;
import com.tt.ohm.login.MainActivityUserLogin;
import com.tt.ohm.login.ParolaDegistirNewActivity;

public class SozlesmeWebViewActivity extends MainActivityUserLogin {

	WebView webView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sozlesme_web_view_act);

		webView = (WebView) findViewById(R.id.sozlesme_web_view);

		webView.setBackgroundColor(0);

		try {
			if (Build.VERSION.SDK_INT >= 11)
				webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}

		// Zoom support together with the built-in controls lets the user enlarge the agreement
		// text.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl("https://mobile.portal.example//uyelik-sozlesmesi2.jsp");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setBackground(actionImage, getResources().getDrawable(R.drawable.devam_btn_light_blue));
				actionImage.setEnabled(true);
			}
		});

	}

	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getString(R.string.yeniuyesozlesmesi));

		// Plain background until onPageFinished replaces it with the light blue one and enables
		// the button.
		setBackground(actionImage, getResources().getDrawable(R.drawable.devam_btn));

		actionImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both static fields are set before finish, so they already hold true once this
				// screen is gone.
				ParolaDegistirNewActivity.o = true;
				OHMYeniUyelikViewController.n = true;
				activity.finish();
			}
		});
	}

}
