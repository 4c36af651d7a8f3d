/*
 * Shows a fixed tariff web page in a WebView with zoom, wide viewport and JavaScript turned on.
 * The loading bar stays visible from the start of the load until the WebViewClient's
 * onPageFinished hides it. The header title comes from a string resource, not from the fragment
 * arguments.
 */
package com.tt.ohm.fus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;

public class TarifeBilgisiFragment extends BaseFragment {

	/**
	 * Assigned in onCreateView before the WebViewClient is set, because the client's
	 * onPageFinished reads it to hide the bar.
	 */
	ProgressBar loadingBar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smsucretleri, container, false);
		WebView webView = (WebView) view.findViewById(R.id.wb_smsucretleri);
		loadingBar = (ProgressBar) view.findViewById(R.id.loadingprogress);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        	loadingBar.setVisibility(View.GONE);
        }
		});
		// Shown before loadUrl, so the bar is already visible when onPageFinished can fire and
		// hide it.
		loadingBar.setVisibility(View.VISIBLE);
		webView.loadUrl("http://www.operator.example/portal/BireyselUrun/Evde/Ses-Hizmetleri/Telefon/Ev-Telefonu/tarife");
		return view;
	}

	@Override
	public void setupHeader() {
		headerName = getResources().getString(R.string.tarifebilgisayfasibaslik);
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.GONE);
	}

	/**
	 * Left empty, so this screen fills in no info text and makes no setInfoAvailable call.
	 */
	@Override
	public void setupScreenInfo() {
	}
}
