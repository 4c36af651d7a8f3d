/*
 * Takes a phone number, prefilled with the selected product's getHizmetNo value, and queries
 * /rest/talimatSorgu to decide whether the user may go on to the card entry screen. Two tab
 * buttons switch between that prefilled number and an empty field for another number. PhoneWatcher
 * refreshes the action button image on each edit and clears rejected patterns.
 * ContinueClickListener submits only a number that passes InputValidator. On response code 5C,
 * PhoneQueryResponseListener adds the queried number as HIZMETNO to the arguments bundle and swaps
 * in OtomatikOdemeTalimatiIpalFragment; other codes and failures show a message.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import org.json.JSONObject;

import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class OtomatikOdemeTalimatiIpalSorgulaFragment extends BaseFragment {
    EditText phoneField;
    /**
     * Set by submitPhoneQuery and read by PhoneQueryResponseListener as HIZMETNO, so the number
     * forwarded is the one that was queried even if the field changes meanwhile.
     */
    String phoneNumber;
    /**
     * Tab buttons choosing between the selected product's number and a number typed by the user;
     * callDetailButton starts selected to match the prefilled field.
     */
    Button callDetailButton;
    Button billDetailButton;
    View.OnClickListener tabClickListener = new TabClickListener(this);

    View.OnClickListener continueClickListener = new ContinueClickListener(this);


    ResponseListener responseListener = new PhoneQueryResponseListener(this);

    @Override
    public void onStart() {

        super.onStart();
        // Needed because onCreateView sets the prefilled number before the watcher is attached, so
        // no text change has refreshed the button image yet.
        refreshContinueButton();
    }

    @Override
    public void setupHeader() {
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(R.drawable.devam_btn);
        actionButton.setOnClickListener(continueClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fatura_otomatikodemetalimatisorgula, container, false);

        // A failing view lookup shows the load error instead, and the inflated view is returned
        // regardless.
        try {

            phoneField = ((EditText) view.findViewById(R.id.tlfnno));
            callDetailButton = ((Button) view.findViewById(R.id.gorusmedetaybtn));
            callDetailButton.setSelected(true);
            billDetailButton = ((Button) view.findViewById(R.id.faturadetaybtn));
            callDetailButton.setOnClickListener(this.tabClickListener);
            billDetailButton.setOnClickListener(this.tabClickListener);
            // The prefill happens before attachPhoneWatcher, so this number skips the watcher's
            // prefix checks.
            phoneField.setText(MobileOhmApplication.getSelectedProduct().getHizmetNo());
            attachPhoneWatcher(phoneField);
            phoneField.setTypeface(FontCache.getTypeface(0));
        } catch (Exception e) {
            showLoadError();
        }
        return view;
    }


    @Override
    public void setupScreenInfo() {
        screenName = getArguments().getString("MenuScreenName");
        // Screen info counts as available only when the cache exists and holds an entry with this
        // screen's MenuScreenName and non-null info. The first such entry fills infoText.
        Boolean hasScreenInfo = false;

        // access if info page items are cached before
        if (MobileOhmApplication.getCachedItems() != null) {
            ScreenInfo[] infoPanels = MobileOhmApplication.getCachedItems();
            for (ScreenInfo si : infoPanels) {
                // compare screen name with info page and screen name

                if (si.getScreenName().equals(screenName) && si.getScreenInfo() != null) {

                    infoText.setText(si.getScreenInfo());
                    hasScreenInfo = true;
                    break;
                }
            }
        }
        setInfoAvailable(hasScreenInfo);
    }

    public void attachPhoneWatcher(EditText phoneField) {
        // Each call adds another watcher to the field; onCreateView calls it once.
        phoneField.addTextChangedListener(new PhoneWatcher(this, phoneField));
    }

    public void refreshContinueButton() {
        if (isPhoneValid()) {
            actionButton.setBackgroundResource(R.drawable.devam_btn_light_blue);

        } else {
            actionButton.setBackgroundResource(R.drawable.devam_btn);
        }

    }

    final boolean isPhoneValid() {
        return InputValidator.validateMobileNumber(phoneField, true);
    }

    public void submitPhoneQuery() {
        // ContinueClickListener calls this only after isPhoneValid passes, so the trimmed text is
        // taken as the number to query.
        phoneNumber = phoneField.getText().toString().trim();

        if (phoneNumber.charAt(0) == '0') {
            showMessage(activity.getString(R.string.ERRMSG_TELEFON_NO));
        }

        // The request carries only the trimmed number and is answered through responseListener.
        WebRequestTask wt = new WebRequestTask(activity, responseListener);
        wt.setParams(RequestParams.buildServiceNoSParams(phoneNumber));
        wt.setPath("/rest/talimatSorgu");
        wt.setShowProgress(true);
        wt.setMessage(activity.getString(R.string.processing));
        wt.execute(0);

    }


    class TabClickListener implements View.OnClickListener {
        final OtomatikOdemeTalimatiIpalSorgulaFragment fragment;

        TabClickListener(OtomatikOdemeTalimatiIpalSorgulaFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            // Both tabs are cleared first, so only the clicked one ends up selected. The bill tab
            // empties the field for a new number, and the call tab restores the selected product's
            // number. Each setText fires PhoneWatcher, which refreshes the button.
            fragment.callDetailButton.setSelected(false);
            fragment.billDetailButton.setSelected(false);
            switch (v.getId()) {
                case R.id.faturadetaybtn:
                    fragment.billDetailButton.setSelected(true);
                    fragment.phoneField.setText("");

                    break;
                case R.id.gorusmedetaybtn:
                    fragment.callDetailButton.setSelected(true);
                    fragment.phoneField.setText(MobileOhmApplication.getSelectedProduct().getHizmetNo());
                    break;
            }
        }
    }

    class ContinueClickListener implements View.OnClickListener {
        final OtomatikOdemeTalimatiIpalSorgulaFragment fragment;

        ContinueClickListener(OtomatikOdemeTalimatiIpalSorgulaFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            // The else branch runs the same validator again, so any number failing isPhoneValid
            // gets ERRMSG_TELEFON_NO.
            if (fragment.isPhoneValid()) {
                fragment.submitPhoneQuery();
            } else if (!InputValidator.validateMobileNumber(fragment.phoneField, true)) {
                fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_TELEFON_NO));

            }
        }
    }

    class PhoneWatcher extends TextChangeWatcher {
        final OtomatikOdemeTalimatiIpalSorgulaFragment fragment;

        PhoneWatcher(OtomatikOdemeTalimatiIpalSorgulaFragment fragment, EditText editText) {
            super(editText);
            this.fragment = fragment;
        }

        @Override
        public void onTextUpdated(EditText et, String text) {
            // The button image is refreshed before the rules below. These clear the field and show
            // ERRMSG_TELEFON_NO when the text starts with 0, starts with 111, or is 10 characters
            // long with 1111111 in positions 3 to 9. For example, 2121111111 gives substring(3,
            // 10) equal to 1111111 and is cleared. If the update caused by clearing reaches this
            // method, the isEmpty guard skips the checks.
            fragment.refreshContinueButton();
            if (!TextUtils.isEmpty(text)) {
                if ((text.charAt(0) + "").equals("0")) {
                    fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_TELEFON_NO));
                    fragment.phoneField.setText("");
                }
                if (text.length() > 2) {
                    if (text.substring(0, 3).equals("111")) {
                        fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_TELEFON_NO));
                        fragment.phoneField.setText("");
                    }
                }
                if (text.length() == 10) {
                    if (text.substring(3, 10).equals("1111111")) {
                        fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_TELEFON_NO));
                        fragment.phoneField.setText("");
                    }
                }

            }
        }
    }

    class PhoneQueryResponseListener implements ResponseListener {
        final OtomatikOdemeTalimatiIpalSorgulaFragment fragment;

        PhoneQueryResponseListener(OtomatikOdemeTalimatiIpalSorgulaFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(String response) {

            if (response != null) {
                try {
                    // create a new instance of JSONObject
                    JSONObject wholeResponse = new JSONObject(response);
                    // get result data object and operation status boolean
                    // values
                    Boolean success = wholeResponse.getBoolean("success");
                    // Get data from server
                    JSONObject data = wholeResponse.getJSONObject("data");
                    String code = data.getString("code");
                    // Code 5C is the only response that moves on to the next screen.
                    if (code.equals("5C")) {
                        OtomatikOdemeTalimatiIpalFragment nextFragment = new OtomatikOdemeTalimatiIpalFragment();
                        // This is the same Bundle object as this fragment's arguments, so the next
                        // screen inherits MenuHeaderName, and HIZMETNO is added here as well.
                        Bundle b = fragment.getArguments();
                        b.putString("HIZMETNO", fragment.phoneNumber);
                        nextFragment.setArguments(b);
                        fragment.activity.replaceContent(R.id.contentlayout, nextFragment, true);
                    } else if (code.equals("5D")) {
                        fragment.showMessage(fragment.getString(R.string.talimatguncelleiptal5d));
                    } else {
                        fragment.showMessage(fragment.getString(R.string.talimatguncelleiptalbulnmamaktadir));
                    }

                } catch (Exception e) {
                    // Unparseable JSON, a missing key or a null response all show the
                    // inaktiftelefonno message.
                    fragment.showMessage(fragment.activity.getString(R.string.inaktiftelefonno));
                }

            } else {
                fragment.showMessage(fragment.activity.getString(R.string.inaktiftelefonno));
            }
        }
    }
}
