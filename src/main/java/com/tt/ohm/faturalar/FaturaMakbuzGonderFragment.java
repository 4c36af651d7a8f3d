/*
 * Lets the user e-mail the receipt of a completed payment, either for the bills under
 * "faturasorgudatalist" or for the HukukaIntikalOdeme entries under "HUKUKAODEMEINTIKALLIST". The
 * address field is prefilled in lowercase from the selected product and revalidated on each edit,
 * which switches the header send button between its plain and orange images. Pressing send, if the
 * address validates, sums the amounts, serialises the chosen list from the arguments into a JSON
 * array and posts it to one of two REST paths. responseListener then shows either a fixed
 * confirmation or the server's description. The "HUKUKAODEMEINTIKAL" argument decides which list,
 * builder and path are used.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;
import com.tt.ohm.models.HukukaIntikalOdeme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

/**
 * Fatura ödemesi sonrası makbuz gönder sayfası
 *
 */
public class FaturaMakbuzGonderFragment extends BaseFragment {
    EditText emailInput;
    String email;

    boolean fromFaturaSorgulama;
    boolean isHukukaIntikal;
    boolean cameFromTaksit;
    boolean isHukukaOdeme;
    double total = 0.0;
    /**
     * FaturaOdemeTaksitListesiFragment puts true under this key into the arguments it forwards
     * after a successful card payment; here it is read with false as the default.
     */
    public static String cameFromTaksitKey = "IS_CAME_FROM_TAKSIT";

