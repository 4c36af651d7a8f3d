/*
 * Shows usage quotas for the selected product as a swipeable pager with one page per usage item,
 * with remaining, used and total figures, and lets the user turn usage notifications on or off.
 * Loading starts when the view is created if MobileOhmApplication.isSavedPcom() holds. Otherwise a
 * blocking progress dialog waits until onNotify reports true. refreshContent sends the
 * notification-settings and usage requests through WebRequestTask, and each answer comes back
 * through its own ResponseListener. The usage answer builds the pager, whose page-change listener
 * fills the summary texts, and the checkbox is compared with the last server-confirmed value so a
 * save is sent only on a real change.
 */
package com.tt.ohm.fus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.FormatUtils;
import unnamed.FusListener;
import unnamed.KullanimPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenInfo;
import unnamed.SettingsResponse;
import unnamed.UsageChartBuilder;
import unnamed.UsageItem;
import unnamed.UsageListResponse;
import unnamed.WebRequestTask;

/**
 * Acts as a FusListener so MenuPageActivity can start loading later through onNotify. The load,
 * page and notification fields below are shared by the callbacks, click listeners and pager
 * listeners.
 */
public class KullanimSorgulamaFragment extends BaseFragment implements FusListener {
	public TextView	remainingUsageText;
	public TextView	usedUsageText;
	public TextView	totalUsageText;
	TextView headerText;
	TextView tariffNameText;
	TextView pageCounterText;
	TextView tariffDirectionText;
	TextView tariffRemainingText;
	CheckBox notificationCheckBox;
	
	
	ViewPager usagePager;
	ScrollView contentScrollView;
	CirclePageIndicator pageIndicator;
	/**
	 * Parsed usage answer. While it is set, refreshContent reuses it instead of requesting usage
	 * again.
	 */
	public UsageListResponse usageResponse;
	/**
	 * Parsed notification settings. Null means refreshContent still has to request them.
	 */
	public SettingsResponse notificationResponse;
	LinearLayout rightScrollButtons,leftScrollButtons;
	
	/**
	 * Set by refreshContent so a later onNotify(true) does not start a second load.
	 */
	Boolean dataLoaded = false;
	/**
	 * Follows the checkbox. The next field holds the value last read from or saved to the server,
	 * and comparing the pair decides whether a click sends a save.
	 */
	boolean notificationEnabled = false;
	boolean notificationEnabledInitial = false;
	/**
	 * True once the settings request has succeeded. usageCallback shows its own failure text only
	 * in that case.
	 */
	boolean notificationRequestSucceeded = false;
	/**
	 * 1-based number of the page shown. It is used both for the "n/size" counter and for arrow
	 * navigation.
	 */
	int currentPageIndex = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View parent = inflater.inflate(R.layout.fus_kullanimdetay, container, false);
		// Registering lets MenuPageActivity call onNotify, which ends the wait set up at the
		// bottom of this method.
		MenuPageActivity.registerListener(KullanimSorgulamaFragment.this);

	    pageCounterText = (TextView) parent.findViewById(R.id.indicator);
		rightScrollButtons =(LinearLayout)parent.findViewById(R.id.right_scrl_fus);
		leftScrollButtons =(LinearLayout)parent.findViewById(R.id.left_scrl_fus);
		remainingUsageText = (TextView)parent.findViewById(R.id.tv_kalan);
		remainingUsageText.setTypeface(FontCache.getTypeface(0));
		usedUsageText = (TextView)parent.findViewById(R.id.tv_kullanilan);
		usedUsageText.setTypeface(FontCache.getTypeface(0));
		totalUsageText = (TextView)parent.findViewById(R.id.tv_toplam);
		totalUsageText.setTypeface(FontCache.getTypeface(0));
		headerText = (TextView)parent.findViewById(R.id.tv_haeder);
		headerText.setTypeface(FontCache.getTypeface(0));
		tariffNameText = (TextView)parent.findViewById(R.id.tv_tarifeAdi);
		tariffNameText.setTypeface(FontCache.getTypeface(0));
		tariffRemainingText = (TextView)parent.findViewById(R.id.tv_tarifeKalan);
		tariffRemainingText.setTypeface(FontCache.getTypeface(2));
		tariffDirectionText = (TextView)parent.findViewById(R.id.tv_tarifeYonu);
		tariffDirectionText.setTypeface(FontCache.getTypeface(1));
		
		
		usagePager = (ViewPager) parent.findViewById(R.id.fuskullanimdetayviewpager);
		pageIndicator = (CirclePageIndicator) parent.findViewById(R.id.indicator_fuskullanimdetay);
		
