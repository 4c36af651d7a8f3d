/*
 * Fetches the current bill summary for the selected product and shows its amount, the current
 * month name and the due date with the remaining time. onCreateView starts the web request, and
 * its reply goes to responseListener. That listener either passes the parsed summary to showBill
 * or shows the server's description. The settings button and the underlined part of the info text
 * each swap in another fragment with this fragment's arguments. setupScreenInfo looks up this
 * screen's notice in the application's cached list and marks info as available only when a
 * matching entry is found.
 */
package com.tt.ohm.fus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.CustomerProfile;
import unnamed.FontCache;
import unnamed.InvoiceSummary;
import unnamed.InvoiceSummaryResponse;
import unnamed.AlertDialogHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.WebRequestTask;

public class GuncelFaturaFragment extends BaseFragment {
	
	ImageView amountIcon;
	ImageView infoIcon;
	TextView amountText;
	TextView titleText;
	TextView remainingTimeText;
	TextView settingsButton;
	TextView currentMonthText;
	/**
	 * Made visible by showBill only once a non-null summary arrives.
	 */
	View billLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fus_guncelfaturam, container, false);
		
		amountIcon = (ImageView) view.findViewById(R.id.tv_guncelFaturaMiktariTlImg);
		
		titleText = (TextView) view.findViewById(R.id.tv_guncelfaturaBaslik);
		titleText.setTypeface( FontCache.getTypeface(1) );
		
		amountText = (TextView) view.findViewById(R.id.tv_guncelFaturaMiktari);
		amountText.setTypeface( FontCache.getTypeface(2));
		
		remainingTimeText = (TextView) view.findViewById(R.id.tv_guncelFaturaKalanSureMiktari);
		remainingTimeText.setTypeface( FontCache.getTypeface(0) );
		
		currentMonthText = (TextView) view.findViewById(R.id.tv_current_month);
		
		infoIcon = (ImageView) view.findViewById(R.id.img_info);
		
		settingsButton = (TextView) view.findViewById(R.id.imageButton_fusAyarlarDegistir);
		settingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPlanSettings();
			}
		});
		
		infoIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMessage( getString(R.string.FUS_guncel_faturam_info) );
			}
		});
		
		billLayout = view.findViewById(R.id.layout_guncel_faturam);
		
		// The request runs on every view creation, so coming back to this screen fetches the bill
		// again.
		loadBill();
		
		return view;
	}
	
	final void openPlanSettings() {
		FusBelirlemeFragment fragment = new FusBelirlemeFragment();
		// Forwards the same arguments, so the next screen receives the same menu header and screen
		// name keys.
		fragment.setArguments( getArguments() );
		activity.replaceContent(R.id.contentlayout, fragment, true);
	}

	ResponseListener responseListener = new ResponseListener() {
		@Override
		public void onResponse(String response) {
			
			// A null or empty reply is ignored: no bill and no dialog are shown.
			if( response != null && !response.isEmpty() )
			{
				try {
					
					JSONObject jsonObject = new JSONObject( response );
					
					// getBoolean throws JSONException when "success" is missing or not a boolean,
					// which lands in the catch below, as does a missing "description".
					if( jsonObject.getBoolean("success") == true )
					{
						InvoiceSummaryResponse guncelFaturaModel = jsonParser.parse( response, InvoiceSummaryResponse.class);
						
						showBill( guncelFaturaModel.invoiceSummary );
					}
					else
					{
						showMessage( jsonObject.getString("description") );
					}
					
				} catch (JSONException ex) {
					// Any JSON error falls back to a generic alert with an empty message.
					AlertDialogHelper.show( "", activity, AlertDialogHelper.CODE_VALUE_1, handler );
				}
			}
		}
	};
	
	public void showBill( InvoiceSummary summary ) {
		// A null summary leaves every view as it was.
		if( summary != null )
		{
			amountText.setText( summary.totalInvoiceAmount+" ");
			
			amountIcon.setVisibility( View.VISIBLE );
			
			currentMonthText.setText(currentMonthName());
			
			billLayout.setVisibility(View.VISIBLE);
			
			String remainingPaymentDueDate = summary.remainingPaymentDueDate;
			// Keeps only the text before the first run of whitespace, so "abc  def" becomes "abc",
			// dropping any trailing time part.
			String paymentDueDate = summary.paymentDueDate.split("\\s+")[0];
			remainingTimeText.setText(getString(R.string.fusfaturakesimtarihi, paymentDueDate, remainingPaymentDueDate));
		}
	}
	
	private String currentMonthName() {
		Locale locale = AppConstants.LOCALE;
		// Uppercases with the same locale as the formatting, so locale-specific case rules apply
		// to the short month name.
		return new SimpleDateFormat("MMM", locale).format(new Date()).toUpperCase(locale);
	}
	
	public void loadBill()
	{
		CustomerProfile customerProfile = MobileOhmApplication.getSelectedProduct();
		
		WebRequestTask webRequest = new WebRequestTask(activity, responseListener);
		
		// The CRM customer id is turned into a string by concatenating it with an empty string.
		webRequest.setParams(RequestParams.buildCustomerServiceParams(
				customerProfile.getCrmCustomerId() + "", 
				customerProfile.getFaturaHesapNo(),
				customerProfile.getHizmetNo()));
		
		webRequest.setPath( "/rest/anlikFaturaBilgisi" );
		webRequest.setShowProgress(true);
		webRequest.setCancelable(true);
		webRequest.execute( new Integer[] { Integer.valueOf(0) } );
	}
	
	@Override
	public void setupHeader() {
		
		headerName = getArguments().getString("MenuHeaderName");
		
		headerTitle.setText(headerName);
	}
	
	@Override
	public void setupScreenInfo() {
		
		Boolean enabled = false;
		
		screenName = getArguments().getString("MenuScreenName");
		
		if (MobileOhmApplication.getCachedItems() != null) {
			
			for (ScreenInfo scrreninfo : MobileOhmApplication.getCachedItems()) {
				
				
				// Only the first entry whose name matches and whose info is non-null is used;
				// break ends the search there.
				if (scrreninfo.getScreenName().equals(screenName) && scrreninfo.getScreenInfo() != null) {
					
					String val = scrreninfo.getScreenInfo();
					
					String strToBold = "tıklayınız";
					
					// underline the "click here" part of the notice
					if(val.contains(strToBold)){
						
						// indexOf finds only the first occurrence. For "Detay için tıklayınız",
						// startIdx is 11 and endIdx is 11 + 10 = 21, so just that word is
						// underlined.
						int startIdx = val.indexOf(strToBold);
						int endIdx = startIdx + strToBold.length();
						
						android.text.SpannableString  spanString = new android.text.SpannableString(val);
						
						spanString.setSpan(new android.text.style.UnderlineSpan(), startIdx, endIdx, 0);
						
						infoText.setText(spanString);
						infoText.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The info text is the activity's: its link stays set when another
								// screen shows it.
								if (!isResumed()) return;
								FusBilgisiFragment fragment = new FusBilgisiFragment();
								fragment.setArguments(getArguments());
								activity.replaceContent(R.id.contentlayout, fragment, true);
							}
						});
					}
					else{
						
						// Without the marker word, the text is shown plain and no click listener
						// is set here.
						infoText.setText(scrreninfo.getScreenInfo());
					}
					
					enabled = true;

					break;
				}
			}
		}

		// Stays false when the cache is null or no entry matches, so info is then reported as
		// unavailable.
		setInfoAvailable(enabled);
	}

}
