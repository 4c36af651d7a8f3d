/*
 * Shows the selected product's current tariff details and a list of tariffs from the server, and
 * sends a tariff change for the row the user picks. onCreateView fills the detail views from the
 * selected product, then either requests the list through loadTariffs or rebuilds the adapter when
 * tariffNames is already set. tariffListCallback fills tariffItems and tariffNames and attaches
 * the listener from createItemSelectedListener, which records selectedTariff and selectedIndex and
 * enables the header's action button. The Handler fields link dialogs to requests:
 * changeTariffHandler runs changeTariff, and cancelHandler runs cancelFutureTariff, whose
 * preCheckCallback runs changeTariff on success.
 */
package com.tt.ohm.tarife;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.ith.IthSorgulamaFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DescriptionResponse;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.JsonParser;
import unnamed.ProductArrayResponse;
import unnamed.ProductItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.TariffListAdapter;
import unnamed.WebRequestTask;

public class OHMTarifeIslemleriViewController extends BaseFragment {
	
	boolean loaded=false;
	public MenuPageActivity pageActivity;
	ListView tariffList;
	TariffListAdapter adapter;
	/**
	 * Stays null until a list response arrives, and onCreateView uses that null to decide whether
	 * to fetch again. When filled, it holds one name per tariffItems entry plus one trailing
	 * placeholder, so its size is tariffItems.length + 1.
	 */
	public ArrayList<String> tariffNames;
	ProductItem selectedTariff = null; 
	/**
	 * Array from the list response, index-aligned with tariffNames except for the trailing
	 * placeholder.
	 */
	ProductItem[] tariffItems = null;
	
