/*
 * Shows the installment options for a card payment and, when the action icon is tapped, posts a 3D
 * Secure payment form into an embedded WebView. Card data, amounts and the items to pay come from
 * the fragment arguments. isHukukaIntikal picks which item list, request parameter builder and
 * payment page are used. The WebView client watches each redirect, and when a result page is
 * reached it asks the server for the payment status. A successful status opens the receipt
 * fragment with the same arguments minus the card fields; otherwise an error is shown and the pay
 * icon comes back.
 */
package com.tt.ohm.misafir;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;
import com.tt.ohm.models.HukukaIntikalOdeme;
import com.tt.ohm.models.VadeFarkiSorgula;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.InstallmentListAdapter;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class MisafirFaturaOdemeTaksitListesiFragment extends
        BaseMisafirFragment {

    ProgressBar progressBar;
    boolean isHukukaIntikal;
    TextView cardNoText;
    ListView installmentList;
    /**
     * Filled from the "vadekartlist" argument. selectedInstallment indexes into it and starts at
     * the first entry, and submitPayment reads the entry at that index.
     */
    public ArrayList<VadeFarkiSorgula.VadeFarkiTutarlari> installmentItems;
    public int selectedInstallment = 0;
    WebView paymentWebView;

    /**
     * Taksit listesinde odeme yap butonuna bastiktan sonra calisir.
     */
    View.OnClickListener payClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            submitPayment();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fatura_odemetaksitlistesi,
                container, false);
        // Any failure in this block is swallowed and the inflated view is still returned. That
        // includes missing arguments, or a card number shorter than 16 characters in
        // showCardNumber.
        try {
            cardNoText = (TextView) v.findViewById(R.id.kartnotxt);
            installmentList = (ListView) v.findViewById(R.id.taksitlist);
            paymentWebView = (WebView) v.findViewById(R.id.odemewebview);
            progressBar = (ProgressBar) v.findViewById(R.id.loadingprogress);

            paymentWebView.getSettings().setBuiltInZoomControls(true);
            paymentWebView.getSettings().setSupportZoom(true);
            paymentWebView.getSettings().setJavaScriptEnabled(true);
            // This client drives the progress bar and catches the result-page redirects that start
            // the status check.
            paymentWebView.setWebViewClient(paymentWebViewClient);

            installmentItems = getArguments().getParcelableArrayList(
                    "vadekartlist");
            isHukukaIntikal = getArguments().getBoolean("HUKUKAODEMEINTIKAL");

            installmentList.setAdapter(new InstallmentListAdapter(this));
            showCardNumber();
        } catch (Exception e) {
        }
        return v;
    }

    @Override
    public void initContent() {
        menuHeader.setText(getArguments().getString("MenuHeaderName"));
        // The action icon serves as the pay button. submitPayment hides it, and
        // paymentResponseListener shows it again.
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setBackgroundResource(R.drawable.ode_btn_turuncu);
        actionIcon.setOnClickListener(payClickListener);
    }

    /**
     * Kart numarasinin son 4 hanesini gosteriyor.
     */
    public void showCardNumber() {
        String cardNo = getArguments().getString("kartno");
        // substring(12, 16) needs at least 16 characters. For "1234567890123456" it shows "****
        // **** **** 3456"; a shorter or null value throws.
        cardNoText.setText("**** **** **** " + cardNo.substring(12, 16));
    }

    /**
     * Fatura ya da hukukaIntikal odeme datalarini jsona donusturur
     */
    public String getPaymentDataJson() {
        // Both branches serialize each item with jsonParser and re-parse the text into a
        // JSONObject, so the result is an array of objects, not of quoted strings. For example,
        // two items give "[{...},{...}]".
        if (isHukukaIntikal) {
            try {
                JSONArray array = new JSONArray();
                ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> paymentItems;
                paymentItems = getArguments().getParcelableArrayList(
                        "HUKUKAODEMEINTIKALLIST");
                for (HukukaIntikalOdeme.HukukaIntikalOdemeData item : paymentItems) {
                    String data = jsonParser.toJson(item);
                    JSONObject object = new JSONObject(data);
                    array.put(object);
                }
                return array.toString();
            } catch (Exception e) {
                // On failure this branch shows an error dialog and then falls through to return
                // null. The other branch returns null without showing anything.
                showErrorWithCode("", AlertDialogHelper.CODE_VALUE_1);
            }
        } else {
            try {
                JSONArray array = new JSONArray();
                ArrayList<FaturaSorgu.FaturaSorguData> items = getArguments()
                        .getParcelableArrayList("faturasorgudatalist");
                for (FaturaSorgu.FaturaSorguData data : items) {
                    String dataJson = jsonParser.toJson(data);
                    JSONObject object;
                    object = new JSONObject(dataJson);
                    array.put(object);
                }
                return array.toString();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Parametre listesini ad=deger&ad=deger seklinde URL-encoded bir string'e donusturur
     */
    public String encodeParams(ArrayList<NameValuePair> param) {
        // Builds the body by appending each pair with its value URL-encoded as UTF-8, so pairs (a,
        // "1") and (b, "x y") give "a=1&b=x+y". If encoding throws, the pairs built so far are
        // returned.
        String stringBuilder = "";
        try {
            if (!param.isEmpty()) {
                for (NameValuePair pair : param) {
                    String prm = pair.getName() + "="
                            + URLEncoder.encode(pair.getValue(), "UTF-8");
                    // A separator is added only once more than one character has been built, so
                    // the first pair gets none.
                    if (stringBuilder.length() > 1) {
                        stringBuilder += "&" + prm;
                    } else {
                        stringBuilder += prm;
                    }
                }
            }
            return stringBuilder;
        } catch (Exception ignored) {
        }
        return stringBuilder;
    }

    /**
     * Secilen taksitle 3D Secure odeme istegini webview uzerinden gonderiyoruz
     */
    public void submitPayment() {
        // Throws if installmentItems was not loaded or selectedInstallment lies outside it.
        VadeFarkiSorgula.VadeFarkiTutarlari selectedInstallmentData = installmentItems
                .get(selectedInstallment);

        Bundle args = getArguments();
        String cardNo = args.getString("kartno");
        String cvv = args.getString("ccv2");
        String expDate = args.getString("gectarihi");
        // The total is divided by 100 and turned into dot-decimal text: 12345.0 becomes "123.45"
        // and 5000.0 becomes "50.0". formatInstallmentTotal uses a comma instead.
        String totalWoInstallment = args.getDouble("toplamtutar") / 100.0 + "";
        String totalInstallmentAmount = "";
        String subscriberNo = "";
        String paymentData = null;
        String installmentCount = "";

        totalInstallmentAmount = formatInstallmentTotal(selectedInstallmentData);
        subscriberNo = MobileOhmApplication.getSelectedProduct().getTckn();
        // This is null when the item list cannot be converted, and it is passed on to the builder
        // as is.
        paymentData = getPaymentDataJson();
        installmentCount = selectedInstallmentData.installmentCount + "";

        ArrayList<NameValuePair> params = null;
        // Both builders take the same values in a different order. subscriberNo is sixth for the
        // first builder and last for the second.
        if (isHukukaIntikal) {
            params = RequestParams.buildCardPaymentTcknAltParams(cardNo,
                    expDate, cvv, totalWoInstallment, totalInstallmentAmount,
                    subscriberNo, paymentData, installmentCount);
        } else {
            params = RequestParams.buildCardPaymentTcknParams(cardNo, expDate,
                    cvv, totalWoInstallment, totalInstallmentAmount,
                    paymentData, installmentCount, subscriberNo);
        }

        String encodedParams = encodeParams(params);

        paymentWebView.setVisibility(View.VISIBLE);
        // dokunuldugunda webview odak almiyorsa odak isteniyor
        paymentWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        // Hiding the pay icon stops another submit while the payment page is open.
        actionIcon.setVisibility(View.GONE);
        String url = "";
        if (isHukukaIntikal) {
            url = "https://payment.example/" + "/odeme3DSecureHI.jsp";
        } else {
            url = "https://payment.example/" + "odeme3DSecure.jsp";
        }

        // The encoded parameters go as the POST body, so the WebView loads the payment page itself
        // and follows its redirects through paymentWebViewClient.
        paymentWebView.postUrl(url, EncodingUtils.getBytes(encodedParams, "BASE64"));

    }

    /**
     * Shows the spinner while a page loads, and intercepts navigation so that result pages trigger
     * checkPaymentStatus instead of loading.
     */
    WebViewClient paymentWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Odeme sonucu sayfalarindan birine yonlendirilince odeme durumu sorgulaniyor.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("Tewst");
            // Returning true keeps the WebView from loading this address, and the spinner is left
            // showing.
            if (url.contains("https://get724.vakifbank.com.tr/Get724/get724uye.aspx")) {
                progressBar.setVisibility(View.VISIBLE);
                return true;
            }
            // A URL containing any of these page names stops loading and starts the status check.
            // Every other URL returns false and loads normally in the WebView.
            if (url.contains("nativeHatali.jsp")
                    || url.contains("nativeOdemeHatali.jsp")
                    || url.contains("nativeMakbuz.jsp")
                    || url.contains("nativeHatalihi.jsp")
                    || url.contains("hataliHI.jsp")
                    || url.contains("basariliHI.jsp")
                    || url.contains("basarili.jsp")
                    || url.contains("nativeOdemeHatalihi.jsp")
                    || url.contains("nativeOdemeHatalihi.jsp")
                    || url.contains("nativeMakbuzhi.jsp")
                    ) {
                progressBar.setVisibility(View.GONE);
                checkPaymentStatus();
            } else {
                return false;
            }
            return true;
        }
    };

    /**
     * Bu da webviewden donen urlin hata basarili yada basarisiz sayfasina ait url ise cagriliyor
     */
    public void checkPaymentStatus() {
        // Sends only the selected product's Tckn to /rest/misafirOdemeCheck. It shows a progress
        // indicator that cannot be cancelled and hands the reply to paymentResponseListener.
        WebRequestTask task = new WebRequestTask(activity, paymentResponseListener);
        task.setParams(RequestParams
                .buildCountTcknParams(MobileOhmApplication.getSelectedProduct().getTckn()));
        task.setPath("/rest/misafirOdemeCheck");
        task.setShowProgress(true);
        task.setCancelable(false);
        task.execute(0);
    }

    ResponseListener paymentResponseListener = new ResponseListener() {

        @Override
        public void onResponse(String json) {
            // The WebView is hidden and the pay icon restored before parsing, so both change even
            // when json is null. In that case nothing else happens.
            paymentWebView.setVisibility(View.GONE);
            actionIcon.setVisibility(View.VISIBLE);
            if (json != null) {
                try {
                    JSONObject data = new JSONObject(json);
                    if (data.getBoolean("success")) {
                        //makbuz ekranina git.
                        Fragment fragment;
                        Bundle bundle;
                        fragment = new MisafirFaturaMakbuzFragment();
                        // This is the same arguments object as this fragment's, so the item lists
                        // reach the receipt screen and the card data is taken out. The keys put
                        // here also appear in this fragment's own arguments.
                        bundle = getArguments();
                        bundle.remove("kartno");
                        bundle.remove("gectarihi");
                        bundle.remove("ccv2");
                        bundle.putString("MenuHeaderName",
                                resources.getString(R.string.faturaode));
                        bundle.putBoolean(
                                MisafirFaturaMakbuzGonderFragment.IS_CAME_FROM_TAKSIT,
                                true);

                        fragment.setArguments(bundle);
                        activity.replaceFragment(MisafirActivty.getContainerId(), fragment,
                                false);
                        //basarili
                    } else {
                        //hatali
                        try {
                            // A code of -1 shows no message, and any other code shows the server's
                            // description. A missing data object, code or description shows the
                            // generic technical error.
                            if (data.getJSONObject("data").getInt("code") != -1) {
                                showError(data.getJSONObject("data")
                                        .getString("description"));
                            }
                        } catch (Exception e) {
                            showError(getString(R.string.teknik_ariza));

                        }

                    }
                } catch (Exception e) {
                    // Reached when json is not valid JSON or lacks a boolean success field.
                    showError(getString(R.string.teknik_ariza));
                }
            }

        }
    };

    public String formatCents(String amount) {
        // The input is divided by 100, rounded, then divided by 100 again. "123456" gives 1234.56,
        // then 1235, then 12.35 and finally "12,35". "120000" gives "12.0", which is padded to
        // "12,00".
        amount = "" + Math.round(Double.parseDouble(amount) / 100.0) / 100.0;
        if (amount.split("\\.")[1].length() == 1) {
            amount = amount + "0";
        }
        amount = amount.replace(".", ",");
        return amount;
    }

    /**
     * Secilen taksitin toplam tutarini hesapliyor
     */
    public String formatInstallmentTotal(VadeFarkiSorgula.VadeFarkiTutarlari item) {
        // The per-installment amount is multiplied by the count, divided by 100, rounded and
        // divided by 100 again. Amount "255000" with count "3" gives 765000, then 7650, then 76.5,
        // which becomes "76,50".
        String amount = "" + Math.round(Double.parseDouble(item.amount) * Integer.parseInt(item.installmentCount) / 100.0) / 100.0;
        if (amount.split("\\.")[1].length() == 1) {
            amount = amount + "0";
        }
        amount = amount.replace(".", ",");
        return amount;
    }

}
