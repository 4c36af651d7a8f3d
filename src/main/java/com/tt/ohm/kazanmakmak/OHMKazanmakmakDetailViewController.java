/*
 * Shows the discount that the campaign list screen fetched, reading every value from static fields
 * of MobileOhmApplication, so it has no network calls or arguments of its own. onCreateView binds
 * the views, formats the rate, usage count and expiry date, and fills them in with the campaign
 * name and discount code. Those statics must already be set when the view is created, or the reads
 * fail or show stale data.
 */
package com.tt.ohm.kazanmakmak;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.FontCache;
import unnamed.ProductItem;

public class OHMKazanmakmakDetailViewController extends BaseFragment {

	private TextView  campaignNameText;
	private TextView  discountRateText;
	private TextView  validityDateText;
	private TextView  passwordText;
	private LinearLayout discountLayout;
	

	boolean loaded = false;

	ProductItem selectedItem = null;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = (MenuPageActivity) getActivity();
	
		View v = inflater.inflate(R.layout.kazanmakmak_detail, container, false);
		campaignNameText  = (TextView) v.findViewById(R.id.kazanmamakName);
		discountLayout = (LinearLayout) v.findViewById(R.id.indirimOraniLinearLayout);
		discountRateText  = (TextView) v.findViewById(R.id.indirim_orani);
		validityDateText  = (TextView) v.findViewById(R.id.gecerlilik_tarihi);
		passwordText      = (TextView) v.findViewById(R.id.indirim_sifresi);
		
		discountRateText.setTypeface(FontCache.getTypeface(0));
		validityDateText.setTypeface(FontCache.getTypeface(0));
		passwordText.setTypeface(FontCache.getTypeface(0));
		
		TextView t1 = (TextView) v.findViewById(R.id.indirim_oraniTXT);
		TextView t2 = (TextView) v.findViewById(R.id.gecerlilik_tarihiTXT);
		TextView t3 = (TextView) v.findViewById(R.id.indirim_sifresiTXT);
		t1.setTypeface(FontCache.getTypeface(0));
		t2.setTypeface(FontCache.getTypeface(0));
		t3.setTypeface(FontCache.getTypeface(0));
		

		double currDiscount = MobileOhmApplication.discountInfo.getDiscountRate() * 100;
		int currUsage = MobileOhmApplication.discountInfo.getDiscountAmount();
		
		discountRateText.setText(String.format("%.0f%%", currDiscount) + " / " + currUsage + " ");
		
		// The expiry value goes straight to the Date constructor, so the formatted date is only as
		// right as the unit the server sends.
		Date currentDate = new Date(MobileOhmApplication.discountInfo.getExpireDate());
		
		// A campaign without a rate shows no rate row.
		if(currDiscount <= 0){
			discountLayout.setVisibility(View.GONE);
		}
		
		// The pattern has no explicit locale or time zone, so the device defaults decide the
		// calendar day shown.
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String strCurrDate = dateFormat.format(currentDate);
		System.out.println("strCurrDate-" + ">" + strCurrDate);
		
		// token holds the campaign name that the list screen stored just before opening this
		// screen.
		campaignNameText.setText(MobileOhmApplication.token);
		validityDateText.setText(strCurrDate);
		passwordText.setText(""+MobileOhmApplication.discountInfo.getDiscountCode());			
		

		return v;
	}


	@Override
	public void setupScreenInfo() {
	}

	@Override
	public void setupHeader() {
		// The detail screen has no header action, so the button that the list screen used is
		// hidden.
		actionButton.setVisibility(View.GONE);	
	}
}
