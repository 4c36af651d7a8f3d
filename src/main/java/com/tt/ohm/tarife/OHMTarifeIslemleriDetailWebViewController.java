/*
 * Shows tariff information as a web page inside the menu screen, with zoom, JavaScript and
 * wide-viewport layout turned on. The progress bar is hidden once the page finishes loading. The
 * header shows no action button, and the screen info is looked up by the tariff-information title
 * string.
 */
package com.tt.ohm.tarife;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import unnamed.AppConstants;
import unnamed.ProductItem;
import unnamed.ScreenInfo;

public class OHMTarifeIslemleriDetailWebViewController extends BaseFragment
{
  ProgressBar progressBar;
  boolean loaded = false;
  ProductItem selectedTariff = null;

  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
  {
    this.activity = ((MenuPageActivity)getActivity());
    View view = inflater.inflate(R.layout.tarife_degistirme_webview, container, false);
    this.progressBar = ((ProgressBar)view.findViewById(R.id.progressBar));
    WebView webView = (WebView)view.findViewById(R.id.tarife_degistir_webview);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    // The client's onPageFinished only hides the progress bar and changes nothing else about how
    // the WebView loads pages.
    webView.loadUrl(AppConstants.TARIFF_INFO_URL);
    webView.setWebViewClient(new WebViewClient()
    {
      public void onPageFinished(WebView view, String url)
      {
        progressBar.setVisibility(View.GONE);
      }
    });
    return view;
  }

  public void setupHeader()
  {
    this.actionButton.setVisibility(View.GONE);
    this.headerTitle.setText(R.string.tarife_bilgileri);
  }

  public void setupScreenInfo()
  {
    Boolean visible = Boolean.valueOf(false);
    // Unlike the detail view, the screen name comes from a string resource rather than the
    // arguments. The first matching cached entry with text fills the info control, and with no
    // match the info control is marked unavailable.
    this.screenName = getString(R.string.tarife_bilgileri);
    if (MobileOhmApplication.getCachedItems() != null)
    {
      for (ScreenInfo info : MobileOhmApplication.getCachedItems())
      {
        if (info.getScreenName().equals(this.screenName) && info.getScreenInfo() != null)
        {
          this.infoText.setText(info.getScreenInfo());
          visible = Boolean.valueOf(true);
          break;
        }
      }
    }
    setInfoAvailable(visible);
  }
}
