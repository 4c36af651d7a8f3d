/*
 * Shows a fixed corporate information page in a web view and lets the user close it with the
 * action button. On API 11 and later the view is drawn in software, and any error from that call
 * is ignored. prepareScreen gives the action button its plain background. Once the page finishes
 * loading, the client switches the button to the light blue look and enables it.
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

public class KurumsalWebViewActivity extends MainActivityUserLogin {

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
			// LAYER_TYPE_SOFTWARE exists only from API 11, hence the version check.
			if (Build.VERSION.SDK_INT >= 11)
				webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}
		// Overview mode with a wide viewport zooms out so the full page width fits the screen.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl("https://corporate.portal.example");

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
		headerText.setText(getString(R.string.bilgilendirme));

		// Plain background until the page loads; onPageFinished then swaps it.
		setBackground(actionImage, getResources().getDrawable(R.drawable.devam_btn));

		actionImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This only finishes the screen, returning to whatever started it.
				activity.finish();
			}
		});
	}

}
