/*
 * Runs the picture-based login: it shows twelve picture ids in a shuffled grid, and the first tap
 * on a picture starts a chain of web requests, one after another. Either /login or
 * /rest/updateResimliLogin leads to subscription details, then unpaid bills, then (optionally) the
 * active popup campaign, then saving the device token, then the wholesale line check, and finally
 * navigation. Each callback starts the next request, so the order is fixed, and an error alert
 * ends the chain. The static flags contractAccepted and returnHomeOnResume are shared with
 * PictureSelectSozlesmeActivity and read in onResume.
 */
package com.tt.ohm.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.MenuPageActivity;
import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.R;
import com.tt.ohm.kampanya.KampanyaActivity;
import com.tt.ohm.sifrehatirlatma.OHMKulKoduParolaHatirlatViewController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountStatusFlags;
import unnamed.AppConstants;
import unnamed.CampaignResponse2;
import unnamed.CustomerProfile;
import unnamed.AlertDialogHelper;
import unnamed.FontCache;
import unnamed.JsonParser;
import unnamed.PasswordHelper;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.SecurityImageAdapter;
import unnamed.SelectableItem;
import unnamed.WebRequestTask;

public class PictureSelectActivity extends MainActivityUserLogin {

	/**
	 * When true, onResume opens the home screen in a cleared task instead of syncing the checkbox;
	 * onCreate resets it to false.
	 */
	public static boolean returnHomeOnResume = false;
	private GridView pictureGrid;
	private TextView infoTextTwo;
	private TextView contractText;
	private TextView infoText;
	CheckBox contractCheckBox;
	LinearLayout contractLayout;
	/**
	 * Picture ids "1" to "12" in shuffled order; index i here matches grid position i and
	 * pictureItems index i.
	 */
	ArrayList<String> pictureNumbers = new ArrayList<String>();
	List<SelectableItem> pictureItems;
	SecurityImageAdapter pictureAdapter;
	/**
	 * Comes from the launching intent and chooses the flow: true sends updateResimliLogin, shows
	 * the contract row and hides the forgot action; false sends /login.
	 */
	boolean contractRequired = false;
	/**
	 * Makes only the first accepted grid tap send a request; later taps only mark their item
	 * selected, since this class only ever sets it to true.
	 */
	boolean loginRequested = false;
	boolean useAlternateLogin = false;
	/**
	 * Static so the contract screen can set it; it is cleared in onCreate and again each time the
	 * contract is opened.
	 */
	static boolean contractAccepted = false;
	String userPassword;
	String selectedPicture;
	String userCode;
	LinearLayout infoLayout;
	String androidId;
	CustomerProfile[] subscriptions;
	CustomerProfile selectedSubscription;
	String selectedAccountId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PictureSelectActivity.returnHomeOnResume = false;
		// Resets both shared flags so a value left by an earlier instance does not carry into this
		// one.
		PictureSelectActivity.contractAccepted = false;

		setContentView(R.layout.select_picture_layout);

