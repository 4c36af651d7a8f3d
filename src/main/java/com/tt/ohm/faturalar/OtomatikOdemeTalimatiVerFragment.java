/*
 * Collects a standing order's card and contact details and sends them: onCreateView binds and
 * prefills the fields, each edit re-runs updateSubmitButton to colour the action button, and the
 * button's listener validates in order and calls submitOrder. isUpdate switches between the
 * new-order and update forms, deciding whether the old card field is shown and checked, which
 * parameters are built and which path is called. Card data read by NFC or the camera arrives
 * through onActivityResult and fills the card field and spinners.
 */
package com.tt.ohm.faturalar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.AppConstants;
import unnamed.CustomerProfile;
import unnamed.FontCache;
import unnamed.FormatUtils;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

/**
 * Standing-order form for the line queried before (the HIZMETNO argument): the card that bills are
 * to be charged to, its expiry and CVC, the contact GSM number and e-mail address, and the channel
 * the subscriber is told through. The card can be read by NFC or the camera.
 */
public class OtomatikOdemeTalimatiVerFragment extends BaseFragment {

	EditText cardNumberField;
	EditText oldCardNumberField;
	EditText cvcField;
	EditText gsmField;
	EditText emailField;
	RadioButton smsChannel;
	Spinner monthSpinner;
	Spinner yearSpinner;

