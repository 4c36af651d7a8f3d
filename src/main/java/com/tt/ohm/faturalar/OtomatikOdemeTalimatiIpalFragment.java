package com.tt.ohm.faturalar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import unnamed.AppConstants;
import unnamed.FontCache;
import unnamed.FormatUtils;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

/**
 * Takes a card number, typed or scanned with card.io, and posts it with the HIZMETNO argument to
 * /rest/talimatIptal.
 */
public class OtomatikOdemeTalimatiIpalFragment extends BaseFragment {
    EditText cardNumberField;
    String cardNumber;

    View.OnClickListener continueClickListener = new OtomatikOdemeTalimatiIpalFragment$1(this);
    TextWatcher cardTextWatcher = new OtomatikOdemeTalimatiIpalFragment$2(this);
    ResponseListener responseListener = new OtomatikOdemeTalimatiIpalFragment$3(this);

    @Override
    public void setupHeader() {
        // MenuHeaderName comes from the arguments bundle that the query screen hands on together
        // with HIZMETNO.
        headerName = getArguments().getString("MenuHeaderName");
        headerTitle.setText(headerName);
        actionButton.setVisibility(View.VISIBLE);
        // Starts with the plain button; refreshContinueButton swaps in the light blue one once the
        // card number validates.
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

        // Any failure while wiring the views goes to handleLoadError, and the inflated view is
        // still returned.
        try {
            cardNumberField = ((EditText) view.findViewById(R.id.kartno));
            // The watcher groups the digits as they are typed and re-evaluates the header button
            // on every change.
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

        // Only a card.io result that carries a scan is applied; setText runs the card watcher, so
        // the button state follows.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);


            cardNumberField.setText(scanResult.getFormattedCardNumber());
            // The event payload is the service number, the product code and a fixed tag, joined
            // with commas.
            String liveProductStr = MobileOhmApplication.getSelectedProduct().getHizmetNo() + "," + MobileOhmApplication.getSelectedProduct().getRole() + ",otomatikOdemeIptal";
            trackEvent("366", liveProductStr);


        }
        // A result with no Intent and this result code clears any earlier entry.
        if (data == null && resultCode == 13274385) {
            cardNumberField.setText("");
        }
        // A card read by NFC comes back as a map holding its number.
        if (requestCode == AppConstants.REQUEST_CARD_READER && resultCode == Activity.RESULT_OK && data != null) {
            HashMap<?, ?> map = (HashMap<?, ?>) data.getSerializableExtra("map");
            cardNumberField.setText(FormatUtils.formatCardNumber((String) map.get("cardNumber")));
        }
    }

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

    public void submitCancellation() {
        String hizmetNo = getArguments().getString("HIZMETNO");
        // Strips the group spaces added by the watcher, so "1234 5678 9012 3456" is sent as
        // "1234567890123456".
        cardNumber = cardNumberField.getText().toString().trim().replace(" ", "");
        WebRequestTask wt = new WebRequestTask(activity, responseListener);
        wt.setParams(RequestParams.buildCardServiceParams(hizmetNo, cardNumber));
        wt.setPath("/rest/talimatIptal");
        wt.setShowProgress(true);
        wt.setMessage(activity.getString(R.string.processing));
        wt.execute(0);

    }

}
