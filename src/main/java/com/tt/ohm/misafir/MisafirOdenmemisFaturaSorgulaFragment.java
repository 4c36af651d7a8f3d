/*
 * Runs a guest lookup of unpaid bills by national ID number, protected by a captcha. The captcha
 * image is fetched whenever the fragment resumes. Once the form is valid, pressing continue sends
 * the ID and captcha to the unpaid-bills endpoint. That response's callback starts a second,
 * ID-only legal-follow-up query and keeps the parsed bills in faturaResult. The second query's
 * callback always ends in showNextScreen. That method opens the list screen when either result
 * holds entries, and otherwise fetches a new captcha and shows an error.
 */
package com.tt.ohm.misafir;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.tt.ohm.BaseMisafirFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.FaturaSorgu;
import com.tt.ohm.models.HukukaIntikalOdeme;
import com.tt.ohm.utils.EditTextWithDeleteButton;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.CustomerProfile;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.TextChangeWatcher;
import unnamed.WebRequestTask;

/**
 * Ödenmemiş Fatura işlemleri için
 */
public class MisafirOdenmemisFaturaSorgulaFragment extends BaseMisafirFragment {
    EditTextWithDeleteButton tcKimlikEditText;
    EditTextWithDeleteButton captchaEditText;
    /**
     * Parsed unpaid-bill response, set only when the response reports success with a null code;
     * cleared on each view creation.
     */
    FaturaSorgu faturaResult;
    /**
     * Service number taken from the first entry of the legal-follow-up response and passed on to
     * the list screen.
     */
    String hizmetNo;
    /**
     * Parsed legal-follow-up response; it stays null when that query fails or reports an error
     * code.
     */
    HukukaIntikalOdeme hukukaResult = null;
    /**
     * Trimmed ID number, read again from the field by each query method.
     */
    String tckn;
    ImageView captchaImage;
    ImageView captchaRefreshIcon;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.misafir_odenmemis_fatura_sorgula, container,
                false);
        // Pressing back here must not finish the activity.
        activity.finishOnBack = false;
        try {
        	// Both results are reset so a rebuilt view never reuses entries from an earlier
        	// lookup.
        	hukukaResult = null;
        	faturaResult = null;
            tcKimlikEditText = (EditTextWithDeleteButton) v.findViewById(R.id.misafir_fatura_tc_kimlik_no);
            addTextWatcher(tcKimlikEditText);
            
            tcKimlikEditText.setTypeface(FontCache.getTypeface(0));
            
            View captchaView = v.findViewById(R.id.includedCaptchaView);
            captchaView.setVisibility(View.VISIBLE);

            captchaImage = (ImageView) captchaView.findViewById(R.id.imageViewCaptcha);
            captchaEditText = (EditTextWithDeleteButton) captchaView.findViewById(R.id.text_view_uye_captcha_giris);
            captchaEditText.setTypeface(FontCache.getTypeface(0));
            addTextWatcher(captchaEditText);

            captchaRefreshIcon = (ImageView) captchaView.findViewById(R.id.check_box_uye_name_giris);


        } catch (Exception e) {
            navigateToSplash();
        }


        return v;
    }
    
    @Override
    public void onResume() {
    	// A new captcha is requested on every resume, so returning to this screen always shows a
    	// fresh image.
    	requestCaptcha();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ID field takes focus and the keyboard opens, so typing can start at once.
        tcKimlikEditText.requestFocus();
        showKeyboard(tcKimlikEditText);
    }

    @Override
    public void initContent() {
        title = getArguments().getString("MenuHeaderName");
        menuHeader.setText(title);
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setBackgroundResource(R.drawable.devam_btn);
        actionIcon.setOnClickListener(continueClickListener);
    }
    
    /**
     * Checks are tried in order and only the first failing one is reported: an empty ID gives the
     * guest-specific message, an invalid ID the general one, and a captcha of five or fewer
     * characters the captcha message.
     */
    View.OnClickListener continueClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (isFormValid()) {
            	queryUnpaidBills();
            } 
            else if (tcKimlikEditText.getEditText().getText().toString().length() == 0) {
                showError(resources
                        .getString(R.string.ERRMSG_TC_NO_MISAFIR));
            }
            else if (InputValidator.validateTcNo(
                    tcKimlikEditText.getEditText(), true) == false) {
                showError(resources
                        .getString(R.string.ERRMSG_TC_NO));
            } 
            else if (captchaEditText.getText().toString().length() <= 5) {
            	showError(resources
                        .getString(R.string.captchaeksik));
			}
        }
    };

    public void addTextWatcher(EditTextWithDeleteButton editText) {
        // After every edit in either field, the continue icon turns light blue when the whole form
        // is valid and reverts to the normal image otherwise.
        TextChangeWatcher twc = new TextChangeWatcher(editText) {
            @Override
            public void onTextUpdated(EditText editText, String newText) {
                if (isFormValid()) {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn_light_blue);
                }
                else {
                    actionIcon.setBackgroundResource(R.drawable.devam_btn);
                }
            }
        };
        editText.setExtraTextWatcher(twc);
    }
    
    final boolean isFormValid() {
        boolean valid = true;
        
        // The non-short-circuit & evaluates both checks every time; the true argument is passed
        // unchanged to the validator.
        valid = valid & InputValidator.validateTcNo(tcKimlikEditText.getEditText(), true);
        // Comparison binds tighter than &, so this reads valid & (length > 5): a six-character
        // captcha passes and a five-character one fails.
        valid = valid & captchaEditText.getText().toString().length() > 5;

        return valid;
    }
    
    public void requestCaptcha() {
        WebRequestTask wrt = new WebRequestTask(activity, captchaCallback);

        wrt.setParams(RequestParams.buildDeviceInfoHParams());
        wrt.setPath("/rest/generateNativeCaptcha");
        wrt.setShowProgress(true);

        wrt.execute(new Integer[]{Integer.valueOf(3)});
    }
	
	public void queryUnpaidBills()
    {
        // The trimmed ID is stored in a field because the callbacks and the list screen arguments
        // read it later.
        tckn = tcKimlikEditText.getText().toString().trim();
        String captchaVal = captchaEditText.getText().toString().trim();
        WebRequestTask wrt = new WebRequestTask(activity, faturaCallback);

        wrt.setParams(RequestParams.buildTcknCaptchaParams(tckn, captchaVal));
        wrt.setPath("/rest/misafirOdenmemisFaturalarByTckn");
        wrt.setShowProgress(true);
        wrt.setMessage(resources.getString(R.string.processing));

        wrt.execute(new Integer[]{Integer.valueOf(0)});
    }

	
	public void showNextScreen() {
        boolean successAstarih = false;
        boolean successHukuktakip = false;
        // A bill list counts only when it is non-null and holds at least one entry.
        if(faturaResult != null && faturaResult.returnData != null && faturaResult.returnData.size() > 0){
        	successAstarih = true;
        }
        // Despite its name, this flag is true when either list has entries; for example, no bills
        // but two legal-follow-up entries still opens the list.
        if((hukukaResult != null && hukukaResult.data != null && hukukaResult.data.size() > 0) || successAstarih){
        	successHukuktakip = true;
        }
        
        if (successHukuktakip) {
            openBillList();
        } else {
        	// With nothing found, a fresh captcha is fetched, which also clears the captcha entry,
        	// before the error is shown.
        	requestCaptcha();
            showError(resources.getString(R.string.odenmemisfaturatcmisafir));
        }
    }
	
	private void openBillList(){
		Fragment fragment = new MisafirOdenmemisFaturaSorgulaListeFragment();
    	Bundle args = new Bundle();
    	
    	if (hukukaResult != null)
    	{
            // Amounts are summed into an int; for example, entries of 100 and 250 give realTutar
            // 350.
            int totalPrice=0;
            for ( HukukaIntikalOdeme.HukukaIntikalOdemeData fatura: hukukaResult.data)
            {
                totalPrice +=fatura.amount;
            }
            args.putInt("realTutar", totalPrice);
            args.putString("MenuHeaderName",resources.getString(R.string.yasaltakip));
            args.putParcelableArrayList("HUKUKAODEMEINTIKALLIST", hukukaResult.data);
            args.putBoolean("HUKUKAODEMEINTIKAL", true);
            args.putString("HIZMETNO", hizmetNo);
            args.putString("TCKNMISAFIR", tckn);
    	}
        // When both results hold entries, this block runs second, so its header overwrites the
        // legal-follow-up header while the legal entries stay in the arguments.
        if(faturaResult != null && faturaResult.returnData != null && faturaResult.returnData.size() > 0){
    	   args.putString("MenuHeaderName",resources.getString(R.string.faturalistesi));
    	   args.putParcelableArrayList("faturasorgulama", faturaResult.returnData);
    	   args.putString("HIZMETNO", hizmetNo);
    	   args.putString("TCKNMISAFIR", tckn);
    	}
        fragment.setArguments(args);
        // The list fragment replaces this one in the guest container; the true flag is passed
        // unchanged.
        activity.replaceFragment(MisafirActivty.getContainerId(), fragment, true);

        hideKeyboard();
	}
    
    void hideKeyboard() {
        // Exceptions are swallowed, so a missing focused view does not stop navigation.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            if (captchaEditText.getEditText() != null && tcKimlikEditText.getEditText() != null) {
                tcKimlikEditText.getEditText().clearFocus();
                captchaEditText.getEditText().clearFocus();   
			}
		} catch (Exception e) {
		}
    }
    
    ResponseListener captchaCallback = new ResponseListener() {       
        public void onResponse(String response) {
            // The image is decoded from the captcha file in the app's files directory, not from
            // the response text; the typed captcha is then cleared.
            if (response != null) {
            	Bitmap bmi=BitmapFactory.decodeFile(activity.getFilesDir() + "/" + AppConstants.CAPTCHA_FILE_NAME);
                captchaImage.setImageBitmap(bmi);
                captchaEditText.setText("");
                // The refresh listener is attached only after a captcha response arrives, and is
                // replaced on each later response.
                captchaRefreshIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        requestCaptcha();
                    }
                });
            }
        }
    };
    
    ResponseListener faturaCallback = new ResponseListener() {       
        public void onResponse(String response) {
            if (response != null) {
                try {
                	// The ID is recorded on a new selected-product profile before anything else,
                	// and the legal-follow-up query starts before this response is parsed.
                	CustomerProfile cp = new CustomerProfile();
                	cp.setTckn(tckn);
                	MobileOhmApplication.setSelectedProduct(cp);
                	
                	queryYasalTakip();
                	
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    String errorCode = json.getString("code");
                    // Through org.json, a JSON null code reads back as the text "null", which is
                    // why the string is compared as well as the null reference.
                    if (success && (errorCode == null || errorCode.equals("null"))) {
                        faturaResult = jsonParser.fromJson(response, FaturaSorgu.class);
                        // The customer name comes from the first bill; an empty list throws here,
                        // the exception is swallowed, and faturaResult stays set but empty.
                        MobileOhmApplication.getSelectedProduct().setAd(faturaResult.returnData.get(0).fullName);
                    }
                    
                } catch (Exception e) {

                }
            }
        }
    };
    
    public void queryYasalTakip()
    {
        tckn = tcKimlikEditText.getText().toString().trim();
        WebRequestTask wrt = new WebRequestTask(activity, yasalTakipCallback);

        wrt.setParams(RequestParams.buildTcknOnlyParams(tckn));
        wrt.setPath("/rest/misafirYasalTakipFaturaSorgulaByTckn");
        wrt.setShowProgress(true);
        wrt.setMessage(resources.getString(R.string.processing));

        wrt.execute(new Integer[]{Integer.valueOf(0)});
    }

    /**
     * This listener joins the two lookups: showNextScreen runs after every response, including
     * null responses and parse failures.
     */
    ResponseListener yasalTakipCallback = new ResponseListener() {
        public void onResponse(String response) {
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);


                    String errorCode = json.getString("code");

                    // Only a null code is treated as success; the success flag is not checked
                    // here.
                    if (errorCode == null || errorCode.equals("null")) {
                        JSONArray array = json.getJSONArray("data");
                        // An empty data array throws here, so hizmetNo and hukukaResult are left
                        // as they were.
                        JSONObject mainObj = array.getJSONObject(0);

                        hizmetNo = mainObj.getString("hizmetNo");

                        hukukaResult = jsonParser.fromJson(response, HukukaIntikalOdeme.class);
                    }
                } catch (Exception e) {
                }

            }

            showNextScreen();

        }
    };
}
