/*
 * Drives a tariff change for the application's selected product. A server list of tariffs, minus
 * the current one and with a trailing hint item, fills a spinner, and the action button is enabled
 * once a real tariff is picked. Pressing it runs an eligibility query. An eligible reply asks for
 * confirmation and then submits. An ineligible reply looks up a pending future-dated application,
 * which the user may cancel, after which the change is submitted. Every listener, callback and
 * handler is an inner class that keeps a reference back to the fragment and reads or writes its
 * shared fields, mainly selectedTarife, hasSelection, selectedDate, errorMessage and the
 * future-date checkbox.
 */
package com.tt.ohm.tarife;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AlertDialogHelper;
import unnamed.DescriptionResponse;
import unnamed.FontCache;
import unnamed.JsonParser;
import unnamed.ProductArrayResponse;
import unnamed.ProductItem;
import unnamed.RequestParams;
import unnamed.WebRequestTask;
import unnamed.ResponseListener;
import unnamed.SpinnerItemAdapter;
import unnamed.ScreenInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for changing the tariff. It loads the tariff list, lets the user pick a tariff and
 * optionally a future date, checks eligibility, then submits. Listeners and callbacks are
 * inner classes that work on these package-visible fields.
 */
public class OLDTarifeIslemleriViewController extends BaseFragment{

	private static final String TAG = OLDTarifeIslemleriViewController.class.getSimpleName();
	private ProgressBar progressBar;
	private boolean isLoading = false;
	private TextView currentPackageTextView;
	TextView infoTextView;
	private MenuPageActivity menuActivity;
	Spinner tarifeSpinner;
	/**
	 * Holds the tariffs from the last list response except the current one, with a name-only hint
	 * item appended as the last element; spinner positions index straight into this list.
	 */
	List<ProductItem> tarifeList;
	SpinnerItemAdapter tarifeAdapter;
	/**
	 * selectedTarife, hasSelection and selectedIndex are set together by TarifeSelectedListener
	 * and cleared together after a successful submission; hasSelection alone decides whether the
	 * action button starts the eligibility query.
	 */
	ProductItem selectedTarife = null;
	boolean hasSelection = false;
	int selectedIndex = -99;
	/**
	 * Description from an ineligible reply, kept so FutureStatusResponseListener can show it when
	 * no pending future-dated application is found.
	 */
	String errorMessage;
	/**
	 * Set only by the date picker, and only to a moment after the time of picking; requests send
	 * it only while the future-date checkbox is checked.
	 */
	Date selectedDate;
	CheckBox futureDateCheckBox;
	LinearLayout dateLayout,futureDateLayout;
	TextView dateTextView;
	private ImageView infoImageView;
	
	/**
	 * Field initializers run before onCreateView, so these listeners already exist when bindViews
	 * attaches them.
	 */
	View.OnClickListener ithClickListener = new IthClickListener(this);

