/*
 * Lets the user e-mail the period detail. The address field is prefilled with the product's e-mail
 * in lower case. Text changes and onStart recolor the header send button by address validity.
 * Tapping send posts the two summary strings that GorusmeDetayFragment left in AppConstants, plus
 * the period and account numbers, to "/rest/faturaDetayEpostaGonder". Sending works only once both
 * summary replies have been stored.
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

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.Locale;

import unnamed.AppConstants;
import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class GorusmeDetayGonderFragment extends BaseFragment {

	EditText emailField;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(
				R.layout.fatura_gorusmedetaygonder, 
				container, 
				false);

		try {
			emailField = (EditText) view.findViewById(R.id.emailno);
			emailField.setTypeface(FontCache.getTypeface(0));
			// Recolors the send button on every edit of the address.
			emailField.addTextChangedListener(new TextChangeWatcher(emailField) {
				@Override
				public void onTextUpdated(EditText view, String text) {
					updateSendButton();
				}
			});
			
			final CustomerProfile selectedProduct = MobileOhmApplication.getSelectedProduct();
			// Lower-cased with English locale, so the result does not depend on the device
			// language.
			emailField.setText(selectedProduct.getEposta().toLowerCase(Locale.ENGLISH));
		} 
		catch ( Exception e ) {
			showLoadError();
		}		
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Recolors the button for whatever address is present when the fragment becomes visible,
		// including the prefilled one.
		updateSendButton();
	}
	
	@Override
	public void setupHeader() {
		
		headerName = getArguments().getString("MenuHeaderName");

		headerTitle.setText(headerName);
		
		actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(R.drawable.gonder_btn);
        actionButton.setOnClickListener(sendClickListener);
	}
	
	private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
        	
        	// When the address is invalid, the format hint is shown only if the validator again
        	// rejects the field.
        	if ( isEmailValid() )
        		sendEmail();
        	else {
    			if ( !InputValidator.validateEmail(emailField, true, false) ) {
    				showMessage("Lütfen e-posta adresinizi uygun formatta giriniz. (ornek@ornek.com)", AlertDialogHelper.CODE_VALUE_0);
    			}
    		}
        }
	};
	
	ResponseListener sendCallback = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			
			try {
				if ( response != null ) {
					JSONObject json = new JSONObject(response);
					boolean success = json.getBoolean("success");
					
					// data.description is read before success is checked, so a reply without it
					// goes to the catch even when success is true.
					JSONObject jsonData = json.getJSONObject("data");
					String message = jsonData.getString("description");
					
					if ( success )
						showMessage(activity.getString(R.string.gorusmedetaybilgiepostasent));
					else
						showMessage(message);
				}
			}
			catch (Exception e) {
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
			}
		}
	};
	
	@Override
	public void setupScreenInfo() {
	}
	
	public void updateSendButton() {

		// The orange variant marks a valid address; the plain one marks an invalid one.
		if (isEmailValid()) {
			actionButton.setBackgroundResource(R.drawable.gonder_btn_turuncu);
		} else {
			actionButton.setBackgroundResource(R.drawable.gonder_btn);
		}
	}
	
	final boolean isEmailValid() {
		if (InputValidator.validateEmail(emailField, true, false)) {
			return true;
		}    	          
		return false;
	}
	
	final void sendEmail() {
		final String donem = getArguments().getString("donem");
		String hizmetNo = MobileOhmApplication.getSelectedProduct().getHizmetNo();
		String faturaHesapNo = MobileOhmApplication.getSelectedProduct().getFaturaHesapNo();

		// Trimmed and upper-cased with English locale, so letters map the same way whatever the
		// device locale.
		final String email = emailField.getText().toString().toUpperCase(Locale.ENGLISH).trim();
		
		// Either string is null if its summary reply has not arrived, failed, or did not parse, so
		// the send stops here.
		if ( AppConstants.aboneData == null || AppConstants.donemData == null ) {
			showLoadError();
			return;
		}
		// The two member lists are wrapped into one JSON object. Example: aboneData "\"x\":1" and
		// donemData "\"y\":2,\"atilanToplamSMSAdedi\" : 3" give
		// "{\"x\":1,\"y\":2,\"atilanToplamSMSAdedi\" : 3}".
		String data = "{" + AppConstants.aboneData + "," + AppConstants.donemData + "}";
		System.out.println(data);
		
		final WebRequestTask action = new WebRequestTask(activity, sendCallback);
		ArrayList<NameValuePair> emailParams = RequestParams.buildBillDetailsParams(data, hizmetNo, email, donem, faturaHesapNo);
		action.setParams(emailParams);
		action.setPath("/rest/faturaDetayEpostaGonder");

		action.setShowProgress(true);
        action.setMessage(activity.getString(R.string.processing));
        action.execute(0);
	}
}
