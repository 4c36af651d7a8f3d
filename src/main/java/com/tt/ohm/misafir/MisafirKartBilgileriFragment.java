/*
 * Collects card details for a guest bill payment and sends them either to an installment-choice
 * screen or straight to a card payment page shown in an embedded WebView. On creation it asks the
 * server for installment settings. If the bill total reaches the returned bound,
 * installmentSelected is set and a valid pay click first queries installment charges. The card
 * number can be typed, scanned with the card.io activity or filled in by a card reader activity,
 * and text watchers reformat it and refresh the pay button. Once the WebView reaches one of the
 * listed result pages, a payment check request decides between the receipt screen and an error.
 * The hukukaIntikal flag, read from the arguments, picks the bill list, payment page and parameter
 * builder used.
 */
package com.tt.ohm.misafir;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;
import com.tt.ohm.models.HukukaIntikalOdeme;
import com.tt.ohm.models.VadeFarkiSorgula;
import com.tt.ohm.models.VadeFarkiSorgula.VadeFarkiTutarlari;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.AppConstants;
import unnamed.CustomerProfile;
import unnamed.FormatUtils;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

/**
 * Views are bound in onCreateView. Listener fields are inner classes, and each keeps a host
 * reference back to this fragment.
 */
@SuppressWarnings("deprecation")
public class MisafirKartBilgileriFragment extends BaseMisafirFragment {

    EditText cardNumberField;
    EditText cvcField;
    TextView amountText;
    WebView paymentWebView;
    ProgressBar loadingProgress;
    Spinner monthSpinner;
    Spinner yearSpinner;
    /**
     * Set only by SettingsResponseListener, when the total reaches the server's bound. When true,
     * a valid pay click calls queryVadeFarki instead of submitPayment.
     */
    boolean installmentSelected;
    /**
     * Read from the HUKUKAODEMEINTIKAL argument in onCreateView. It chooses between the
     * HUKUKAODEMEINTIKALLIST and faturasorgudatalist arguments, the two payment pages, the two
     * parameter builders and the log flow name.
     */
    boolean hukukaIntikal;
    /**
     * Product selected in the application at onCreate. Its TCKN goes into the settings and
     * installment requests.
     */
    CustomerProfile session;

    View.OnClickListener payClickListener = new PayClickListener(this);