		// The device id and the stored user code, password and option flag are read once here and
		// reused in every login request's parameters.
		androidId = Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID);
		userCode = credentialStore.getEncryptedPrimary();
		userPassword = credentialStore.getEncryptedSecondary();
		useAlternateLogin = credentialStore.isOptionFlag();

		contractCheckBox = (CheckBox) findViewById(R.id.cb_resim_kullanimsozlesme);
		// A missing extra leaves contractRequired false; any exception is swallowed with the same
		// result.
		try{
			Bundle extras = getIntent().getExtras();
			if(extras!=null)
				contractRequired = extras.getBoolean(AppConstants.EXTRA_CONTRACT_REQUIRED);
		}catch (Exception e) {
			e.getMessage();
		}

		infoLayout = (LinearLayout) findViewById(R.id.select_picture_info_ly);
		contractLayout =  (LinearLayout) findViewById(R.id.ll_resim_kullanimsozlesme);
		contractCheckBox.setOnClickListener(contractClickListener);
		contractLayout.setOnClickListener(contractClickListener);
		MobileOhmApplication.setSettings(new AccountStatusFlags());

		// findViews must run first, because applyFonts and setupGridClick dereference the views it
		// assigns.
		findViews();
		applyFonts();
		setupGridClick();

		if(contractRequired)
			infoText.setVisibility(View.VISIBLE);
		else{
			contractLayout.setVisibility(View.GONE);
			infoTextTwo.setVisibility(View.VISIBLE);
		}

		// Builds "1" through "12" and shuffles them, so each picture lands at a different grid
		// position on each visit.
		for(int i = 1; i<13; i++)
		{
			pictureNumbers.add(""+new Integer(i));
		}
		Collections.shuffle(pictureNumbers);

		pictureItems = new ArrayList <SelectableItem>();

		// Builds one unselected item per shuffled id in the same order, keeping positions aligned
		// with pictureNumbers.
		for (String pictId : pictureNumbers) {
			SelectableItem item = new SelectableItem();
			item.id = pictId;
			item.selected = false;

			pictureItems.add(item);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The adapter is rebuilt over the same pictureItems on every focus change, so selections
		// made earlier survive the rebuild.
		pictureAdapter = new SecurityImageAdapter(activity, pictureItems,!contractRequired);

		pictureGrid.setAdapter(pictureAdapter);
	}

	@Override
	public void onBackPressed() {
		returnToHome();
	}

	private void returnToHome(){
		Intent intentHomePage = new Intent(PictureSelectActivity.this, OHMHomeViewControllerNew.class);
		startActivity(intentHomePage);
		overridePendingTransition(0, 0);
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onResume(){
		super.onResume();

		// On return from the contract screen, the checkbox mirrors contractAccepted, so it is
		// checked only if the confirm button was pressed there.
		if(!PictureSelectActivity.returnHomeOnResume){
			if(PictureSelectActivity.contractAccepted){
				contractCheckBox.setChecked(true);
			} else{
				contractCheckBox.setChecked(false);
			}
		}
		else{
			Intent intentHomePage = new Intent(PictureSelectActivity.this, OHMHomeViewControllerNew.class);
			intentHomePage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentHomePage);
			overridePendingTransition(0, 0);
			finish();
		}

	}

	View.OnClickListener contractClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideKeyboard();
			int id = v.getId();

			switch (id) {

			// Only the row's id opens the contract; a click on the checkbox itself only hides the
			// keyboard here.
			case R.id.ll_resim_kullanimsozlesme:
				openContract();
				break;
			}
		}
	};

	final void openContract(){
		// Cleared before opening, so leaving the contract screen without confirming shows the box
		// unchecked in onResume.
		PictureSelectActivity.contractAccepted = false;

		Intent intentPictureSelectSozlesme = new Intent(PictureSelectActivity.this, PictureSelectSozlesmeActivity.class);
		startActivity(intentPictureSelectSozlesme);
		overridePendingTransition(0, 0);
	}

	private void setupGridClick() {
		pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pozisyon,
					long id) {
				// A tap is accepted when no contract is required or the box is checked; for
				// example, contractRequired true with the box unchecked only shows the approval
				// alert.
				if(!contractRequired||contractCheckBox.isChecked()){
					pictureItems.get(pozisyon).selected = true;
					pictureAdapter.notifyDataSetChanged();

					// The id sent to the server is the shuffled id at the tapped position, not the
					// position; for example, position 0 may hold "7".
					selectedPicture = pictureNumbers.get(pozisyon);
					if(!loginRequested){
						if(contractRequired)
							sendUpdateLogin();
						else
							sendLogin();
						loginRequested = true;
					}
				}
				else{
					AlertDialogHelper.show(getString(R.string.lutfenresimlisozlemeonaylayiniz), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				}

			}
		});
	}

	private void applyFonts() {
		infoText.setTypeface(FontCache.getTypeface(0));
		infoTextTwo.setTypeface(FontCache.getTypeface(0));
		contractText.setTypeface(FontCache.getTypeface(0));
	}

	private void findViews() {
		pictureGrid = (GridView) findViewById(R.id.select_picture_grid_view);
		infoText = (TextView) findViewById(R.id.select_picture_info_text);
		infoTextTwo = (TextView) findViewById(R.id.select_picture_info_text_iki);
		contractText = (TextView) findViewById(R.id.tx_resim_kullanimsozlesme);
	}


	/**
	 * Sends the user code, device id and chosen picture id; it is not cancelable, so the user
	 * cannot abort it midway.
	 */
	final void sendUpdateLogin() {
		WebRequestTask task = new WebRequestTask(activity, updateLoginCallback);
		task.setParams(RequestParams.buildImageIdParams(userCode, androidId, selectedPicture));
		task.setPath("/rest/updateResimliLogin");
		task.setCancelable(false);
		task.setShowProgress(true);
		task.execute(0);
	}

	public void sendLogin() {
		WebRequestTask task = new WebRequestTask(activity, loginCallback);
		// The login type is "3" when the stored option flag is set and "2" otherwise; password and
		// user code are trimmed before sending.
		task.setParams(useAlternateLogin
				? RequestParams.buildImageLoginParams(userPassword.trim(), "3", userCode.trim(), selectedPicture, androidId)
				: RequestParams.buildImageLoginParams(userPassword.trim(), "2", userCode.trim(), selectedPicture, androidId));
		task.setPath("/login");
		task.setShowProgress(true);
		task.execute(0);
	}

	@Override
	public void prepareScreen() {
		setupActionBar();
		headerText.setText(getResources().getString(R.string.resimletanima));
		setBackground(actionImage, getResources().getDrawable(R.drawable.unuttum));
		// When the contract is required, the action image that opens the password reminder is
		// hidden.
		if(contractRequired){
			actionImage.setVisibility(View.GONE);
		}

		actionImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intentKulKoduParolaHatirlat = new Intent(PictureSelectActivity.this, OHMKulKoduParolaHatirlatViewController.class);
				intentKulKoduParolaHatirlat.putExtra("ISCAMEFROMPICTURE", true);
				startActivity(intentKulKoduParolaHatirlat);
				overridePendingTransition(0, 0);
			}
		});
	}

	/**
	 * An empty body or unparsable JSON shows the technical error alert, "success" false shows the
	 * wrong-password alert, and true moves on to subscription details; any other exception is
	 * swallowed silently.
	 */
	ResponseListener updateLoginCallback = new ResponseListener() {

		@Override
		public void onResponse(String response) {
			try{
				if(response == null || response.equalsIgnoreCase("")){
					AlertDialogHelper.show(activity.getString(R.string.teknik_ariza), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
					return;
				}

				try{
					JSONObject resp = new JSONObject(response);
					if(resp.getBoolean("success"))
						requestSubscriptionDetail();
					else
						AlertDialogHelper.show(activity.getString(R.string.PAROLA_HATALI), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				}
				catch(JSONException je){
					AlertDialogHelper.show(activity.getString(R.string.teknik_ariza), activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				}
			}
			catch(Exception e){}
		}
	};

	/**
	 * A body counts as success whenever it contains the text "success" anywhere, without JSON
	 * parsing. Otherwise the body is split on ":" and its third piece is shown, with homeHandler
	 * on dismiss; for example, "E:12:Hatalı" shows "Hatalı". With fewer than three pieces an
	 * empty-text alert is shown with CODE_VALUE_1.
	 */
	ResponseListener loginCallback = new ResponseListener() {
		@Override
		public void onResponse(String x) {
			if (x != null && !x.equalsIgnoreCase("")) {
				if (x.contains("success")) {
					if (contractRequired) {
						sendUpdateLogin();
						return;
					}

					requestSubscriptionDetail();
				} else {
					String [] cp = x.split(":");

					if (cp.length < 3)
						AlertDialogHelper.show("",
								activity, AlertDialogHelper.CODE_VALUE_1, (Handler) null);
					else
						AlertDialogHelper.show(cp[2],
								activity, AlertDialogHelper.CODE_VALUE_0, homeHandler);
				}
			} else
				AlertDialogHelper.show(getString(R.string.teknik_ariza),
						activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
		}
	};

	public void requestSubscriptionDetail() {
		WebRequestTask task = new WebRequestTask(activity, subscriptionCallback);
		task.setParams(RequestParams.buildDeviceInfoFParams());
		task.setPath("/rest/aboneDetay");
		task.setShowProgress(true);
		task.execute(0);
	}


	/**
	 * A parse failure is swallowed and leaves subscriptions null, so the length check throws and
	 * the outer catch shows the technical error. Exactly one subscription sets the session and the
	 * selected product; with several, the first product is used for the bill query. An expired
	 * password on the first subscription shows the expiry dialog and ends the chain.
	 */
	ResponseListener subscriptionCallback = new ResponseListener() {

		@Override
		public void onResponse(String s) {
			if (s == null || s == "") {
				AlertDialogHelper.show(activity.getResources().getString(R.string.teknik_ariza),
						activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				return;
			}
			JsonParser parser = new JsonParser();
			try {
				subscriptions = parser.parse(s,
						CustomerProfile[].class);
				MobileOhmApplication.setSession(false);
				MobileOhmApplication.setProductList(subscriptions);
				selectedSubscription = subscriptions[0];
			} catch (Exception e) {
				e.getMessage(); 
			}

			try {
				if (subscriptions.length == 1) {
					MobileOhmApplication.setSession(true);
					MobileOhmApplication.setSelectedProduct(subscriptions[0]);
				}

				if (selectedSubscription == null || !PasswordHelper.isPasswordExpired(selectedSubscription)) {
					if (MobileOhmApplication.hasSession()) {
						onAccountSelected(
								"" + MobileOhmApplication.getSelectedProduct()
										.getCrmCustomerId(),
										MobileOhmApplication.getSelectedProduct().getTckn());
						selectedAccountId = MobileOhmApplication.getSelectedProduct().getHizmetNo();
					} else {
						CustomerProfile[] productList = MobileOhmApplication
								.getProductList();
						// The loop breaks after its first pass, so only productList[0] is queried
						// and supplies selectedAccountId.
						for (int i = 0; i < productList.length; i++) {
							CustomerProfile product = productList[i];
							onAccountSelected("" + product.getCrmCustomerId(),
									product.getTckn());
							selectedAccountId = product.getHizmetNo();
							break;
						}
					}
				} else {
					PasswordHelper.showExpiredDialog(PictureSelectActivity.this);
				}
			} catch (Exception e) {
				AlertDialogHelper.show(
						activity.getResources()
								.getString(R.string.teknik_ariza),
								activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				return;
			}		
		}
	};

	public void onAccountSelected(String targetAccountId,
			String customerNumber) {
		// The unpaid bills of the chosen account decide whether the popup campaign is asked for.
		WebRequestTask task = new WebRequestTask(activity, popupCampaignCallback);
		task.setParams(RequestParams.buildCrmCustomerParams(targetAccountId, customerNumber));
		task.setPath("/rest/odenmemisFaturaSorgulaByTckn");
		task.setShowProgress(true);
		task.execute(0);
	}

	public void requestActivePopupCampaign() {
		WebRequestTask task = new WebRequestTask(activity, campaignCallback);
		task.setParams(RequestParams
				.buildDeviceInfoSimpleParams());
		task.setPath("/rest/getActivePopupCampaign");
		task.setShowProgress(true);
		task.execute(0);
	}

	ResponseListener campaignCallback = new ResponseListener() {

		@Override
		public void onResponse(String x) {

			// A parse failure or an exception in handleLoginResponse shows the technical error and
			// skips saving the device token, ending the chain.
			try {
				CampaignResponse2 campaignResponse2
				= new JsonParser().parse(
						x, CampaignResponse2.class);
				if (campaignResponse2 != null) {
					handleLoginResponse(campaignResponse2);
				}

				// The device token is saved whether or not a campaign is active.
				saveDeviceToken(MobileOhmApplication.getCurrentUser());
			} catch (Exception e) {
				AlertDialogHelper.show(
						activity.getResources()
								.getString(R.string.teknik_ariza),
								activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				return;
			}

		}
	};

	ResponseListener popupCampaignCallback = new ResponseListener() {

		@Override
		public void onResponse(String x) {

			// A null body throws here and is reported through the catch as a technical error.
			try {
				// The substring "bulunmamakta" triggers a request for the active popup campaign;
				// any other body goes on to save the device token.
				if (x.contains("bulunmamakta")) {
					requestActivePopupCampaign();
				} else {
					saveDeviceToken(MobileOhmApplication
							.getCurrentUser());
				}
			} catch (Exception e) {
				AlertDialogHelper.show(
						activity.getResources()
								.getString(R.string.teknik_ariza),
								activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				return;
			}
		}
	};

	public void handleLoginResponse(CampaignResponse2 response) {
		// Matches any code containing the digit 0 or 2; for example, "10" and "20" both set the
		// campaign flag and store the response. A null code throws to the caller's catch.
		if (response.getCode().contains("0")
				|| response.getCode().contains("2")) {
			MobileOhmApplication.getSettings().setThereActiveCampaign(true);
			MobileOhmApplication.setSessionData(response);
		} else {
			MobileOhmApplication.getSettings().setThereActiveCampaign(false);
		}
	}

	public void saveDeviceToken(String deviceToken) {
		// The value passed in, the current user from the application, goes into the request
		// parameters.
		WebRequestTask task = new WebRequestTask(activity, deviceTokenCallback);
		task.setParams(RequestParams
				.buildDeviceTokenParams(deviceToken));
		task.setPath("/rest/saveDeviceTokenForUser");
		task.setShowProgress(true);
		task.setCancelable(false);
		task.execute(0);
	}

	ResponseListener deviceTokenCallback = new ResponseListener() {

		@Override
		public void onResponse(String x) {
			// The body is ignored; any response continues to the wholesale line check.
			try {
				checkWholesaleRental();
			} catch (Exception e) {
				AlertDialogHelper.show(
						activity.getResources()
								.getString(R.string.teknik_ariza),
								activity, AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				return;
			}
		}
	};

	public void checkWholesaleRental() {
		WebRequestTask task = new WebRequestTask(activity, wholesaleCallback);
		// selectedAccountId is the service number chosen in subscriptionCallback; it stays null if
		// that step failed before assigning it.
		task.setParams(RequestParams.buildServiceNoHParams(selectedAccountId));
		task.setPath("/rest/checkToptanHatKiralama");
		task.setShowProgress(true);
		task.execute(0);
	}

	ResponseListener wholesaleCallback = new ResponseListener() {
		@Override
		public void onResponse(String x) {
			// An empty body ends the chain silently, with no alert and no navigation.
			if (x == null || x.equalsIgnoreCase("")) {

				return;
			}

			try {
				JSONObject json = new JSONObject(x);
				if (json.getBoolean("success")) {
					goToHomePage();
				} else {

					// A "success" of false shows the server's description, and dismissing it
					// returns to the home screen through homeHandler.
					AlertDialogHelper.show(json.getString("description"),
							activity, 0, homeHandler);
				}
			} catch (Exception e) {

				AlertDialogHelper.show(
						getString(R.string.teknik_ariza), activity,
						AlertDialogHelper.CODE_VALUE_0, (Handler) null);
				return;
			}
		}
	};

	public void goToHomePage() {

		// Opens the campaign screen when a campaign flag was set, else the menu (or the
		// subscription choice). Both clear the task so Back cannot return to login.
		if (selectedSubscription != null) {
			if (!MobileOhmApplication.getSettings()
					.isThereActiveCampaign()) {
				hideKeyboard();
				// Several subscriptions: the subscription is chosen first.
				Intent intent = new Intent(this, MobileOhmApplication.hasSession()
						? MenuPageActivity.class : SelectNumberPageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				activity.finish();
			} else {
				hideKeyboard();
				Intent intent = new Intent(this,
						KampanyaActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				overridePendingTransition(0, 0);
				activity.finish();
			}
		} else {

			// Reached when subscription parsing left no first subscription.
			AlertDialogHelper.show(
					getString(R.string.teknik_ariza), activity,
					AlertDialogHelper.CODE_VALUE_0, (Handler) null);
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focused = activity.getCurrentFocus();
		// Hides the keyboard only when some view holds focus; otherwise nothing happens.
		if (focused != null) {
			imm.hideSoftInputFromWindow(focused
					.getWindowToken(), 0);
		}
	}

	Handler menuHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(
					PictureSelectActivity.this,
					MenuPageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			activity.finish();
		}
	};
	
	Handler homeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(
					PictureSelectActivity.this,
					OHMHomeViewControllerNew.class);
			// Clears the stored encrypted user code before going back to the home screen; this
			// handler runs after the login-failure and wholesale-failure alerts.
			credentialStore.setEncryptedPrimary("");
			startActivity(intent);
			overridePendingTransition(0, 0);
			activity.finish();
		}
	};
}
