/*
 * Waits until product data is saved, then replaces itself with the tariff screen suited to the
 * selected product. It registers with MenuPageActivity as a FusListener. If data is already saved
 * it opens the screen at once, and otherwise it shows a loading dialog until onNotify arrives.
 * openTariffScreen picks OHMTarifeIslemleriViewController for pcom users and
 * OLDTarifeIslemleriViewController otherwise.
 */
package com.tt.ohm.tarife;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import unnamed.FusListener;
import unnamed.ScreenInfo;

public class OHMTarifeViewController extends BaseFragment implements FusListener {
	
	MenuPageActivity pageActivity;
	Boolean opened = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tarife_degistirme_empty, container, false); 
		pageActivity = (MenuPageActivity)getActivity();
		if(!opened) {
			// The tariff screen opens now if data is already saved. Otherwise it opens later from
			// onNotify through this listener.
			MenuPageActivity.registerListener(this);
			if(MobileOhmApplication.isSavedPcom()) {
				openTariffScreen();
			} else {
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialog.show(pageActivity, "", "");
				progressDialog.setContentView(R.layout.loading);

				Window window = progressDialog.getWindow();
				window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.CENTER);
				// If the user cancels the dialog, this screen stays empty until onNotify
				// arrives.
				progressDialog.setCancelable(true);
			}
		} else {
			// When the view is created again after the tariff screen has opened, it steps back at
			// once instead of showing the empty layout.
			pageActivity.onBackPressed();
		}
		
		return view;
	}
	
	
	
	/**
	 * A failed notification only dismisses the dialog, leaving this empty screen in place. A
	 * success after the screen has already opened does nothing more.
	 */
	@Override
	public void onNotify(Boolean success) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		if(success) {
			if(!opened) {
				openTariffScreen();
			}
		}
		
	}
	
	private void openTariffScreen() {

		// Set before navigating so a later onNotify cannot open a second copy.
		opened = true;
		hideKeyboard();
		Bundle bundle = new Bundle();
		bundle.putString("MenuHeaderName", getArguments().getString("MenuHeaderName"));
		// OHMTarifeIslemleriViewController.setupScreenInfo uses this name to find its cached info
		// text.
		bundle.putString("MenuScreenName", "OHMTarifeIslemleriViewController");
		Fragment fragment;
		if(MobileOhmApplication.getSelectedProduct().pcomUser) {
			fragment = new OHMTarifeIslemleriViewController();
		} else {
			fragment = new OLDTarifeIslemleriViewController();
		}
		fragment.setArguments(bundle);
		// The tag is the chosen class's simple name, so the two screen types get different tags.
		pageActivity.replaceContentWithTag(R.id.contentlayout, fragment, true, fragment.getClass().getSimpleName());
	}
	
	@Override
	public void setupHeader() {
		actionButton.setVisibility(View.GONE);
		headerTitle.setText(R.string.tarife_bilgileri);
	}

	@Override
	public void setupScreenInfo() {
		
		Boolean infoFound = false;
		// Here the screen name comes from a string resource, while the tariff screen it opens gets
		// its screen name from its arguments.
		screenName = getString(R.string.tarife_bilgileri);
		
		if(MobileOhmApplication.getCachedItems() != null) {
			for(ScreenInfo item : MobileOhmApplication.getCachedItems()) {
				if(item.getScreenName().equals(screenName))
				{
					if(item.getScreenInfo()!= null) {
						infoText.setText(item.getScreenInfo());
						infoFound = true;
						break;
					}
				}				
			}
		}
		
		setInfoAvailable(infoFound);

		
	}

}
