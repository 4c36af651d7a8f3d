/*
 * Shows the account's usage over up to six recent months. It requests "/rest/kumulatifFaturaOzeti"
 * by service number, then setData turns the reply into chartItems and maxValue. A
 * UsageSummaryAdapter that receives this fragment itself is set on the list. chartItems and
 * maxValue are public, alongside the helpers formatAmount and monthName. After a successful load,
 * showMonthWarning may post a notice during the first nine days of the month. An info banner at
 * the top can be dismissed.
 */
package com.tt.ohm.faturalar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.MonthlyUsageResponse;
import unnamed.PeriodUsage;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.UsageHistory;
import unnamed.UsageSummaryAdapter;
import unnamed.WebRequestTask;

public class GorusmeDetayGrafikViewFragment extends BaseFragment {

	LinearLayout infoLayout;
	ImageButton removeInfoButton;
	
	ListView gorusmeListView;
	
	ProgressBar progressBar;
	
	/**
	 * Largest periodTotalFee in chartItems; stays 0 when the list is empty or no fee is above 0.
	 */
	public double maxValue = 0;
	/**
	 * Months ordered newest first, from lastMonthUsage to fiveMonthsAgoUsage, with null months
	 * skipped, so it holds 0 to 6 items. It is kept across view recreation.
	 */
	public ArrayList<PeriodUsage> chartItems;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(
				R.layout.fatura_gorusmedetayi, 
				container, 
				false);
		
