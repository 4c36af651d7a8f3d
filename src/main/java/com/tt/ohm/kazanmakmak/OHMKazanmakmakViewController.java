/*
 * Lists campaigns and asks the server for a discount code for the one the user picks. onCreateView
 * starts the list request, and campaignListCallback fills campaigns and campaignNames in the same
 * order, adds a trailing prompt entry and attaches the spinner adapter and selection listener.
 * Picking a real entry stores selectedCampaign and switches the header button to its active image.
 * A click then sends the campaign id and the selected product's service number. passwordCallback
 * stores the result and campaign name in MobileOhmApplication statics before replacing the content
 * with the detail fragment, which reads them on creation.
 */
package com.tt.ohm.kazanmakmak;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.Campaign;
import unnamed.CampaignListResponse;
import unnamed.DiscountResponse;
import unnamed.JsonParser;
import unnamed.KazanmakmakSpinnerAdapter;
import unnamed.AlertDialogHelper;
import unnamed.ProductItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class OHMKazanmakmakViewController extends BaseFragment {

	Spinner   campaignSpinner;
	/**
	 * Index i below size()-1 maps to campaigns[i]; the last index is always the prompt.
	 */
	public	 ArrayList<String> campaignNames;
	KazanmakmakSpinnerAdapter campaignAdapter;

	boolean loaded = false;

	ProductItem selectedItem = null;
	Campaign[] campaigns;
    Campaign selectedCampaign = null;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.activity = (MenuPageActivity) getActivity();
		// A fresh list per view creation keeps a recreated view from appending names to the old
		// ones.
		this.campaignNames = new ArrayList<String>();
	
		View v = inflater.inflate(R.layout.kazanmakmak_main, container, false);

		campaignSpinner = (Spinner) v.findViewById(R.id.kazanmakmak_sec_spinner);
		
		
		this.loadCampaigns();

		return v;
	}
    
    ResponseListener campaignListCallback = new ResponseListener(){

		@Override
		public void onResponse(String t) {
		
			// A null response is ignored silently, while an empty string or an unsuccessful result
			// shows the load error with this fragment's handler.
			if(t != null){
				if(!t.equals("")){

            		JsonParser parser = new JsonParser();
            		CampaignListResponse result = parser.fromJson(t, CampaignListResponse.class);
            		
                    if(result.getCampaigns() != null && result.getSuccess()){
                    	campaigns = result.getCampaigns();

                    	// Names are appended in array order, which is what lets a spinner position
                    	// index campaigns directly.
                    	for(Campaign entry : campaigns){
                    		campaignNames.add(entry.getCampaignName());
                    	}
                    	
                    	// the last entry is the "select a campaign" prompt, shown initially
                    	campaignNames.add(getString(R.string.kampanyaseciniz));
                    	campaignAdapter = new KazanmakmakSpinnerAdapter(OHMKazanmakmakViewController.this);
                    	campaignSpinner.setAdapter(campaignAdapter);
                    	campaignSpinner.setSelection(campaignAdapter.getCount());
                    	// The listener is attached only after campaigns and campaignNames are
                    	// filled, so any position it receives can be checked against both.
                    	campaignSpinner.setOnItemSelectedListener(createItemSelectedListener());

                    }
                    else{
	            		showMessage(getString(R.string.kampanya_yuklenemedi_hatasi), AlertDialogHelper.CODE_VALUE_0, handler);
                    }
				}
				else{
            		showMessage(getString(R.string.kampanya_yuklenemedi_hatasi), AlertDialogHelper.CODE_VALUE_0, handler);
				}
			}
			
		}	
    };
	
	/**
	 * Called from onCreateView. The progress dialog is not cancelable, so the user waits for the
	 * list before using the screen.
	 */
	public void loadCampaigns() {
		WebRequestTask task = new WebRequestTask(activity,campaignListCallback);
		task.setParams(RequestParams.buildDeviceInfoParams());
		task.setPath("/rest/getKazanmakmakCampaignList");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}
	
	/**
	 * Opens the dashboard when a message reaches it. It is handed to showMessage for campaign list
	 * failures. Built with no Looper argument, it binds to the thread that creates the fragment.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg){
			activity.openDashboard();
		}
	};
	
	ResponseListener passwordCallback = new ResponseListener(){

		@Override
		public void onResponse(String res) {
		try{
			if(res != "" ){
				
				JSONObject obj = new JSONObject(res);
				// A reply that is not JSON or lacks "success" throws here and lands in the catch
				// below.
				boolean success = obj.getBoolean("success");
								
				if(success){
					JsonParser parser = new JsonParser();
			    	DiscountResponse result = parser.fromJson(res, DiscountResponse.class);
			    	
					// The typed parse repeats the success check. If it disagrees with the raw
					// flag, nothing happens and no message is shown.
					if(result.getSuccess()){
					   		// Both globals must be set before the detail screen is created,
					   		// because its onCreateView reads discountInfo and token.
					   		MobileOhmApplication.discountInfo = result.getResult();
			    			MobileOhmApplication.token = selectedCampaign.getCampaignName();
				    		activity.replaceContent(R.id.contentlayout,
							new OHMKazanmakmakDetailViewController(), true);
					}
				}
				else{
					// On failure the server's own "description" text is shown.
					String desc = obj.getString("description");
					showMessage(desc);
				}
			}
			
		}catch(Exception e){
				// Any failure, including a missing "description" or a missing selectedCampaign,
				// shows an empty dialog. It uses BaseFragment's handler, not the dashboard handler
				// declared in this class.
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, OHMKazanmakmakViewController.super.handler);
		}
		
		}	
    };
	
	/**
	 * Only reached through the click listener, which checks selectedCampaign first.
	 * MobileOhmApplication.getSelectedProduct() must also be non-null here.
	 */
	public void requestDiscountPassword() {
		WebRequestTask task = new WebRequestTask(activity,passwordCallback);
		task.setParams(RequestParams.buildCampaignPhoneParams(""+selectedCampaign.getCampaignId(),""+MobileOhmApplication.getSelectedProduct().getHizmetNo()));
		task.setPath("/rest/getKazanmakmakSifre");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}
	
	final android.widget.AdapterView.OnItemSelectedListener createItemSelectedListener() {
		return new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// With 3 campaigns the list has 4 names, so positions 0 to 2 select campaigns[0]
				// to [2] and position 3, the prompt, leaves the previous choice in place.
				if(position != (campaignNames.size()-1)){
					selectedCampaign = campaigns[position];
					actionButton.setBackgroundResource(R.drawable.faydali_servisler_btn);
				}

				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
	}

	@Override
	public void setupScreenInfo() {
		// Needs a "MenuScreenName" argument. The first cached ScreenInfo with that name and
		// non-null info supplies the info text.
		this.screenName = this.getArguments().getString("MenuScreenName");
		
		boolean found = false;
		if (MobileOhmApplication.getCachedItems() != null) {
			ScreenInfo[] menuItems = MobileOhmApplication.getCachedItems();
			for (ScreenInfo item : menuItems) {
				String screenName = item.getScreenName();
				if (screenName.equals(this.screenName) && item.getScreenInfo() != null) {
					infoText.setText(item.getScreenInfo());
					found = true;
					break;
				}
			}
		}
		setInfoAvailable(found);

	}

	@Override
	public void setupHeader() {
		headerName = this.getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);	
		actionButton.setBackgroundResource(R.drawable.faydali_servisler_btn_passive);
		actionButton.setOnClickListener(createDetailClickListener());
	}
	
	private View.OnClickListener createDetailClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Clicks before any campaign is chosen are ignored without a message.
				if(selectedCampaign != null){
						requestDiscountPassword();
				}
			}			
		};
	}
	

}
