/*
 * Takes a phone or service number, checks it as it is typed, and sends it to /rest/talimatSorgu
 * when the action button is pressed. Of the two tab buttons, one fills the field with the selected
 * product's service number and the other clears it; the conversation tab starts selected, so the
 * field starts filled. The action button background follows the validator's result on every text
 * change and on start. The number sent is kept in phoneNumber, because the response callback
 * passes it as "HIZMETNO" to OtomatikOdemeTalimatiGuncelleFragment when the data code is "5C".
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class OtomatikOdemeTalimatiGuncelleSorgulaFragment extends BaseFragment {
	EditText phoneField;
	Button conversationButton, billButton;
	/**
	 * Set when a query is sent and read again in responseCallback, so it holds the number that was
	 * actually queried.
	 */
	String phoneNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fatura_otomatikodemetalimatisorgula, container, false);

		try {
			phoneField = (EditText) v.findViewById(R.id.tlfnno);
			phoneField.setText(MobileOhmApplication.getSelectedProduct().getHizmetNo());

			conversationButton = (Button) v.findViewById(R.id.gorusmedetaybtn);
			conversationButton.setSelected(true);
			billButton = (Button) v.findViewById(R.id.faturadetaybtn);

			conversationButton.setOnClickListener(tabClickListener);
			billButton.setOnClickListener(tabClickListener);

			addPhoneTextWatcher(phoneField);
			phoneField.setTypeface(FontCache.getTypeface(0));
		} catch (Exception e) {
			showLoadError();
		}

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after the view is built, so the initial button background reflects the prefilled
		// number.
		updateNextButtonState();
	}

	@Override
	public void setupScreenInfo() {
	}

	@Override
	public void setupHeader() {
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.devam_btn);
		actionButton.setOnClickListener(nextClickListener);
	}

	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both tabs are cleared first so only the clicked one ends up selected.
			conversationButton.setSelected(false);
			billButton.setSelected(false);

			switch (v.getId()) {
				case R.id.gorusmedetaybtn:
					conversationButton.setSelected(true);
					phoneField.setText(MobileOhmApplication.getSelectedProduct().getHizmetNo());
					break;
				case R.id.faturadetaybtn:
					billButton.setSelected(true);
					phoneField.setText("");
					break;
			}
		}
	};

	View.OnClickListener nextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (isPhoneNumberValid()) {
				queryAutoPaymentInstruction();
			} else if (!InputValidator.validateMobileNumber(phoneField, true)) {
				String errMsg = activity.getString(R.string.ERRMSG_TELEFON_NO);
				showMessage(errMsg);
			}
		}
	};

	public void addPhoneTextWatcher(final EditText editText) {
		TextChangeWatcher tcw = new TextChangeWatcher(editText) {

			@Override
			public void onTextUpdated(EditText view, String text) {
				// The button state is refreshed first, so it matches the text before any rejection
				// below clears the field.
				updateNextButtonState();

				if (!TextUtils.isEmpty(text)) {
					// A number starting with 0 is rejected and the field is cleared.
					if (("" + text.charAt(0)).equals("0")) {
						String errMsg = activity.getString(R.string.ERRMSG_TELEFON_NO);
						showMessage(errMsg);
						phoneField.setText("");
					}

					if (text.length() > 2 && text.substring(0, 3).equals("111")) {
						String errMsg = activity.getString(R.string.ERRMSG_TELEFON_NO);
						showMessage(errMsg);
						phoneField.setText("");
					}
					// Only a 10-character input is checked here. Characters 3 to 9 all being "1",
					// as in any text ending in 1111111, clear the field.
					if (text.length() == 10) {
						if (text.substring(3, 10).equals("1111111")) {
							String errMsg = activity.getString(R.string.ERRMSG_TELEFON_NO);
							showMessage(errMsg);
							phoneField.setText("");
						}

					}
				}
			}
		};
		editText.addTextChangedListener(tcw);
	}

	public void updateNextButtonState() {
		if (isPhoneNumberValid()) {
			actionButton.setBackgroundResource(R.drawable.devam_btn_light_blue);
		} else {
			actionButton.setBackgroundResource(R.drawable.devam_btn);
		}
	}

	final boolean isPhoneNumberValid() {
		return InputValidator.validateMobileNumber(phoneField, true);
	}

	public void queryAutoPaymentInstruction() {
		// Trimmed and stored in the field, because the response callback needs the same value.
		phoneNumber = phoneField.getText().toString().trim();

		if (phoneNumber.charAt(0) == '0') {
			showMessage(activity.getString(R.string.ERRMSG_TELEFON_NO));
		}

		WebRequestTask webTask = new WebRequestTask(activity, responseCallback);
		webTask.setParams(RequestParams.buildServiceNoSParams(phoneNumber));
		webTask.setPath("/rest/talimatSorgu");
		webTask.setShowProgress(true);
		webTask.setMessage(activity.getString(R.string.processing));
		webTask.execute(0);
	}

	ResponseListener responseCallback = new ResponseListener() {

		@Override
		public void onResponse(String result) {
			if (result != null) {
				try {
					JSONObject jsnobject = null;
					jsnobject = new JSONObject(result);
					// The returned value is not used. The call throws only when "success" is
					// missing or not a boolean, which leads to the catch.
					jsnobject.getBoolean("success");
					JSONObject dataobject = jsnobject.getJSONObject("data");
					String responsecode = dataobject.getString("code");

					// Code "5C" opens the update screen. The same arguments Bundle is passed on,
					// with HIZMETNO added to it.
					if (responsecode.equals("5C")) {
						Fragment otomatikOdemeTalimatiGuncelleFragment = new OtomatikOdemeTalimatiGuncelleFragment();
						Bundle bundle = getArguments();
						bundle.putString("HIZMETNO", phoneNumber);
						otomatikOdemeTalimatiGuncelleFragment.setArguments(bundle);
						activity.replaceContent(R.id.contentlayout,
								otomatikOdemeTalimatiGuncelleFragment, true);
					} else if (responsecode.equals("5D")) {
						showMessage(getString(R.string.talimatguncelle5d));
					} else {
						showMessage(getString(R.string.talimatguncelleiptalbulnmamaktadir));
					}
				} catch (Exception e) {
					// Parse errors, a missing data object or code, and missing arguments all show
					// the inaktiftelefonno message, as a null result does.
					String errMsg = activity.getString(R.string.inaktiftelefonno);
					showMessage(errMsg);
					return;
				}
			} else {
				String errMsg;
				errMsg = activity.getString(R.string.inaktiftelefonno);
				showMessage(errMsg);
			}
		}
	};
}
