/*
 * Loads an informational web page into the fragment's WebView and keeps a progress bar visible
 * until the page finishes loading. The view is set up for zoom and wide-viewport display before
 * the load starts. The header uses a fixed string resource and hides the action button.
 */
package com.tt.ohm.fus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;

public class FusBilgisiFragment extends BaseFragment{
	
	/**
	 * Kept as a field because the WebViewClient callback hides it after onCreateView has returned.
	 */
	ProgressBar progressBar;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.smsucretleri,container,false);
			
		WebView contentView;
		
		contentView = (WebView)view.findViewById(R.id.wb_smsucretleri);	
		
		progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);
		
		contentView.getSettings().setBuiltInZoomControls(true);
		contentView.getSettings().setSupportZoom(true);
		
		contentView.getSettings().setJavaScriptEnabled(true);
		contentView.getSettings().setLoadWithOverviewMode(true);
		// Wide viewport with overview mode lets the page lay out at its own width and open zoomed
		// out to fit the screen.
		contentView.getSettings().setUseWideViewPort(true);
		
		
		// hide the loading indicator once the page has been loaded
		contentView.setWebViewClient(new WebViewClient() {
	        public void onPageFinished(WebView view, String url) {
	        	super.onPageFinished(view, url);
	            progressBar.setVisibility(View.GONE);
	        }
	    });
		
		// Shown before loadUrl so it is visible from the start; onPageFinished is what hides it
		// again.
		progressBar.setVisibility(View.VISIBLE);
		
		contentView.loadUrl("https://www.operator-portal.example/portal/duyuru?urunadi=Fatura-Ust-Siniri-Hizmetine-Yonelik-Duyuru");
		
		return view;
	}
	
	@Override
	public void setupHeader() {
		
		headerName = getResources().getString(R.string.fusbilgisayfasibaslik);
		
		headerTitle.setText(headerName);

		actionButton.setVisibility(View.GONE);
	}
	
	@Override
	public void setupScreenInfo() {
	}
	
}
