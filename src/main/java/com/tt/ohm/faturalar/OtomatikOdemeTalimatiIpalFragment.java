/*
 * Collects a card number, typed by hand, scanned by the card.io activity or returned by the card
 * reader, and posts it with the HIZMETNO argument to /rest/talimatIptal. CardNumberWatcher groups
 * the digits in fours as the user types and calls refreshContinueButton after every edit to swap
 * the action button image. ContinueClickListener, attached to that button in setupHeader, sends
 * the request only when InputValidator accepts the number. CancellationResponseListener then shows
 * the server's message. OtomatikOdemeTalimatiIpalSorgulaFragment opens this screen and puts
 * HIZMETNO into its arguments first.
 */
package com.tt.ohm.faturalar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.HashMap;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.AppConstants;
import unnamed.FontCache;
import unnamed.FormatUtils;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class OtomatikOdemeTalimatiIpalFragment extends BaseFragment {
    /**
     * Bound in onCreateView; the watcher, the click listener and onActivityResult all read it, so
     * they rely on the view having been created first.
     */
    EditText cardNumberField;
    String cardNumber;

    View.OnClickListener continueClickListener = new ContinueClickListener(this);
    TextWatcher cardTextWatcher = new CardNumberWatcher(this);
    ResponseListener responseListener = new CancellationResponseListener(this);

    @Override
    public void setupHeader() {
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        // The action button starts with the plain image; refreshContinueButton switches it to the
        // light blue one once the card number validates.
        actionButton.setBackgroundResource(R.drawable.onay_btn);
        actionButton.setOnClickListener(continueClickListener);

    }

    @Override
    public void setupScreenInfo() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fatura_otomatikodemetalimatiptal,
                container, false);

        // If any view lookup fails, the load error is shown and the inflated view is still
        // returned, which can leave cardNumberField unset.
        try {
            cardNumberField = ((EditText) view.findViewById(R.id.kartno));
            cardNumberField.addTextChangedListener(cardTextWatcher);
            cardNumberField.setTypeface(FontCache.getTypeface(0));
            ImageView cardRead = (ImageView) view.findViewById(R.id.iv_cardReader);
            cardRead.setOnClickListener(this.cardReaderClickListener);
        } catch (Exception e) {
            showLoadError();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A card.io scan fills the field with the formatted number, which fires CardNumberWatcher
        // just like typing. It then records a tracking event labelled with the selected product's
        // getHizmetNo value, its role and otomatikOdemeIptal, joined by commas.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);


            cardNumberField.setText(scanResult.getFormattedCardNumber());
            String liveProductStr = MobileOhmApplication.getSelectedProduct().getHizmetNo() + "," + MobileOhmApplication.getSelectedProduct().getRole() + ",otomatikOdemeIptal";
            trackEvent("366", liveProductStr);


        }
        // With this result code and no returned data, the field is emptied.
        if (data == null && resultCode == 13274385) {
            cardNumberField.setText("");
        }
        // A card read by NFC comes back as a map holding its number.
        if (requestCode == AppConstants.REQUEST_CARD_READER && resultCode == Activity.RESULT_OK && data != null) {
            // The reader's result is expected under the map extra with a cardNumber string, which
            // FormatUtils formats before it is shown.
            HashMap<?, ?> map = (HashMap<?, ?>) data.getSerializableExtra("map");
            cardNumberField.setText(FormatUtils.formatCardNumber((String) map.get("cardNumber")));
        }
    }

    /**
     * Called after every text change. It only changes the button image; ContinueClickListener
     * validates again before anything is sent.
     */
    public void refreshContinueButton() {
        if (isCardNumberValid()) {
            actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);

        } else {
            actionButton.setBackgroundResource(R.drawable.onay_btn);
        }

    }

    final boolean isCardNumberValid() {
        return InputValidator.validateCardNumber(cardNumberField, true);
    }

    /**
     * Builds the request from the HIZMETNO argument and the card digits, with the ends trimmed and
     * all spaces removed, so 1234 5678 9012 3456 is sent as 1234567890123456. The answer reaches
     * CancellationResponseListener while a progress message is shown.
     */
    public void submitCancellation() {
        String hizmetNo = getArguments().getString("HIZMETNO");
        cardNumber = cardNumberField.getText().toString().trim().replace(" ", "");
        WebRequestTask wt = new WebRequestTask(activity, responseListener);
        wt.setParams(RequestParams.buildCardServiceParams(hizmetNo, cardNumber));
        wt.setPath("/rest/talimatIptal");
        wt.setShowProgress(true);
        wt.setMessage(activity.getString(R.string.processing));
        wt.execute(0);

    }


    class ContinueClickListener implements View.OnClickListener {
        final OtomatikOdemeTalimatiIpalFragment fragment;

        ContinueClickListener(OtomatikOdemeTalimatiIpalFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            // A valid number goes straight to the request. The else branch runs the same validator
            // again, so any invalid number ends in the ERRMSG_KARTNO message.
            if (fragment.isCardNumberValid()) {

                fragment.submitCancellation();

            } else if (!InputValidator.validateCardNumber(fragment.cardNumberField, true)) {

                fragment.showMessage(fragment.activity.getString(R.string.ERRMSG_KARTNO));


            }

        }
    }

    class CardNumberWatcher implements TextWatcher {
        final OtomatikOdemeTalimatiIpalFragment fragment;

        CardNumberWatcher(OtomatikOdemeTalimatiIpalFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before,
                                  int count) {
            // Groups digits in fours by checking the length after each edit. Typing 12345 makes
            // temp 12345 followed by a space. Index 4 holds 5, not a space, so it swaps with the
            // trailing space to give 1234 5, and the cursor moves to the end. The setText call
            // fires this watcher again at length 6, which is no group boundary, so it does not
            // loop. Lengths 10 and 15 do the same for the next groups. If the character before the
            // added space is already a space, nothing changes.
            if ((fragment.cardNumberField.getText().length() == 5)
                    || (fragment.cardNumberField.getText().length() == 10)
                    || (fragment.cardNumberField.getText().length() == 15)) {
                // Move the last typed character behind a space so the digits
                // are shown in groups of four
                String temp = fragment.cardNumberField.getText().toString() + " ";
                char[] temparray = temp.toCharArray();
                if (temparray[temp.length() - 2] != ' ') {

                    char temparray1 = temparray[temp.length() - 2];
                    temparray[temp.length() - 2] = temparray[temp.length() - 1];
                    temparray[temp.length() - 1] = temparray1;
                    temp = new String(temparray);
                    fragment.cardNumberField.setText(temp);
                    fragment.cardNumberField.setSelection(temp.length());

                }

            }

            fragment.refreshContinueButton();
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    class CancellationResponseListener implements ResponseListener {
        final OtomatikOdemeTalimatiIpalFragment fragment;

        CancellationResponseListener(OtomatikOdemeTalimatiIpalFragment fragment) {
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
                    // Malformed JSON or a missing success, data, description or code key throws,
                    // and the exception is caught below.
                    String description = data.getString("description");
                    String code = data.getString("code");


                    if (description != null) {
                        fragment.showMessage(description);
                    } else if (code.equals("5D")) {
                        fragment.showMessage(fragment.getString(R.string.talimatguncelleiptal5d));
                    } else {
                        fragment.showMessage(fragment.getString(R.string.talimatguncelleiptalbulnmamaktadir));
                    }

                } catch (Exception e) {
                    // Any parse error ends in an alert built with an empty message, CODE_VALUE_1
                    // and the fragment's handler.
                    AlertDialogHelper.show("", fragment.activity, AlertDialogHelper.CODE_VALUE_1, fragment.handler);
                }
            }
        }
    }
}