		contentScrollView = (ScrollView)parent.findViewById(R.id.fuskullanimdetayScrollview);
		
		parent.findViewById(R.id.img_info).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMessage(getString(R.string.FUS_kullanimlarim_bilgilendirme));
				
			}
		});
		
		notificationCheckBox = (CheckBox) parent.findViewById(R.id.chk_bilgilendirme);
		// The checkbox starts from the field, so a rebuilt view shows the last known state before
		// the settings answer arrives.
		notificationCheckBox.setChecked(notificationEnabled);
		notificationCheckBox.setOnClickListener(saveClickListener);

		TextView settingsButton = (TextView) parent.findViewById(R.id.btn_bilgilendirme_ayarlari);
		settingsButton.setTypeface(FontCache.getTypeface(1));
		settingsButton.findViewById(R.id.btn_bilgilendirme_ayarlari).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KullanimAyarlariBelirlemeFragment fragment = new KullanimAyarlariBelirlemeFragment();
				fragment.setArguments(getArguments());
				activity.replaceContent(R.id.contentlayout, fragment, true); 					
			}
		});	
		
		tariffNameText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				hideKeyboard();
				TarifeBilgisiFragment fragment = new TarifeBilgisiFragment();
				fragment.setArguments(getArguments());
				activity.replaceContent(R.id.contentlayout, fragment, true);												
			}
		}); 
		
		
		
		// When isSavedPcom() is false nothing loads yet: a non-cancelable dialog blocks the screen
		// until onNotify dismisses it and, if told true, calls refreshContent.
		if(MobileOhmApplication.isSavedPcom()){
			refreshContent();
		}else{
			// Any dialog still open is dismissed first, so only one is shown at a time.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(activity, "", "");
			progressDialog.setContentView(R.layout.loading);
			Window window = progressDialog.getWindow();
			window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
			progressDialog.setCancelable(false);
		}

		
		return parent;
	}
	
	@Override
	public void onNotify(Boolean notified){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		// A false notification only removes the dialog. dataLoaded keeps a repeated true from
		// loading twice.
		if(notified && !dataLoaded){
			refreshContent();
		}
	}
	
	public void refreshContent() {
		// Set before any request is sent, so an onNotify arriving during the load does not start
		// another one.
		dataLoaded = true;
 		
		// The tariff name falls back to the package description when the product has no tariff
		// info.
		if(MobileOhmApplication.getSelectedProduct().getTarifeBilgi() != null){
			tariffNameText.setText(MobileOhmApplication.getSelectedProduct().getTarifeBilgi().tarifeAdi);
		}else{
			tariffNameText.setText(MobileOhmApplication.getSelectedProduct().getTarifePaketAciklama());
		}
		

		if(notificationResponse == null){
			fetchNotificationSettings();
		}

		// A cached usage answer is shown directly, with no request and no progress dialog.
		if (usageResponse != null) {
			showUsagePager();
		} else {
			fetchUsage();
		}
		
		
	}
	
	
	@Override
	public void setupHeader() {
		headerName = getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.GONE);
	}

	View.OnClickListener linkClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The info text is the activity's: its link stays set when another screen shows it.
			if (!isResumed()) return;
			hideKeyboard();
			KullanimSorgulamaBilgisiFragment fragment = new KullanimSorgulamaBilgisiFragment();
			fragment.setArguments(getArguments());
			activity.replaceContent(R.id.contentlayout, fragment, true); 					
		}

	};
	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The new state is compared with the server-confirmed value. Ticking and then
			// unticking back to the start sends nothing and shows the no-change message instead.
			notificationEnabled = notificationCheckBox.isChecked();
			if(notificationEnabledInitial != notificationEnabled){
				saveNotificationSettings();
			}else{
				
				showMessage(getString(R.string.bilgilendirme_degisiklik_yapilmadi));
				
			}			
		}
	};

	@Override
	public void setupScreenInfo() {
		Boolean found = false;
		screenName = getArguments().getString("MenuScreenName");
		if (MobileOhmApplication.getCachedItems() != null) {
			for (ScreenInfo s : MobileOhmApplication.getCachedItems()) {
				if (s.getScreenName().equals(screenName)) {
					if (s.getScreenInfo() != null) {
						String itemText = s.getScreenInfo();
						// Only the first occurrence of the word is underlined. start and end cover
						// exactly its characters; for example, at index 12 the 10-character word
						// spans 12 to 22.
						if (itemText.contains("tıklayınız")) {
							int start = itemText.indexOf("tıklayınız");
							int end = start + "tıklayınız".length();
							SpannableString string = new SpannableString(itemText);
							string.setSpan(new UnderlineSpan(), start, end, 0);
							infoText.setText(string);

							// The underlined word makes the whole info text a link to the info
							// screen.
							infoText.setOnClickListener(linkClickListener);
						} else {
							infoText.setText(s.getScreenInfo());
						}
						// A screen counts as found only when its name matches and it has non-null
						// info text. That result decides whether the info strip shows.
						found = true;
						break;
					}
				}
			}
		}
		setInfoAvailable(found);
	}

	public void fetchUsage() {
		CustomerProfile product = MobileOhmApplication.getSelectedProduct();
		WebRequestTask usageRequest = new WebRequestTask(activity, usageCallback);
		// Usage is keyed by the product's service number, while the settings request uses
		// getFaturaHesapNo. The answer arrives in usageCallback.
		usageRequest.setParams(RequestParams.buildServiceNoParams(product.getHizmetNo()));
		usageRequest.setPath("/rest/kullanimBilgileri");
		usageRequest.setShowProgress(true);
		usageRequest.setCancelable(true);
		usageRequest.execute(0);
		
		
	}
	
	
	public void fetchNotificationSettings(){
		WebRequestTask ntRequest = new WebRequestTask(activity, notificationCallback);
		ntRequest.setParams(RequestParams.buildServiceAccountDetailParams(MobileOhmApplication.getSelectedProduct().getFaturaHesapNo()));
		ntRequest.setPath("/rest/getKullanimBilgilendirme");
		ntRequest.setShowProgress(true);
		ntRequest.setCancelable(true);
		ntRequest.execute(0);
	}
	
	public void saveNotificationSettings(){
		WebRequestTask nsRequest = new WebRequestTask(activity, saveCallback);
		// The flag is sent as the text true or false, built by string concatenation.
		nsRequest.setParams(RequestParams.buildNotificationParams(MobileOhmApplication.getSelectedProduct().getHizmetNo(), ""+notificationEnabled));
		nsRequest.setPath("/rest/setKullanimBilgilendirme");
		nsRequest.setShowProgress(true);
		nsRequest.setCancelable(true);
		nsRequest.execute(0);
	}
	

	ResponseListener usageCallback = new ResponseListener() {

		@Override
		public void onResponse(String result) {
			// A null or empty result is ignored and leaves the screen unchanged.
			if(result != null && !result.isEmpty()){
				try{
					JSONObject response = new JSONObject(result);
					boolean success = response.getBoolean("success");
					if (!success) {
						final String description = response.getString("description");
						// The failure text appears only if the settings request has already
						// succeeded. If the usage answer comes back first, its failure stays
						// silent.
						if(notificationRequestSucceeded){
							showMessage(description);
						}
					
					} else {
						// Once success is known, the whole result is parsed a second time into the
						// typed response.
						usageResponse = jsonParser.fromJson(result, UsageListResponse.class);
						if (usageResponse != null) {
							showUsagePager();
						} 
					}
				}catch(Exception e){
					// Any parse or missing-key error shows a generic alert instead of the usage
					// data.
					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, handler);
				}
			}
			
		}
	};
	
	ResponseListener notificationCallback = new ResponseListener() {

		@Override
		public void onResponse(String result) {
			try{
				if(result != null && !result.isEmpty()){
					JSONObject response = new JSONObject(result);
					boolean success = response.getBoolean("success");
					if (!success) {
						notificationRequestSucceeded = false;
						final String description = response.getString("description");
						showMessage(description);
					
					} else {
						// Both the current and the initial value take the server value, and the
						// checkbox is set to match, so the next click compares against what the
						// server holds.
						notificationRequestSucceeded = true;
						notificationResponse = jsonParser.fromJson(result, SettingsResponse.class);
						
						if(notificationResponse != null){
							notificationEnabled = notificationResponse.settings.informationEnabled;
							notificationEnabledInitial = notificationResponse.settings.informationEnabled;
							notificationCheckBox.setChecked(notificationEnabled);
							
						}
					}
				}
			}catch(Exception e){
				
			}
		}
	};
	
	ResponseListener saveCallback = new ResponseListener() {

		@Override
		public void onResponse(String result) {
			if(result != null && !result.isEmpty()){
				try{
					JSONObject response = new JSONObject(result);
					boolean success = response.getBoolean("success");
					if (!success) {
						final String description = response.getString("description");
						showMessage(description);
					
					} else {
						// After a confirmed save the current value becomes the new baseline.
						// Clicking the box back again then sends another save instead of the
						// no-change message.
						notificationEnabledInitial = notificationEnabled;
						showMessage(getString(R.string.MSG_BASARILI));
					}
				}catch(Exception e){
					// A parse error here leads through refreshHandler back to the dashboard.
					AlertDialogHelper.show("", activity, AlertDialogHelper.CODE_VALUE_1, refreshHandler);
				}
			}
			
		}
	};
	
	Handler refreshHandler = new Handler() {
	    // Opens the dashboard for any message it receives, whatever the message holds.
	    public void handleMessage(Message msg) {
	    	activity.openDashboard();
    } };
	
	public void showUsagePager() {
		if(usageResponse != null){
			final ArrayList<UsageItem> items = usageResponse.usageItems;
			// A view built again (coming back to this screen) fills its summary from the first page
			// again.
			flagEnabled = true;
			// The adapter receives this fragment and the item count, so it can build one page per
			// item.
			usagePager.setAdapter(new KullanimPagerAdapter(KullanimSorgulamaFragment.this,items.size()));
			// The counter reads, for example, 1/4 for four items with currentPageIndex at 1.
			pageCounterText.setText(currentPageIndex+"/"+items.size());
			pageIndicator.setViewPager(usagePager);
			setPagerListeners();
			
			// configure pager arrow buttons
			
			if(items.size() == 0){
				rightScrollButtons.setVisibility(View.GONE);
				leftScrollButtons.setVisibility(View.GONE);
			}else{
				leftScrollButtons.setVisibility(View.GONE);
			}
			
			// currentPageIndex is 1-based, so it is also the 0-based index of the next page
			rightScrollButtons.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Example: on page 2 of 5, currentPageIndex is 2, so setCurrentItem(2) selects
                    // the third page. On the last page the check blocks the call.
                    if(currentPageIndex != usageResponse.usageItems.size()){
                        pageIndicator.setCurrentItem(currentPageIndex++);
                    }
                   
                    
                    
                }
            });
			
			leftScrollButtons.setOnClickListener(new OnClickListener() {
               
               @Override
               public void onClick(View v) {
                   // currentPageIndex - 2 is the 0-based index of the previous page; from page 3
                   // it selects index 1, which is page 2. onPageSelected then updates the field.
                   if(currentPageIndex > 1){
                       pageIndicator.setCurrentItem(currentPageIndex - 2);
                   }
                   
                   
               }
           });
			
			
			
		}
	}

	public void setPagerListeners() {
		// Give the gesture to the pager or the scroll view, whichever direction dominates
		usagePager.setOnTouchListener(new OnTouchListener() {
			// Movement under 30 raw pixels on both axes changes nothing, so taps and small jitter
			// keep the default handling.
			int touchSlop = 30;	
			int startX;
			int startY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: 
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE: 
					int endX = (int) event.getRawX();
					int endY = (int) event.getRawY();
					int deltaX = Math.abs(endX - startX);
					int deltaY = Math.abs(endY - startY);
					// Example: dx 10 and dy 40 count as vertical, so the pager's parent may
					// intercept and the scroll view takes the gesture. dx 50 and dy 20 keep the
					// swipe in the pager.
					if (deltaY > deltaX && deltaY > touchSlop) {
						usagePager.getParent().requestDisallowInterceptTouchEvent(false);
						contentScrollView.getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						if(deltaX > deltaY && deltaX > touchSlop ){
						usagePager.getParent().requestDisallowInterceptTouchEvent(true);
						contentScrollView.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					break; 
				case MotionEvent.ACTION_UP:
					// Lifting the finger releases both parents, so the next gesture starts
					// undecided.
					contentScrollView.getParent().requestDisallowInterceptTouchEvent(false);
					usagePager.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				// Returning false still lets the pager handle every event itself; this listener
				// only steers the parents.
				return false;
			}
		});
		

		usagePager.setOnPageChangeListener(new OnPageChangeListener(){

			@Override
			public void onPageSelected(int index) {
				// The pager index is 0-based, and the field keeps it 1-based.
				currentPageIndex = index+1;
				
				rightScrollButtons.setVisibility(View.VISIBLE);
				leftScrollButtons.setVisibility(View.VISIBLE);
				
				// Both arrows are shown first, then the right one is hidden on the last page, or
				// else the left one on the first page.
				if(index == (usageResponse.usageItems.size()-1)){
					rightScrollButtons.setVisibility(View.GONE);
				}else if(index == 0){
					leftScrollButtons.setVisibility(View.GONE);
				}
				
				pageCounterText.setText(currentPageIndex+"/"+usageResponse.usageItems.size());
				final UsageItem item = usageResponse.usageItems.get(index);
				final String unit = item.unit;
				Log.d("data",""+(item.totalAmount - item.amount));
				// matches is a whole-string match on the lowercased unit, so only a unit that is
				// exactly tl, in any case, takes the icon path.
				if (unit.toLowerCase().matches("tl")) {
					
					// Remaining is totalAmount minus amount; for example, 10 and 3.5 give 6.5
					// before formatting. Two spaces are appended so the last one can carry the
					// currency icon.
					String remaining = FormatUtils.formatWhole(item.totalAmount - item.amount,"0.0") + "  ";
					String used = FormatUtils.formatWhole(item.amount,"0.0") + "  ";
					String total = FormatUtils.formatWhole(item.totalAmount,"0.0") + "  ";

					SpannableString remainingText = new SpannableString(remaining);
					SpannableString usedText = new SpannableString(used);
					SpannableString totalText = new SpannableString(total);

					ImageSpan span = new ImageSpan(getActivity(), R.drawable.tl_simge_blue_small);

					// Each span covers only the final character, the trailing space, so the number
					// and the first space stay plain text.
					remainingText.setSpan(span, remaining.length() - 1, remaining.length(), 0);
					usedText.setSpan(span, used.length() - 1, used.length(), 0);
					totalText.setSpan(span, total.length() - 1, total.length(), 0);

					remainingUsageText.setText(remainingText);
					usedUsageText.setText(usedText);
					totalUsageText.setText(totalText);

				} else {

					// Other units are formatted by formatWhole, parsed back to a double, passed
					// through formatDecimal, and then followed by the unit in upper case.
					remainingUsageText.setText(FormatUtils.formatDecimal(Double.parseDouble(FormatUtils.formatWhole(item.totalAmount - item.amount,"0.0"))) + " " + unit.toUpperCase());
					usedUsageText.setText(FormatUtils.formatDecimal(Double.parseDouble(FormatUtils.formatWhole(item.amount,"0.0"))) + " " + unit.toUpperCase());
					totalUsageText.setText(FormatUtils.formatDecimal(Double.parseDouble(FormatUtils.formatWhole(item.totalAmount,"0.0"))) + " " + unit.toUpperCase());

				}
				// The summary strip is filled from the same item, and the indicator is moved to
				// the selected index.
				showItemSummary(item);
				pageIndicator.setCurrentItem(index);
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
		});
	}

	public View createItemView(UsageItem item) {
		// Each call builds a fresh chart view for one item; this class keeps no copy of it.
		return new UsageChartBuilder(activity).createUsageChartView(item);

	}

	public void showItemSummary(UsageItem item) {		
		
		
		final String unit = item.unit;		
		tariffDirectionText.setText(item.direction);		
		// Remaining is computed again from the item as totalAmount minus amount, then the unit and
		// a second line with a fixed label are added.
		tariffRemainingText.setText(FormatUtils.formatDecimal(Double.parseDouble(FormatUtils.formatWhole(item.totalAmount - item.amount,"0.0"))) + " " + unit.toUpperCase()+"\n KALDI");
	
		
	}
	
	/**
	 * Public. showUsagePager sets it back to true every time it builds the pager.
	 */
	public boolean flagEnabled = true;

	
	
	

}
