package com.tt.ohm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.tt.ohm.faturalar.NfcActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.card.payment.CardIOActivity;
import unnamed.AlertDialogHelper;
import unnamed.AppConstants;
import unnamed.JsonParser;
import unnamed.ScreenInfo;

/**
 * Base of the logged-in screens shown in MenuPageActivity. It binds the action bar's title and
 * action button and the info strip, fills them through setupHeader and setupScreenInfo each time
 * the screen comes to the front, and offers the dialog and card-form helpers the screens share.
 */
public abstract class BaseFragment extends Fragment {

    public static ProgressDialog progressDialog;

    public MenuPageActivity activity;
    public Resources resources;
    public JsonParser jsonParser = new JsonParser();
    /**
     * Handed to dialogs whose closing needs no further step.
     */
    public Handler handler = new Handler();

    /** Header text, from the MenuHeaderName argument. */
    public String headerName;
    /** Screen key, from the MenuScreenName argument; it picks the screen's info text. */
    public String screenName;
    public TextView headerTitle;
    public View actionButton;
    public TextView infoText;

    public List<String> yearList;
    public String expiryMonth;
    public String expiryYear;
    private Spinner monthSpinner;
    private Spinner yearSpinner;

    public View.OnClickListener cardReaderClickListener = cardReader(this);

    /**
     * Reads a card with NFC where the device has it, otherwise scans it with the camera; the
     * result comes back to the fragment's onActivityResult.
     */
    public static View.OnClickListener cardReader(final Fragment fragment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity host = fragment.getActivity();
                if (NfcAdapter.getDefaultAdapter(host) != null) {
                    fragment.startActivityForResult(new Intent(host, NfcActivity.class), AppConstants.REQUEST_CARD_READER);
                } else {
                    Intent scan = new Intent(host, CardIOActivity.class);
                    scan.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                    fragment.startActivityForResult(scan, AppConstants.REQUEST_CARD_SCAN);
                }
            }
        };
    }

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        activity = (MenuPageActivity) hostActivity;
        resources = hostActivity.getResources();
        Bundle arguments = getArguments();
        if (arguments != null) {
            headerName = arguments.getString("MenuHeaderName");
            screenName = arguments.getString("MenuScreenName");
        }
        View actionBarView = activity.getActionBarView();
        headerTitle = (TextView) actionBarView.findViewById(R.id.tv_menuHeader);
        actionButton = actionBarView.findViewById(R.id.iv_action);
        infoText = (TextView) activity.getInfoView();
    }

    @Override
    public void onResume() {
        super.onResume();
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(null);
        setupHeader();
        activity.getInfoView().setVisibility(View.GONE);
        setupScreenInfo();
    }

    public void setupHeader() {
        headerTitle.setText(headerName);
    }

    /**
     * Shows the cached info text of this screen, if the service gave one.
     */
    public void setupScreenInfo() {
        boolean found = false;
        ScreenInfo[] screenInfos = MobileOhmApplication.getCachedItems();
        if (screenInfos != null) {
            for (ScreenInfo screenInfo : screenInfos) {
                if (screenInfo.getScreenName().equals(screenName) && screenInfo.getScreenInfo() != null) {
                    infoText.setText(screenInfo.getScreenInfo());
                    found = true;
                    break;
                }
            }
        }
        setInfoAvailable(found);
    }

    public void setInfoAvailable(Boolean available) {
        infoText.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when the screen could not be built from its data.
     */
    public void showLoadError() {
        AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
    }

    public void showMessage(String message) {
        showMessage(message, AlertDialogHelper.CODE_VALUE_0);
    }

    public void showMessage(String message, int code) {
        showMessage(message, code, handler);
    }

    public void showMessage(String message, int code, Handler dialogHandler) {
        AlertDialogHelper.show(message, activity, code, dialogHandler);
    }

    public void hideKeyboard() {
        activity.hideKeyboard();
    }

    public void trackEvent(String eventCode, String label) {
        Log.i("Event", eventCode + " " + label);
    }

    public void setupMonthSpinner(Spinner spinner) {
        monthSpinner = spinner;
        List<String> months = new ArrayList<String>();
        for (int month = 1; month <= 12; month++) {
            months.add(month < 10 ? "0" + month : "" + month);
        }
        bindSpinner(spinner, months);
    }

    /**
     * Offers this year and the next ten; the month spinner is read together with it.
     */
    public void setupYearSpinner(Spinner spinner, Spinner months) {
        yearSpinner = spinner;
        monthSpinner = months;
        yearList = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i <= 10; i++) {
            yearList.add(String.valueOf(year + i));
        }
        bindSpinner(spinner, yearList);
    }

    /**
     * Takes the chosen expiry month and year from the spinners.
     */
    public void prepareSubmit() {
        if (monthSpinner != null && monthSpinner.getSelectedItem() != null) {
            expiryMonth = monthSpinner.getSelectedItem().toString();
        }
        if (yearSpinner != null && yearSpinner.getSelectedItem() != null) {
            expiryYear = yearSpinner.getSelectedItem().toString();
        }
    }

    private void bindSpinner(Spinner spinner, List<String> items) {
        spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, items));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prepareSubmit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        prepareSubmit();
    }
}
