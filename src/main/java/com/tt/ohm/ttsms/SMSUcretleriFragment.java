/*
 * Shows the SMS tariff web page in a zoomable WebView, with a progress bar visible until the page
 * reports it has finished loading. The header shows a fixed string resource and hides the action
 * button. The info text comes from the cached screen whose name matches the "MenuScreenName"
 * argument.
 */
package com.tt.ohm.ttsms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import unnamed.ScreenInfo;

public class SMSUcretleriFragment extends BaseFragment {

    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.smsucretleri, container, false);

        final WebView webView = (WebView) fragmentView.findViewById(R.id.wb_smsucretleri);
        progressBar = (ProgressBar)fragmentView.findViewById(R.id.loadingprogress);
        // Zoom, overview mode and wide viewport let a desktop-width page fit the screen and be
        // enlarged.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden on each finished page but shown again only by onCreateView, so
                // later navigation inside the page shows no progress.
                progressBar.setVisibility(View.GONE);
            }
        });
        // Made visible before loading starts so it covers the whole request.
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl("https://www.operator.example/portal/sms/tarife");

        return fragmentView;

    }

    @Override
    public void setupHeader() {
        // header setting
        headerName = getResources().getString(R.string.ttsmsucret);
        // Unlike the other tabs, the title comes from a resource rather than the arguments.
        headerTitle.setText(headerName);
        // Hidden because this page has nothing to confirm.
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void setupScreenInfo() {
        Boolean isMenuFound = false;
        // Requires arguments holding "MenuScreenName"; without them this throws.
        screenName = getArguments().getString("MenuScreenName");
        ScreenInfo[] screens = MobileOhmApplication.getCachedItems();
        if (screens != null) {
            for (ScreenInfo screenInfo : screens) {
                if (screenInfo.getScreenName().equals(screenName) && screenInfo.getScreenInfo() != null) {
                    infoText.setText(screenInfo.getScreenInfo());
                    isMenuFound = true;
                    break;
                }
            }
        }
        setInfoAvailable(isMenuFound);
    }

}