		try {
			gorusmeListView  = (ListView) view.findViewById(R.id.gorusmedtaylist);
			progressBar      = (ProgressBar) view.findViewById(R.id.loadingprogress);
			infoLayout       = (LinearLayout) view.findViewById(R.id.layout_gorusmeinfo);
			removeInfoButton = (ImageButton) view.findViewById(R.id.ibtn_removeinfo);
			((TextView)view.findViewById(R.id.gorusmedetayinfoTXT)).setTypeface(FontCache.getTypeface(0));
			
			// A null or empty list triggers a fetch; otherwise the kept months are shown without a
			// request.
			if ( (chartItems == null) || (chartItems.size() == 0) )
				loadKumulatifOzeti();
			else
				showGorusmeList();
		
			removeInfoButton.setOnClickListener(removeInfoListener);
		} 
		catch ( Exception e ) {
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
	
	View.OnClickListener removeInfoListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Hides the banner only until the view is rebuilt.
			infoLayout.setVisibility(View.GONE);
		}
	};
	
	public void showMonthWarning() {
		
		// Java normalizes these arguments to language "tr" and country "TR", so the formatted
		// month names come out in Turkish.
		Calendar cal = Calendar.getInstance(new Locale("TR", "tr"));
	    int day = cal.get(Calendar.DAY_OF_MONTH);	    
	    
	    // Only days 1 to 9 post the notice. Calendar.add handles the year change, so in January
	    // the previous month becomes December of the prior year.
	    if ( day < 10 ) {
	    	
	    	Calendar calPrevDate = Calendar.getInstance(new Locale("TR", "tr"));
	    	calPrevDate.add(Calendar.MONTH, -1);
	    	
	    	DateFormat df = new SimpleDateFormat("MMMM yyyy", new Locale("TR", "tr"));
	    	String prevDate = df.format(calPrevDate.getTime());
	    	String currentDate = df.format(cal.getTime());
	    	
			// The "#prevdate" and "#date" tokens in the string resource receive the "MMMM yyyy"
			// texts of the previous and current months.
			String msgInfo = activity.getString(R.string.gorusmedetaymsg).replace("#prevdate", prevDate).replace("#date", currentDate);
			
			showMessage(msgInfo);
	    }
	}
	
	public void loadKumulatifOzeti() {
				
		// Shown here and hidden first in the callback, whatever the reply holds.
		progressBar.setVisibility(View.VISIBLE);	

		CustomerProfile customer = MobileOhmApplication.getSelectedProduct();
		
		final WebRequestTask action = new WebRequestTask(activity, kumulatifCallback);
		ArrayList<NameValuePair> infoParams = RequestParams.buildServiceNoOParams(customer.getHizmetNo());
		action.setParams(infoParams);
		action.setPath("/rest/kumulatifFaturaOzeti");
		
		action.setShowProgress(false);
		action.execute(0);
	}
	
	ResponseListener kumulatifCallback = new ResponseListener() {
		
		@Override
		public void onResponse(String response) {
			progressBar.setVisibility(View.GONE);
			
			try {
				if ( response != null ) {
					JSONObject json = new JSONObject(response);
					boolean success = json.getBoolean("success");
					
					// The list is filled before the notice is shown. A reply with success false
					// shows data.description. Malformed JSON or a failed parse shows the alert
					// dialog.
					if ( success ) {
						MonthlyUsageResponse resp = jsonParser.parse(response, MonthlyUsageResponse.class);
						setData(resp);

						showGorusmeList();
						showMonthWarning();
					} else {
						showMessage(json.getJSONObject("data").getString("description"));
					}
				}
			}
			catch (Exception e) {
				AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
			}
		}
	};
	
	public void setData(MonthlyUsageResponse resp) {
		
		UsageHistory usageHistory = resp.monthlyUsage;
		
		if ( resp != null ) {
			
			// A new list replaces the old one, so a reload never mixes months from two replies.
			chartItems = new ArrayList<PeriodUsage>();
			
			if ( usageHistory.lastMonthUsage != null )
				chartItems.add(usageHistory.lastMonthUsage);
			
			if ( usageHistory.oneMonthAgoUsage != null )
				chartItems.add(usageHistory.oneMonthAgoUsage);
			
			if ( usageHistory.twoMonthsAgoUsage != null )
				chartItems.add(usageHistory.twoMonthsAgoUsage);
			
			if ( usageHistory.threeMonthsAgoUsage != null )
				chartItems.add(usageHistory.threeMonthsAgoUsage);
			
			if ( usageHistory.fourMonthsAgoUsage != null )
				chartItems.add(usageHistory.fourMonthsAgoUsage);
			
			if ( usageHistory.fiveMonthsAgoUsage != null )
				chartItems.add(usageHistory.fiveMonthsAgoUsage);
			
			// Recomputed from the list just built, so maxValue always matches the current
			// chartItems.
			computeMaxValue();
		}
	}
	
	public void showGorusmeList() {
		
		UsageSummaryAdapter adapter = new UsageSummaryAdapter(this);
		gorusmeListView.setAdapter(adapter);
	}
	
	public String formatAmount(double amount) {
		
		// Rounds to whole cents and joins with a comma, padding cents below 10. Example: 4.5 →
		// 450 → "4,50"; 2.0 → 200 → "2,00".
		int val = ((int) Math.round(amount * 100));
		int par = Math.abs(val) / 100;
		int ya  = Math.abs(val) % 100;
		
		// The sign comes from val because par alone loses it for amounts between -1 and 0.
		// Example: -0.05 → val -5, par 0, ya 5 → "-0,05".
		String parStr = (val < 0 ? "-" : "") + String.valueOf(par);
		String yaStr  = String.valueOf(ya);
		
		String result = "";
		
		if ( ya < 10 )
			result = parStr + ",0" + yaStr;
		else
			result = parStr + "," + yaStr;
			
		return result;
	}
	
	public void computeMaxValue() {
		// Reset before scanning, so a reload with lower fees does not keep the old maximum.
		maxValue = 0;
		for ( PeriodUsage item : chartItems ) {
			if ( item.periodTotalFee > maxValue )
				maxValue = item.periodTotalFee;
		}
	}
	
	/**
	 * Maps 1 to 12 onto Turkish month names, with 1 as "Ocak"; any other value returns an empty
	 * string.
	 */
	public static String monthName(int monthIndex) {
		
		String monthName = "";
		switch (monthIndex) {
		 	case 1: monthName = "Ocak"; break;
		 	case 2: monthName = "Şubat"; break;
		 	case 3: monthName = "Mart"; break;
		 	case 4: monthName = "Nisan"; break;
		 	case 5: monthName = "Mayıs"; break;
		 	case 6: monthName = "Haziran"; break;
		 	case 7: monthName = "Temmuz"; break;
		 	case 8: monthName = "Ağustos"; break;
		 	case 9: monthName = "Eylül"; break;
		 	case 10: monthName = "Ekim"; break;
		 	case 11: monthName = "Kasım"; break;
		 	case 12: monthName = "Aralık"; break;
		}
		
		return monthName;
	}
	
	@Override
	public void setupScreenInfo() {
		
		// Same lookup as the bill list screen: the first cached entry matching MenuScreenName with
		// non-null info fills infoText.
		Boolean foundInfo = Boolean.valueOf(false);
		screenName = getArguments().getString("MenuScreenName");
		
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
