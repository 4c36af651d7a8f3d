/*
 * Gives the guest screens their shared setup and helpers: onAttach casts the host to
 * MisafirActivty and binds the action bar's title and icon views, and onViewCreated then calls
 * initContent so each subclass fills them once its own views exist. The card expiry choices live
 * in static fields, so every guest screen reads and overwrites the same month and year. The rest
 * wraps dialogs, the keyboard, view backgrounds and logging around the bound activity.
 */
package com.tt.ohm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tt.ohm.misafir.MisafirActivty;
import com.tt.ohm.splash.SplashActivity;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AlertDialogHelper;
import unnamed.JsonParser;

/**
 * Base of the guest screens shown in MisafirActivty. It binds the action bar's title and action
 * button when attached, lets the screen fill them through initContent once its view exists, and
 * offers the dialog and card-form helpers the guest screens share.
 */
public abstract class BaseMisafirFragment extends Fragment {

    /**
     * Static, so one progress dialog reference is shared by every guest screen.
     */
    public static ProgressDialog dialog;
    /** Card expiry chosen in the spinners, as "MM" and "yyyy". */
    public static String selectedMonth;
    public static String selectedYear;

    public MisafirActivty activity;
    public Resources resources;
    public JsonParser jsonParser = new JsonParser();
    /** Header text, mostly from the MenuHeaderName argument. */
    public String title;
    public TextView menuHeader;
    public View actionIcon;
    public List<String> yearList;

    /** The card-reader icon's listener (see BaseFragment.cardReader). */
    public View.OnClickListener clickListener = BaseFragment.cardReader(this);

    @Override
    public void onAttach(Activity hostActivity) {
        super.onAttach(hostActivity);
        // Throws ClassCastException if the fragment is attached to any other activity.
        activity = (MisafirActivty) hostActivity;
        resources = hostActivity.getResources();
        View actionBarView = activity.getActionBarView();
        menuHeader = (TextView) actionBarView.findViewById(R.id.tv_menuHeader);
        actionIcon = actionBarView.findViewById(R.id.iv_action);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onAttach, so menuHeader and actionIcon are already bound when initContent
        // uses them.
        initContent();
    }

    /**
     * Fills the action bar's title and action button for this screen.
     */
    public abstract void initContent();

    /**
     * Starts the app again from the splash screen, leaving guest mode.
     */
    public void navigateToSplash() {
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back from the splash
        // screen cannot return to a guest page; finish then ends the guest activity at once.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finish();
    }

    public void showKeyboard(EditTextWithDeleteButton field) {
        showKeyboard(field.getEditText());
    }

    public void showKeyboard(EditText field) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showError(String message) {
        showErrorWithCode(message, AlertDialogHelper.CODE_VALUE_0);
    }

    public void showErrorWithCode(String message, int code) {
        // Passes no handler, unlike BaseFragment's showMessage overloads, which fall back to its
        // handler field.
        showErrorDialog(message, code, null);
    }

    public void showErrorDialog(String message, int code, Handler handler) {
        AlertDialogHelper.show(message, activity, code, handler);
    }

    public String getResourceString(int id) {
        return resources.getString(id);
    }

    @SuppressWarnings("deprecation")
    public void setBackgroundCompat(View view, Drawable background) {
        // View.setBackground arrived in API level 16; older devices take the deprecated
        // setBackgroundDrawable, which sets the same background.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    public void sendMobileLog(String code, String payload) {
        Log.i("MobileLog", code + " " + payload);
    }

    public void setupMonthSpinner(Spinner spinner) {
        List<String> months = new ArrayList<String>();
        for (int month = 1; month <= 12; month++) {
            // Months are zero-padded, so 3 becomes "03" and the list runs from "01" to "12".
            months.add(month < 10 ? "0" + month : "" + month);
        }
        spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, months));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedMonth = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The spinner starts on position 0, so the static month is set to "01" now rather than
        // waiting for a selection callback.
        selectedMonth = months.get(0);
    }

    /**
     * Offers this year and the next ten.
     */
    public void setupYearSpinner(Spinner spinner, Spinner months) {
        // A new list on each call: with current year Y it holds Y to Y+10, eleven entries, the
        // same range BaseFragment offers.
        yearList = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i <= 10; i++) {
            yearList.add(String.valueOf(year + i));
        }
        spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, yearList));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the instance's yearList, so the position maps onto the list this call
                // built.
                selectedYear = yearList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Matches the spinner's initial position 0, the current year.
        selectedYear = yearList.get(0);
    }
}
