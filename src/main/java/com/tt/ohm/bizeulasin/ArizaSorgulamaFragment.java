/*
 * Shows the selected product's fault records in a list, fetched from the server at most once per
 * fragment instance. onCreateView binds the list and loading bar, then either calls fetchFaultList
 * or, when an earlier response is still held in result, rebuilds the list from it at once. The
 * reply arrives in responseListener, which hides the loading bar, stores the parsed records in
 * result and either calls showFaultList or shows a message. setupHeader and setupScreenInfo fill
 * the title and info text from the fragment's arguments.
 */
package com.tt.ohm.bizeulasin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.models.ArizaSorgu;

import org.json.JSONObject;

import unnamed.ArizaListAdapter;
import unnamed.CustomerProfile;
import unnamed.FontCache;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class ArizaSorgulamaFragment extends BaseFragment {

	ListView faultList;
	/**
	 * Parsed reply kept on the fragment, so a recreated view reuses it instead of fetching again;
	 * null until the first successful reply.
	 */
	ArizaSorgu result;
	ProgressBar loadingBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ariza_sorgulama, container,  false);
		
		try {
			((TextView)rootView.findViewById(R.id.sonOdemeTXT)).setTypeface(FontCache.getTypeface(0));
			((TextView)rootView.findViewById(R.id.kurumTXT)).setTypeface(FontCache.getTypeface(0));
			((TextView)rootView.findViewById(R.id.tutarTXT)).setTypeface(FontCache.getTypeface(0));
			
			faultList = (ListView) rootView.findViewById(R.id.faturasorgulamalist);
			loadingBar = (ProgressBar) rootView.findViewById(R.id.loadingprogress);
			
			if(result == null) {
				fetchFaultList();
			} else {
				showFaultList();
			}
		} catch (NullPointerException e) {
			showLoadError();
		}
		
		return rootView;
	}
	
	@Override
	public void setupHeader() {
		this.headerName = getArguments().getString("MenuHeaderName");
		this.headerTitle.setText(headerName);
		actionButton.setVisibility(View.GONE);
	}
	
	ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onResponse(String response) {
			loadingBar.setVisibility(View.GONE);
			
			try {
				if(response != null) {

					JSONObject letterResponse = new JSONObject(response);
					
					// A false success flag shows the server's description; a missing key or
					// unparsable reply falls to the catch below and its generic alert.
					if(letterResponse.getBoolean("success")) {
						ArizaSorgu arizaSorgu = jsonParser.parse(response, ArizaSorgu.class); 
						
						result = arizaSorgu;
						
						// An empty returnData list gets the no-records message instead of an empty
						// list.
						if (result.returnData.size() != 0) {
							showFaultList();
						}
						else {
							showMessage(getString(R.string.ariza_kaydi_yok));
						}
					} else {
						showMessage(letterResponse.getString("description"));
					} 
				}

			} catch (Exception e) {
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
			}
		}

	};
	
	public void fetchFaultList() {
		loadingBar.setVisibility(View.VISIBLE);
		
		CustomerProfile profile = MobileOhmApplication.getSelectedProduct();
		
		WebRequestTask requestTask = new WebRequestTask(activity, responseListener);
		// Parameters come from the selected product's service and subscriber numbers, with the
		// third argument left empty.
		requestTask.setParams(RequestParams.buildServiceSubscriberTcknParams(profile.getHizmetNo(), profile.getAboneId(), ""));
		requestTask.setPath("/rest/arizaSorgulaAll");
		// The task's own progress display is off because loadingBar, shown above and hidden in
		// responseListener, serves that role.
		requestTask.setShowProgress(false);
		requestTask.execute(0);
	}
	
	public void showFaultList() {
		ArizaListAdapter arizaadapter = new ArizaListAdapter(this, result.returnData);
		faultList.setAdapter(arizaadapter);
	}
	

	
	@Override
	public void setupScreenInfo() {
		Boolean screenFound = false;
		this.screenName = getArguments().getString("MenuScreenName");
		
		// Only the first cached entry with a matching name and non-null text is used; without one
		// the info is marked unavailable.
		if(MobileOhmApplication.getCachedItems() != null) {
			for (ScreenInfo screenInfo : MobileOhmApplication.getCachedItems()) {
				if(screenInfo.getScreenName().equals(screenName)) {
					if(screenInfo.getScreenInfo() != null) {
						infoText.setText(screenInfo.getScreenInfo());
						screenFound = true;
						break;
					}
				}
			}
		}
		setInfoAvailable(screenFound);
	}
}
