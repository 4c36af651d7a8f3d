/*
 * A guest screen where the user enters a 10-digit mobile number and a mobile approval code to
 * fetch e-invoices, or asks the server to resend that code. Text watchers on each input call
 * isFormValid after every change and switch the continue icon between a plain and a light-blue
 * drawable. The continue listener, attached to actionIcon in initContent, either shows one dialog
 * listing every failed check or posts the number and code to the listing endpoint. The listing
 * callback parses the JSON reply into eFaturaResult, and openEFaturaList hands its items to a list
 * fragment.
 */
package com.tt.ohm.misafir;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.R;
import com.tt.ohm.models.MisafirEFaturaClass;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import org.json.JSONObject;

import unnamed.AnimationFactory;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

public class MisafirEfaturaSorgulaFragment extends BaseMisafirFragment {

	/**
	 * Input inside the captcha block, which is hidden when the view is created; it still gets an
	 * icon watcher, and hideKeyboard clears its focus.
	 */
	private EditTextWithDeleteButton captchaInput;
    EditTextWithDeleteButton phoneInput, approvalCodeInput;
    ImageView captchaImage, nameCheckBox;
    Button remindButton;
    ImageButton infoButton;
    View infoView;
	String phoneNumber;
    /**
     * Parsed listing reply. It is reset to null on each view creation, filled by listCallback and
     * read by openEFaturaList.
     */
    MisafirEFaturaClass eFaturaResult;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.misafir_efatura_sorgula, container, false);
        activity.finishOnBack = false;
        // Any exception during setup sends the user to the splash screen through navigateToSplash,
        // and the inflated view is still returned.
        try {

        	// init
        	eFaturaResult = null;

        	// inputs
	        phoneInput = (EditTextWithDeleteButton) view.findViewById(R.id.misafir_efatura_tel_no);
	        approvalCodeInput = (EditTextWithDeleteButton) view.findViewById(R.id.misafir_efatura_mobilonaykodu);

			phoneInput.setExtraTextWatcher(new TextChangeWatcher(phoneInput) {
				@Override
				public void onTextUpdated(EditText v, String updated) {

					// Once the number reaches 10 characters and no code has been typed, focus
					// jumps to the code field. The soft keyboard is forced visible only if that
					// focus request succeeds.
					if (updated.length() == 10 && approvalCodeInput.getEditText().getText().toString().length() == 0) {
						if (approvalCodeInput.getEditText().requestFocus())
							activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}

					String trimmedText = updated.trim();
					// A field holding only "0" is emptied at once, with an error, because the
					// number must be typed without its leading zero. Typing "5" then "0" gives
					// "50", which is kept.
					if (trimmedText.length() == 1 && trimmedText.equals("0")) {
						v.setText("");
						showError(getString(R.string.telefon_no_sifirla_baslamaz));
					}

					// The icon is light blue only while both the number check and the code-length
					// check pass.
					if (isFormValid())
						actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
					else
						actionIcon.setBackgroundResource(R.drawable.devam_btn);
				}
			});

			approvalCodeInput.setExtraTextWatcher(new TextChangeWatcher(approvalCodeInput) {
				@Override
				public void onTextUpdated(EditText v, String updated) {
					if (isFormValid())
						actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
					else
						actionIcon.setBackgroundResource(R.drawable.devam_btn);
				}
			});

			phoneInput.setTypeface(FontCache.getTypeface(0));
	        approvalCodeInput.setTypeface(FontCache.getTypeface(0));

	        // captcha stuff
	        View includedCaptcha = view.findViewById(R.id.includedCaptchaView);
	        // The captcha block stays hidden on this screen.
	        includedCaptcha.setVisibility(View.GONE);

	        captchaImage = (ImageView) includedCaptcha.findViewById(R.id.imageViewCaptcha);
	        captchaInput = (EditTextWithDeleteButton) includedCaptcha.findViewById(R.id.text_view_uye_captcha_giris);
	        captchaInput.setTypeface(FontCache.getTypeface(0));
	        attachTextWatcher(captchaInput);

	        nameCheckBox = (ImageView) includedCaptcha.findViewById(R.id.check_box_uye_name_giris);
	        // captcha stuff

            remindButton = (Button) view.findViewById(R.id.btn_mobilonaybutonhatirlat);
            remindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // A reminder needs only a valid number, not an approval code.
                if (! InputValidator.validateMobileNumber(phoneInput.getEditText(), true)) {
                        showErrorWithCode("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.", AlertDialogHelper.CODE_VALUE_0);
                    }
                    else
                        requestApprovalCodeReminder();
                }
            });

			// info
			infoView = view.findViewById(R.id.infoview);
			setupInfoView();

			infoButton = (ImageButton) view.findViewById(R.id.misafir_efatura_infobtn);
			infoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The info button only shows the panel. A tap while the panel is visible does
					// nothing, and the close button set up in setupInfoView hides it.
					if (infoView.getVisibility() == View.GONE) {
						infoView.setVisibility(View.VISIBLE);
						infoView.startAnimation(AnimationFactory.showAnimation(300L, null));
					}
				}
			});
			// info

        } catch (Exception ex) {
			navigateToSplash();
        }
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

	@Override
    public void onStart() {
		
        super.onStart();

		// Each time the fragment starts, focus returns to the phone field and the keyboard is
		// shown.
		phoneInput.requestFocus();
		showKeyboard(phoneInput);
	}

    @Override
    public void initContent() {

		Bundle b = getArguments();
		title = b.getString("MenuHeaderName");

		menuHeader.setText(title);
    	actionIcon.setVisibility(View.VISIBLE);
    	// The icon starts in the plain state, and the watchers update it as text changes.
    	actionIcon.setBackgroundResource(R.drawable.devam_btn);
    	actionIcon.setOnClickListener(continueClickListener);
    }

	View.OnClickListener continueClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Each failed check adds its own line to one message. For example, a 9-digit number
			// with a 3-character code yields both lines, while a passing check adds nothing.
			if (!isFormValid()) {

				final StringBuilder sb = new StringBuilder("");
				if (! InputValidator.validateMobileNumber(phoneInput.getEditText(), true))
					sb.append("Lütfen telefon numarasını başında '0' olmadan 10 haneli olarak giriniz.").append("\n");

				String approvalCodeText = approvalCodeInput.getEditText().getText().toString();
				// The same four-character minimum is applied in isFormValid.
				if (approvalCodeText.length() < 4)
					sb.append(resources.getString(R.string.onaykodu_eksik)).append("\n");

		    	showErrorWithCode(sb.toString(), AlertDialogHelper.CODE_VALUE_0);		    	
			}
			else {
				requestEFaturaList();
			}
		}
	};

	public void setupInfoView() {

		// The panel starts hidden. Its close button sets it to GONE first and then plays a 300 ms
		// hide animation.
		infoView.setVisibility(View.GONE);
		TextView titleView = (TextView) infoView.findViewById(R.id.tv_infoItem);
		titleView.setText(resources.getString(R.string.misafir_efatura_info));
		titleView.setTypeface(FontCache.getTypeface(0));

		Button actionButton = (Button) infoView.findViewById(R.id.iv_infoItem);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				infoView.setVisibility(View.GONE);
				infoView.startAnimation(AnimationFactory.hideAnimation(300L, null));
			}
		});
	}

    //<editor-fold desc="requestApprovalCodeReminder()">
    public void requestApprovalCodeReminder() {

        // The trimmed number is stored in the shared phoneNumber field, which requestEFaturaList
        // also overwrites.
        phoneNumber = phoneInput.getText().toString().trim();

        WebRequestTask task = new WebRequestTask(activity, reminderCallback);
        task.setParams(RequestParams.buildServiceNoTParams(phoneNumber));
		task.setPath("/rest/misafirMobilOnayKoduHatirlat");

        task.setShowProgress(true);
        task.setMessage(resources.getString(R.string.processing));
        task.execute(new Integer[]{Integer.valueOf(0)});

    }

    /**
     * On success, the server description is shown in a CODE_VALUE_0 dialog. A failure with code
     * "99" shows a local message, and any other failure shows the description. A null response
     * shows nothing.
     */
    ResponseListener reminderCallback = new ResponseListener() {

        @Override
        public void onResponse(String response) {

            if (response != null) {

                try {

                    JSONObject obj = new JSONObject(response);

                    boolean success = obj.getBoolean("success");
                    String description = obj.getString("description");
                    String resultCode = obj.getString("code");

                    if (success)
                        showErrorWithCode(description, AlertDialogHelper.CODE_VALUE_0);
                    else {

                        if (resultCode.equals("99"))
                            showError(getString(R.string.misafir_efatura_mobilonaykodu_yoksa));
                        else
                            showError(description);
                    }
                } catch (Exception ex) {
                    // JSONObject getters throw when a key is missing or has the wrong type, so a
                    // reply without success, description or code lands here.
                    showError(resources.getString(R.string.inaktiftelefonno));
                }
            }
        }
    };
    //</editor-fold>

    //<editor-fold desc="attachTextWatcher(...)">
    public void attachTextWatcher(EditTextWithDeleteButton editView) {

        // Shared by the captcha input and behaves the same as the phone and code watchers.
        editView.setExtraTextWatcher(new TextChangeWatcher(editView) {
            @Override
            public void onTextUpdated(EditText v, String updated) {
                if (isFormValid())
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                else
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
            }
        });
    }
    //</editor-fold>

    final boolean isFormValid() {

    	// The 10-digit rule lives in InputValidator. The code check below counts raw length with
    	// no trimming and no upper limit, so "12 4" counts as four characters.
    	boolean isMobileValid = InputValidator.validateMobileNumber(phoneInput.getEditText(), true);

    	String approvalCodeText = approvalCodeInput.getEditText().getText().toString();
    	boolean isApprovalCodeValid = (approvalCodeText.length() >= 4);

    	return (isMobileValid && isApprovalCodeValid);
    }

    //<editor-fold desc="request ve openMifirFatura">
    public void requestEFaturaList() {

        phoneNumber = phoneInput.getText().toString().trim();
		// The code is trimmed before sending, unlike in isFormValid.
		String approvalCode = approvalCodeInput.getText().toString().trim();

		WebRequestTask task = new WebRequestTask(activity, listCallback);
		task.setParams(RequestParams.buildMobileApprovalParams(phoneNumber, approvalCode));
		task.setPath("/rest/misafirEFaturaListele");

		task.setShowProgress(true);
		task.setMessage(resources.getString(R.string.processing));
		task.execute(new Integer[]{Integer.valueOf(0)});
    }

    ResponseListener listCallback = new ResponseListener() {
    	
    	@Override
    	public void onResponse(String response) {
    		
    		// Unlike reminderCallback, a null response here shows the inactive-number message.
    		if (response != null) {
	        	
	        	try {
	        		
	    			JSONObject obj = new JSONObject(response);
	    					
	        		boolean success = obj.getBoolean("success");
	        		// The description is read before branching, so a reply missing it fails even
	        		// when success is true.
	        		String description = obj.getString("description");
	        		
	        		if (success) {
	        			
	        			// The whole reply is parsed a second time into the model with the base
	        			// class's jsonParser.
	        			eFaturaResult = jsonParser.fromJson(response, MisafirEFaturaClass.class);
	               	 	// A missing list shows the server description. An empty list shows a "not
	               	 	// found" message.
	               	 	if (eFaturaResult != null && eFaturaResult.dataItems != null) {
	                    	
	               	 		// A non-empty list opens the list screen. For example, zero items
	               	 		// shows the not-found string rather than the server description.
	               	 		if (eFaturaResult.dataItems.size() != 0)
	               	 			openEFaturaList();
	               	 		else
	               	 			showError(getResourceString(R.string.efaturabulunamadi));
	               	 	}
	            		else
	            			showError(description);
	               	 	
	        		}
		        	else {
	            		showError(description);
		        	}
	    		} catch (Exception ex) {
	    			showError(resources.getString(R.string.inaktiftelefonno));
	    		}
    		}
    		else
    			showError(resources.getString(R.string.inaktiftelefonno));
	    }
    };
    
    final void openEFaturaList() {


	    Fragment fragment = new MisafirEFaturaListFragment();
		Bundle b = new Bundle();
		b.putString("MenuHeaderName", resources.getString(R.string.efatura));
		// The items travel to the list fragment under the key "MisafirEFaturaListFragment".
		b.putParcelableArrayList("MisafirEFaturaListFragment", eFaturaResult.dataItems);
		
		fragment.setArguments(b);		        
	    activity.replaceFragment(MisafirActivty.getContainerId(), fragment, true);

		// hide keyboard and clean focus
		hideKeyboard();
    }
    //</editor-fold>

	//<editor-fold desc="hideKeyboard">
	void hideKeyboard() {

		try {

			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no view has focus, getCurrentFocus returns null and this call throws. The empty
			// catch then skips the focus clearing below.
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

			// Focus is cleared from the phone and captcha fields only when both inner edit texts
			// exist.
			if (captchaInput.getEditText() != null && phoneInput.getEditText() != null) {

				phoneInput.getEditText().clearFocus();
				captchaInput.getEditText().clearFocus();
			}
		} catch (Exception ex) { }

	}
	//</editor-fold>
}
