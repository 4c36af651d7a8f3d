/*
 * Shows the bundled contract HTML in a WebView and swaps in the light confirm button once the page
 * finishes loading. Pressing the action button sets PictureSelectActivity.contractAccepted and
 * closes this screen, so the picture screen's onResume checks its box. Leaving by Back keeps the
 * flag false, because openContract cleared it beforehand.
 */
package com.tt.ohm.login;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tt.ohm.R;

public class PictureSelectSozlesmeActivity extends MainActivityUserLogin {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_picture_sozlesme_layout);

		findViews();
		emptySetup();

		// Transparent background, drawn with a software layer on API 11 and above; any failure
		// while setting the layer is ignored.
		webView.setBackgroundColor(0x00000000);
		try {
			if (Build.VERSION.SDK_INT >= 11)
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Text is scaled to 50 percent, and pinch zoom is on so the user can enlarge it.
		webView.getSettings().setTextZoom(50);

		webView.loadUrl("file:///android_asset/kullanicisoz.html");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				setBackground(actionImage, getResources().getDrawable(R.drawable.onay_btn_light_blue));
				actionImage.setEnabled(true);
			}
		});
	}

	private void emptySetup() {
	}

	private void findViews() {
		webView = (WebView)findViewById(R.id.select_picture_sozlesme_webview);
	}

	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getResources().getString(R.string.resimletanimasozlesme));
		setBackground(actionImage, getResources().getDrawable(R.drawable.onay_btn));

		actionImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The only place in this screen that marks the contract as accepted.
				PictureSelectActivity.contractAccepted = true;
				activity.finish();
			}
		});
	}
}
