/*
 * Asks the user for the letters at two random positions of a word whose length comes in as the
 * "AKS_UZUNLUK" argument, and checks them with the server. onCreateView draws the positions, and
 * bindViews shows them 1-based as labels and hints. The header button's image follows the second
 * field, and a click validates both fields before submitAnswers posts the positions and letters.
 * On success the selected product's role becomes AppConstants.AKS_VERIFIED, and the fragment
 * navigates to the screen named by the "WANTSTOGO_SCREENNAME" and "WANTSTOGO_MENUHEADER"
 * arguments.
 */
package com.tt.ohm.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

import unnamed.AppConstants;
import unnamed.FontCache;
import unnamed.InputValidator;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.WebRequestTask;

public class AnneKizlikSoyadiFragment extends BaseFragment {
	TextView firstLetterLabel;
	TextView secondLetterLabel;
	EditText firstLetterEdit;
	EditText secondLetterEdit;
	/**
	 * After onCreateView these hold 1-based positions, not indexes.
	 */
	int firstIndex;
	int secondIndex;
	int letterCount;
	String screenName;
	String menuHeader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.anne_kizlik_soyadi, container, false);
		
		letterCount = this.getArguments().getInt("AKS_UZUNLUK");
		screenName = this.getArguments().getString(
				"WANTSTOGO_SCREENNAME");
		menuHeader = this.getArguments().getString(
				"WANTSTOGO_MENUHEADER");
		
		// The loop ends only once two different positions are drawn, so letterCount must be at
		// least 2. For example, with 5, draws 3 and 0 become positions 4 and 1.
		SecureRandom generator = new SecureRandom();
		
		// pick two different letter positions, shown to the user 1-based
		do{
		firstIndex = generator.nextInt(letterCount);
		secondIndex = generator.nextInt(letterCount);
		}while(firstIndex == secondIndex);

		firstIndex++;
		secondIndex++;

		// If a view id is absent from the layout, findViewById returns null and the setTypeface
		// calls throw; showLoadError then replaces the normal setup.
		try {
			bindViews(v);
			addTextWatchers();
		} catch (NullPointerException e) {
			showLoadError();
		}

		return v;
	}

	void bindViews(View v) {
		firstLetterLabel = (TextView) v.findViewById(R.id.annekizlik_1harf);
		secondLetterLabel = (TextView) v.findViewById(R.id.annekizlik_2harf);

		firstLetterEdit = (EditText) v
				.findViewById(R.id.annekizlik_1harf_edit_text);
		secondLetterEdit = (EditText) v
				.findViewById(R.id.annekizlik_2harf_edit_text);
		
		firstLetterLabel.setTypeface(FontCache.getTypeface(0));
		secondLetterLabel.setTypeface(FontCache.getTypeface(0));
		firstLetterEdit.setTypeface(FontCache.getTypeface(0));
		secondLetterEdit.setTypeface(FontCache.getTypeface(0));
		
		firstLetterLabel.setText("" + firstIndex);
		secondLetterLabel.setText("" + secondIndex);

		firstLetterEdit.setHint(firstIndex + ". Harf");
		secondLetterEdit.setHint(secondIndex + ". Harf");

	}
	
	protected void addTextWatchers(){
		firstLetterEdit.addTextChangedListener(createTextWatcher());
		secondLetterEdit.addTextChangedListener(createTextWatcher());
	}
	
	private TextWatcher createTextWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Either field's change re-runs this check, but only the second field's emptiness
				// picks the button image.
				if(secondLetterEdit.getText().toString().length()==0)
					actionButton.setBackgroundResource(R.drawable.onay_btn);
				else
					actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
			}

		};
	}

	@Override
	public void setupScreenInfo() {
		
	}
	
	@Override
	public void setupHeader(){
		headerName = this.getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.onay_btn);
		actionButton.setOnClickListener(createClickListener());
	}
	
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Empty fields and fields failing InputValidator.validateSingleLetter get the same
				// message, and no request is sent.
				if(firstLetterEdit.getText().toString().length() == 0 || secondLetterEdit.getText().toString().length() == 0)
					showMessage(getString(R.string.eksik_veya_hatali));
				else{
					if(InputValidator.validateSingleLetter(firstLetterEdit, true) && InputValidator.validateSingleLetter(secondLetterEdit, true)){	
						submitAnswers();
					}else
					showMessage(getString(R.string.eksik_veya_hatali));
				}
			}			
		};
	}
	
	public void submitAnswers() {
		WebRequestTask task = new WebRequestTask(activity,callback);
		// Positions travel as their 1-based numbers, and the letters are joined first then second.
		// Positions 4 and 1 with "a" and "b" send "4", "1" and "ab".
		task.setParams(RequestParams.buildRegistrationParams(""+firstIndex,""+secondIndex, firstLetterEdit.getText().toString()+secondLetterEdit.getText().toString()));
		task.setPath("/rest/akskontrol");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}
	
	ResponseListener callback = new ResponseListener(){

		@Override
		public void onResponse(String res) {
		try{
			JSONObject obj = new JSONObject(res);
			boolean success = obj.getBoolean("success");
						
				if(success){
		    		// Recording the verified role before navigating lets the target screen see the
		    		// product as verified.
		    		MobileOhmApplication.getSelectedProduct().setRole(AppConstants.AKS_VERIFIED);
		    		Bundle b = new Bundle();
					b.putString("MenuHeaderName", menuHeader);
					b.putString("MenuScreenName", screenName);
		    		activity.navigateByName(screenName, b, false);
				}else{
					int anneKizlikFailCount = obj.getInt("data");
					
					// The server's "data" is a failure count, and only counts above 2 show a
					// message. A count of 1 or 2 gives no feedback.
					if(anneKizlikFailCount > 2)
						showMessage(getString(R.string.anne_kizlik_eksik));
				}
			
		}catch(JSONException e){
				// Non-JSON replies and missing "success" or "data" keys all end here with an empty
				// dialog and the base class handler.
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
		}
		
		}	
    };


}
