package com.tt.ohm.tarife;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tt.ohm.BaseFragment;
import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.FontCache;
import unnamed.ProductItem;
import unnamed.RequestParams;
import unnamed.WebRequestTask;
import unnamed.ResponseListener;
import unnamed.SpinnerItemAdapter;
import unnamed.ScreenInfo;

/**
 * Fragment for changing the tariff. It loads the tariff list, lets the user pick a tariff and
 * optionally a future date, checks eligibility, then submits. Listeners and callbacks are numbered
 * helper classes that work on these package-visible fields.
 */
public class OLDTarifeIslemleriViewController extends BaseFragment{

	private static final String TAG = OLDTarifeIslemleriViewController.class.getSimpleName();
	private ProgressBar progressBar;
	private boolean isLoading = false;
	private TextView currentPackageTextView;
	TextView infoTextView;
	private MenuPageActivity menuActivity;
	Spinner tarifeSpinner;
	List<ProductItem> tarifeList;
	SpinnerItemAdapter tarifeAdapter;
	ProductItem selectedTarife = null;
	boolean hasSelection = false;
	/**
	 * -99 means nothing has been picked yet. The change callback sets -1 after a successful
	 * change.
	 */
	int selectedIndex = -99;
	String errorMessage;
	Date selectedDate;
	CheckBox futureDateCheckBox;
	LinearLayout dateLayout,futureDateLayout;
	TextView dateTextView;
	private ImageView infoImageView;
	
	/**
	 * Acts only when the clicked view is the query button.
	 */
	View.OnClickListener ithClickListener = new OLDTarifeIslemleriViewController$7(this);

