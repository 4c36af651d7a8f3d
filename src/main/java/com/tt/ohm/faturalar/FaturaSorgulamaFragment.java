/*
 * Shows the selected product's bills as a list. On the first view creation it sends the product's
 * service number, subscriber id and identity number to "/rest/faturaSorgulaByTckn". The reply
 * callback parses the reply into faturaSorgu and fills the list through FaturaSorguAdapter. Later
 * view creations reuse the kept faturaSorgu without a new request. setupHeader and setupScreenInfo
 * fill the shared header and info text from the fragment arguments and the application's cached
 * screen infos.
 */
package com.tt.ohm.faturalar;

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
import com.tt.ohm.models.FaturaSorgu;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.FaturaSorguAdapter;
import unnamed.FontCache;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class FaturaSorgulamaFragment extends BaseFragment {

	ListView faturaListView;
	
	/**
	 * Parsed bill reply; null until the first successful reply. It survives view recreation, so a
	 * rebuilt view can redraw the list without a request.
	 */
	FaturaSorgu faturaSorgu;
	ProgressBar progressBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(
				R.layout.fatura_sorgulama, 
				container, 
				false);
		
		try {
			((TextView)view.findViewById(R.id.sonOdemeTXT)).setTypeface(FontCache.getTypeface(0));
			((TextView)view.findViewById(R.id.kurumTXT)).setTypeface(FontCache.getTypeface(0));
			((TextView)view.findViewById(R.id.tutarTXT)).setTypeface(FontCache.getTypeface(0));
		
			faturaListView = (ListView) view.findViewById(R.id.faturasorgulamalist);
			progressBar = (ProgressBar) view.findViewById(R.id.loadingprogress);

			// A null faturaSorgu means no successful reply yet, so a request is made; otherwise
			// the kept data is shown at once.
			if ( faturaSorgu == null ) {
				loadFaturaSorgu();
			} else {
				showFaturalar();	
			}
		} 
		catch ( NullPointerException e ) {
			// A layout view or selected product that is missing surfaces here as a
			// NullPointerException.
			showLoadError();
		}
		
		return view;
	}
	
	@Override
	public void setupHeader() {
		
		headerName = getArguments().getString("MenuHeaderName");

		headerTitle.setText(headerName);
		
		actionButton.setVisibility(View.GONE);
	}
	
	public void loadFaturaSorgu() {
		
		// Made visible here and hidden first thing in the callback, whatever the reply holds.
		progressBar.setVisibility(View.VISIBLE);
		
		CustomerProfile selectedProduct = MobileOhmApplication.getSelectedProduct();
		
		final WebRequestTask action = new WebRequestTask(activity, faturaCallback);
		ArrayList<NameValuePair> cancelParams = RequestParams.buildServiceSubscriberTcknParams(
				selectedProduct.getHizmetNo(), selectedProduct.getAboneId(), selectedProduct.getTckn());
		action.setParams(cancelParams);
		action.setPath("/rest/faturaSorgulaByTckn");
		// The inline progressBar covers the wait, so the task is told not to show its own
		// progress.
		action.setShowProgress(false);
		action.execute(0);
	}
	
	ResponseListener faturaCallback = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			
			progressBar.setVisibility(View.GONE);
			
			try {
				// A null reply leaves the list unchanged. A reply with success false shows
				// data.description. Malformed JSON or a failed parse falls to the catch and its
				// alert dialog.
				if ( response != null ) {
					JSONObject obj = new JSONObject(response);
					boolean success = obj.getBoolean("success");
					
					if ( success ) {
						faturaSorgu = jsonParser.parse(response, FaturaSorgu.class);
						showFaturalar();
					} else {
						showMessage(obj.getJSONObject("data").getString("description"));	
					}
				}
			}
			catch (Exception e) {
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
			}
		}
	};
	
	public void showFaturalar() {
		
		// Needs faturaSorgu to be non-null; it is reached only after a successful parse or when
		// kept data exists.
		FaturaSorguAdapter adapter = new FaturaSorguAdapter(this, faturaSorgu.data);
		faturaListView.setAdapter(adapter);
	}
	
	@Override
	public void setupScreenInfo() {
		
		Boolean foundInfo = Boolean.valueOf(false);
		
		screenName = getArguments().getString("MenuScreenName");
		
		// The first cached entry whose name equals the MenuScreenName argument and whose info is
		// non-null sets infoText. With no cache or no match, setInfoAvailable receives false.
		if (MobileOhmApplication.getCachedItems() != null) {
			ScreenInfo[] screenInfos = MobileOhmApplication.getCachedItems();
			int size = screenInfos.length;
			for (int i = 0; i < size; i++) {
				ScreenInfo screenInfo = screenInfos[i];
				if ( (screenInfo.getScreenName().equals(screenName)) && (screenInfo.getScreenInfo() != null) ) {
					infoText.setText(screenInfo.getScreenInfo());
					foundInfo = Boolean.valueOf(true);
					break;
				}
			}
		}
		
		setInfoAvailable(foundInfo.booleanValue());
	}
}
