package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

/**
 * Query step: takes a mobile number, by default the selected product's service number, and posts
 * it to /rest/talimatSorgu. The reply decides whether OtomatikOdemeTalimatiVerFragment follows.
 */
public class OtomatikOdemeTalimatiVerSorgulaFragment extends BaseFragment {
    EditText phoneField;
    String phoneNumber;
    Button callDetailButton;
    Button billDetailButton;
    View.OnClickListener tabClickListener = new OtomatikOdemeTalimatiVerSorgulaFragment$1(this);
    View.OnClickListener continueClickListener = new OtomatikOdemeTalimatiVerSorgulaFragment$2(this);
    ResponseListener responseListener = new OtomatikOdemeTalimatiVerSorgulaFragment$4(this);

    @Override
    public void onStart() {

        super.onStart();
        // The number is filled in before the watcher is attached, so the watcher never sees it.
        // This sets the button for that first text.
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

        try {

            phoneField = ((EditText) view.findViewById(R.id.tlfnno));
            callDetailButton = ((Button) view.findViewById(R.id.gorusmedetaybtn));
            // The call detail tab starts selected, matching the prefilled service number.
            callDetailButton.setSelected(true);
            billDetailButton = ((Button) view.findViewById(R.id.faturadetaybtn));
            callDetailButton.setOnClickListener(this.tabClickListener);
            billDetailButton.setOnClickListener(this.tabClickListener);
            phoneField.setText(MobileOhmApplication.getSelectedProduct().getHizmetNo());
            // Attached after setText, so the prefill raises no validation error.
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
        // Stays false when nothing is cached, or when no entry matches screenName with non-null
        // info text.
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
        phoneField.addTextChangedListener(new OtomatikOdemeTalimatiVerSorgulaFragment$3(this, phoneField));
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
        // Kept in a field so the response listener can hand it on as HIZMETNO.
        phoneNumber = phoneField.getText().toString().trim();

        if (phoneNumber.charAt(0) == '0') {
            showMessage(activity.getString(R.string.ERRMSG_TELEFON_NO));
        }

        WebRequestTask wt = new WebRequestTask(activity, responseListener);
        wt.setParams(RequestParams.buildServiceNoSParams(phoneNumber));
        wt.setPath("/rest/talimatSorgu");
        wt.setShowProgress(true);
        wt.setMessage(activity.getString(R.string.processing));
        wt.execute(0);

    }

}
