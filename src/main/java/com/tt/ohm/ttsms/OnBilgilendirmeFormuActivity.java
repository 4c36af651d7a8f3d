/*
 * Shows a bundled HTML form from the app's assets in a WebView and reports to the calling activity
 * whether the user accepted it. Accept sets RESULT_OK and back sets RESULT_CANCELED; every click
 * finishes the activity. If the asset cannot be read, a generic error dialog is shown instead, the
 * buttons are not wired, and confirming the dialog finishes the activity.
 */
package com.tt.ohm.ttsms;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.tt.ohm.R;
import com.tt.ohm.login.MainActivityUserLogin;

import java.io.IOException;

import unnamed.AssetUtils;
import unnamed.AlertDialogHelper;

public class OnBilgilendirmeFormuActivity extends MainActivityUserLogin implements View.OnClickListener {

    /**
     * Left empty because this screen builds everything in onCreate.
     */
    @Override
    public void prepareScreen() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_bilgilendirme_formu);
        // Zero animations make the activity appear without a transition.
        overridePendingTransition(0, 0);

        WebView webView = (WebView)findViewById(R.id.onbilgilendirmeformuwebview);
        try {
            // The asset base URL lets relative links inside the HTML resolve to files in the
            // assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/",
                    AssetUtils.readAsset(getApplicationContext(), "onBilgilendirmeFormu.html"), "text/html", "UTF-8", null);

            // Reached only when the asset was read, so on failure the buttons do nothing.
            Button acceptButton = (Button)findViewById(R.id.btn_onbilgilendirmeformu_accept);
            Button backButton = (Button)findViewById(R.id.btn_onbilgilendirmeformu_back);
            acceptButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
        } catch (IOException e) {
            e.printStackTrace();
            AlertDialogHelper.show(getString(R.string.GENERIC_ERROR_MESSAGE), this, AlertDialogHelper.CODE_VALUE_0, new AlertDialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_onbilgilendirmeformu_accept:
                setResult(RESULT_OK);
                break;
            case R.id.btn_onbilgilendirmeformu_back:
                setResult(RESULT_CANCELED);
                break;
            // Any other view finishes without setting a result, leaving the activity's default
            // result.
            default:
                break;
        }
        finish();
    }
}
