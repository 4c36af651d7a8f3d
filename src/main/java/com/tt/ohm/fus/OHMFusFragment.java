package com.tt.ohm.fus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FusListener;
import unnamed.ChannelResponse;
import unnamed.AlertDialogHelper;
import unnamed.ScreenInfo;
import unnamed.RequestParams;
import unnamed.WebRequestTask;
import unnamed.ResponseListener;

/**
 * Loads FUS data for the selected product's account and, on success, replaces itself with
 * GuncelFaturaFragment. Without a saved pcom it first shows a loading dialog and waits for
 * onNotify.
 */
public class OHMFusFragment extends BaseFragment implements FusListener {

	/**
	 * Static, so it outlives this fragment. Each successful response overwrites it, and a failed
	 * one leaves the previous value in place.
	 */
	public static ChannelResponse fusResponse;

	/**
	 * This class sets it but never clears it, so one instance starts at most one request from
	 * onNotify.
	 */
	Boolean requesting = false;
	
	View.OnClickListener detailClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The info text is the activity's: its link stays set when another screen shows it.
			if (!isResumed()) return;
			hideKeyboard();
			
			Fragment newFragment = new FusBilgisiFragment();
			newFragment.setArguments(getArguments());
			activity.replaceContent(R.id.contentlayout, newFragment, true);
		}
	};
	
	ResponseListener responseCallback = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			try {
				// A null or empty response is dropped without any dialog, and the screen stays as
				// it is.
				if(response == null || response.isEmpty()) {
					return;
				}
				JSONObject obj = new JSONObject(response);
				// A missing or non-boolean "success" throws JSONException, which goes to the catch
				// dialog.
				Boolean success = obj.getBoolean("success");
				if(success) {
					fusResponse = jsonParser.parse(response, ChannelResponse.class);
					Fragment newFragment = new GuncelFaturaFragment();
					// The incoming arguments are passed on unchanged, so the next screen sees the
					// same menu header and screen names.
					newFragment.setArguments(getArguments());
					activity.replaceContent(R.id.contentlayout, newFragment, false);
				} else {
					// Also throws when "description" is absent, ending in the same catch dialog.
					String message = obj.getString("description");
					showMessage(message);
				}
			} catch (JSONException e) {
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
			}
		}
	};
	
	Handler navigateHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
			Fragment newFragment = new FusBelirlemeFragment();
			newFragment.setArguments(getArguments());
			activity.replaceContent(R.id.contentlayout, newFragment, false);
	    }
	};
	
	@Override
	public void onNotify(Boolean success) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		if(success && !requesting) {
			requestFus();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered in both branches, so onNotify can still arrive after requestFus already ran.
		// The requesting flag stops a second request.
		MenuPageActivity.registerListener(this);
		
		if(MobileOhmApplication.isSavedPcom()) {
			requestFus();
		} else {
	        // Dismiss any earlier dialog before the reference is replaced, or it would stay on
	        // screen.
	        if(progressDialog != null) {
	        	progressDialog.dismiss();
	        }
	        progressDialog = ProgressDialog.show(activity, "", "");
	        progressDialog.setContentView(R.layout.loading);

	        Window window = progressDialog.getWindow();

	        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
	        window.setGravity(Gravity.CENTER); 
	        // Not cancelable: only onNotify removes it.
	        progressDialog.setCancelable(false);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		System.out.println("onCreateContextMenu");
	}

	@Override
	public void setupHeader() {
		Bundle args = getArguments();
		headerName = args.getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.GONE);
	}

	@Override
	public void setupScreenInfo() {
		Boolean requestNeeded = false;
		Bundle args = getArguments();
		screenName = args.getString("MenuScreenName");
		if(MobileOhmApplication.getCachedItems() != null) {
			for (ScreenInfo screenInfo : MobileOhmApplication.getCachedItems()) {
				if (screenInfo.getScreenName().equals(screenName) && screenInfo.getScreenInfo() != null) {
					String descriptHtml = screenInfo.getScreenInfo();
					// Only the first occurrence is underlined, and the whole description view is
					// clickable, not just the word.
					if (descriptHtml.contains("tıklayınız")) {
						// underline the link text and let the description open the details
						int startIndex = descriptHtml.indexOf("tıklayınız");
						// For "Detay için tıklayınız", startIndex is 11 and endIndex is 11 + 10 =
						// 21.
						int endIndex = startIndex + "tıklayınız".length();

						SpannableString spanString = new SpannableString(descriptHtml);
						spanString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);

						infoText.setText(spanString);
						infoText.setOnClickListener(detailClickListener);

						
					} else {
						infoText.setText(screenInfo.getScreenInfo());
					}
					// True only when a cached entry matched this screen and had non-null text.
					requestNeeded = true;
					break;
				}
			}
		}
		setInfoAvailable(requestNeeded);
	}

	public void requestFus() {
		// Set before the task starts so an onNotify arriving meanwhile sees it.
		requesting = true;
		WebRequestTask fusTask = new WebRequestTask(activity, responseCallback);
		fusTask.setParams(RequestParams.buildServiceAccountParams(MobileOhmApplication.getSelectedProduct().getFaturaHesapNo()));
		fusTask.setPath("/rest/getFUS");
		fusTask.setShowProgress(true);
		fusTask.setCancelable(false);
		fusTask.execute(0);
	}
}