	/**
	 * Shared by the date row and the future-date row; the listener tells them apart by view id.
	 */
	View.OnClickListener dateClickListener = new OLDTarifeIslemleriViewController$8(this);

	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.tarife_degistirme, container, false);
		bindViews(rootView);
		// The list must exist before the load callback clears and refills it.
		tarifeList = new ArrayList<ProductItem>();

		// Any NullPointerException while taking the activity or starting the load shows the error
		// dialog. The inflated view is still returned.
		try {
			this.menuActivity=(MenuPageActivity) getActivity();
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
		// Shows the current tariff name held in the session.
		infoTextView.setText(MobileOhmApplication.getSelectedProduct().getTarifePaketAciklama());
		futureDateCheckBox = (CheckBox) view.findViewById(R.id.cb_ileritarihsms);
		
		futureDateLayout=(LinearLayout)view.findViewById(R.id.ileritarihlisms);
		futureDateLayout.setOnClickListener(dateClickListener);
		
		infoImageView.setOnClickListener(new OLDTarifeIslemleriViewController$1(this));
		
		dateTextView = (TextView) view.findViewById(R.id.tv_date);
		dateTextView.setTypeface(FontCache.getTypeface(1));
		dateLayout = (LinearLayout) view.findViewById(R.id.layout_date);
		// The date row stays hidden until setFutureDateVisible(true) runs.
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
		headerName=getArguments().getString("MenuHeaderName");
		headerTitle.setText(headerName);
		actionButton.setVisibility(View.VISIBLE);
		
		// Confirm stays disabled until the spinner listener records a real tariff selection.
		actionButton.setEnabled(false);
		actionButton.setBackgroundResource(R.drawable.onay_btn);
		actionButton.setOnClickListener(createApplyClickListener());
		
	}
	/**
	 * Ekran adina ait bir bilgi metni varsa ust menuye yazar.
	 */
	@Override
	public void setupScreenInfo() {
		// Becomes true only when a screen with the same name has non-null info text.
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
	
	public static MenuPageActivity getMenuActivity(OLDTarifeIslemleriViewController controller) {
		return controller.menuActivity;
	}
	
	// yardimci siniflarin ozel setFutureDateVisible metoduna erisimi icin
	static void access$1700(OLDTarifeIslemleriViewController controller, boolean value) {
		controller.setFutureDateVisible(value);
	}
	
	/**
	 * Keeps the checkbox and the date row in step. Unchecking hides the row but leaves
	 * selectedDate as it is.
	 */
	private void setFutureDateVisible(boolean value){
		futureDateCheckBox.setChecked(value);
		if(value){
			dateLayout.setVisibility(View.VISIBLE);
		}else{
			dateLayout.setVisibility(View.GONE);
		}
	}
	
	final AdapterView.OnItemSelectedListener createSpinnerListener(){
		return new OLDTarifeIslemleriViewController$9(this);
	}
	
	private View.OnClickListener createApplyClickListener(){
		return new OLDTarifeIslemleriViewController$10(this);
	}
	
	public void showDatePicker() {
		DialogFragment newFragment = new OLDTarifeIslemleriViewController$DatePickerFragment(this);
		newFragment.show(menuActivity.getSupportFragmentManager(), "datePicker");
	}
	
	
	
	/**
	 * With no date chosen, the hint text and its colour are left unchanged.
	 */
	public void updateDateText(){
		if(selectedDate!=null){			
			// Display format uses dots; the request methods format the same date with slashes.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			dateTextView.setText(sdf.format(selectedDate));
			dateTextView.setTextColor(getResources().getColor(R.color.new_blue));
		}
	}
	

	public void loadTarifeList() {

		WebRequestTask request = new WebRequestTask(menuActivity,
				tarifeListCallback);

		request.setParams(RequestParams.buildSubscriberServiceParams(MobileOhmApplication.getSelectedProduct().getAboneId(), MobileOhmApplication.getSelectedProduct().getHizmetNo()));

		request.setPath("/rest/tarifeListesi");
		request.setShowProgress(true);

		request.execute(new Integer[] { 0 });
	}

	ResponseListener tarifeListCallback = new OLDTarifeIslemleriViewController$2(this);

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
			
			// A date is sent only when the box is ticked and a date was picked. Otherwise an empty
			// string goes even if the flag is true.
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
	 * Reached from the confirmation dialog and after a future application is cancelled, so
	 * selectedTarife must still be set. Nothing here catches a null.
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
		if(futureDateCheckBox.isChecked() && selectedDate!=null){
			SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
			date=sdf.format(selectedDate);
		}
		request.setParams(RequestParams.buildPackageChangeParams("" + MobileOhmApplication.getSelectedProduct().getAboneId(), "" + MobileOhmApplication.getSelectedProduct().getHizmetNo(),  ""+selectedTarife.getValue(), ""+encodedName, futureDateCheckBox.isChecked(), date));
		request.setPath("/rest/tarifeDegistir");
		request.setShowProgress(true);
		request.execute(new Integer[] { 0 });

	}

	/**
	 * Eligible codes lead to a confirmation dialog. Otherwise the failure text is kept and pending
	 * future applications are queried.
	 */
	ResponseListener eligibilityCallback = new OLDTarifeIslemleriViewController$3(this);

	/**
	 * Fires submitTarifeChange only on the dialog's positive code.
	 */
	Handler changeTarifeHandler = new OLDTarifeIslemleriViewController$11(this);
	
	
	
	ResponseListener changeCallback = new OLDTarifeIslemleriViewController$4(this);
	
	
	/**
	 * Cancels the pending future-dated application on the dialog's positive answer.
	 */
	Handler cancelFutureHandler = new OLDTarifeIslemleriViewController$12(this);

	Handler dashboardHandler = new OLDTarifeIslemleriViewController$13(this);

	/**
	 * Reloads the list after the change result dialog closes.
	 */
	Handler loadTarifeHandler = new OLDTarifeIslemleriViewController$14(this);
	
	ResponseListener futureStatusCallback = new OLDTarifeIslemleriViewController$5(this);
	ResponseListener cancelCallback = new OLDTarifeIslemleriViewController$6(this);
	

	
	/**
	 * Runs only after an eligibility failure. Its callback decides between showing that failure
	 * and offering cancellation.
	 */
	public void checkFutureApplication() {
		
		WebRequestTask request = new WebRequestTask(menuActivity, futureStatusCallback);
		
		request.setParams(RequestParams.buildSubscriberServiceParams(""+MobileOhmApplication.getSelectedProduct().getAboneId(), ""+MobileOhmApplication.getSelectedProduct().getHizmetNo()));
		request.setPath("/rest/ileriTarihliTarifePaketBasvuruSorgula");
		request.setShowProgress(true);
		
		request.execute(new Integer[] { 0 });
		

	}
	
	/**
	 * Sends the same parameters as the query. On success its callback submits the change straight
	 * away.
	 */
	public void cancelFutureApplication() {
		
		WebRequestTask request = new WebRequestTask(menuActivity, cancelCallback);
		request.setParams(RequestParams.buildSubscriberServiceParams(""+MobileOhmApplication.getSelectedProduct().getAboneId(), ""+MobileOhmApplication.getSelectedProduct().getHizmetNo()));
		request.setPath("/rest/ileriTarihliTarifePaketBasvuruIptal");
		request.setShowProgress(true);

		request.execute(new Integer[] { 0 });
		

	}

}