    /**
     * Filled in onCreateView, but buildFaturaJson and calculateTotal read the list from the
     * arguments again rather than from this field.
     */
    ArrayList<FaturaSorgu.FaturaSorguData> faturaDataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fatura_makbuzgonder,
                container, false);

        try {
            emailInput = (EditText) rootView.findViewById(R.id.emailno);
            addEmailWatcher(emailInput);

            // Uygulamadaki e-posta adresi küçük harfle yazılıyor.
            String email = MobileOhmApplication.getSelectedProduct().getEposta();
            // The en-US locale makes the lowercasing independent of the device language; with a
            // Turkish locale, "I" would become a dotless ı. This local shadows the field email,
            // which is only set in sendMakbuz. If getEposta returns null this line throws, the
            // catch shows the load error, and the argument reads below are skipped.
            emailInput.setText(email.toLowerCase(new Locale("en", "US")));

            fromFaturaSorgulama = getArguments().getBoolean("faturasorgulama");
            isHukukaIntikal = getArguments().getBoolean("HUKUKAODEMEINTIKAL");
            faturaDataList = getArguments().getParcelableArrayList("faturasorgudatalist");

            // Only the debt-payment request in sendMakbuz sends this flag.
            cameFromTaksit = getArguments().getBoolean(cameFromTaksitKey, false);
            // This reads the same key as isHukukaIntikal, so both flags hold the same value:
            // calculateTotal branches on this one and sendMakbuz on the other.
            isHukukaOdeme = getArguments().getBoolean("HUKUKAODEMEINTIKAL", false);

        } catch (Exception ex) {
            showLoadError();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the view exists, so the send button image reflects the prefilled address
        // before any typing.
        updateSendButton();
    }

    @Override
    public void setupHeader() {
        headerName = getArguments().getString(
                "MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(R.drawable.gonder_btn);
        actionButton.setOnClickListener(sendClickListener);
    }

    @Override
    public void setupScreenInfo() {
    }

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a valid address triggers sending. Otherwise validateEmail runs again with the
            // same flags, and the ERRMSG_YENI_MAIL text is shown when it fails.
            if (isEmailValid()) {
                sendMakbuz();
            } else {
                boolean validEmail = InputValidator.validateEmail(emailInput, true, false);
                if (!validEmail) {
                    showMessage(activity.getString(R.string.ERRMSG_YENI_MAIL));
                }
            }
        }
    };

    public void addEmailWatcher(EditText editText) {
        editText.addTextChangedListener(new TextChangeWatcher(editText) {
            @Override
            public void onTextUpdated(EditText element, String text) {
                // Runs on each text change, so the button image tracks validity as the user types.
                updateSendButton();
            }
        });
    }

    public void updateSendButton() {
        if (isEmailValid()) {
            // The orange image marks the address as sendable. Only the image changes; the click
            // listener stays attached either way and checks the address again itself.
            actionButton.setBackgroundResource(R.drawable.gonder_btn_turuncu);
        } else {
            actionButton.setBackgroundResource(R.drawable.gonder_btn);
        }
    }

    /**
     * Shared by updateSendButton and the click handler, so the button image and the send check use
     * the same validateEmail call with flags true and false.
     */
    final boolean isEmailValid() {
        return InputValidator.validateEmail(emailInput, true, false);
    }

    public String buildFaturaJson() {
        String params = null;
        try {
            JSONArray jsonArray = new JSONArray();
            ArrayList<FaturaSorgu.FaturaSorguData> faturaList = getArguments().getParcelableArrayList("faturasorgudatalist");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The pattern with its hyphens removed yields eight digits, year then month then day,
            // taken in the device's default time zone.
            String dateStr = sdf.format(new Date()).replace("-", "");// YYYYMMDD formatını destekliyor.

            for (FaturaSorgu.FaturaSorguData item : faturaList) {
                FaturaSorgu.FaturaSorguData data = item;
                // Every bill gets today's date as paymentDate before it is serialized. This writes
                // onto the list items themselves.
                data.paymentDate = dateStr;
                String jsonString = jsonParser.toJson(data);
                JSONObject jsObj = new JSONObject(jsonString);
                jsonArray.put(jsObj);
            }
            params = jsonArray.toString();
        } catch (Exception ex) {
            // On any failure, such as a missing list making the for-each throw, a dialog is shown
            // and null is returned; sendMakbuz still passes that null to buildBillEmailParams.
            AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
        }
        return params;
    }

    /**
     * Serialises the same way as buildFaturaJson but for the HUKUKAODEMEINTIKALLIST entries. No
     * payment date is set, and any failure is swallowed, giving null.
     */
    public String buildHukukaJson() {
        String params = null;
        try {
            JSONArray jsonArray = new JSONArray();
            ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> hukukaList = getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");

            for (HukukaIntikalOdeme.HukukaIntikalOdemeData item : hukukaList) {
                HukukaIntikalOdeme.HukukaIntikalOdemeData data = item;
                String jsonString = jsonParser.toJson(data);
                JSONObject jsObj = new JSONObject(jsonString);
                jsonArray.put(jsObj);
            }
            params = jsonArray.toString();
        } catch (Exception ex) {
        }
        return params;
    }

    /**
     * Adds up amount over whichever list the flag selects; for example, entries of 10.5 and 20.25
     * give 30.75, and an empty list gives 0. Unlike the JSON builders, nothing is caught here, so
     * a missing list throws out of sendMakbuz.
     */
    public double calculateTotal() {
        double tot = 0;
        if (isHukukaOdeme) {
            ArrayList<HukukaIntikalOdeme.HukukaIntikalOdemeData> hukukaList = getArguments().getParcelableArrayList("HUKUKAODEMEINTIKALLIST");
            for (HukukaIntikalOdeme.HukukaIntikalOdemeData item : hukukaList) {
                tot += item.amount;
            }
        } else {
            ArrayList<FaturaSorgu.FaturaSorguData> faturaList = getArguments().getParcelableArrayList("faturasorgudatalist");
            for (FaturaSorgu.FaturaSorguData item : faturaList) {
                tot += item.amount;
            }
        }
        return tot;
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String result) {
            if (result != null) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    // description is read before success is checked. A successful reply without
                    // data.description therefore falls into the catch and shows the
                    // technical-error text instead of the confirmation.
                    boolean success = jObj.getBoolean("success");
                    JSONObject data = jObj.getJSONObject("data");
                    String description = data.getString("description");

                    if (success) {
                        showMessage(activity.getString(R.string.makbuzbilgiepostasent));
                    } else {
                        showMessage(description);
                    }
                } catch (Exception ex) {
                    showMessage(activity.getString(R.string.teknik_ariza));
                }
            } else {
                // A null result also shows the technical-error text.
                showMessage(activity.getString(R.string.teknik_ariza));
            }
        }
    };

    public void sendMakbuz() {
        // Trimming means surrounding spaces in the field are not sent. The total is only used in
        // the debt branch, where 30.75, for example, is sent as the string "30.75".
        email = emailInput.getText().toString().trim();
        total = calculateTotal();

        WebRequestTask webRequest = new WebRequestTask(activity, responseListener);

        ArrayList<NameValuePair> params;
        // isHukukaIntikal picks both the parameter builder and the REST path; the bill branch
        // identifies the account by the selected product's getHizmetNo.
        if (!isHukukaIntikal) {
            params = RequestParams.buildBillEmailParams(buildFaturaJson(), MobileOhmApplication.getSelectedProduct().getHizmetNo(), email);
            webRequest.setPath("/rest/makbuzGonderFaturaParameter");
        } else {
            params = RequestParams.buildDebtPaymentParams(email, buildHukukaJson(), cameFromTaksit, "" + total);
            webRequest.setPath("/rest/hukukaIntikalMakbuzGonder");
        }

        webRequest.setParams(params);
        // A progress indicator with the processing text is shown while the request runs, and
        // responseListener handles the reply.
        webRequest.setShowProgress(true);
        webRequest.setMessage(activity.getString(R.string.processing));
        webRequest.execute(new Integer[]{0});

    }
}
