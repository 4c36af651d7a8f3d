/*
 * Lists installment options for a card payment and runs the 3D Secure step in an embedded WebView.
 * onCreateView reads the card and payment arguments, fills the list through TaksitListAdapter and
 * shows a masked card number. Pressing the header pay button takes the entry at selectedIndex,
 * builds the payment parameters, URL-encodes them and posts them into the WebView. webViewClient
 * watches navigation for result pages, then checkPaymentStatus asks /rest/OdemeCheck for the
 * outcome. paymentCheckListener either shows the server's message or, on success, opens
 * FaturaMakbuzFragment with the card fields removed from the arguments.
 */
package com.tt.ohm.faturalar;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;
import com.tt.ohm.models.HukukaIntikalOdeme;
import com.tt.ohm.models.VadeFarkiSorgula.VadeFarkiTutarlari;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TaksitListAdapter;
import unnamed.WebRequestTask;

/**
 * Taksit listesi ekranı
 *
 */
public class FaturaOdemeTaksitListesiFragment extends BaseFragment {
    ListView installmentList;
    TextView cardNumberText;
    /**
     * Options from the "vadekartlist" argument; TaksitListAdapter receives this fragment, and
     * submit3DSecurePayment reads the entry at selectedIndex.
     */
    public ArrayList<VadeFarkiTutarlari> vadeFarkiList;
    /**
     * Index of the chosen option in vadeFarkiList, starting at the first entry; a value outside
     * the list makes submit3DSecurePayment throw before anything is sent.
     */
    public int selectedIndex = 0;

    boolean isHukukaIntikal;

