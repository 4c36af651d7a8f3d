/*
 * Changes the selected product's e-mail address from a form with three fields: the old address,
 * the new address and the new address repeated. After each text change, the watcher on every field
 * calls isFormValid and switches the action button between the light-blue and the plain
 * background. Pressing the button either sends the three addresses to the e-mail change service or
 * shows the first reason that matches why the form is invalid. When the response contains "true",
 * the new address is written into the selected product, and the success message's handler opens
 * the dashboard.
 */
package com.tt.ohm.guvenlik;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.util.Locale;

import unnamed.AlertDialogHelper;
import unnamed.ScreenInfo;
import unnamed.RequestParams;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;
import unnamed.ResponseListener;
import unnamed.FontCache;
import unnamed.InputValidator;

public class EPostaDegistirFragment extends BaseFragment {

	EditText oldEmailField;
	EditText newEmailField;
	EditText newEmailRepeatField;

	MenuPageActivity menuActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		menuActivity = (MenuPageActivity)getActivity();
		View rootView = inflater.inflate(
				R.layout.guvenlik_epostadegistirme, container, false);

		try {
			oldEmailField = (EditText) rootView
					.findViewById(R.id.et_eskiEmail);

			oldEmailField.setTypeface(FontCache.getTypeface(0));
			// The field is filled before its watcher is attached, so the prefilled text does not
			// recolour the button. Lowercasing with the English locale keeps locale-specific
			// rules, such as Turkish dotted and dotless i, from changing the letters.
			oldEmailField.setText(MobileOhmApplication.getSelectedProduct().getEposta().toLowerCase(Locale.ENGLISH));
			oldEmailField.addTextChangedListener(new TextChangeWatcher(oldEmailField) {
				@Override
				public void onTextUpdated(EditText view, String newText) {
					if(isFormValid()) {
						actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
					} else {
						actionButton.setBackgroundResource(R.drawable.onay_btn);
					}
				}
			});

			newEmailField = (EditText) rootView
					.findViewById(R.id.et_yeniEmail);
			newEmailField.setTypeface(FontCache.getTypeface(0));
			newEmailField.addTextChangedListener(new TextChangeWatcher(newEmailField) {
				@Override
				public void onTextUpdated(EditText view, String newText) {
					if(isFormValid()) {
						actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
					} else {
						actionButton.setBackgroundResource(R.drawable.onay_btn);
					}
				}
			});
			
			newEmailRepeatField = (EditText) rootView
					.findViewById(R.id.et_yeniEmailTekrar);
			newEmailRepeatField.setTypeface(FontCache.getTypeface(0));
			newEmailRepeatField.addTextChangedListener(new TextChangeWatcher(newEmailRepeatField) {
				@Override
				public void onTextUpdated(EditText view, String newText) {
					if(isFormValid()) {
						actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
					} else {
						actionButton.setBackgroundResource(R.drawable.onay_btn);
					}					
				}
			});
			
		} catch (Exception e) {
			showLoadError();
		}

		return rootView;
	}

	@Override
	public void setupHeader() {
		Bundle args = getArguments();
		headerName = args.getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		// The button starts with the plain background, and the field watchers switch it once
		// isFormValid returns true.
		actionButton.setBackgroundResource(R.drawable.onay_btn);
		actionButton.setOnClickListener(submitClickListener);
	}

	@Override
	public void setupScreenInfo() {
		Boolean requestNeeded = false;
		Bundle args = getArguments();
		screenName = args.getString("MenuScreenName");
		if(MobileOhmApplication.getCachedItems() != null) {
			for (ScreenInfo screenInfo : MobileOhmApplication.getCachedItems()) {
				if (screenInfo.getScreenName().equals(screenName) && screenInfo.getScreenInfo() != null) {
					infoText.setText(screenInfo.getScreenInfo());
					requestNeeded = true;
					break;
				}
			}
		}
		setInfoAvailable(requestNeeded);
	}
	
	public String getOldEmail() {
		return oldEmailField.getText().toString();
	}
	
	public String getNewEmail() {
		return newEmailField.getText().toString();
	}
	
	public String getRepeatEmail() {
		return newEmailRepeatField.getText().toString();
	}

	private View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(isFormValid()) {
				submitEmailChange();
			} else {
			    if(InputValidator.hasText(oldEmailField) && InputValidator.hasText(newEmailField) && InputValidator.hasText(newEmailRepeatField)) {
			        if(getOldEmail().equals(getNewEmail())) {
			            showMessage(activity.getString(R.string.ERRMSG_COMPARE_ESKIYENI_MAIL), AlertDialogHelper.CODE_VALUE_0);
			        } else if(!getNewEmail().equals(getRepeatEmail())) {
			            showMessage(activity.getString(R.string.ERRMSG_COMPARE_YENIYENITEKRAR_MAIL), AlertDialogHelper.CODE_VALUE_0);
			        } else {
			            showMessage("Lütfen e-posta adresinizi uygun formatta giriniz. (ornek@ornek.com)", AlertDialogHelper.CODE_VALUE_0);
			        }
			    } else {
			        showMessage("Lütfen e-posta adresinizi uygun formatta giriniz. (ornek@ornek.com)", AlertDialogHelper.CODE_VALUE_0);			        
			    }
			}
		}
	};

	ResponseListener responseCallback = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			if(response != null) {
				// Any response that contains the text "true" counts as success. The stored address
				// is taken from the new field as it reads when the response arrives.
				if(response.contains("true")) {
					MobileOhmApplication.getSelectedProduct().setEposta(getNewEmail());
					// Only this message gets successHandler, which opens the dashboard. On failure
					// no handler is passed, so the user stays on the form.
					showMessage(activity.getString(R.string.MSG_BASARILI),
						AlertDialogHelper.CODE_VALUE_0, successHandler);
				} else {
					showMessage(activity.getString(R.string.ISLEM_GERCEKLESTIRILEMEDI), AlertDialogHelper.CODE_VALUE_0);
				}
			}
		}
	};

	Handler successHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			menuActivity.openDashboard();
		}
	};

	final boolean isFormValid() {
	    // every validator runs, even after an earlier one has failed
	    boolean allValid = InputValidator.validateEmail(oldEmailField, true, false);
	    allValid = InputValidator.validateEmail(newEmailField, true, true) && allValid;
	    allValid = InputValidator.validateEmail(newEmailRepeatField, true, true) && allValid;
	    allValid = !getOldEmail().equals(getNewEmail()) && allValid;
	    allValid = getNewEmail().equals(getRepeatEmail()) && allValid;
		return allValid;
	}

	final void submitEmailChange() {
	    WebRequestTask task = new WebRequestTask(menuActivity, responseCallback);
	    // The addresses are sent exactly as typed. Only the prefilled old address was lowercased.
	    task.setParams(RequestParams.buildEmailChangeParams(getOldEmail(), getNewEmail(), getRepeatEmail()));
	    task.setPath("/rest/ePostaDegistir");
	    task.setCancelable(false);
	    task.execute(0);
	}
}