	/**
	 * One instance serves both the date row and the future-date row; onClick tells them apart by
	 * view id.
	 */
	View.OnClickListener dateClickListener = new DateClickListener(this);

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.tarife_degistirme, container, false);
		bindViews(rootView);
		// Created before the load starts so the list callback always has a list to clear and
		// refill.
		tarifeList = new ArrayList<ProductItem>();

		try {
			this.menuActivity=(MenuPageActivity) getActivity();
			// A NullPointerException raised while starting the load, such as from a missing
			// selected product, shows the load error instead of crashing the screen.
			loadTarifeList();	
		} catch (NullPointerException e) {
			showLoadError();
		}		
		return rootView;
	}
	
	/**
	 * tum viewlarin tanimlanmasi ve gerekli fontlarin set edilmesi
	 */
	private void bindViews(View view){
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		
		infoImageView = (ImageView)view.findViewById(R.id.imageview_tarife_degistir_info);
		infoTextView = (TextView)view.findViewById(R.id.text_view_tarife_degistir_info);
		infoTextView.setTypeface(FontCache.getTypeface(0));
		currentPackageTextView = (TextView)view.findViewById(R.id.mevcutTarifePaketiniz);
		currentPackageTextView.setTypeface(FontCache.getTypeface(0));
		tarifeSpinner = (Spinner) view.findViewById(R.id.tarife_sec_spinner);
		// Shows the current tariff description; the same value is later used to drop the current
		// tariff from the spinner and is replaced after an immediate change succeeds.
		infoTextView.setText(MobileOhmApplication.getSelectedProduct().getTarifePaketAciklama());
		futureDateCheckBox = (CheckBox) view.findViewById(R.id.cb_ileritarihsms);
		
		futureDateLayout=(LinearLayout)view.findViewById(R.id.ileritarihlisms);
		futureDateLayout.setOnClickListener(dateClickListener);
		
		infoImageView.setOnClickListener(new InfoClickListener(this));
		
		dateTextView = (TextView) view.findViewById(R.id.tv_date);
		dateTextView.setTypeface(FontCache.getTypeface(1));
		dateLayout = (LinearLayout) view.findViewById(R.id.layout_date);
		// The date row stays hidden until the future-date option is switched on through
		// setFutureDateVisible.
		dateLayout.setVisibility(View.GONE);
		dateLayout.setOnClickListener(dateClickListener);
		
		view.findViewById(R.id.btn_ith_sorgula).setOnClickListener(ithClickListener);
		
	}
	/**
	 * bu metod ust menuye baslik atamak icin bazi bilgilerin alma ve onay butonu atanmasi gibi islemleri yapar. Ust menu
	 * ile burada ilgilenmektedir.
	 */
	@Override
	public void setupHeader() {
		// Requires fragment arguments carrying MenuHeaderName; with no arguments getArguments
		// returns null and this line throws.
		headerName=getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		
		// Starts disabled; only TarifeSelectedListener enables it, when a real tariff rather than
		// the hint item is chosen.
		actionButton.setEnabled(false);
		actionButton.setBackgroundResource(R.drawable.onay_btn);
		actionButton.setOnClickListener(createApplyClickListener());
		
	}
	/**
	 * Ekran adina ait bir bilgi metni varsa ust menuye yazar.
	 */
	@Override
	public void setupScreenInfo() {
		// Stays false unless a cached entry has a matching screen name and non-null info text; the
		// first such entry wins and ends the loop.
		Boolean flag = false;
		screenName = getArguments().getString("MenuScreenName");
		if (MobileOhmApplication.getCachedItems() != null) {
			for (ScreenInfo r : MobileOhmApplication.getCachedItems()) {
				if (r.getScreenName().equals(screenName)) {
					if (r.getScreenInfo() != null) {
						infoText.setText(r.getScreenInfo());
						flag = true;
						break;
					}
				}
			}
		}
		setInfoAvailable(flag);
	}
	
	/**
	 * Returns the activity cached in onCreateView, so it is null before the view has been created.
	 */
	public static MenuPageActivity getMenuActivity(OLDTarifeIslemleriViewController controller) {
		return controller.menuActivity;
	}
	
	/**
	 * Keeps the checkbox and the date row in step; requests read the checkbox, so the row is
	 * visible exactly when a date will be sent.
	 */
	private void setFutureDateVisible(boolean value){
		futureDateCheckBox.setChecked(value);
		if(value){
			dateLayout.setVisibility(View.VISIBLE);
		}else{
			dateLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Attached by the list callback only after the adapter and its initial selection are in place.
	 */
	final AdapterView.OnItemSelectedListener createSpinnerListener(){
		return new TarifeSelectedListener(this);
	}
	
	private View.OnClickListener createApplyClickListener(){
		return new ApplyClickListener(this);
	}
	
	public void showDatePicker() {
		// Passing this lets DatePickerFragment register the fragment as its target, from which
		// onCreateDialog reads the controller back.
		DialogFragment newFragment = new DatePickerFragment(this);
		newFragment.show(menuActivity.getSupportFragmentManager(), "datePicker");
	}
	
	
	
	public void updateDateText(){
		if(selectedDate!=null){			
			// Display uses day.month.four-digit-year with dots, while the requests format the same
			// date with slashes.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			dateTextView.setText(sdf.format(selectedDate));
			dateTextView.setTextColor(getResources().getColor(R.color.new_blue));
		}
	}
	

	/**
	 * The reply goes to tarifeListCallback; this runs on first creation and again through
	 * LoadTarifeHandler after a submission result is shown.
	 */
	public void loadTarifeList() {

		WebRequestTask request = new WebRequestTask(menuActivity,
				tarifeListCallback);

		request.setParams(RequestParams.buildSubscriberServiceParams(MobileOhmApplication.getSelectedProduct().getAboneId(), MobileOhmApplication.getSelectedProduct().getHizmetNo()));

		request.setPath("/rest/tarifeListesi");
		request.setShowProgress(true);

		request.execute(new Integer[] { 0 });
	}

	ResponseListener tarifeListCallback = new TarifeListResponseListener(this);

	/**
	 * Starts the eligibility check for selectedTarife. If UTF-8 encoding fails, the name is sent
	 * as an empty string. Any exception here, including a null selectedTarife, ends in
	 * showLoadError.
	 */
	public void checkTarifeChange() {

		
		try {
			String encodedName="";
			try {
				encodedName=URLEncoder.encode(selectedTarife.getName(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
			WebRequestTask request = new WebRequestTask(menuActivity, eligibilityCallback);
			String date="";
			
			// The date goes out only when the checkbox is checked and a date was picked; checked
			// with no date sends the future flag as true with an empty date string.
			if(futureDateCheckBox.isChecked() && selectedDate!=null){
				SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
				date=sdf.format(selectedDate);
			}
			request.setParams(RequestParams.buildTariffChangeParams(""+MobileOhmApplication.getSelectedProduct().getAboneId(), ""+MobileOhmApplication.getSelectedProduct().getHizmetNo(), ""+selectedTarife.getValue(), ""+encodedName, ""+selectedTarife.getValue(), futureDateCheckBox.isChecked(), date));

			request.setPath("/rest/tarifeDegisikligiUygunlukSorgula");
			request.setShowProgress(true);

			request.execute(new Integer[] { 0 });


		} catch (Exception e) {
			showLoadError();

		}

	}

	/**
	 * Precondition: selectedTarife must be non-null, because nothing here catches the resulting
	 * exception. It is reached from the confirmation handler and after a successful cancellation
	 * of a pending application, and uses the same date rule as checkTarifeChange.
	 */
	public void submitTarifeChange() {
		String encodedName="";
		try {
			encodedName=URLEncoder.encode(selectedTarife.getName(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		WebRequestTask request = new WebRequestTask(menuActivity, changeCallback);
		String date="";
		// Reads the checkbox and selectedDate at submission time, so whatever the user set before
		// confirming is what gets submitted.
		if(futureDateCheckBox.isChecked() && selectedDate!=null){
			SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
			date=sdf.format(selectedDate);
		}
		request.setParams(RequestParams.buildPackageChangeParams("" + MobileOhmApplication.getSelectedProduct().getAboneId(), "" + MobileOhmApplication.getSelectedProduct().getHizmetNo(),  ""+selectedTarife.getValue(), ""+encodedName, futureDateCheckBox.isChecked(), date));
		request.setPath("/rest/tarifeDegistir");
		request.setShowProgress(true);
		request.execute(new Integer[] { 0 });

	}

	ResponseListener eligibilityCallback = new EligibilityResponseListener(this);

	/**
	 * Handles the eligibility confirmation dialog; only its positive answer submits.
	 */
	Handler changeTarifeHandler = new ChangeTarifeHandler(this);
	
	
	
	ResponseListener changeCallback = new ChangeResponseListener(this);
	
	
	/**
	 * Cancels the pending future-dated application on the dialog's positive answer.
	 */
	Handler cancelFutureHandler = new CancelFutureHandler(this);

	/**
	 * Any message opens the dashboard; it is used after the server rejects the list request.
	 */
	Handler dashboardHandler = new DashboardHandler(this);

	/**
	 * Any message reloads the list, which also resets the spinner, button and date fields.
	 */
	Handler loadTarifeHandler = new LoadTarifeHandler(this);
	
	ResponseListener futureStatusCallback = new FutureStatusResponseListener(this);
	ResponseListener cancelCallback = new CancelResponseListener(this);
	

	
	/**
	 * Runs only after an ineligible reply; FutureStatusResponseListener decides what the user sees
	 * next.
	 */
	public void checkFutureApplication() {
		
		WebRequestTask request = new WebRequestTask(menuActivity, futureStatusCallback);
		
		request.setParams(RequestParams.buildSubscriberServiceParams(""+MobileOhmApplication.getSelectedProduct().getAboneId(), ""+MobileOhmApplication.getSelectedProduct().getHizmetNo()));
		request.setPath("/rest/ileriTarihliTarifePaketBasvuruSorgula");
		request.setShowProgress(true);
		
		request.execute(new Integer[] { 0 });
		

	}
	
	/**
	 * On success CancelResponseListener calls submitTarifeChange immediately, so cancelling the
	 * pending application and applying the new tariff happen as one chain.
	 */
	public void cancelFutureApplication() {
		
		WebRequestTask request = new WebRequestTask(menuActivity, cancelCallback);
		request.setParams(RequestParams.buildSubscriberServiceParams(""+MobileOhmApplication.getSelectedProduct().getAboneId(), ""+MobileOhmApplication.getSelectedProduct().getHizmetNo()));
		request.setPath("/rest/ileriTarihliTarifePaketBasvuruIptal");
		request.setShowProgress(true);

		request.execute(new Integer[] { 0 });
		

	}

	class InfoClickListener implements View.OnClickListener {

		final OLDTarifeIslemleriViewController controller;

		InfoClickListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onClick(View v) {
			controller.menuActivity.replaceContent(R.id.contentlayout, new OHMTarifeIslemleriDetailWebViewController(), true);

		}
	}

	class TarifeListResponseListener implements ResponseListener {

		final OLDTarifeIslemleriViewController controller;

		TarifeListResponseListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onResponse(String result) {

			// Replies can arrive after the fragment is detached, when getResources would throw;
			// such replies are dropped.
			if(controller.isAdded()){
				try {
					JSONObject jsonObject = new JSONObject(result);
					boolean isSuccess = jsonObject.getBoolean("success");
					if (isSuccess) {
						JsonParser jsonParser = new JsonParser();
						ProductArrayResponse response = jsonParser.parse(result, ProductArrayResponse.class);
						if (response != null) {

							// Cleared first so that a reload after a submission does not duplicate
							// entries.
							controller.tarifeList.clear();

							// mevcut tarife listeye eklenmez
							for (ProductItem item : response.getData()) {
								// The match is case-insensitive, so an item whose name differs
								// from the current description only in letter case is still left
								// out.
								if (!MobileOhmApplication.getSelectedProduct().getTarifePaketAciklama().equalsIgnoreCase(item.getName())) {
									controller.tarifeList.add(item);
								}
							}
							// The hint item carries only a name; being added last is what makes
							// TarifeSelectedListener treat the final position as no choice.
							ProductItem langarifeli= new ProductItem();
							langarifeli.setName(controller.getResources().getString(R.string.tarifevepaket));
							controller.tarifeList.add(langarifeli);
							controller.tarifeAdapter=new SpinnerItemAdapter(controller, controller.tarifeList);
							controller.tarifeSpinner.setAdapter(controller.tarifeAdapter);
							controller.tarifeSpinner.setSelection(controller.tarifeAdapter.getCount());
							// Each successful load resets the form: button disabled, date text
							// back to its placeholder in hint color, future date switched off.
							controller.actionButton.setEnabled(false);
							controller.actionButton.setBackgroundResource(R.drawable.onay_btn);
							controller.dateTextView.setText(controller.getString(R.string.tarih));
							controller.dateTextView.setTextColor(controller.getResources().getColor(R.color.et_hintcolor));
							controller.setFutureDateVisible(false);
							controller.tarifeSpinner.setOnItemSelectedListener(controller.createSpinnerListener());
						}
					} else {
						// On a failed reply, data holds a JSON string whose description is shown;
						// the dashboard handler receives the dialog's message.
						String err = jsonObject.getString("data");
						JSONObject errObj = new JSONObject(err);
						String msg = errObj.getString("description");
						AlertDialogHelper.show(msg, controller.menuActivity, AlertDialogHelper.CODE_VALUE_0,
								controller.dashboardHandler);
					}

				} catch (JSONException | RuntimeException e) {
					// Malformed JSON, or a list that does not parse, shows the generic error dialog with
					// an empty message.
					AlertDialogHelper.show("", controller.menuActivity, AlertDialogHelper.CODE_VALUE_1, controller.handler);
				}
			}

		}

	}

	class EligibilityResponseListener implements ResponseListener {

		final OLDTarifeIslemleriViewController controller;

		EligibilityResponseListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onResponse(String result) {
			JSONObject jsonObject;
			// A null reply is ignored without a dialog, while an empty one shows the
			// R.string.teknik_ariza message; a missing success, code or description key throws and
			// shows the same message.
			if(result!=null){
				if(!TextUtils.isEmpty(result)){
					try {
						jsonObject = new JSONObject(result);
						boolean isSuccess = jsonObject.getBoolean("success");
						String code = jsonObject.getString("code");
						String description=jsonObject.getString("description");
						// Only a successful reply with code 0, 2 or 3000 counts as eligible; for
						// example success true with code 5 stores the description and moves on to
						// the pending-application query.
						if (isSuccess && code!=null && (code.equalsIgnoreCase("0") || code.equalsIgnoreCase("2") || code.equalsIgnoreCase("3000"))) {
							controller.showMessage(description, AlertDialogHelper.CODE_VALUE_8,
									controller.changeTarifeHandler);

						} else {
							// uygun degilse ileri tarihli basvuru sorgulanir
							controller.errorMessage=description;
							controller.checkFutureApplication();

						}
					} catch (Exception e) {
						controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1,
								null);
					}
				}else{
					controller.showMessage(controller.getString(R.string.teknik_ariza), AlertDialogHelper.CODE_VALUE_1,
							null);

				}

			}
		}
	}

	class ChangeResponseListener implements ResponseListener {

		final OLDTarifeIslemleriViewController controller;

		ChangeResponseListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onResponse(String result) {
			if(result!=null){
				if(!result.isEmpty()){
					JsonParser jsonParser = new JsonParser();
					// If the reply does not parse into a DescriptionResponse, nothing is shown at
					// all.
					DescriptionResponse response = jsonParser.parse(result, DescriptionResponse.class);
					if(response!=null){
						try{
							JSONObject jsonObject = new JSONObject(result);
							boolean isSuccess = jsonObject.getBoolean("success");
							if(isSuccess){
								// An immediate change updates the cached product and the info text
								// at once; a future-dated change leaves the current tariff shown
								// as it is.
								if(!controller.futureDateCheckBox.isChecked()){
									MobileOhmApplication.getSelectedProduct().setTarifePaketAciklama(controller.selectedTarife.getName());
									controller.infoTextView.setText(MobileOhmApplication.getSelectedProduct().getTarifePaketAciklama());
								}
								controller.hasSelection=false;
								controller.selectedIndex=-1;
								controller.selectedTarife=null;
							}
						}catch (JSONException e) {
							e.printStackTrace();
						}

						// Shown whether or not success was true, and even when reading the success
						// flag failed; its handler reloads the list.
						controller.showMessage(response.getData().getDescription(),AlertDialogHelper.CODE_VALUE_0,controller.loadTarifeHandler);
					}
				}else{
					controller.showMessage(
							controller.getString(R.string.teknik_ariza),
							AlertDialogHelper.CODE_VALUE_1, null);
				}
			}
		}
	}

	class FutureStatusResponseListener implements ResponseListener {

		final OLDTarifeIslemleriViewController controller;

		FutureStatusResponseListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onResponse(String result) {
			// TextUtils.isEmpty also covers null, so a null or empty reply shows nothing.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jo = new JSONObject(result);
					boolean success = jo.getBoolean("success");
					// getString throws when returnData is absent, which lands in the
					// technical-error branch.
					String returnData = jo.getString("returnData");

					if (success) {
						// Empty returnData means no pending application, so the user sees the
						// stored ineligibility description.
						if (TextUtils.isEmpty(returnData)) {
							controller.showMessage(controller.errorMessage);
						} else {
							// Otherwise returnData must be a JSON object with basvuruTarihi, which
							// is placed into the format string; the dialog's handler may cancel
							// that application.
							String dateStr = jo.getJSONObject("returnData").getString("basvuruTarihi");
							String errorMsg = String.format(controller.getString(R.string.tarifeDegisikligiUygunlukDesg),dateStr);
							controller.showMessage(errorMsg, AlertDialogHelper.CODE_VALUE_4,
									controller.cancelFutureHandler);

						}
					} else {
						// On failure the stored ineligibility description is preferred, with the
						// technical-error message only when none was stored.
						if(TextUtils.isEmpty(controller.errorMessage)){
							controller.showMessage(
									controller.getString(R.string.teknik_ariza),
									AlertDialogHelper.CODE_VALUE_1, null);
						}else{
							controller.showMessage(controller.errorMessage);
						}

					}

				} catch (JSONException e) {
					controller.showMessage(
							controller.getString(R.string.teknik_ariza),
							AlertDialogHelper.CODE_VALUE_1, null);
				}

			}
		}
	}

	class CancelResponseListener implements ResponseListener {

		final OLDTarifeIslemleriViewController controller;

		CancelResponseListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onResponse(String result) {
			if(result!=null){
				if(!result.isEmpty()){
					try {
						JSONObject jo = new JSONObject(result);
						boolean isSuccess = jo.getBoolean("success");
						// optString yields an empty string when description is missing, instead of
						// throwing as getString would.
						String description=jo.optString("description");
						if(isSuccess){
							// Reuses the selection and date still held in the fragment's fields
							// from before the eligibility query.
							controller.submitTarifeChange();
						}else{
							controller.showMessage(description, AlertDialogHelper.CODE_VALUE_0, null);
						}

					} catch (JSONException e) {
						// Malformed JSON is logged and reported to the user.
						e.printStackTrace();
						controller.showMessage(
								controller.getString(R.string.teknik_ariza),
								AlertDialogHelper.CODE_VALUE_1, null);
					}
				}else{
					controller.showMessage(
							controller.getString(R.string.teknik_ariza),
							AlertDialogHelper.CODE_VALUE_1, null);
				}
			}

		}
	}

	class IthClickListener implements View.OnClickListener {

		final OLDTarifeIslemleriViewController controller;

		IthClickListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onClick(View v) {
			// Checks the id even though this listener is only attached to the query button.
			if(v.getId()==R.id.btn_ith_sorgula){
				Bundle bundle_= new Bundle();
				// The new fragment reads its header from MenuHeaderName, the same key setupHeader
				// reads here.
				bundle_.putString("MenuHeaderName", controller.getString(R.string.ITH_title));
				Fragment fragment = new IthSorgulamaFragment();
				fragment.setArguments(bundle_);

				controller.menuActivity.replaceContent(R.id.contentlayout, fragment, true);
			}
		}
	}

	class DateClickListener implements View.OnClickListener {

		final OLDTarifeIslemleriViewController controller;

		DateClickListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onClick(View v) {
			// The date row opens the picker; the future-date row flips the checkbox. Unchecking
			// leaves selectedDate set, but requests ignore it because they check the checkbox
			// first.
			if (v.getId() == controller.dateLayout.getId()) {
				controller.showDatePicker();
			}else if(v.getId() == controller.futureDateLayout.getId()){
				boolean isChecked = controller.futureDateCheckBox.isChecked();
				controller.setFutureDateVisible(!isChecked); 
			}			
		}

	}

	class TarifeSelectedListener implements AdapterView.OnItemSelectedListener {

		final OLDTarifeIslemleriViewController controller;

		TarifeSelectedListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			// Child 0 is the view the spinner currently shows; it turns gray when that is the hint
			// text and dark blue otherwise.
			TextView tv = (TextView) parent.getChildAt(0);
			if (!controller.getString(R.string.tarifevepaket).equalsIgnoreCase(tv.getText().toString())) {
				tv.setTextColor(controller.menuActivity.getResources().getColor(
						R.color.darkblue));
			} else {
				tv.setTextColor(ColorStateList.valueOf(Color.GRAY));
			}
			// son eleman secim ipucudur, secim sayilmaz
			if (position != controller.tarifeList.size() - 1) {
				controller.selectedTarife = controller.tarifeList.get(position);
				controller.hasSelection = true;
				controller.selectedIndex = position;
				controller.actionButton.setEnabled(true);
				controller.actionButton.setBackgroundResource(R.drawable.onay_btn_light_blue);
			}
		}
	}

	class ApplyClickListener implements View.OnClickListener {

		final OLDTarifeIslemleriViewController controller;

		ApplyClickListener(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void onClick(View v) {
			// Without a chosen tariff, the R.string.tarifesecilmedi message is shown and no
			// request is sent.
			if (controller.hasSelection) {
				controller.checkTarifeChange();
			} else {
				controller.showMessage(controller.menuActivity.getResources().getString(R.string.tarifesecilmedi), AlertDialogHelper.CODE_VALUE_0,
						null);
			}

		}
	}

	class ChangeTarifeHandler extends Handler {

		final OLDTarifeIslemleriViewController controller;

		ChangeTarifeHandler(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void handleMessage(Message msg) {
			// Any other answer leaves the change unsubmitted.
			if (msg.what == AlertDialogHelper.POSITIVE_CODE_NEG2) {
				controller.submitTarifeChange();
			}
		}
	}

	class CancelFutureHandler extends Handler {

		final OLDTarifeIslemleriViewController controller;

		CancelFutureHandler(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only the positive answer cancels the pending application; cancel leaves it.
			if (msg.what == AlertDialogHelper.POSITIVE_CODE_NEG2) {
				controller.cancelFutureApplication();
			}
		}
	}

	class DashboardHandler extends Handler {

		final OLDTarifeIslemleriViewController controller;

		DashboardHandler(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void handleMessage(Message msg) {
			controller.menuActivity.openDashboard();
		}
	}

	class LoadTarifeHandler extends Handler {

		final OLDTarifeIslemleriViewController controller;

		LoadTarifeHandler(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
		}

		@Override
		public void handleMessage(Message msg) {
			controller.loadTarifeList();
		}
	}

	public static class DatePickerFragment extends DialogFragment
			implements DatePickerDialog.OnDateSetListener {

		OLDTarifeIslemleriViewController controller;

		public DatePickerFragment() {
		}

		public DatePickerFragment(OLDTarifeIslemleriViewController controller) {
			this.controller = controller;
			setTargetFragment(controller, 0);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// controller is read back from the target fragment here, so it is set even when the
			// no-argument constructor was used.
			controller = (OLDTarifeIslemleriViewController) getTargetFragment();
			final Calendar c = Calendar.getInstance();
			// The picker opens on the previously chosen date if there is one, otherwise on today.
			Date date = controller.selectedDate;
			if (date != null) {
				c.setTimeInMillis(date.getTime());
			}

			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), 5, this,
					year, month, day);
			// en fazla 60 gun sonrasi secilebilir
			final Calendar c2 = Calendar.getInstance();
			// The upper limit is today plus 60 days at the current time; it is applied only on SDK
			// 11 and above, so older devices get no maximum.
			c2.add(Calendar.DATE, 60);
			if (Build.VERSION.SDK_INT >= 11) {
				dialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
			}
			return dialog;
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// getInstance keeps the current time of day, and it is read before currentDate, so
			// picking today gives a value no later than now and is rejected; tomorrow or later is
			// accepted.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month);
			c.set(Calendar.DAY_OF_MONTH, day);
			long longDate = c.getTimeInMillis();
			long currentDate = Calendar.getInstance().getTimeInMillis();

			if (longDate > currentDate) {
				controller.selectedDate = new Date(longDate);
				controller.updateDateText();
			} else {
				// A rejected date shows R.string.datetimemsgtarife and keeps the previous
				// selectedDate and its text.
				String errorMsg = controller.activity.getString(R.string.datetimemsgtarife);
				controller.showMessage(errorMsg);
			}

		}
	}
}