    WebView webView;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fatura_odemetaksitlistesi,
                container, false);

        try {
            cardNumberText = (TextView) rootView.findViewById(R.id.kartnotxt);
            installmentList = (ListView) rootView.findViewById(R.id.taksitlist);

            webView = (WebView) rootView.findViewById(R.id.odemewebview);
            progressBar = (ProgressBar) rootView.findViewById(R.id.loadingprogress);

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            // Zoom and JavaScript are switched on for the payment pages shown here, and their
            // console output is logged by webChromeClient.
            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);

            isHukukaIntikal = getArguments().getBoolean("HUKUKAODEMEINTIKAL");
            vadeFarkiList = getArguments().getParcelableArrayList("vadekartlist");

            TaksitListAdapter adapter = new TaksitListAdapter(this);
            installmentList.setAdapter(adapter);

            // Runs last in the try, so a missing or short card number reaches the catch only after
            // the list has been set up.
            showMaskedCardNumber();

        } catch (Exception ex) {
            showLoadError();
        }
        return rootView;
    }

    @Override
    public void setupHeader() {
        headerTitle.setText(getArguments().getString(
                "MenuHeaderName"));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(R.drawable.ode_btn_turuncu);
        actionButton.setOnClickListener(payClickListener);
    }

    @Override
    public void setupScreenInfo() {
    }

    View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submit3DSecurePayment();
        }
    };

    /**
     * Appends the characters at indexes 12 to 15 to a fixed mask; for example, a 16-digit number
     * ending 1234 shows "**** **** **** 1234". A null number or one shorter than 16 characters
     * makes this throw.
     */
    public void showMaskedCardNumber() {
        String cardNo = getArguments().getString("kartno");
        String maskedStr = "**** **** **** ";
        maskedStr += cardNo.substring(12, 16);
        cardNumberText.setText(maskedStr);
    }

    /**
     * Picks HUKUKAODEMEINTIKALLIST or faturasorgudatalist by isHukukaIntikal and serialises it to
     * a JSON array. Unlike FaturaMakbuzGonderFragment.buildFaturaJson, no paymentDate is written.
     * The first branch shows a dialog on failure, while the second only returns null.
     */
    public String buildDataJson() {
        String paramsData = null;
        if (isHukukaIntikal) {
            try {
                JSONArray jsonArray = new JSONArray();
                ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> hukukaList = getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");

                for (HukukaIntikalOdeme.HukukaIntikalOdemeData item : hukukaList) {
                    HukukaIntikalOdeme.HukukaIntikalOdemeData data = item;
                    String jsonString = jsonParser.toJson(data);
                    JSONObject jsObj = new JSONObject(jsonString);
                    jsonArray.put(jsObj);
                }
                paramsData = jsonArray.toString();
            } catch (Exception ex) {
                AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray();

                ArrayList<FaturaSorgu.FaturaSorguData> faturaList = getArguments().getParcelableArrayList("faturasorgudatalist");

                for (FaturaSorgu.FaturaSorguData item : faturaList) {
                    FaturaSorgu.FaturaSorguData data = item;
                    String jsonString = jsonParser.toJson(data);
                    JSONObject jsObj = new JSONObject(jsonString);
                    jsonArray.put(jsObj);
                }
                paramsData = jsonArray.toString();
            } catch (Exception ex) {
            }
        }
        return paramsData;
    }

    /**
     * Builds a form-encoded body: each value is URL-encoded as UTF-8 and the pairs are joined with
     * &. For example, (a, "x y") and (b, "1") give "a=x+y&b=1". An empty list gives an empty
     * string, and an exception stops the loop and returns what was built so far.
     */
    public String encodeParams(ArrayList<NameValuePair> arrayList) {
        String endocedParams = "";
        try {
            if (!arrayList.isEmpty()) {
                for (NameValuePair paramItem : arrayList) {
                    String itemStr = paramItem.getName() + "=" + URLEncoder.encode(
                            paramItem.getValue(),
                            "UTF-8");
                    if (endocedParams.length() > 1) {
                        endocedParams += "&" + itemStr;
                    } else {
                        endocedParams += itemStr;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return endocedParams;
    }

    View.OnTouchListener webViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On press and release the WebView takes focus if it lacks it, so fields in the page
            // can receive keyboard input. Returning false leaves the touch for the WebView to
            // handle as usual.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_DOWN:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
            }
            return false;
        }
    };

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself. A URL containing this
            // first address is never shown, and the progress bar stays visible.
            if (url.contains("https://get724.vakifbank.com.tr/Get724/get724uye.aspx")) {
                progressBar.setVisibility(View.VISIBLE);
                return true;
            } else if (url.contains("nativeHatali.jsp") || url.contains("nativeOdemeHatali.jsp") || url.contains(
                    "nativeMakbuz.jsp")
                    || url.contains("nativeHatalihi.jsp") || url.contains("hatali.jsp") || url.contains(
                    "hataliHI.jsp")
                    || url.contains("nativeOdemeHatalihi.jsp") || url.contains("nativeMakbuzhi.jsp")) {
                // These result pages end the 3D Secure step: the page is not loaded, and the
                // outcome is fetched through checkPaymentStatus instead.
                progressBar.setVisibility(View.GONE);
                checkPaymentStatus();
                return true;
            }
            // Any other URL returns false and loads normally in the WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Both overloads write page console messages to the debug log under the same tag; the
            // three-argument one is the older form of the callback.
            Log.d("FaturaOdemeTaksitListes", "WebViewConsoleMessage: " + consoleMessage.message() + ", LineNumber: " + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.d("FaturaOdemeTaksitListes", "WebViewConsoleMessage: " + message + ", LineNumber: " + lineNumber);
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    };

    public void submit3DSecurePayment() {
        // selectedIndex must lie inside vadeFarkiList, or this throws before any request is made.
        VadeFarkiTutarlari vadeFarkiItem = vadeFarkiList.get(selectedIndex);

        Bundle myArguments = getArguments();
        String cardNo = myArguments.getString("kartno");
        String ccv2 = myArguments.getString("ccv2");
        String gecerlilikTarihi = myArguments.getString("gectarihi");

        // The stored value is divided by 100; for example, 12345 becomes 123.45 and is sent as the
        // string "123.45". A missing key reads as 0.0.
        double tutar = myArguments.getDouble("toplamtutar") / 100.00;
        String tutarStr = tutar + "";

        // For example, an amount of "12345" with 3 installments gives 3.7 through
        // calculateInstallmentAmount, which is sent as "3.7".
        String taksitTutar = calculateInstallmentAmount(vadeFarkiItem) + "";

        // ekParam is only passed in the isHukukaIntikal branch.
        String ekParam = getArguments().getString("HIZMETNO");
        String paramsData = buildDataJson();
        String taksitSayisi = vadeFarkiItem.installmentCount + "";

        String endocedParams = "";
        ArrayList<NameValuePair> params;
        if (isHukukaIntikal) {
            params = RequestParams.buildCardPaymentServiceParams(cardNo, gecerlilikTarihi, ccv2, tutarStr,
                    taksitTutar, ekParam, paramsData, taksitSayisi);
        } else {
            params = RequestParams.buildCardPaymentParams(cardNo, gecerlilikTarihi, ccv2, tutarStr, taksitTutar,
                    paramsData, taksitSayisi);
        }
        endocedParams = encodeParams(params);

        // The WebView is shown and the pay button hidden until paymentCheckListener runs. The
        // touch listener is attached only now.
        webView.setVisibility(View.VISIBLE);
        webView.setOnTouchListener(webViewOnTouchListener);

        progressBar.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);

        String url = "https://payment-portal.example/";
        // The page path depends on isHukukaIntikal, and the encoded parameters are sent as the
        // POST body.
        if (isHukukaIntikal) {
            url += "/odeme3DSecureHI.jsp";
        } else {
            url += "odeme3DSecure.jsp";
        }
        webView.postUrl(url, EncodingUtils.getBytes(endocedParams, "BASE64"));
    }

    /**
     * Called when a result page is reached. The request shows progress and cannot be cancelled by
     * the user.
     */
    public void checkPaymentStatus() {
        WebRequestTask webRequest = new WebRequestTask(activity, paymentCheckListener);
        webRequest.setParams(RequestParams.buildCountParams());
        webRequest.setPath("/rest/OdemeCheck");
        webRequest.setShowProgress(true);
        webRequest.setCancelable(false);
        webRequest.execute(new Integer[]{0});
    }

    ResponseListener paymentCheckListener = new ResponseListener() {
        @Override
        public void onResponse(String result) {
            // Every reply, including a null result, hides the WebView and restores the pay button
            // so another attempt can be made. A null result shows no message.
            webView.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);

            if (result != null) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    boolean success = jObj.getBoolean("success");

                    if (!success) {
                        try {
                            int code = jObj.getJSONObject("data").getInt("code");
                            // A code of -1 shows nothing, and any other code shows the server's
                            // description. If code is absent, the inner catch still shows the
                            // description; if data itself is missing, the outer catch swallows the
                            // error.
                            if (code != -1) {
                                showMessage(jObj.getJSONObject("data").getString("description"));
                            }
                        } catch (Exception ex) {
                            showMessage(jObj.getJSONObject("data").getString("description"));
                        }
                    } else {
                        Fragment fMakbuz = new FaturaMakbuzFragment();
                        // getArguments() returns this fragment's own Bundle, so these writes
                        // change it as well as the receipt page's arguments. The card details
                        // stay behind.
                        Bundle args = getArguments();
                        args.remove("kartno");
                        args.remove("gectarihi");
                        args.remove("ccv2");
                        args.putString("MenuHeaderName", activity.getString(R.string.faturaode));
                        // FaturaMakbuzGonderFragment reads this key into cameFromTaksit and sends
                        // it with the debt-payment receipt request.
                        args.putBoolean(FaturaMakbuzGonderFragment.cameFromTaksitKey, true);
                        fMakbuz.setArguments(args);

                        activity.replaceContent(R.id.contentlayout, fMakbuz, false);
                    }
                } catch (Exception ex) {
                }
            }
        }
    };

    /**
     * Divides by 100, rounds to a whole number, then divides by 100 again: "123456" gives 1234.56,
     * which rounds to 1235 and then becomes 12.35. A non-numeric string throws
     * NumberFormatException.
     */
    public double roundAmount(String input) {
        return Math.round(Double.parseDouble(input) / 100) / 100.0;
    }

    public double calculateInstallmentAmount(VadeFarkiTutarlari input) {
        // Multiplies amount by installmentCount, then rounds the same way as roundAmount: "12345"
        // and "3" give 37035, then 370.35, rounded to 370, and finally 3.7. Both fields are parsed
        // from strings, so non-numeric values throw out of submit3DSecurePayment.
        return Math.round(Double.parseDouble(input.amount) * Integer.parseInt(input.installmentCount) / 100) / 100.0;
    }
}
