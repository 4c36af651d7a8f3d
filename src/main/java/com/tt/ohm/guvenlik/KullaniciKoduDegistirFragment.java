/*
 * Changes the user code through a form of old code, new code and new code repeated, with the old
 * code prefilled in lowercase from the selected product. Any edit to any of the three fields
 * reruns isFormValid, which recolours the confirm button. On click the same checks run again: a
 * valid form is posted, otherwise a message for the first failing check is shown, in the same
 * order isFormValid checks them. A successful reply stores the new code on the product and hands
 * refreshHandler, which opens the dashboard, to the server's message. A failure shows the server's
 * description and a parse error shows a generic dialog. setupScreenInfo fills the info text from
 * the application's cached screen entries.
 */
package com.tt.ohm.guvenlik;

import android.annotation.SuppressLint;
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

import org.json.JSONObject;

import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.TextChangeWatcher;
import unnamed.RequestParams;
import unnamed.WebRequestTask;

public class KullaniciKoduDegistirFragment extends BaseFragment {

	EditText oldCodeInput;
	EditText newCodeInput;
	EditText newCodeRepeatInput;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MenuPageActivity) getActivity();

		View rootView = inflater.inflate(R.layout.guvenlik_kullanicikodudegistirme, container, false);
		// Locale.ENGLISH keeps the lowercasing locale-independent; under a Turkish locale "I"
		// would become dotless "ı" instead of "i".
		String currentUserCode = MobileOhmApplication.getSelectedProduct().getKullaniciKodu().toLowerCase(Locale.ENGLISH);

		oldCodeInput = (EditText)rootView.findViewById(R.id.et_eskiKullaniciKodu);
		oldCodeInput.setTypeface(FontCache.getTypeface(0));
		oldCodeInput.setText(currentUserCode);
		// The three watchers are identical; editing any one field re-evaluates all five checks
		// across the whole form.
		oldCodeInput.addTextChangedListener(new TextChangeWatcher(oldCodeInput) {
			public void onTextUpdated(EditText et, String newText) {
				if (isFormValid())
					actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
				else
					actionButton.setBackgroundResource(R.drawable.onay_btn);
			}
		});

		newCodeInput = (EditText)rootView.findViewById(R.id.et_yeniKullaniciKodu);
		newCodeInput.setTypeface(FontCache.getTypeface(0));
		newCodeInput.addTextChangedListener(new TextChangeWatcher(newCodeInput) {
			public void onTextUpdated(EditText et, String newText) {
				if (isFormValid())
					actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
				else
					actionButton.setBackgroundResource(R.drawable.onay_btn);
			}
		});

		newCodeRepeatInput = (EditText)rootView.findViewById(R.id.et_yeniKullaniciKoduTekrar);
		newCodeRepeatInput.setTypeface(FontCache.getTypeface(0));
		newCodeRepeatInput.addTextChangedListener(new TextChangeWatcher(newCodeRepeatInput) {
			public void onTextUpdated(EditText et, String newText) {
				if (isFormValid())
					actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
				else
					actionButton.setBackgroundResource(R.drawable.onay_btn);
			}
		});
		
		return rootView;
	}

	@Override
	public void setupHeader() {
		this.headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(this.headerName);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.onay_btn);
		actionButton.setOnClickListener(okClickListener);
	}
	
	@Override
	public void setupScreenInfo() {
		// Uses the first cached entry with a matching screen name and non-null info. With no match
		// or no cache, setInfoAvailable gets false.
		boolean found = false;
        // The screen name from the arguments is the key matched against each cached ScreenInfo.
        this.screenName = getArguments().getString("MenuScreenName");

		if(MobileOhmApplication.getCachedItems() != null){
			for(ScreenInfo ko : MobileOhmApplication.getCachedItems()){
				if(ko.getScreenName().equals(this.screenName) && ko.getScreenInfo() != null) {
					infoText.setText(ko.getScreenInfo());
					found = true;
					break;
				}
			}
		}
		setInfoAvailable(found);
	}

	public String getOldCode() {
		return oldCodeInput.getText().toString();
	}

	public String getNewCode() {
		return newCodeInput.getText().toString();
	}

	public String getNewCodeRepeat() {
		return newCodeRepeatInput.getText().toString();
	}

	// Every field is validated, so each check runs even after one has failed
	final boolean isFormValid() {
		// Starts true and can only be cleared, so a single failing check makes the form invalid.
		boolean formValid = true;

		if(!InputValidator.validateUsername(oldCodeInput, true))
			formValid = false;
		if (!InputValidator.validateUsername(newCodeInput, true))
			formValid = false;
		if (!InputValidator.validateUsername(newCodeRepeatInput, true))
			formValid = false;
		// String.equals is case-sensitive: "abc123" and "ABC123" count as different, so that pair
		// passes this check.
		if (getOldCode().equals(getNewCode()))
			formValid = false;
		// The repeat must match the new code exactly, character for character.
		if (!getNewCode().equals(getNewCodeRepeat()))
			formValid = false;

		return formValid;
	}

	final void submitCodeChange() {
		// All three field values are read at submit time and sent to the server, which performs
		// its own check.
		WebRequestTask willSubmitChangeRequest = new WebRequestTask(activity, submitCallback);
		willSubmitChangeRequest.setParams(RequestParams.buildUsernameChangeParams(
				getOldCode(), getNewCode(), getNewCodeRepeat()));
		willSubmitChangeRequest.setPath("/rest/kullaniciKoduDegistir");
		willSubmitChangeRequest.setCancelable(false);
		willSubmitChangeRequest.execute(0);
	}

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each branch rechecks one condition in the order isFormValid uses, so only the first
			// failing check produces a message.
			if(isFormValid()) {
				submitCodeChange();
			} else if(!InputValidator.validateUsername(oldCodeInput, true)) {
				// The three format messages differ only in which field they name.
				showMessage("Eski Kullan\u0131c\u0131 Kodu; 6-65 uzunlu\u011funda rakam, harf ya da + - _ . @ karakterlerinden olu\u015fmal\u0131d\u0131r, \u0131\u0130\u011f\u011e\u015f\u015e\u00f6\u00d6\u00e7\u00c7\u00fc\u00dc harflerini i\u00e7ermemelidir.",AlertDialogHelper.CODE_VALUE_0);
			} else if (!InputValidator.validateUsername(newCodeInput, true)) {
				showMessage("Yeni Kullan\u0131c\u0131 Kodu; 6-65 uzunlu\u011funda rakam, harf ya da + - _ . @ karakterlerinden olu\u015fmal\u0131d\u0131r, \u0131\u0130\u011f\u011e\u015f\u015e\u00f6\u00d6\u00e7\u00c7\u00fc\u00dc harflerini i\u00e7ermemelidir.", AlertDialogHelper.CODE_VALUE_0);
			} else if (!InputValidator.validateUsername(newCodeRepeatInput, true)) {
				showMessage("Yeni Kullan\u0131c\u0131 Kodu (Tekrar); 6-65 uzunlu\u011funda rakam, harf ya da + - _ . @ karakterlerinden olu\u015fmal\u0131d\u0131r, \u0131\u0130\u011f\u011e\u015f\u015e\u00f6\u00d6\u00e7\u00c7\u00fc\u00dc harflerini i\u00e7ermemelidir.", AlertDialogHelper.CODE_VALUE_0);
			} else if (getOldCode().equals(getNewCode())) {
				// Reached only when all three fields pass the format check but old and new codes
				// are equal.
				showMessage(activity.getString(R.string.ERRMSG_COMPARE_ESKIYENI_USERCODE), AlertDialogHelper.CODE_VALUE_0);
			} else if (!getNewCode().equals(getNewCodeRepeat())) {
				showMessage(activity.getString(R.string.ERRMSG_COMPARE_YENIYENITEKRAR_USERCODE), AlertDialogHelper.CODE_VALUE_0);
			} else {
				// Shown when isFormValid failed but none of the individual checks above fails on
				// recheck.
				showMessage("Kullan\u0131c\u0131 Kodu; 6-65 uzunlu\u011funda rakam, harf ya da + - _ . @ karakterlerinden olu\u015fmal\u0131d\u0131r, \u0131\u0130\u011f\u011e\u015f\u015e\u00f6\u00d6\u00e7\u00c7\u00fc\u00dc harflerini i\u00e7ermemelidir.", AlertDialogHelper.CODE_VALUE_0);
			}
		}
	};

	ResponseListener submitCallback = new ResponseListener() {
		@Override
		public void onResponse(String response) {
			JSONObject responseJson;
			boolean success;
			String description;

            try {
                // A null response leaves the screen unchanged, with no dialog.
                if (response != null) {
                    responseJson = new JSONObject(response);
                    success = responseJson.getBoolean("success");

                    if (success) {
						// getNewCode reads the field at response time, so the stored value is
						// whatever the field holds when the reply arrives.
						MobileOhmApplication.getSelectedProduct().setKullaniciKodu(getNewCode());
                        // Both branches read the message from data.description; if it is missing,
                        // the catch block shows the generic dialog instead.
                        description = responseJson.getJSONObject("data").getString("description");
                        showMessage(description, AlertDialogHelper.CODE_VALUE_0, refreshHandler);
                    } else {
                        description = responseJson.getJSONObject("data").getString("description");
                        // Failure messages carry no handler, so the user stays on the form to
                        // retry.
                        showMessage(description);
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing, including missing keys, shows a generic dialog
                // handled by handler.
                AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
            }
		}
	};

	@SuppressLint("HandlerLeak")
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			activity.openDashboard();
		}
	};

}
