/*
 * Runs a two-step province and district picker that leads to a dealer list. The province list is
 * requested when the view is created. Picking a province requests its districts, and the header
 * action button turns orange once both spinners hold a real entry. Pressing the button then
 * requests dealers for the chosen names and, if any come back, opens OfisBayiListesi2Fragment with
 * the raw JSON. Each request reports through its own ResponseListener, and server error dialogs
 * route through uiHandler.
 */
package com.tt.ohm.bizeulasin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AlertDialogHelper;
import unnamed.NameValuePair3;
import unnamed.NameValueListResponse2;
import unnamed.OfficeInfo;
import unnamed.OfficeListResponse;
import unnamed.OfisBayiCodeComparator;
import unnamed.OfisBayiNameComparator;
import unnamed.OfisBayiSpinnerAdapter;
import unnamed.ReferenceResponse2;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultStatus;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class OfisBayiListesiFragment extends BaseFragment{

	Spinner ilSpinner;
	Spinner ilceSpinner;
	
	/**
	 * Both spinners share one listener, so these values, stored as view tags, are what its switch
	 * uses to tell them apart; they must stay equal to its case labels 0 and 1.
	 */
	private static int PROVINCE_TAG = 0;
	private static int DISTRICT_TAG = 1;
	
	/**
	 * Kept index-aligned with the spinner entries, so spinner position i maps to provinces.get(i),
	 * and position provinces.size() is the appended placeholder.
	 */
	List<NameValuePair3> provinces;
	List<NameValuePair3> districts;
	
	/**
	 * Set only by the item listener and read by loadDealers; a later province pick does not reset
	 * selectedDistrict.
	 */
	NameValuePair3 selectedProvince = null;
	NameValuePair3 selectedDistrict = null;
	
	OfisBayiSpinnerAdapter provinceAdapter;
	OfisBayiSpinnerAdapter districtAdapter;
	
	private View.OnClickListener buttonClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			
            // Checks are ordered province before district, so only the first missing field is
            // reported.
            if(isFormValid()){
           	 loadDealers();
            }
            else if(ilSpinner.getSelectedItem() == null){
           	 showMessage(activity.getString(R.string.il_seciniz), AlertDialogHelper.CODE_VALUE_0);
            }
            else if(ilSpinner.getSelectedItem().toString().equals(getString(R.string.ofisbayi_il_selected_spinner))){
           	 showMessage(activity.getString(R.string.il_seciniz), AlertDialogHelper.CODE_VALUE_0);
            }
            else if(ilceSpinner.getSelectedItem() == null){
           	 showMessage(activity.getString(R.string.ilce_seciniz), AlertDialogHelper.CODE_VALUE_0);
            }
            else if(ilceSpinner.getSelectedItem() != null){
           	 if(ilceSpinner.getSelectedItem().toString().equals(getString(R.string.ofisbayi_ilce_selected_spinner))){
           		 showMessage(activity.getString(R.string.ilce_seciniz), AlertDialogHelper.CODE_VALUE_0);
           	 }
            }
           
		}
	};
	
	private AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch ((Integer)parent.getTag()) {
			case 0:
				// Skips the placeholder row, which sits one past the last real entry; picking a
				// province also shows the district spinner and reloads its districts.
				if(position != provinces.size()){
					selectedProvince = provinces.get(position);
					ilceSpinner.setVisibility(View.VISIBLE);
					loadDistricts(selectedProvince.value);
				}
				
				break;
			case 1:
				if(position != districts.size()){
					selectedDistrict = districts.get(position);
					actionButton.setBackgroundResource(R.drawable.goster_btn_turuncu);
				}
				break;
			default:
				break;
			}

            // Recomputed after every selection, including placeholder picks, so the button turns
            // grey again when either spinner goes back to its placeholder.
            if(isFormValid()){
                actionButton.setBackgroundResource(R.drawable.goster_btn_turuncu);
            } else {
                actionButton.setBackgroundResource(R.drawable.goster_btn);
            }

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	
	@Override
	public void setupScreenInfo() {
		// The button is orange only while the form is valid, which the item listener recomputes
		// after every pick.
		screenName = getArguments().getString("MenuScreenName");
		boolean menuHeaderFound = false;
		// With no cached items, or no entry matching screenName that has non-null info, info stays
		// unavailable.
		if(MobileOhmApplication.getCachedItems() != null){
			for(ScreenInfo screenInfo : MobileOhmApplication.getCachedItems()){
				if(screenInfo.getScreenName().equals(screenName) && screenInfo.getScreenInfo() != null){
					infoText.setText(screenInfo.getScreenInfo());
					menuHeaderFound = true;
					break;
				}
			}
		}
		setInfoAvailable(menuHeaderFound);
	}
	
	@Override
	public void setupHeader() {
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setBackgroundResource(R.drawable.goster_btn);
		actionButton.setOnClickListener(buttonClickListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bizeulasin_ofisbayi, container, false);
		
		ilSpinner = (Spinner)view.findViewById(R.id.spinner_ofisBayiIl);
		ilceSpinner = (Spinner)view.findViewById(R.id.spinner_ofisBayiIlce); 
		
		// Runs on each view creation, so every recreated view fetches the province list again.
		loadCountries();
		return view;
	}
	
	 /**
	  * Valid only when both spinners have a selection and neither shows its placeholder text; for
	  * example, a real province with the district placeholder still showing gives false.
	  */
	 final boolean isFormValid(){

            boolean valid = (ilSpinner.getSelectedItem() != null);
            valid = !(ilSpinner.getSelectedItem() != null  && ilSpinner.getSelectedItem().toString().equals(getString(R.string.ofisbayi_il_selected_spinner))) && valid;
            valid = !(ilceSpinner.getSelectedItem() == null) && valid;
            valid = !(ilceSpinner.getSelectedItem() != null && ilceSpinner.getSelectedItem().toString().equals(getString(R.string.ofisbayi_ilce_selected_spinner))) && valid;
		
		return valid;
	 }
	
	private void loadCountries(){
		 WebRequestTask task = new WebRequestTask(activity, countryLookupCallback);
		 task.setParams(RequestParams.buildDeviceInfoPParams());
		 task.setPath("/rest/ofisBayiCountryLookup");
		 task.setCancelable(false);
		 task.execute(0);
	 }

	ResponseListener countryLookupCallback = new ResponseListener(){
		@Override
		public void onResponse(String cargo){
			// A null response is ignored without any dialog.
			if(cargo != null){
				NameValueListResponse2 response = null;
				try{
					response = (NameValueListResponse2)jsonParser.fromJson(cargo, NameValueListResponse2.class);
				}catch(Exception e){
					// After a parse failure response stays null, so the error-body parse below
					// also runs and a second dialog may follow.
					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
				}
				
				if(response != null){
					List<NameValuePair3> nameValueList = response.data;
					// An empty list leaves the province spinner without an adapter.
					if(nameValueList.size() > 0){
						populateProvinces(nameValueList);
					}
				}
				else{
					ReferenceResponse2 respErrorMessage = null;
					try{
						respErrorMessage = (ReferenceResponse2)jsonParser.fromJson(cargo, ReferenceResponse2.class);
					}catch(Exception e){}
					
					if(respErrorMessage != null){
						ResultStatus resultStatus = respErrorMessage.data;
						// uiHandler opens the dashboard, so dismissing a server error leaves this
						// screen.
						showMessage(resultStatus.description, AlertDialogHelper.CODE_VALUE_0, uiHandler);
					}
					
				}
			}
			
		}
	};
	
	private void populateProvinces(List<NameValuePair3> nameValueList){
		
		List<String> provincesName = new ArrayList<String>();
		provinces = new ArrayList<NameValuePair3>();
		
		// Sorting by name first keeps the remaining provinces alphabetical once the three codes
		// below are pulled out.
		Collections.sort(nameValueList, new OfisBayiNameComparator(this, null));
		
		//ana şehirler listenin başına ekleniyor
		for(NameValuePair3 pair : nameValueList){
			// Entries with these three values go to the top, reordered by the code comparator, and
			// the rest follow in name order; names are added in the same order as provinces so
			// positions stay aligned.
			if(pair.value.equals("212") || pair.value.equals("216") || pair.value.equals("312")){
				provinces.add(pair);
			}
		}

		if(provinces.size() > 0){
			Collections.sort(provinces, new OfisBayiCodeComparator(this, null));
			
			for(NameValuePair3 pair : provinces){
				provincesName.add(pair.name);
			}
		}
		
		for(NameValuePair3 pair : nameValueList){
			if(!pair.value.equals("212") && !pair.value.equals("216") && !pair.value.equals("312")){
				provinces.add(pair);
				provincesName.add(pair.name);
			}
		}

		// The placeholder goes last, at index provinces.size(), which the item listener ignores.
		provincesName.add(getString(R.string.ofisbayi_il_selected_spinner));

		setupProvinceSpinner(provincesName);
	}
	
	private void setupProvinceSpinner(List<String> nameList){
		
		ilSpinner.setOnItemSelectedListener(spinnerItemSelectedListener);
		// Tagged before the selection below, which may report the placeholder at once.
		ilSpinner.setTag(PROVINCE_TAG);
		
		provinceAdapter = new OfisBayiSpinnerAdapter(this, nameList);
		ilSpinner.setAdapter(provinceAdapter);
		
		// Starts on the position equal to the adapter's count, and no district request is made
		// until the user picks a real province.
		ilSpinner.setSelection(provinceAdapter.getCount());

		return;
	}
	
	private void populateDistricts(List<NameValuePair3> nameValueList){
		
		List<String> districtsName = new ArrayList<String>();
		districts = new ArrayList<NameValuePair3>();
		
		// Unlike provinces, districts get no reordering beyond the name sort, and districtsName is
		// filled in the same order so positions match districts.
		Collections.sort(nameValueList, new OfisBayiNameComparator(this, null));
		
		for(NameValuePair3 pair : nameValueList){
			districts.add(pair);
			districtsName.add(pair.name);
		}
			
		districtsName.add(getString(R.string.ofisbayi_ilce_selected_spinner));
		
		setupDistrictSpinner(districtsName);
	}
	
	private void setupDistrictSpinner(List<String> nameList){
		
		// The DISTRICT_TAG routes selections from this spinner to the district case of the shared
		// listener.
		ilceSpinner.setOnItemSelectedListener(spinnerItemSelectedListener);
		ilceSpinner.setTag(DISTRICT_TAG);
		
		districtAdapter = new OfisBayiSpinnerAdapter(this, nameList);
		ilceSpinner.setAdapter(districtAdapter);
		
		ilceSpinner.setSelection(districtAdapter.getCount());
		return;
	}
	
	final void loadDistricts(String provinceValue){
		WebRequestTask task = new WebRequestTask(activity, districtLookupCallback);
		// Sends the province value (its code), whereas loadDealers sends names.
		task.setParams(RequestParams.buildAreaCodeParams(provinceValue));
		task.setPath("/rest/ofisBayiDistrictLookup");
		task.setCancelable(false);
		task.execute(0);
	}
	
	ResponseListener districtLookupCallback = new ResponseListener(){
		
		@Override
		public void onResponse(String cargo){
			if(cargo != null){
				NameValueListResponse2 list = null;
				try{
					list = (NameValueListResponse2)jsonParser.fromJson(cargo, NameValueListResponse2.class);
				}catch(Exception e){}
				if(list != null){
					List<NameValuePair3> nameValueList = list.data;
					// Shown even for an empty list; then populateDistricts is skipped and the
					// spinner keeps any earlier adapter and entries.
					ilceSpinner.setVisibility(View.VISIBLE);
					if(nameValueList.size() > 0){
						populateDistricts(nameValueList);
					}
				}
				else
				{
					// Hidden when the body does not parse as a list, before trying to read it as
					// an error.
					ilceSpinner.setVisibility(View.GONE);
					ReferenceResponse2 respErrorMessage = null;
					try{
						respErrorMessage = (ReferenceResponse2)jsonParser.fromJson(cargo, ReferenceResponse2.class);
					}catch(Exception e){}
					
					if(respErrorMessage != null){
						ResultStatus resultStatus = respErrorMessage.data;
						showMessage(resultStatus.description, AlertDialogHelper.CODE_VALUE_0, uiHandler);
					}
				}
			}
		}
	};
	
	final void loadDealers(){
		WebRequestTask task = new WebRequestTask(activity, dealerListCallback);
		// Relies on selectedProvince and selectedDistrict having been set by the item listener;
		// both are sent by name, and the uuid goes on the path as a query parameter.
		task.setParams(RequestParams.buildAddressParams(selectedProvince.name, selectedDistrict.name));
        task.setPath("/rest/ofisBayiDealersList?uuid=" + AppConstants.uuid);
		task.setCancelable(false);
		task.execute(1);
	}
	
	/**
	 * Any message opens the dashboard; it is passed to showMessage only for server error replies.
	 */
	Handler uiHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			activity.openDashboard();
		}
	};
	
	final void openDealerList(String jsonResponse){
		Bundle args = new Bundle();
		args.putString("MenuHeaderName", activity.getString(R.string.ofibayilistesi_header));
		// The dealer fragment receives the unparsed response body and parses it itself.
		args.putString("JSON", jsonResponse);
		OfisBayiListesi2Fragment f = new OfisBayiListesi2Fragment();
		f.setArguments(args);
        activity.replaceContent(R.id.contentlayout, f, true);
	}
	
	ResponseListener dealerListCallback = new ResponseListener(){
		
		@Override
		public void onResponse(String cargo){
			if(cargo != null){
				OfficeListResponse response = null;
				try{
					response = (OfficeListResponse)jsonParser.fromJson(cargo, OfficeListResponse.class);
				}catch(Exception e){}
				if(response != null){
					// A parsed response with success false shows nothing.
					if(response.success){
						List<OfficeInfo> dealerList = response.data;
						if(hasDealers(dealerList)){
							openDealerList(cargo);
						}else{
							showMessage(activity.getString(R.string.ofisbayibulunamamaktadir), AlertDialogHelper.CODE_VALUE_0);
						}
					}
				}else{
					ReferenceResponse2 respErrorMessage = null;
					try{
						respErrorMessage = (ReferenceResponse2)jsonParser.fromJson(cargo, ReferenceResponse2.class);
					}catch(Exception e){}
					
					if(respErrorMessage != null){
						ResultStatus resultStatus = respErrorMessage.data;
						showMessage(resultStatus.description, AlertDialogHelper.CODE_VALUE_0, uiHandler);
					}
				}
			}
		}
	};
	
	private boolean hasDealers(List<OfficeInfo> dealerList){
		// A null or empty list, or a first entry whose code is "-1", counts as no dealers; for
		// example, a single entry with code "-1" gives false and the not-found message.
		if(dealerList == null || dealerList.size() <= 0 || "-1".equals(dealerList.get(0).code)){
			return false;
		}
		
		return true;
	}

	/**
	 * Tag type of the second constructor parameter of the adapters and comparators that
	 * OfisBayiListesiFragment uses; callers pass null.
	 */
	public static class ConstructorTag {
	}
}
