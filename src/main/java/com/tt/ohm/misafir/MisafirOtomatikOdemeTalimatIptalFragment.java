/*
 * Cancels a guest's automatic payment instruction after the user types or scans a card number. A
 * TextWatcher inserts a space after each four-digit group and switches the confirm button between
 * its plain and light-blue backgrounds as the number becomes valid. Confirming reads HIZMETNO and
 * CAPTCHACODE from the arguments set by the previous screen, adds the card number without spaces,
 * and posts them to /rest/misafirTalimatIptal. Whatever the server replies is shown in a dialog,
 * with a generic message when parsing fails.
 */
package com.tt.ohm.misafir;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;

import io.card.payment.CreditCard;

import org.json.JSONObject;

import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class MisafirOtomatikOdemeTalimatIptalFragment extends BaseMisafirFragment {

    EditText cardNumberInput;

    String cardNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fatura_otomatikodemetalimatiptal, container, false);
        // A failure while wiring the views sends the user to the splash screen.
        try {

            cardNumberInput = (EditText) view.findViewById(R.id.kartno);
            cardNumberInput.addTextChangedListener(cardTextWatcher);
            cardNumberInput.setTypeface(FontCache.getTypeface(0));

            ImageView cardReader = (ImageView) view.findViewById(R.id.iv_cardReader);

            cardReader.setOnClickListener(clickListener);
        } catch (Exception e) {
            navigateToSplash();

        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card scan result replaces the field text with the formatted number, which also runs
        // the watcher and updates the button.
        if (data != null && data.hasExtra(io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(io.card.payment.CardIOActivity.EXTRA_SCAN_RESULT);
            String resultStr = scanResult.getFormattedCardNumber();
            cardNumberInput.setText(resultStr);

            // The log payload joins the service number, an empty field and the action name with
            // commas.
            sendMobileLog("365", getArguments().getString("HIZMETNO") + "," + "," + "otomatikOdemeIptal");

        }

        // When the result carries no data and has this result code, the field is cleared.
        if (data == null && resultCode == 13274385) {
            cardNumberInput.setText("");
        }


    }

    @Override
    public void onStart(){
        super.onStart();
        cardNumberInput.requestFocus();
        showKeyboard(cardNumberInput);
    }



    @Override
    public void initContent() {

        menuHeader.setText(resources.getString(R.string.talimatiptal));

        actionIcon.setVisibility(View.VISIBLE);

        actionIcon.setBackgroundResource(R.drawable.onay_btn);
        actionIcon.setOnClickListener(continueClickListener);
    }

    TextWatcher cardTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Inserts a space after each group of four digits
            if (cardNumberInput.getText().length() == 5 || cardNumberInput.getText().length() == 10 || cardNumberInput.getText().length() == 15) {

                String enteredText = cardNumberInput.getText().toString() + " ";
                char enteredChar = enteredText.charAt(enteredText.length() - 2);

                if (enteredChar != ' ') {

                    char[] existingText = enteredText.toCharArray();
                    existingText[enteredText.length() - 2] = existingText[enteredText.length() - 1];
                    existingText[enteredText.length() - 1] = enteredChar;

                    enteredText = new String(existingText);
                    cardNumberInput.setText(enteredText);
                    cardNumberInput.setSelection(enteredText.length());
                }

            }
            // Runs on every change, including the nested one caused by setText above.
            updateButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public void updateButtonState() {

        if (isCardValid()) {
            actionIcon.setBackgroundResource(R.drawable.onay_btn_light_blue);
        } else {
            actionIcon.setBackgroundResource(R.drawable.onay_btn);
        }
    }

    /**
     * Validity depends only on validateCardNumber applied to the formatted field.
     */
    final boolean isCardValid() {
        boolean isFormValid = false;

        isFormValid = InputValidator.validateCardNumber(cardNumberInput, true);


        return isFormValid;
    }

    View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isCardValid()) {

                requestCancel();

            } else {

                if (!InputValidator.validateCardNumber(cardNumberInput, true)) {
                    showError(resources.getString(R.string.ERRMSG_KARTNO));
                }
            }
        }
    };


    public void requestCancel() {

        // Both values come from the arguments set by the lookup screen; CAPTCHACODE holds its
        // "rememberCaptcha" token.
        String serviceNumber = getArguments().getString("HIZMETNO");
        String captchaCode = getArguments().getString("CAPTCHACODE");

        // The display spaces are removed, so "1234 5678 9012 3456" is sent as "1234567890123456".
        cardNumber = cardNumberInput.getText().toString().trim().replace(" ", "");

        WebRequestTask requestTask = new WebRequestTask(activity, cancelCallback);
        requestTask.setParams(RequestParams.buildCardHizmetParams(serviceNumber, captchaCode, cardNumber));
        requestTask.setPath("/rest/misafirTalimatIptal");
        requestTask.setShowProgress(true);
        requestTask.setMessage(resources.getString(R.string.processing));
        requestTask.execute(0);

    }

    ResponseListener cancelCallback = new ResponseListener() {
        @Override
        public void onResponse(String response) {
            // The keyboard is hidden before any dialog is shown.
            hideKeyboard();
            try {
                if (response != null) {
                    JSONObject jsonResponse = new JSONObject(response);

                    boolean success = jsonResponse.getBoolean("success");

                    String message = jsonResponse.getString("description");

                    String code = jsonResponse.getString("code");

                    // getString throws if the key is missing, which leads to the generic error in
                    // the catch block.
                    String bohmDescription = jsonResponse.getString("bohmDescription");

                    // org.json returns the text "null" for a JSON null, so both that text and a
                    // real null fall back to the "description" message.
                    if (bohmDescription == null || bohmDescription.equals("null")) {
                        bohmDescription = message;
                    }

                    // Success and failure both show the text in a dialog.
                    if (success) {
                        if (bohmDescription != null) {
                            showError(bohmDescription);
                        } else {
                            if (code.equals("5D")) {
                                showError(getString(R.string.talimatguncelleiptal5d));
                            } else {
                                showError(getString(R.string.talimatguncelleiptalbulnmamaktadir));
                            }
                        }
                    } else {
                        showError(bohmDescription);
                    }
                }
            } catch (Exception e) {
                // Any parse error or missing key shows the generic error message.
                showError(getString(R.string.GENERIC_ERROR_MESSAGE));
            }
        }
    };
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null; the catch then silently skips
            // the remaining steps, so focus and soft input mode stay unchanged.
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            if (cardNumberInput != null) cardNumberInput.clearFocus();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {

        }
    }
}
