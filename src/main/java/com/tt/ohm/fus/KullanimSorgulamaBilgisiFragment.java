/*
 * Shows a fixed web page of fees inside a WebView with zoom and JavaScript enabled, laid out to
 * fit the screen width. A progress bar appears when loading starts and is hidden by the
 * WebViewClient once the page finishes. The header title comes from the fragment arguments.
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

public class KullanimSorgulamaBilgisiFragment extends BaseFragment {

    ProgressBar progressBar;
    //overriden/base event methods
    @Override
    public void setupScreenInfo() {
        // Do nothing
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smsucretleri, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wb_smsucretleri);

        progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Setting a WebViewClient also keeps link navigation inside this WebView rather than
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl("http://www.operator-portal.example/portal/?urunsayfasi=tarife&urunadi=Evde%2FSes-Hizmetleri%2FTelefon%2FEv-Telefonu");
        return view;
    }

    @Override
    public void setupHeader() {
        // Needs arguments carrying "MenuHeaderName"; if getArguments() returns null, this line
        // throws.
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.GONE);
    }

}
