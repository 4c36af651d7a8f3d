package com.tt.ohm.misafir;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MisafirKartBilgileriFragment$7 extends WebViewClient {
    final MisafirKartBilgileriFragment host;

    MisafirKartBilgileriFragment$7(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
        this.host = misafirKartBilgileriFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.host.loadingProgress.setVisibility(0);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps a URL out of the web view. The bank page only shows the progress
        // bar. The listed result pages hide it and call checkPayment. Any other URL returns false
        // and loads normally.
        if (url.contains("https://get724.vakifbank.com.tr/Get724/get724uye.aspx")) {
            this.host.loadingProgress.setVisibility(0);
        } else if (!url.contains("nativeHatali.jsp") && !url.contains("nativeOdemeHatali.jsp") && !url.contains("nativeMakbuz.jsp") && !url.contains("nativeHatalihi.jsp") && !url.contains("hataliHI.jsp") && !url.contains("basariliHI.jsp") && !url.contains("nativeOdemeHatalihi.jsp") && !url.contains("nativeOdemeHatalihi.jsp") && !url.contains("nativeMakbuzhi.jsp")) {
            return false;
        } else {
            this.host.loadingProgress.setVisibility(View.GONE);
            this.host.checkPayment();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.host.loadingProgress.setVisibility(View.GONE);
    }
}