	/**
	 * Line number from the HIZMETNO argument; it is shown on the form and sent with the order.
	 */
	String hizmetNo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fatura_otomatikodemetalimativer, container, false);

		try {
			hizmetNo = getArguments().getString("HIZMETNO");
			((TextView) view.findViewById(R.id.tv_hizmetno)).setText(hizmetNo);

			cardNumberField = (EditText) view.findViewById(R.id.kartno);
			oldCardNumberField = (EditText) view.findViewById(R.id.eskikartno);
			cvcField = (EditText) view.findViewById(R.id.cvc2);
			gsmField = (EditText) view.findViewById(R.id.gsmno);
			emailField = (EditText) view.findViewById(R.id.emailno);
			smsChannel = (RadioButton) view.findViewById(R.id.rb_sms);
			monthSpinner = (Spinner) view.findViewById(R.id.spinner_months);
			yearSpinner = (Spinner) view.findViewById(R.id.spinner_years);

			CustomerProfile product = MobileOhmApplication.getSelectedProduct();
			gsmField.setText(product.getGsm());
			// Lower-cased with the English locale, so an "I" becomes "i" and not the dotless "ı" a
			// Turkish default locale would give.
			emailField.setText(product.getEposta() == null ? "" : product.getEposta().toLowerCase(Locale.ENGLISH));

			// Only the update form asks for the card in use until now.
			view.findViewById(R.id.layout_eskikartno).setVisibility(isUpdate() ? View.VISIBLE : View.GONE);

			// Each change reported by a field's watcher re-checks the whole form, so the button
			// colour follows the current input; the old card field is watched even when hidden.
			for (EditText field : new EditText[] { cardNumberField, oldCardNumberField, cvcField, gsmField, emailField }) {
				field.setTypeface(FontCache.getTypeface(0));
				field.addTextChangedListener(new TextChangeWatcher(field) {
					@Override
					public void onTextUpdated(EditText editText, String text) {
						updateSubmitButton();
					}
				});
			}

			view.findViewById(R.id.iv_cardReader).setOnClickListener(cardReaderClickListener);

			// Both spinners start at position 0, so before any choice the expiry is "01" and the
			// current year.
			setupMonthSpinner(monthSpinner);
			setupYearSpinner(yearSpinner, monthSpinner);
		}
		catch (Exception e) {
			showLoadError();
		}

		return view;
	}

	/**
	 * False here; the update form answers true.
	 */
	public boolean isUpdate() {
		// Every branch between the two forms reads this method: field visibility, validation, the
		// parameter set and the request path.
		return false;
	}

	@Override
	public void setupHeader() {
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(submitClickListener);
		// BaseFragment.onResume hides the button and clears its listener before calling
		// setupHeader, so both are restored here on every resume, along with the button's colour.
		updateSubmitButton();
	}

	/**
	 * The card read by camera or NFC goes into the card number field, and its expiry into the
	 * spinners.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no Intent there is nothing to read, whatever the result code.
		if (data == null) {
			return;
		}
		// The camera result is used whenever it carries a scan, without checking resultCode; its
		// expiry is applied only when card.io reports it valid.
		if (requestCode == AppConstants.REQUEST_CARD_SCAN && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
			CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
			cardNumberField.setText(scanResult.getFormattedCardNumber());
			if (scanResult.isExpiryValid()) {
				selectExpiry(scanResult.expiryMonth, String.valueOf(scanResult.expiryYear));
			}
		} else if (requestCode == AppConstants.REQUEST_CARD_READER && resultCode == Activity.RESULT_OK) {
			HashMap<?, ?> map = (HashMap<?, ?>) data.getSerializableExtra("map");
			cardNumberField.setText(FormatUtils.formatCardNumber((String) map.get("cardNumber")));
			// "MM.yyyy"
			String[] expiry = ((String) map.get("expireDate")).split("\\.");
			// E.g. "07" and the year text give month 7 and that text, which selectExpiry then
			// looks up in yearList.
			selectExpiry(Integer.parseInt(expiry[0]), expiry[1]);
		}
	}

	void selectExpiry(int month, String year) {
		// A year outside the eleven offered leaves the spinners and expiry unchanged, month
		// included. Otherwise month 7 selects position 6, "07", and the fields are set directly
		// rather than waiting for the selection callback.
		int yearIndex = yearList.indexOf(year);
		if (yearIndex >= 0) {
			yearSpinner.setSelection(yearIndex);
			monthSpinner.setSelection(month - 1);
			expiryMonth = month < 10 ? "0" + month : "" + month;
			expiryYear = year;
		}
	}

	View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the first field that fails is reported.
			if (!InputValidator.validateCardNumber(cardNumberField, true)
					|| (isUpdate() && !InputValidator.validateCardNumber(oldCardNumberField, true))) {
				showMessage(getString(R.string.ERRMSG_KARTNO));
			} else if (!InputValidator.validate3Digits(cvcField, true)) {
				showMessage(getString(R.string.ERRMSG_CVC));
			} else if (!InputValidator.validateMobileNumber(gsmField, true)) {
				showMessage(getString(R.string.ERRMSG_TELEFON_NO));
			} else if (!InputValidator.validateEmail(emailField, true, false)) {
				showMessage(getString(R.string.ERRMSG_YENI_MAIL));
			} else {
				submitOrder();
			}
		}
	};

	public void updateSubmitButton() {
		// Runs the same checks as submitClickListener, in the same order; a valid form gets the
		// light blue button, but the listener is attached either way.
		boolean valid = InputValidator.validateCardNumber(cardNumberField, true)
				&& (!isUpdate() || InputValidator.validateCardNumber(oldCardNumberField, true))
				&& InputValidator.validate3Digits(cvcField, true)
				&& InputValidator.validateMobileNumber(gsmField, true)
				&& InputValidator.validateEmail(emailField, true, false);
		actionButton.setBackgroundResource(valid ? R.drawable.onay_btn_light_blue : R.drawable.onay_btn);
	}

	public void submitOrder() {
		// Refreshes expiryMonth and expiryYear from the spinners before they are joined as
		// "MM/yyyy", e.g. "07/" followed by the year.
		prepareSubmit();
		// Spaces are removed, so a formatted "1234 5678" is sent as "12345678".
		String cardNumber = cardNumberField.getText().toString().trim().replace(" ", "");
		String cvc = cvcField.getText().toString().trim();
		String gsm = gsmField.getText().toString().trim();
		String email = emailField.getText().toString().trim();
		String expiry = expiryMonth + "/" + expiryYear;
		// Any state other than SMS checked sends EPOSTA.
		String channel = smsChannel.isChecked() ? "SMS" : "EPOSTA";

		WebRequestTask task = new WebRequestTask(activity, orderCallback);
		task.setParams(buildOrderParams(cardNumber, cvc, expiry, gsm, email, channel));
		task.setPath(isUpdate() ? "/rest/talimatGuncelle" : "/rest/talimatVer");
		task.setShowProgress(true);
		task.setMessage(getString(R.string.processing));
		task.execute(0);
	}

	/**
	 * The member is signed in, so no captcha code is sent.
	 */
	public ArrayList<NameValuePair> buildOrderParams(String cardNumber, String cvc, String expiry, String gsm, String email, String channel) {
		if (isUpdate()) {
			String oldCardNumber = oldCardNumberField.getText().toString().trim().replace(" ", "");
			return RequestParams.buildCardUpdateParams(hizmetNo, "", gsm, email, cardNumber, oldCardNumber, cvc, expiry, channel);
		}
		return RequestParams.buildCardRegistrationParams(hizmetNo, "", gsm, email, cardNumber, cvc, expiry, channel);
	}

	ResponseListener orderCallback = new ResponseListener() {
		@Override
		public void onResponse(String response) {
			if (response != null) {
				try {
					JSONObject json = new JSONObject(response);
					// Read before the success flag, so a reply without data.description falls to
					// the generic error dialog even when it succeeded.
					String description = json.getJSONObject("data").getString("description");
					// After a successful order the dialog leads back to the query screen.
					if (json.getBoolean("success")) {
						showMessage(description, AlertDialogHelper.CODE_VALUE_0, doneHandler);
					} else {
						showMessage(description);
					}
				}
				catch (Exception e) {
					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
				}
			}
		}
	};

	Handler doneHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs when the success dialog closes and leaves the form through the activity's Back
			// handling.
			activity.onBackPressed();
		}
	};
}
