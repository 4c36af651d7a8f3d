/*
 * Shows a billing period as two tabs: a call summary in DonemOzetFragment and a subscriber bill
 * summary in AboneFaturaOzetFragment. The header button opens the e-mail screen. Each view
 * creation clears the shared summaries, fires both period requests and selects the call-summary
 * tab. The two callbacks store the parsed replies in the tab classes' static fields. They also
 * store each raw "data" body, with its outer braces stripped, in AppConstants.donemData and
 * aboneData; GorusmeDetayGonderFragment later joins these into the mail body. Tabs are created on
 * first selection and share this fragment's arguments.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.BillDetailsResponse;
import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.UsageResponse;
import unnamed.WebRequestTask;

public class GorusmeDetayFragment extends BaseFragment {
	
	/**
	 * Billing period from the "donem" argument; it is sent with both summary requests.
	 */
	String donem;
	double donemTotalUcret;
	double amount = 0;
	
	String selectedTab = "1";
	
	Button gorusmeDetayButton, faturaDetayButton;
	Fragment donemOzetFragment, aboneFaturaOzetFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(
				R.layout.fatura_gorusmedetayozet, 
				container, 
				false);
		
		try {
			gorusmeDetayButton   = (Button)view.findViewById(R.id.gorusmedetaybtn);
			faturaDetayButton    = (Button)view.findViewById(R.id.faturadetaybtn);
		
			final Bundle arguments = getArguments();
			donem = arguments.getString("donem");
			donemTotalUcret = arguments.getDouble("donemTotalUcret");
			// Reset so that each view creation builds fresh tab fragments carrying the current
			// arguments.
			donemOzetFragment = null;
			aboneFaturaOzetFragment = null;
			// The summaries kept from an earlier period are dropped, so the tabs and the e-mail
			// screen only see this period's replies.
			DonemOzetFragment.periodSummary = null;
			AboneFaturaOzetFragment.summary = null;
			AppConstants.donemData = null;
			AppConstants.aboneData = null;
			
			// Both requests run independently, so either reply may arrive first; each callback
			// writes only its own shared fields.
			loadDonemOzeti();
			loadAboneFaturaOzeti();
			
			gorusmeDetayButton.setOnClickListener(tabClickListener);
			faturaDetayButton.setOnClickListener(tabClickListener);

			// Calling the listener directly runs the same path as a tap, so the call-summary tab
			// starts shown and selected.
			tabClickListener.onClick(gorusmeDetayButton);
		}
		catch ( Exception e ) {
			System.out.println("Crashhhhhh G");
		}
		
		return view;
	}
	
	@Override
	public void setupHeader() {
		
		headerName = getArguments().getString("MenuHeaderName");
		
		headerTitle.setText(headerName);
	
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.epostama_gonder);
		actionButton.setOnClickListener(sendClickListener);
	}
	
	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both buttons are cleared, then the chosen one is reselected, so only one tab looks
			// selected after any click.
			gorusmeDetayButton.setSelected(false);
			faturaDetayButton.setSelected(false);
			
			switch ( v.getId() ) {
			 	case R.id.gorusmedetaybtn:
			 					if ( donemOzetFragment == null ) {
			 						donemOzetFragment = new DonemOzetFragment();
			 						// The tab receives this fragment's own argument bundle, so it
			 						// sees the same donem and header values.
			 						donemOzetFragment.setArguments(getArguments());
			 					}
			 					showDetail(R.id.detaylayout, donemOzetFragment);
			 					gorusmeDetayButton.setSelected(true);
			 					break;
			 	case R.id.faturadetaybtn:
								if ( aboneFaturaOzetFragment == null ) {
									aboneFaturaOzetFragment = new AboneFaturaOzetFragment();
									aboneFaturaOzetFragment.setArguments(getArguments());
								}
								showDetail(R.id.detaylayout, aboneFaturaOzetFragment);
								faturaDetayButton.setSelected(true);
								break;
			}
		}
	};
	
	public void showDetail(int id, Fragment fragment) {
		
		// The tab container is inside this fragment's own view, so the child manager holds the tabs.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		ft.replace(id, fragment);
		ft.commit();
	}
	
	ResponseListener donemOzetCallback = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			
			try {
				if ( response != null ) {
					JSONObject json = new JSONObject(response);
					boolean success = json.getBoolean("success");
					
					// On failure, "data" holds a JSON object as a string, and its description is
					// shown to the user.
					if ( !success ) {
						String data = json.getString("data");
						JSONObject errorJson = new JSONObject(data);
						String error = errorJson.getString("description");
						showMessage(error);
					}
					else {						
						String data = json.getString("data");
						UsageResponse usageResp = null;
						// Dropping the first and last characters turns an object string into its
						// bare member list so it can be spliced into another object. Example:
						// "{\"a\":1}" becomes "\"a\":1".
						AppConstants.donemData = data.substring(1, data.length() - 1);  
						
						// If this parse fails, donemData keeps only the stripped body,
						// periodSummary stays null and no message is shown.
						try {
							usageResp = jsonParser.parse(response, UsageResponse.class);
							
							// The leading comma joins these fields to the stripped members. The
							// last field has no trailing comma, so the string ends on a value,
							// ready for sendEmail to wrap it. Example: "\"a\":1" gains
							// ",\"toplamKonusmaAdedi\" : 5,...\"atilanToplamSMSAdedi\" : 2".
							String toplamKonusma   = ",\"toplamKonusmaAdedi\" : " + usageResp.usage.totalCallCount + ",";
							String toplamSure      = "\"toplamKonusmaSuresi\" : " + usageResp.usage.totalCallMinutes + ",";
							String toplamUcrettasz = "\"kazanilanToplamIndirim\" : " + usageResp.usage.totalCallDiscount + ",";
							String toplamSms       = "\"atilanToplamSMSAdedi\" : " + usageResp.usage.totalSmsCount;
							
							AppConstants.donemData += toplamKonusma + toplamSure + toplamUcrettasz + toplamSms;
							
						} catch ( Exception e ) {
						}
						
						if ( usageResp != null ) {
							DonemOzetFragment.periodSummary = usageResp;
						}
					}
				}
			}
			catch (Exception e) {
				// Reached on malformed JSON or a missing "success" or "data" field.
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
			}
		}
	};
	
	public void loadDonemOzeti() {
				
		CustomerProfile customer = MobileOhmApplication.getSelectedProduct();
		
		final WebRequestTask action = new WebRequestTask(activity, donemOzetCallback);
		// The period summary is keyed by service number, period and bill account number; the
		// subscriber summary below uses only service number and period.
		ArrayList<NameValuePair> infoParams = RequestParams.buildBillParams(customer.getHizmetNo(), 
				donem, customer.getFaturaHesapNo());
		
		action.setParams(infoParams);
		action.setPath("/rest/getDonemOzeti");
		
		action.setShowProgress(true);
		action.execute(0);
	}
	
	public void loadAboneFaturaOzeti() {
		
		CustomerProfile customer = MobileOhmApplication.getSelectedProduct();
		
		final WebRequestTask action = new WebRequestTask(activity, aboneFaturaOzetCallback);
		ArrayList<NameValuePair> infoParams = RequestParams.buildPeriodParams(customer.getHizmetNo(), donem);
		
		action.setParams(infoParams);
		action.setPath("/rest/aboneFaturaOzeti");
		
		action.setShowProgress(true);
		action.execute(0);
	}
	
	ResponseListener aboneFaturaOzetCallback = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			
			// The typed parse runs first. If it fails, nothing else happens, not even for a
			// failure reply, and the shared fields stay null.
			if ( response != null ) {
				BillDetailsResponse summary = null;
				try {
					summary = jsonParser.parse(response, BillDetailsResponse.class);
				} catch ( Exception e ) {
				}

				if ( summary != null ) {
					try {
						JSONObject json = new JSONObject(response);
						boolean success = json.getBoolean("success");
							
						if ( !success ) {
							String data = json.getString("data");
							JSONObject errorJson = new JSONObject(data);
							String error = errorJson.getString("description");
							showMessage(error);
						}
						else {
							String data = json.getString("data");
							// Stripped the same way as donemData so the two can be joined into one
							// object.
							AppConstants.aboneData = data.substring(1, data.length() - 1);  
							
							AboneFaturaOzetFragment.summary = summary;
						}
					}
					catch ( Exception e ) {
					}
				}
			}
		}
	};
	
	/**
	 * Opens the e-mail screen in the main content area, passing the same arguments so it knows the
	 * period.
	 */
	private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
        	
    		final Fragment frag = new GorusmeDetayGonderFragment();
    		frag.setArguments(getArguments());
    		activity.replaceContent(R.id.contentlayout, frag, true);
        }
	};
	
	/**
	 * No screen info is looked up for this screen.
	 */
	@Override
	public void setupScreenInfo() {
	}
}