    TextWatcher cardNumberWatcher = new CardNumberWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before loadSettings, which reads the TCKN from it.
        session = MobileOhmApplication.getSelectedProduct();
        loadSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fatura_kartbilgileri, container, false);

        try {
            activity.finishOnBack = false;

            monthSpinner = (Spinner) root.findViewById(R.id.spinner_months);
            yearSpinner = (Spinner) root.findViewById(R.id.spinner_years);
            cardNumberField = (EditText) root.findViewById(R.id.kartno);
            cvcField = (EditText) root.findViewById(R.id.cvc2);
            amountText = (TextView) root.findViewById(R.id.tutartxt);

            cardNumberField.setTypeface(FontCache.getTypeface(0));
            cvcField.setTypeface(FontCache.getTypeface(0));
            amountText.setTypeface(FontCache.getTypeface(0));

            paymentWebView = (WebView) root.findViewById(R.id.odemewebview);
            loadingProgress = (ProgressBar) root.findViewById(R.id.loadingprogress);

            // The WebView later shows the payment page posted by submitPayment, with zoom and
            // JavaScript enabled for it.
            paymentWebView.getSettings().setBuiltInZoomControls(true);
            paymentWebView.getSettings().setSupportZoom(true);
            paymentWebView.getSettings().setJavaScriptEnabled(true);
            paymentWebView.setWebViewClient(paymentWebViewClient);
            // The card number gets a watcher that inserts group spaces. The CVC only gets the
            // generic watcher, which refreshes the pay button.
            cardNumberField.addTextChangedListener(cardNumberWatcher);
            watchInput(cvcField);
            // Read before showAmount, because getTotalAmount picks its bill list by this flag.
            hukukaIntikal = getArguments().getBoolean("HUKUKAODEMEINTIKAL");

            ImageView cardReader = (ImageView) root.findViewById(R.id.iv_cardReader);
            cardReader.setOnClickListener(clickListener);

            setupMonthSpinner(monthSpinner);
            setupYearSpinner(yearSpinner, monthSpinner);

            // showAmount throws if the selected bill list argument is absent, and that lands in
            // the catch below.
            showAmount();
            updateButtonState();
        } catch (Exception e) {
            // Any failure while binding views or reading arguments calls navigateToSplash, and the
            // inflated root is still returned.
            navigateToSplash();
        }

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Both fields are emptied for every result, including a cancelled scan, before any new
        // value is filled in.
        cvcField.getText().clear();
        cardNumberField.getText().clear();
        String sessionInfo = "";
        // Log context is the service number, then the TCKN, then a flow name, each separated by a
        // comma. The flow name depends on hukukaIntikal.
        String startingPoint = MobileOhmApplication.getSelectedProduct().getHizmetNo() + ","
                + MobileOhmApplication.getSelectedProduct().getTckn() + ",";

        if (hukukaIntikal) {
            sessionInfo = startingPoint + "hukukaIntikalFaturaOdeme";
        } else {
            sessionInfo = startingPoint + "faturaOdeme";
        }

        if (requestCode == AppConstants.REQUEST_CARD_SCAN) {
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                String resultStr = scanResult.getFormattedCardNumber();
                cardNumberField.setText(resultStr);

                if (scanResult.isExpiryValid()) {
                    // Only a year found in yearList is applied, and the month spinner index is the
                    // expiry month minus one, so month 7 selects index 6. If the year is not
                    // listed, neither spinner nor selectedYear changes.
                    for (int i = 0; i < yearList.size(); i++) {
                        if (String.valueOf(scanResult.expiryYear).equals(yearList.get(i))) {
                            yearSpinner.setSelection(i);
                            selectedYear = String.valueOf(scanResult.expiryYear);
                            monthSpinner.setSelection(scanResult.expiryMonth - 1);
                        }
                    }
                }

                sendMobileLog("365", sessionInfo);
            }

            // A null result with this exact result code resets both spinners to their first entry
            // and empties the card number.
            if (data == null && resultCode == 13274385) {
                yearSpinner.setSelection(0);
                monthSpinner.setSelection(0);
                cardNumberField.setText("");
            }
        } else if (requestCode == AppConstants.REQUEST_CARD_READER) {
            if (resultCode == Activity.RESULT_OK) {
                // Expects a HashMap extra named map, whose cardNumber and expireDate keys are each
                // optional.
                HashMap<String, String> resultMap = (HashMap) data.getSerializableExtra("map");

                String cardNumber = resultMap.get("cardNumber");
                if (cardNumber != null) {
                    cardNumberField.setText(FormatUtils.formatCardNumber(cardNumber));
                }

                String expiryDate = resultMap.get("expireDate");
                if (expiryDate != null) {
                    // expireDate is split on a dot into month then year. A month part of 07 gives
                    // spinner index 6, applied only when the year part is found in yearList.
                    String[] dates = expiryDate.split("\\.");
                    String month = dates[0];
                    String year = dates[1];

                    for (int i = 0; i < yearList.size(); i++) {
                        if (year.equals(yearList.get(i))) {
                            yearSpinner.setSelection(i);
                            selectedYear = year;
                            monthSpinner.setSelection(Integer.parseInt(month) - 1);
                        }
                    }
                }

                sendMobileLog("372", sessionInfo);

                // Prints only the keys of the reader result to standard output.
                Set<Map.Entry<String, String>> set = resultMap.entrySet();
                for (Map.Entry<String, String> me : set) {
                    System.out.println(me.getKey());
                }
            }
        }
    }

    @Override
    public void initContent() {
        // Turns the shared action icon into the pay button. updateButtonState later swaps its
        // drawable between the two states.
        menuHeader.setText(resources.getString(R.string.kartbilgileri));
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setBackgroundResource(R.drawable.onay_btn);
        actionIcon.setOnClickListener(payClickListener);
    }

    public void showAmount() {
        // The total is in hundredths. For 123456, the whole part 1234 gets dots every three digits
        // from the right, giving 1.234, and the cents part is 56, so the text is 1.234,56.
        int tot = (int) getTotalAmount();
        // cent is a double, so its text ends in .0, which is stripped before it is appended.
        double cent = tot % 100;
        String amount = "" + (tot / 100);
        String dotted = "";
        int srcLen = amount.length();

        for (int i = 0; i < srcLen; i++) {
            dotted = amount.charAt(srcLen - 1 - i) + dotted;
            if (i > 0 && (i + 1) % 3 == 0) {
                // Stops a dot from being placed before the first digit. With 123 the loop reaches
                // i=2, the last index, so no dot is added.
                if (i < srcLen - 1) {
                    dotted = "." + dotted;
                }
            }
        }

        // Pads single-digit cents: 5 becomes ,05, and 0 becomes ,00.
        if (cent < 10) {
            dotted += ",0" + ("" + cent).replace(".0", "");
        } else {
            dotted += "," + ("" + cent).replace(".0", "");
        }

        amountText.setText(dotted);
    }

    /**
     * Sums the amount of every bill in the list chosen by hukukaIntikal, in hundredths of the
     * currency unit, which showAmount, queryVadeFarki and submitPayment divide by 100. An empty
     * list gives 0. The list argument must be present, because a null list throws in the loop.
     */
    public double getTotalAmount() {
        double totalAmount = 0;
        if (hukukaIntikal) {
            ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> hukukaIntikalList = getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");
            for (HukukaIntikalOdeme.HukukaIntikalOdemeData faturasorgudata : hukukaIntikalList) {
                totalAmount += faturasorgudata.amount;
            }
        } else {
            ArrayList<FaturaSorgu.FaturaSorguData> objfaturasorgudata = getArguments().getParcelableArrayList("faturasorgudatalist");
            for (FaturaSorgu.FaturaSorguData faturasorgudata : objfaturasorgudata) {
                totalAmount += faturasorgudata.amount;
            }
        }
        return totalAmount;
    }

    /**
     * Each watched field refreshes the pay button on every text update, through
     * InputChangeWatcher.
     */
    public void watchInput(EditText field) {
        field.addTextChangedListener(new InputChangeWatcher(this, field));
    }

    /**
     * The light blue drawable marks a form that passes isFormValid. Otherwise the default pay
     * drawable is shown.
     */
    public void updateButtonState() {
        if (isFormValid()) {
            actionIcon.setBackgroundResource(R.drawable.onay_btn_light_blue);
        } else {
            actionIcon.setBackgroundResource(R.drawable.onay_btn);
        }
    }

    /**
     * Compares the static selectedMonth and selectedYear with the device calendar, where
     * Calendar.MONTH is zero-based and so gets one added. In the current year the month must be
     * strictly later: with the current month 5, a selection of 05 fails and 06 passes. Any other
     * selected year returns true without a month check. A month that does not parse as an integer
     * returns false.
     */
    final boolean isExpiryValid() {
        boolean checker;
        int year;
        int months;
        Calendar calendar = Calendar.getInstance();
        months = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);

        if (String.valueOf(year).equals(selectedYear)) {
            try {
                int selectedMonthNumeric = Integer.parseInt(selectedMonth);
                if (selectedMonthNumeric <= months) {
                    checker = false;
                } else {
                    checker = true;
                }
            } catch (Exception e) {
                checker = false;
            }
        } else {
            checker = true;
        }

        return checker;
    }

    /**
     * The form is valid when the card number passes validateCardNumber, the CVC passes
     * validate3Digits and the expiry is valid.
     */
    final boolean isFormValid() {
        // Short-circuit: isExpiryValid runs only when the card number passes, while the CVC is
        // checked in every case.
        boolean cardAndExpiryValid = InputValidator.validateCardNumber(cardNumberField, true) && isExpiryValid();
        if (!InputValidator.validate3Digits(cvcField, true)) {
            return false;
        }

        return cardAndExpiryValid;
    }

    /**
     * Runs from onCreate, before any view exists. The callback only reads the total and sets
     * installmentSelected, and it may show the server's message.
     */
    public void loadSettings() {
        WebRequestTask task = new WebRequestTask(activity, settingsCallback);
        task.setParams(RequestParams.buildTcknParams(session.getTckn()));
        task.setPath("/rest/misafirTaksitliOdemeSettings");
        task.setShowProgress(true);
        task.setCancelable(false);
        task.execute(0);
    }

    public void queryVadeFarki() {
        // Converts hundredths to units for the request, so 123456 is sent as 1234.56. Spaces
        // inserted by CardNumberWatcher are removed from the card number.
        String tutar = "" + (1.0 * getTotalAmount() / 100.0);
        String kartno = cardNumberField.getText().toString().trim().replace(" ", "");

        WebRequestTask task = new WebRequestTask(activity, vadeFarkiCallback);
        task.setParams(RequestParams.buildCreditCardPaymentTcknParams(kartno, tutar, session.getTckn()));
        task.setPath("/rest/misafirVadeFarkiSorgula");
        task.setShowProgress(true);
        task.setCancelable(false);
        task.execute(0);
    }

    /**
     * Builds the list for the installment screen, with a single-payment entry first and then the
     * server's options.
     */
    public ArrayList<VadeFarkiSorgula.VadeFarkiTutarlari> buildInstallmentList(VadeFarkiSorgula source) {
        ArrayList<VadeFarkiSorgula.VadeFarkiTutarlari> result = new ArrayList<VadeFarkiSorgula.VadeFarkiTutarlari>();

        /**
         * Add default, zero installment
         */
        VadeFarkiSorgula.VadeFarkiTutarlari defaultTaksit = new VadeFarkiSorgula.VadeFarkiTutarlari();
        defaultTaksit.installmentCount = "1";
        defaultTaksit.amount = "" + getTotalAmount() * 100;
        result.add(defaultTaksit);

        // Only the first entry's charge list is used. VadeFarkiResponseListener calls this only
        // after checking that this list is non-empty.
        for (VadeFarkiTutarlari amount : source.entries.get(0).vadeFarkiTutarlari) {
            result.add(amount);
        }

        return result;
    }

    /**
     * Serializes each bill from the list chosen by hukukaIntikal through jsonParser into a
     * JSONArray string. Any exception makes the result null, never a partial array.
     */
    public String getPaymentDataJson() {
        String result = null;

        if (hukukaIntikal) {
            try {
                JSONArray requestArray = new JSONArray();

                ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> datalist = this.getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");
                for (HukukaIntikalOdeme.HukukaIntikalOdemeData data : datalist) {
                    String obj = jsonParser.toJson(data);
                    requestArray.put(new JSONObject(obj));
                }

                result = requestArray.toString();
            } catch (Exception e) {
            }
        } else {
            try {
                JSONArray requestArray = new JSONArray();

                ArrayList<FaturaSorgu.FaturaSorguData> datalist = this.getArguments().getParcelableArrayList("faturasorgudatalist");
                for (FaturaSorgu.FaturaSorguData data : datalist) {
                    String obj = jsonParser.toJson(data);
                    requestArray.put(new JSONObject(obj));
                }

                result = requestArray.toString();
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Joins the pairs as name=value separated by &, with only the values URL-encoded as UTF-8. An
     * empty list gives an empty string. An exception, such as a null value, stops encoding and
     * returns the fields built so far.
     */
    public String toQueryString(ArrayList<NameValuePair> paramSrc) {
        String queryString = "";

        try {
            if (!paramSrc.isEmpty()) {
                for (NameValuePair nvp : paramSrc) {
                    String field = nvp.getName() + "=" + URLEncoder.encode(nvp.getValue(), "UTF-8");
                    // The first field is at least two characters, such as a=1, so every later
                    // field gets a leading &.
                    if (queryString.length() > 1) {
                        field = "&" + field;
                    }
                    queryString += field;
                }
            }
        } catch (Exception e) {
        }

        return queryString;
    }

    /**
     * Posts the card form to the payment page in the WebView. The result is then detected by
     * PaymentWebViewClient, which triggers checkPayment.
     */
    public void submitPayment() {
        // Hundredths to units: 123456 becomes 1234.56, used as both amount and price.
        double tot = (1.0 * getTotalAmount() / 100.0);
        String kartno = cardNumberField.getText().toString().trim().replace(" ", "");
        String cvc = cvcField.getText().toString().trim();
        // Built from the selections shared through BaseMisafirFragment, as month/year.
        String expiryDate = selectedMonth + "/" + selectedYear;
        String amount = "" + tot;
        String price = "" + tot;

        String datalistJson = getPaymentDataJson();
        // Only the hukukaIntikal builder receives the service number.
        String hizmetNo = this.getArguments().getString("HIZMETNO");

        String formdata = "";

        if (hukukaIntikal) {
            formdata = toQueryString(RequestParams.buildCardPaymentServiceParams(kartno, expiryDate, cvc, amount, price, hizmetNo, datalistJson, "1"));
        } else {
            formdata = toQueryString(RequestParams.buildCardPaymentParams(kartno, expiryDate, cvc, amount, price, datalistJson, "1"));
        }

        // Shows the WebView with a progress bar and hides the pay button, so it cannot be pressed
        // again until PaymentCheckResponseListener brings it back.
        paymentWebView.setVisibility(View.VISIBLE);
        paymentWebView.requestFocus(View.FOCUS_DOWN);
        paymentWebView.setOnTouchListener(new WebViewFocusTouchListener(this));
        loadingProgress.setVisibility(View.VISIBLE);
        actionIcon.setVisibility(View.GONE);
        String url;
        if (hukukaIntikal) {
            url = "https://payment-portal.example/" + "/odeme3DSecureHI.jsp";
        } else {
            url = "https://payment-portal.example/" + "odeme3DSecure.jsp";
        }
        paymentWebView.setWebChromeClient(new WebChromeClient());
        // The query string is sent as the POST body of the request.
        paymentWebView.postUrl(url, EncodingUtils.getBytes(formdata, "BASE64"));
    }

    /**
     * Asks the server, by the selected product's TCKN, whether the payment went through.
     * PaymentCheckResponseListener hides the WebView and acts on the answer.
     */
    public void checkPayment() {
        WebRequestTask task = new WebRequestTask(activity, paymentCheckCallback);
        task.setParams(RequestParams.buildCountTcknParams(MobileOhmApplication.getSelectedProduct().getTckn()));
        task.setPath("/rest/misafirOdemeCheck");
        task.setShowProgress(true);
        task.setCancelable(false);
        task.execute(0);
    }

    /**
     * Listener fields are created at construction. Each one keeps a reference to this fragment to
     * reach its views and methods.
     */
    WebViewClient paymentWebViewClient = new PaymentWebViewClient(this);

    ResponseListener settingsCallback = new SettingsResponseListener(this);

    ResponseListener vadeFarkiCallback = new VadeFarkiResponseListener(this);

    ResponseListener paymentCheckCallback = new PaymentCheckResponseListener(this);

    /**
     * Uses the window token of the activity's focused view. If nothing has focus, the exception is
     * swallowed and the fields keep their focus.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            if (cardNumberField != null && cvcField != null) {
                cardNumberField.clearFocus();
                cvcField.clearFocus();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the pay button. A valid form goes to the installment query or straight to payment,
     * depending on installmentSelected.
     */
    class PayClickListener implements View.OnClickListener {
        final MisafirKartBilgileriFragment host;

        PayClickListener(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
            this.host = misafirKartBilgileriFragment;
        }

        @Override
        public void onClick(View v) {
            if (this.host.isFormValid()) {
                if (this.host.installmentSelected) {
                    this.host.queryVadeFarki();
                } else {
                    this.host.submitPayment();
                }
            } else if (!InputValidator.validateCardNumber(this.host.cardNumberField, true)) {
                this.host.showError(this.host.resources.getString(R.string.ERRMSG_KARTNO));
            } else if (!this.host.isExpiryValid()) {
                this.host.showError(this.host.resources.getString(R.string.ERRMSG_CREDIT_CARD_DATE));
            } else if (!InputValidator.validate3Digits(this.host.cvcField, true)) {
                this.host.showError(this.host.resources.getString(R.string.ERRMSG_CVC));
            }
        }
    }

    /**
     * Generic watcher for a field; every text update only refreshes the pay button look.
     */
    class InputChangeWatcher extends TextChangeWatcher {
        final MisafirKartBilgileriFragment host;

        InputChangeWatcher(MisafirKartBilgileriFragment misafirKartBilgileriFragment, EditText editText) {
            super(editText);
            this.host = misafirKartBilgileriFragment;
        }

        @Override
        public void onTextUpdated(EditText field, String text) {
            this.host.updateButtonState();
        }
    }

    /**
     * Inserts a space after each group of four digits as the user types, so the field reads like
     * 1234 5678 9012 3456.
     */
    class CardNumberWatcher implements TextWatcher {
        final MisafirKartBilgileriFragment host;

        CardNumberWatcher(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
            this.host = misafirKartBilgileriFragment;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // At lengths 5, 10 and 15 the newest character is moved after a space: 12345 becomes
            // 1234 5. If the character before it is already a space, as after deleting back to
            // 1234 followed by a space, nothing changes.
            if (this.host.cardNumberField.getText().length() == 5 || this.host.cardNumberField.getText().length() == 10 || this.host.cardNumberField.getText().length() == 15) {
                String text = this.host.cardNumberField.getText().toString() + " ";
                char lastPrevious = text.charAt(text.length() - 2);
                if (lastPrevious != ' ') {
                    char[] str = text.toCharArray();
                    str[text.length() - 2] = str[text.length() - 1];
                    str[text.length() - 1] = lastPrevious;
                    StringBuilder myNewString = new StringBuilder();
                    for (char c : str) {
                        myNewString.append(c);
                    }
                    String ss = myNewString.toString();
                    // setText calls this watcher again, but the new length is 6, 11 or 16, so no
                    // second swap happens. The cursor is then moved to the end.
                    this.host.cardNumberField.setText(ss);
                    this.host.cardNumberField.setSelection(ss.length());
                }
            }
            this.host.updateButtonState();
        }
    }

    /**
     * Handles the installment settings reply. success must be true for the taksitValue bound to
     * apply.
     */
    class SettingsResponseListener implements ResponseListener {
        final MisafirKartBilgileriFragment host;

        SettingsResponseListener(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
            this.host = misafirKartBilgileriFragment;
        }

        @Override
        public void onResponse(String result) {
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        int bound = object.getInt("taksitValue");
                        // Compares the bound directly with the total in hundredths. Reaching it
                        // shows taksitMessage and turns on the installment path.
                        if (this.host.getTotalAmount() >= bound) {
                            this.host.showError(object.getString("taksitMessage"));
                            this.host.installmentSelected = true;
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure shows an error with an empty message and CODE_VALUE_1.
                    this.host.showErrorWithCode("", AlertDialogHelper.CODE_VALUE_1);
                }
            }
        }
    }

    /**
     * Opens the installment list screen when the server returns charges. In every other case,
     * including a null reply, a false success, empty charges or a parse error, it falls back to
     * submitPayment.
     */
    class VadeFarkiResponseListener implements ResponseListener {
        final MisafirKartBilgileriFragment host;

        VadeFarkiResponseListener(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
            this.host = misafirKartBilgileriFragment;
        }

        @Override
        public void onResponse(String result) {
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        VadeFarkiSorgula vadeFarkiSorgula = this.host.jsonParser.fromJson(result, VadeFarkiSorgula.class);
                        Fragment fragment;
                        Bundle args;
                        // A response with no first entry, or an empty charge list, means there are
                        // no installment options, so the payment is posted directly.
                        if (vadeFarkiSorgula == null || vadeFarkiSorgula.entries == null || vadeFarkiSorgula.entries.size() <= 0 || vadeFarkiSorgula.entries.get(0).vadeFarkiTutarlari == null || vadeFarkiSorgula.entries.get(0).vadeFarkiTutarlari.size() <= 0) {
                            this.host.submitPayment();
                            return;
                        }
                        this.host.hideKeyboard();
                        fragment = new MisafirFaturaOdemeTaksitListesiFragment();
                        // A copy of the host's arguments, so the bill lists carry over and the card
                        // details stay out of the host's own arguments.
                        args = new Bundle(this.host.getArguments());
                        args.putString("MenuHeaderName", this.host.getString(R.string.taksitlistesi));
                        args.putParcelableArrayList("vadekartlist", this.host.buildInstallmentList(vadeFarkiSorgula));
                        // The card number without spaces, the expiry and the CVC travel to the
                        // next screen in its arguments.
                        args.putString("kartno", this.host.cardNumberField.getText().toString().trim().replace(" ", ""));
                        args.putString("gectarihi", BaseMisafirFragment.selectedMonth + "/" + BaseMisafirFragment.selectedYear);
                        args.putString("ccv2", this.host.cvcField.getText().toString().trim());
                        args.putDouble("toplamtutar", this.host.getTotalAmount());
                        fragment.setArguments(args);
                        MisafirActivty misafirActivty = this.host.activity;
                        int containerId = MisafirActivty.getContainerId();
                        misafirActivty.replaceFragment(containerId, fragment, true);
                        return;
                    }
                    this.host.submitPayment();
                } catch (Exception e) {
                    this.host.submitPayment();
                }
            } else {
                this.host.submitPayment();
            }
        }
    }

    /**
     * Gives the WebView focus when it is touched, so its page fields can take keyboard input.
     */
    class WebViewFocusTouchListener implements View.OnTouchListener {
        final MisafirKartBilgileriFragment host;

        WebViewFocusTouchListener(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
            this.host = misafirKartBilgileriFragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Other actions are ignored.
                case 0:
                case 1:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                        break;
                    }
                    break;
            }
            // Returning false lets the WebView still handle the touch itself.
            return false;
        }
    }

    /**
     * Drives the progress bar and watches for the payment result pages.
     */
    class PaymentWebViewClient extends WebViewClient {
        final MisafirKartBilgileriFragment host;

        PaymentWebViewClient(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
            this.host = misafirKartBilgileriFragment;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            this.host.loadingProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For this one external URL the progress bar is shown and true is returned, so the
            // WebView itself does not load it.
            if (url.contains("https://get724.vakifbank.com.tr/Get724/get724uye.aspx")) {
                this.host.loadingProgress.setVisibility(View.VISIBLE);
            } else if (!url.contains("nativeHatali.jsp") && !url.contains("nativeOdemeHatali.jsp") && !url.contains("nativeMakbuz.jsp") && !url.contains("nativeHatalihi.jsp") && !url.contains("hataliHI.jsp") && !url.contains("basariliHI.jsp") && !url.contains("nativeOdemeHatalihi.jsp") && !url.contains("nativeOdemeHatalihi.jsp") && !url.contains("nativeMakbuzhi.jsp")) {
                return false;
            } else {
                // A result page is not loaded. The server is asked for the payment outcome
                // instead.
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

    /**
     * Handles the payment check reply. The WebView is hidden and the pay button restored first,
     * whatever the reply, including null.
     */
    class PaymentCheckResponseListener implements ResponseListener {
        final MisafirKartBilgileriFragment host;

        PaymentCheckResponseListener(MisafirKartBilgileriFragment misafirKartBilgileriFragment) {
            this.host = misafirKartBilgileriFragment;
        }

        @Override
        public void onResponse(String result) {
            this.host.paymentWebView.setVisibility(View.GONE);
            this.host.actionIcon.setVisibility(View.VISIBLE);
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("success")) {
                        this.host.hideKeyboard();
                        Fragment fragment = new MisafirFaturaMakbuzFragment();
                        // Reuses the host's own arguments bundle rather than a copy, so the
                        // MenuHeaderName key is also written into the host's arguments.
                        Bundle args = this.host.getArguments();
                        args.putString("MenuHeaderName", this.host.resources.getString(R.string.faturaode));
                        fragment.setArguments(args);
                        MisafirActivty misafirActivty = this.host.activity;
                        int containerId = MisafirActivty.getContainerId();
                        misafirActivty.replaceFragment(containerId, fragment, false);
                        return;
                    }
                    try {
                        // Code -1 shows no message. Other codes show the server's description. A
                        // missing "data" object shows the generic technical-error message.
                        if (object.getJSONObject("data").getInt("code") != -1) {
                            this.host.showError(object.getJSONObject("data").getString("description"));
                        }
                    } catch (Exception e) {
                        this.host.showError(this.host.getString(R.string.teknik_ariza));
                    }
                } catch (Exception e2) {
                    this.host.showError(this.host.getString(R.string.teknik_ariza));
                }
            }
        }
    }
}
