/*
 * Reuses the login activity base to show a fixed tariff web page in a transparent WebView with
 * JavaScript enabled, fitted to the screen width by overview mode and a wide viewport.
 * prepareScreen sets up the inherited action bar and header title.
 */
package com.tt.ohm;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.tt.ohm.login.MainActivityUserLogin;

public class WebViewBitekActivity extends MainActivityUserLogin {

	WebView webView;
	final String bitekUrl = "https://www.carrier-portal.example/ev-telefonu/tarifeler/Sayfalar/default.aspx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_bitek);

		webView = (WebView) findViewById(R.id.webview_bitek);

		webView.setBackgroundColor(Color.TRANSPARENT);

		try {
			// Software layers need API 11 (HONEYCOMB), so older devices skip the call, and any
			// failure is ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
		}

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(bitekUrl);

	
	}
	
	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getString(R.string.bilgilendirme));
	}
	
}