	CheckBox consentCheckBox;
	ImageView infoIcon;
	TextView infoText;
	ProgressBar progressBar;
	boolean tariffSelected = false;
	// -99 means no tariff has been selected yet
	int selectedIndex=-99;
	/**
	 * Read only by changeTariff, and only when consentCheckBox is checked.
	 */
	protected Date startDate;
    /**
     * Shown by applicationCallback when the response's returnData is absent.
     */
    String pendingMessage; 
    private  TextView startDateView;
    private  TextView tariffNameView;
    private  TextView tariffInfoView;
    private  TextView endDateView;
    private  TextView priceView;
    private  TextView currentTariffView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any null view or null field in this block, such as a missing info text, lands in the
		// NullPointerException handler below, which calls showLoadError and still returns the
		// inflated view.
		View view = inflater.inflate(R.layout.tarife_degistirme_new, container, false); 
		try{
		pageActivity = (MenuPageActivity)getActivity();
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		infoIcon = (ImageView)view.findViewById(R.id.imageview_tarife_degistir_info);
		infoText = (TextView)view.findViewById(R.id.text_view_tarife_degistir_info);
		tariffInfoView=(TextView)view.findViewById(R.id.tarifeinfo);
		infoText.setTypeface(FontCache.getTypeface(0));
		tariffInfoView.setTypeface(FontCache.getTypeface(0));
		priceView = (TextView)view.findViewById(R.id.text_view_tarife_degistir_price);
		tariffNameView = (TextView)view.findViewById(R.id.text_view_tarife_degistir_ismi);
		tariffNameView.setTypeface(FontCache.getTypeface(0));
		endDateView = (TextView)view.findViewById(R.id.text_view_tarife_degistir_bitistarihi);
		endDateView.setTypeface(FontCache.getTypeface(0));
		startDateView = (TextView)view.findViewById(R.id.text_view_tarife_degistir_baslangictarihi);
		startDateView.setTypeface(FontCache.getTypeface(0));
        currentTariffView= (TextView)view.findViewById(R.id.text_view_tarife_mevcuttarife);
		currentTariffView.setTypeface(FontCache.getTypeface(0));
		// When getTarifeBilgi is null, the detail views keep their layout text. A null
		// tarifeAciklama makes trim throw, which goes to the NullPointerException handler.
		if(MobileOhmApplication.getSelectedProduct().getTarifeBilgi() != null) {
			startDateView.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeBaslangicTarihi);
			endDateView.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeBitisTarihi);
			tariffNameView.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeAdi);
			infoText.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeAciklama.trim());
			priceView.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeUcreti);
			
			priceView.setTypeface(FontCache.getTypeface(0));
			tariffNameView.setTypeface(FontCache.getTypeface(0));
		}
		
		
		tariffList = (ListView)view.findViewById(R.id.tarife_sec_listview);
		
		// Because the names outlive the view, a fragment whose view is created again reuses them
		// without a network call.
		if(tariffNames == null) {
			loadTariffs();
		} else {
			adapter = new TariffListAdapter(OHMTarifeIslemleriViewController.this);
			tariffList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
		
		view.findViewById(R.id.btn_ith_sorgula).setOnClickListener(ithClickListener);
		} catch(NullPointerException e) {
			showLoadError();
		}
		
		return view;
	}

	View.OnClickListener ithClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ith_sorgula:
				Bundle bundle = new Bundle();
				bundle.putString("MenuHeaderName", getString(R.string.ITH_title));
				Fragment fragment =  new IthSorgulamaFragment();				
				fragment.setArguments(bundle);
				pageActivity.replaceContent(R.id.contentlayout, fragment, true);
				break;
			
			default:
				break;
			}
		}
	};


	/**
	 * Posts the subscriber id and service number to the list endpoint with a progress dialog the
	 * user cannot cancel. The reply goes to tariffListCallback, so pageActivity must already be
	 * set.
	 */
	public void loadTariffs() {
		WebRequestTask task = new WebRequestTask(pageActivity, tariffListCallback);
		ArrayList<NameValuePair> params = RequestParams.buildSubscriberServiceParams(MobileOhmApplication.getSelectedProduct().getAboneId(), MobileOhmApplication.getSelectedProduct().getHizmetNo());
		task.setParams(params);
		task.setPath("/rest/tarifeListesi");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}


	/**
	 * On success, a parse failure shows a code 1 dialog but processing goes on with resp null.
	 * When success is false, the data field is itself a JSON string whose description is shown,
	 * and dismissing that dialog goes to the dashboard through reloadHandler. Malformed JSON or
	 * missing keys show the code 1 dialog.
	 */
	ResponseListener tariffListCallback = new ResponseListener() {

		@Override
		public void onResponse(String value) {
			try {
				JSONObject ob = new JSONObject(value);
				boolean success = ob.getBoolean("success");
				if(success) {
					JsonParser prs = new JsonParser();
					
					ProductArrayResponse resp = null;
					
					try {
					 resp = prs.parse(value, ProductArrayResponse.class);
					} catch (Exception e) {
						AlertDialogHelper.show("", pageActivity, AlertDialogHelper.CODE_VALUE_1, handler);
						
					}
					// Replaced even when resp is null, so tariffNames is no longer null and a
					// later onCreateView shows an empty list instead of fetching again.
					tariffNames = new ArrayList<String>();
					if(resp != null) {
						tariffItems = resp.getData();
						tariffList.setAdapter(adapter);	

						for(ProductItem item : resp.getData()) {
							tariffNames.add(item.getName());
							System.out.println("Var Olan tarife : "+ MobileOhmApplication.getSelectedProduct().getTarifePaketAciklama());
							System.out.println("Gelen tarife : "+ item.getName());
						}
						// the last entry is the "tariff and package" placeholder
						tariffNames.add(getResources().getString(R.string.tarifevepaket));
						adapter = new TariffListAdapter(OHMTarifeIslemleriViewController.this);
						tariffList.setAdapter(adapter);	

						tariffList.setOnItemSelectedListener(createItemSelectedListener()); 
						// Restores an earlier pick after a reload. For example, if row 2 was
						// chosen before, setSelection(2) selects it again.
						if(selectedIndex!=-99) {
						tariffList.setSelection(selectedIndex);
						
						}
					}
					
				} else {
					String data = ob.getString("data");
				    ob = new JSONObject(data);
				    String s = ob.getString("description");
					AlertDialogHelper.show(s, pageActivity, AlertDialogHelper.CODE_VALUE_0, reloadHandler);
				}
				
				
			} catch (JSONException e) {
				AlertDialogHelper.show("", pageActivity, AlertDialogHelper.CODE_VALUE_1, handler);
			}
		}
	};


	/**
	 * Positions map directly into getTariffs. With 3 tariffs, tariffNames has 4 entries. Positions
	 * 0 to 2 select tariffItems[0] to [2], and position 3, the placeholder, leaves the selection
	 * unchanged.
	 */
	final AdapterView.OnItemSelectedListener createItemSelectedListener() {
		return new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first row's name is grey while it shows the placeholder text and dark blue
				// otherwise.
				TextView tv = (TextView) parent.getChildAt(0).findViewById(R.id.tarifeNameListItem);

				if (!tv.getText().toString().equals(getString(R.string.tarifevepaket))) {
					tv.setTextColor(pageActivity.getResources().getColor(R.color.darkblue));
				} 
				else
					tv.setTextColor(ColorStateList.valueOf(Color.GRAY)); 
				

				if (position != (tariffNames.size() -1)) {

					selectedTariff = getTariffs(OHMTarifeIslemleriViewController.this)[position];
					tariffSelected = true;
                    selectedIndex=position;
					// setupHeader starts the button disabled and hidden. Picking a real tariff
					// enables it and swaps in the light blue background.
					actionButton.setEnabled(true);
					actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
				}


			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		};
	}
	/**
	 * Each of these handlers ignores the message's contents and simply runs one action.
	 * AlertDialogHelper receives them so that a dialog can trigger the action.
	 */
	Handler changeTariffHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			changeTariff();
		}
		
	};
	Handler cancelHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			cancelFutureTariff();
		}
		
	};
	Handler reloadHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			pageActivity.openDashboard();
		}
		
	};
	
	/**
	 * Requires selectedTariff and consentCheckBox to be set. If UTF-8 encoding fails, encodedName
	 * stays empty and the request is still sent. The start date goes as dd/MM/yyyy only when the
	 * box is checked, for example 05/03/2024, and otherwise as an empty string.
	 */
	public void changeTariff() {
		String encodedName= "";
		try {
			encodedName = URLEncoder.encode(selectedTariff.getText(), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		
		WebRequestTask task = new WebRequestTask(pageActivity, changeTariffCallback);
		String dateStr = "";
		if(consentCheckBox.isChecked()) {
			final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		    dateStr = sdf.format(startDate);
		}
		ArrayList<NameValuePair> params = RequestParams.buildPackageChangeParams(MobileOhmApplication.getSelectedProduct().getAboneId() + "", MobileOhmApplication.getSelectedProduct().getHizmetNo() + "", selectedTariff.getValue() + "", encodedName, consentCheckBox.isChecked(), dateStr );

		
		task.setParams(params);
		task.setPath("/rest/tarifeDegistir");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}

	/**
	 * A null reply shows nothing and an empty one shows the technical-fault dialog. Once the reply
	 * parses, its description is shown whether or not success is true, and on success the
	 * product's package text and infoText are updated first.
	 */
	ResponseListener changeTariffCallback = new ResponseListener() {

		@Override
		public void onResponse(String value) {
			if (value != null) {
				if (!value.isEmpty()) {
					JsonParser prs = new JsonParser();
					DescriptionResponse resp =  prs.parse(value, DescriptionResponse.class);
					if(resp != null) {
						try {
							JSONObject ob = new JSONObject(value);
							boolean suc = ob.getBoolean("success");
							if(suc) {
								MobileOhmApplication.getSelectedProduct().setTarifePaketAciklama(selectedTariff.getText());
								infoText.setText(MobileOhmApplication.getSelectedProduct().getTarifePaketAciklama());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						showMessage(resp.getData().getDescription(), AlertDialogHelper.CODE_VALUE_0, null);
					}
				} else {
					showMessage(getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
				}
			}
		}
	};

	/**
	 * Only a successful reply with code "3", matched ignoring case, shows a code 8 dialog whose
	 * handler runs changeTariff. Every other reply shows its description plainly, and any
	 * exception, including a missing key, shows the technical-fault dialog.
	 */
	ResponseListener codeCheckCallback = new ResponseListener() {

		@Override
		public void onResponse(String value) {

			if (value != null) {
				if (value != "") {

					JSONObject jObj;
					try {

						jObj = new JSONObject(value);
						boolean success = jObj.getBoolean("success");
						String code = jObj.getString("code");
						String desc = jObj.getString("description");
						if (success && code != null && code.equalsIgnoreCase("3")) {
							showMessage(desc, AlertDialogHelper.CODE_VALUE_8, changeTariffHandler );
							
						} else {
							
							showMessage(desc, AlertDialogHelper.CODE_VALUE_0, null);
						}

					} catch (Exception e) {
						showMessage(getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
					}

				} else {
					showMessage(getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
				}
			}

		}

	};

	
	/**
	 * returnData is read first as a string, and a JSON null comes back from getString as the text
	 * "null", hence that check. Otherwise returnData is read as an object, and its basvuruTarihi
	 * goes into a code 4 dialog whose handler runs cancelFutureTariff. A reply with success false
	 * shows nothing.
	 */
	ResponseListener applicationCallback = new ResponseListener() {

		@Override
		public void onResponse(String value) {
			
				if (value != null) {
					if (value != "") {

						JSONObject jObj;
						try {

							jObj = new JSONObject(value);
							boolean success = jObj.getBoolean("success");
							String returnDate = jObj.getString("returnData");
							if (success ) {
								
								if (returnDate == null || returnDate.isEmpty() || returnDate.equals("null")) {
									
									showMessage(pendingMessage);

								} else {
									
										String date = jObj.getJSONObject("returnData").getString("basvuruTarihi");
										String message = String.format(getString(R.string.tarifeDegisikligiUygunlukDesg), date);
										showMessage(message, AlertDialogHelper.CODE_VALUE_4, cancelHandler);
								}

							} 

						} catch (JSONException e) {
							showMessage(getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
						}

					} else {
						showMessage(getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
					}

			}

		}

	};

	/**
	 * Reply handler for cancelFutureTariff. A successful cancel is followed at once by
	 * changeTariff. The description key must be present even on success, or the technical-fault
	 * dialog is shown.
	 */
	ResponseListener preCheckCallback = new ResponseListener() {


		@Override
		public void onResponse(String value) {

			if (!TextUtils.isEmpty(value)) {
				try {
					JSONObject ob = new JSONObject(value);
					boolean success = ob.getBoolean("success");
					String description = ob.getString("description");
					if (success) {
						changeTariff();
					} else {
						showMessage(description, AlertDialogHelper.CODE_VALUE_0, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showMessage(getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
				}
			} else {
				showMessage(getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1, null);
			}

		}

	};
	
	/**
	 * Posts the subscriber id and service number to the cancel endpoint, then continues in
	 * preCheckCallback.
	 */
	public void cancelFutureTariff() {
		WebRequestTask task = new WebRequestTask(pageActivity, preCheckCallback);
		ArrayList<NameValuePair> params = RequestParams.buildSubscriberServiceHParams(MobileOhmApplication.getSelectedProduct().getAboneId() + "", MobileOhmApplication.getSelectedProduct().getHizmetNo() + "");
		task.setParams(params);
		task.setPath("/rest/ileriTarihliTarifePaketBasvuruIptal");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
		
	}
	/**
	 * Returns null until the list response has been parsed.
	 */
	public static ProductItem[] getTariffs(OHMTarifeIslemleriViewController viewController) {

		return viewController.tariffItems;
	}
	
	@Override
	public void setupHeader() {
		// Needs the MenuHeaderName argument, which OHMTarifeViewController supplies when it opens
		// this screen.
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setEnabled(false);
		actionButton.setBackgroundResource(R.drawable.onay_btn);
		actionButton.setVisibility(View.GONE);
	}

	@Override
	public void setupScreenInfo() {
		Boolean infoFound = false;
	    // OHMTarifeViewController passes this class's simple name as the screen name.
	    screenName = getArguments().getString("MenuScreenName");
		if(MobileOhmApplication.getCachedItems() != null) {
			// The first cached entry that has a matching name and non-null info wins. A matching
			// entry with null info is skipped and the search goes on.
			for(ScreenInfo item : MobileOhmApplication.getCachedItems()) {
				if(item.getScreenName().equals(screenName))
				{
					if(item.getScreenInfo()!= null) {
						// Uses BaseFragment's infoText, because this class declares its own
						// infoText field that hides it.
						super.infoText.setText(item.getScreenInfo());
						infoFound = true;
						break;
					}
				}				
			}
		}
		
		setInfoAvailable(infoFound);
		
	}
	
}
