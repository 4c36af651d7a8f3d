/*
 * Collects a new 10-digit GSM number and asks the service to send a verification SMS code to it.
 * The field watcher rejects a first digit of 0, or any first digit other than 5, by showing a
 * message and clearing the field. It then recolours the action button from isGsmValid. On a
 * successful JSON reply, the shared pending-approval flag is set and GsmNoSmsFragment opens with
 * the new number under "gsmNoYeni". On an unsuccessful reply, the service's description is shown
 * instead.
 */
package com.tt.ohm.guvenlik;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import unnamed.ScreenInfo;
import unnamed.RequestParams;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;
import unnamed.ResponseListener;
import unnamed.FontCache;
import unnamed.InputValidator;

public class GsmNoDegistirFragment extends BaseFragment {

	EditText newGsmField;

	MenuPageActivity menuActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		menuActivity = (MenuPageActivity)getActivity();
		View rootView = inflater.inflate(
				R.layout.guvenlik_gsmnodegistirme, container, false);

		newGsmField = (EditText) rootView
				.findViewById(R.id.et_yeniGsm);
		newGsmField.setTypeface(FontCache.getTypeface(0));
		newGsmField.addTextChangedListener(new TextChangeWatcher(newGsmField) {
			@Override
			public void onTextUpdated(EditText view, String newText){
				if(!TextUtils.isEmpty(newText)){
					// Only the first character is checked here: "0532…" gets the no-leading-zero
					// message, "4…" gets the wrong-number message, and "5…" is kept.
					String chkzero = ""+newText.charAt(0);
					if(chkzero.equals("0")){
						showMessage("Lütfen GSM numarasını başında '0' olmadan 10 haneli olarak giriniz.");
						// Clearing the field changes its text again. If the watcher runs for that
						// empty text, the digit checks are skipped and only the button is reset.
						newGsmField.setText("");
					}
					else{
						if(!chkzero.equals("5")){
							showMessage("Lütfen GSM numarısını doğru giriniz.");
							newGsmField.setText("");
						}
					}
				}
				if(isGsmValid()) {
					actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
				} else {
					actionButton.setBackgroundResource(R.drawable.onay_btn);
				}
			}
		});
		
		return rootView;
	}

	@Override
	public void setupHeader() {
		Bundle args = getArguments();
		headerName = args.getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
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
	
	public String getGsmNumber() {
		return newGsmField.getText().toString();
	}

	private View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(isGsmValid()) {
				requestSmsCode();
			} else {
                // When validation fails but the field holds 10 or more characters, no message is
                // shown, and the button press does nothing.
                if(!InputValidator.hasText(newGsmField) || newGsmField.getText().length()<10) {
                    showMessage("Lütfen GSM numarasını başında '0' olmadan 10 haneli olarak giriniz.", AlertDialogHelper.CODE_VALUE_0);
                }
			}
		}
	};

	ResponseListener smsCallback = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			try {
				if(response != null) {
					JSONObject obj = new JSONObject(response);
					// Both keys are read before the branch, so a reply without "description"
					// throws JSONException even when success is true. The empty catch then leaves
					// the user on this screen with no message.
					Boolean success = obj.getBoolean("success");
					String info = obj.getString("description");
					if(success) {
						// This static flag is set only on success, and before the SMS screen
						// replaces this one.
						AppConstants.smsApprovalPending=true;
						Bundle args = new Bundle();
						args.putString("MenuHeaderName", activity.getString(R.string.gsm_sms_header));
						args.putString("gsmNoYeni",getGsmNumber());
						Fragment newFragment = new GsmNoSmsFragment();
						newFragment.setArguments(args);
						menuActivity.replaceContent(R.id.contentlayout, newFragment, true);
					} else {
						showMessage(info, AlertDialogHelper.CODE_VALUE_0);
					}
				}
			} catch (JSONException e) {
				
			}
		}
	};

	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			menuActivity.openDashboard();
		}
	};

	final boolean isGsmValid() {
        return InputValidator.validatePhone10(newGsmField, true);
	}

	final void requestSmsCode() {
	    // The selected product's CRM customer id is sent along with the number.
	    int productId = MobileOhmApplication.getSelectedProduct().getCrmCustomerId();
	    WebRequestTask task = new WebRequestTask(menuActivity, smsCallback);
	    task.setParams(RequestParams.buildGsmVerificationParams(getGsmNumber(), productId));
	    task.setPath("/rest/gsmTeyitOnayKoduGonder");
	    task.setCancelable(false);
	    task.execute(0);
	}
}
