/*
 * Loads the session's campaign link into a web view with JavaScript on and caching off, behind a
 * progress dialog that cannot be cancelled. prepareScreen sets the header and attaches the page
 * client. When the page finishes loading, the client dismisses the dialog and gives the action
 * button its light blue look. Pressing the action button goes to the menu when a session exists,
 * otherwise to number selection, and finishes this screen.
 */
package com.tt.ohm.kampanya;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.login.MainActivityUserLogin;
import com.tt.ohm.login.SelectNumberPageActivity;

public class KampanyaWebViewActivity extends MainActivityUserLogin {

	WebView webView;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because window features must be set
		// before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kampanya_web_view_act);

		// It cannot be cancelled, so it closes only through onPageFinished.
		loadingDialog = ProgressDialog.show(activity, "", "Yükleniyor");
		loadingDialog.setCancelable(false);

		webView = (WebView) findViewById(R.id.sozlesme_web_view);

		webView.setBackgroundColor(0);
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every visit fetch the campaign page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(MobileOhmApplication.getSessionData().getResult().getCampaignLink());
	}

	@SuppressWarnings("deprecation")
	private void openActivityAndFinish(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		overridePendingTransition(0, 0);
		this.activity.finish();
	}

	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getResources().getString(R.string.kampanya_detay));

		actionImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MobileOhmApplication.hasSession()) {
					openActivityAndFinish(MenuPageActivity.class);
				} else {
					openActivityAndFinish(SelectNumberPageActivity.class);
				}

			}
		});

		// The dialog is dismissed only by this client, so prepareScreen must run for it ever to
		// close.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setBackground(actionImage, getResources().getDrawable(R.drawable.devam_btn_light_blue));
				loadingDialog.dismiss();
			}
		});
	}

}
