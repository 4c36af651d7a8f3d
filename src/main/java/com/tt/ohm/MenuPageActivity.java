/*
 * Builds each content screen as a fragment with its arguments and swaps it into the content frame
 * through replaceContentWithTag, which either clears the back stack first or stacks the new screen
 * on top. navigateByName resolves a menu screen name through FragmentRegistry to a class name and
 * creates that fragment by reflection. queryAks sends a request whose reply, handled in
 * aksQueryCallback, opens the mother maiden name screen or shows an alert that leads to the nearby
 * office screen. Screen metrics, the exit dialog and the listener list are static, so they are
 * shared by every instance of the activity.
 */
package com.tt.ohm;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.ohm.bizeulasin.EnYakinOfisBayiFragment;
import com.tt.ohm.faturalar.KartBilgileriFragment;
import com.tt.ohm.guvenlik.GsmNoSmsFragment;
import com.tt.ohm.guvenlik.ParolaDegistirFragment;
import com.tt.ohm.guvenlik.SifreDegistirFragment;
import com.tt.ohm.login.AnneKizlikSoyadiFragment;
import com.tt.ohm.logout.LogoutFragment;
import com.tt.ohm.menu.MenuFragment;
import com.tt.ohm.models.FaturaSorgu;
import com.tt.ohm.services.WebRequestBaseActionBarActivity;
import com.tt.ohm.sikkullanilanlar.SikKullanilanlarFragment;
import com.tt.ohm.tarife.OLDTarifeIslemleriViewController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.EventPublisher;
import unnamed.AppPreferences;
import unnamed.AlertDialogHelper;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v4.app.FragmentManager;
import unnamed.FragmentRegistry;
import android.support.v4.app.FragmentTransaction;
import unnamed.FusListener;
import unnamed.JsonParser;
import unnamed.MenuHolder;
import unnamed.MenuItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.StatusResponse;
import unnamed.WebRequestTask;

/**
 * Hosts the menu drawer and the content area that screens are swapped into. It also observes
 * EventPublisher, registered in onCreate, to react to a pending SMS approval.
 */
public class MenuPageActivity extends WebRequestBaseActionBarActivity implements Observer {
	private ActionBar actionBar;
	Resources resources;
	DrawerLayout drawerLayout;
	FrameLayout menuLayout;
	LinearLayout actionBarLayout;
	LinearLayout emptyLayout;
	/**
	 * Set to true whenever openDashboard runs.
	 */
	public boolean dashboardShown = false;
	public boolean menuInteracted = false;
	/**
	 * True between onPause and the next onResume, so late replies can skip touching the screen.
	 */
	public boolean isPaused = false;
	/**
	 * Set in onCreate and used where code needs the activity as a Context, such as the alert in
	 * aksQueryCallback and readScreenMetrics.
	 */
	MenuPageActivity selfActivity;
	String sessionId;
	/**
	 * queryAks stores the target screen and header here so aksQueryCallback can pass them to the
	 * mother maiden name screen when the reply arrives.
	 */
	String wantsToGoScreenName;
	String wantsToGoMenuHeader;
	/**
	 * Display size in pixels, set by readScreenMetrics. These fields are static, so other code
	 * sees the values from the most recently created instance.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Static so that onDestroy can dismiss it. Only the activity set as the dialog's owner clears
	 * it.
	 */
	public static Dialog exitDialog;
	AppPreferences userSession;
	MenuFragment menuFragment;
	/**
	 * Static, so listeners added through registerListener outlive any single activity instance.
	 * notifyListeners calls them in the order they were added.
	 */
	private static List<FusListener> listeners = new ArrayList<FusListener>();
	DrawerListener drawerListener = new DrawerListener() {
		@Override
		public void onDrawerStateChanged(int arg0) {
		}
		@Override
		public void onDrawerSlide(View arg0, float arg1) {
			// Keeps the drawer drawn above the content while it moves, and dismisses any open soft
			// keyboard on every slide step.
			drawerLayout.bringChildToFront(arg0);
			drawerLayout.requestLayout();
			hideKeyboard();
			// An offset of 0 means the drawer is fully closed. Any other value hides the custom
			// action bar row, even 0.01 partway through a drag.
			if(arg1==0){
				actionBarLayout.setVisibility(View.VISIBLE); 
			}else{
				actionBarLayout.setVisibility(View.INVISIBLE); 
			}
		}
		@Override
		public void onDrawerOpened(View arg0) {
		}
		@Override
		public void onDrawerClosed(View arg0) {
			menuFragment.renderMenus();
		}
	};
	
	/**
	 * Handles the /rest/akssorgu reply sent by queryAks. A null reply is ignored, and any
	 * exception thrown while parsing or navigating is swallowed.
	 */
	ResponseListener aksQueryCallback = new ResponseListener() {
		
		@Override
		public void onResponse(String result) {
			try {
				if(result!=null){
					StatusResponse response = new JsonParser().fromJson(result, StatusResponse.class);
					boolean success = response.success;
					// payload is read as the request id and errorMessage as an attempt counter.
					// Each falls back to 0 when it is not numeric or is null, because
					// Integer.parseInt throws NumberFormatException in both cases.
					int reqId = 0;
					try {
						reqId = Integer.parseInt(response.payload);
					} catch (NumberFormatException e) {
						reqId = 0;
					}
					int errorCounter = 0;
					try {
						 errorCounter = Integer.parseInt(response.errorMessage);
					} catch (NumberFormatException e) {
						errorCounter = 0;
					}
	
					// Example: success with payload "6" and errorMessage "1" opens the question
					// screen with 6. An errorMessage of "3", or a failed call, shows the alert
					// instead.
					if (success && errorCounter<3) {
						openMotherMaidenNameScreen(reqId,wantsToGoScreenName,wantsToGoMenuHeader);
					
					} else {
						String msg = getString(R.string.akshata);
						// A request id of 0 (a missing or non-numeric payload) selects the second
						// message.
						if(reqId==0){
							msg = getString(R.string.akshata2);
						}
						AlertDialogHelper.showPersistent(msg, selfActivity, AlertDialogHelper.CODE_VALUE_0, enYakinOfisHandler);
					}
			}
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Ignores the message contents: any message it receives opens the nearby office screen.
	 */
	Handler enYakinOfisHandler = new Handler() {
		@Override
		public void handleMessage(Message itemMessage) {
			openNearbyOfficeScreen();
		}
	};
	
	/**
	 * The last height difference seen by the layout listener. Bar visibility is updated only when
	 * this value changes, so repeated layouts with the same difference do nothing.
	 */
	int keyboardHeight = 0;
	volatile boolean isBusy = false;
	volatile int busyCount = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventPublisher.getInstance().addObserver(this);
        // The menu fragment in the layout attaches during setContentView and reads the action
        // bar's custom view, so the action bar is set up first.
        setupActionBar();
        setContentView(R.layout.activity_menu);
        
        // Must be set before readScreenMetrics runs, because that method reaches the window
        // service through it.
        selfActivity=this;
        resources = getResources();
        userSession = AppPreferences.getInstance(this);
	    sessionId = userSession.getToken();
        menuLayout = (FrameLayout) findViewById(R.id.menulayout);
        drawerLayout=(DrawerLayout) findViewById(R.id.drawerlayout);
        emptyLayout = (LinearLayout) findViewById(R.id.emptylayout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		drawerLayout.setDrawerListener(drawerListener);
		
		// The drawer's menu fragment is declared in the layout, so it can be found only after
		// setContentView.
		menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu);
		
		// Needs drawerLayout and emptyLayout, which are looked up above.
		registerKeyboardListener();
		readScreenMetrics();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops the shared publisher from holding on to a destroyed activity
		// and calling it.
		EventPublisher.getInstance().deleteObserver(this);
		// The dialog field is static. The owner check leaves alone a dialog shown by another
		// instance.
		if (exitDialog != null && exitDialog.getOwnerActivity() == this) {
			exitDialog.dismiss();
			exitDialog = null;
		}
		super.onDestroy();
	}
    
	public void setupActionBar(){
    	actionBar=getSupportActionBar();
    	actionBar.setDisplayShowCustomEnabled(true);
    	actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setCustomView(R.layout.actionbar);
    	actionBar.setDisplayShowTitleEnabled(false);

        // Kept so the drawer listener can hide this row while the drawer moves.
        actionBarLayout = (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_action);
    }
	
	
	/**
	 * Returns null until setupActionBar has run.
	 */
	public View getActionBarView(){
		if(actionBar==null){
			return null;
		}
		return actionBar.getCustomView();
	}
	
	public View getBottomBar(){
		return findViewById(R.id.bottombar);
	}
	
	public View getInfoView(){
		return findViewById(R.id.infoview);
	}
	
	/**
	 * Toggles the drawer: closes it if it is open, otherwise opens it.
	 */
	public void menu(View view){
   	 	if(drawerLayout.isDrawerOpen(menuLayout)){
   	 		closeDrawer();
   	 	}else{
   	 		openDrawer();
   	 	}
    }
	
	public void openDrawer(){
		drawerLayout.openDrawer(menuLayout);
	}
	
	public void closeDrawer(){
		drawerLayout.closeDrawer(menuLayout);
	}
	
	/**
	 * With no focused view, getCurrentFocus returns null. The resulting exception is caught, so in
	 * that case the call does nothing.
	 */
	public void hideKeyboard(){
	   try{
		   InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		   imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	   }catch (Exception e) {}
	}
	
	/**
	 * Closes the drawer, then maps the screen name through FragmentRegistry.controllerFragments. A
	 * name with no mapping is used directly as a class name, so a full fragment class name passes
	 * through unchanged.
	 */
	public void navigateByName(String itemScreenName, Bundle data, Boolean doNotAdd){
		
		closeDrawer();
		
		String mappedFragmentName = FragmentRegistry.controllerFragments.get(itemScreenName);
		
		String realFaName = mappedFragmentName == null ? itemScreenName : mappedFragmentName;
		
		loadFragment(realFaName, data, doNotAdd);
		
	}

	public void replaceContent(int layoutId, Fragment fragment, boolean doNotAdd) {
		replaceContentWithTag(layoutId, fragment, doNotAdd, null);
	}
	
	/**
	 * Every replacement is added to the back stack. With doNotAdd false, the existing stack is
	 * cleared first, so the new screen becomes the only entry and onBackPressed sees a count of 1.
	 * With true, it sits on top and Back returns to the previous screen.
	 */
	public void replaceContentWithTag(int layoutId, Fragment fragment, boolean doNotAdd, String tag) {
		hideKeyboard();
		if(!doNotAdd){
	    		clearBackStack();
		}
	    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    ft.replace(layoutId, fragment, tag);
	    ft.addToBackStack((String) null);
	    ft.commit();
	}
	
	/**
	 * Pops every entry by id. popBackStack only queues the pop, so the indexes stay valid during
	 * the loop, and the queued pops run before any transaction committed afterwards.
	 */
	public void clearBackStack(){
		FragmentManager fm = getSupportFragmentManager();
    	int stackSize = fm.getBackStackEntryCount();
		for(int i = 0 ; i<stackSize ; i++){
	    		// 1 pops the entry itself too (inclusive)
	    		fm.popBackStack(fm.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	/**
	 * Creates the named class through its no-argument constructor and shows it in the content
	 * frame. A null name does nothing. A missing class, a class that is not a Fragment, or one
	 * with no accessible no-argument constructor is printed and skipped, leaving the current
	 * screen in place.
	 */
	private void loadFragment(String itemScreenName, Bundle data, Boolean doNotAdd) {
		ClassLoader classLoader = MenuPageActivity.class.getClassLoader();
	    Class aClass;
	    
		try {
			 if(itemScreenName!=null){
				 aClass = classLoader.loadClass(itemScreenName);
				 System.out.println("aClass.getName() = " + aClass.getName());
				 if (itemScreenName.equalsIgnoreCase(aClass.getName())) {
					 Fragment fr = (Fragment) aClass.newInstance();
					 fr.setArguments(data);
					 replaceContent(R.id.contentlayout, fr, doNotAdd);
				 }
				 
			 }

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public void onBackPressed() {
    	// One entry left means the current screen is the bottom of the stack. If
    	// SikKullanilanlarFragment.dashboardMode is set, the exit prompt is shown; otherwise the
    	// app returns to the dashboard. Deeper stacks pop normally.
    	if(getSupportFragmentManager().getBackStackEntryCount()==1){
	    	if(SikKullanilanlarFragment.dashboardMode){
	    		showExitDialog();
	    	}else{
	    		openDashboard();
	    	}
    	}else{
    		super.onBackPressed();
    	}
	}
    
    
    /**
     * The title comes from the MenuHolder item for the dashboard controller name. The dashboard
     * replaces the whole stack, so Back from it reaches the exit prompt.
     */
    public void openDashboard(){
    	dashboardShown = true;
    	Bundle arguments = new Bundle();
	    String menuTitle = MenuHolder.instance.findItem("OHMDashboardViewController").getText();
	    arguments.putString("MenuHeaderName", menuTitle);
	    arguments.putString("MenuScreenName", "OHMDashboardViewController");
	    SikKullanilanlarFragment sikkullanilanlarfragment = new SikKullanilanlarFragment();
	    sikkullanilanlarfragment.setArguments(arguments);
	    replaceContent(R.id.contentlayout, sikkullanilanlarfragment, false);
    }
    
    /**
     * Like openDashboard, this method and the two password screens below replace the whole back
     * stack and take their header from the matching MenuHolder item.
     */
    public void openTariffScreen(){
    	Bundle arguments = new Bundle();
	    String menuTitle = MenuHolder.instance.findItem("OHMTarifeIslemleriViewController").getText();
	    arguments.putString("MenuHeaderName", menuTitle);
	    OLDTarifeIslemleriViewController viewcontroller = new OLDTarifeIslemleriViewController();
	    viewcontroller.setArguments(arguments);
	    replaceContent(R.id.contentlayout, viewcontroller, false);
    }
    
	public void openChangePasswordScreen() {
		Bundle arguments = new Bundle();
	    String menuTitle = MenuHolder.instance.findItem("OHMSifreDegistirViewController").getText();
	    arguments.putString("MenuHeaderName", menuTitle);
	    SifreDegistirFragment sifreDegistir = new SifreDegistirFragment();
	    sifreDegistir.setArguments(arguments);
	    replaceContent(R.id.contentlayout, sifreDegistir, false);
		
	}
	
	public void openChangeParolaScreen() {
		Bundle arguments = new Bundle();
	    String menuTitle = MenuHolder.instance.findItem("OHMParolaDegistirViewController").getText();
	    arguments.putString("MenuHeaderName", menuTitle);
	    ParolaDegistirFragment parolaDegistir = new ParolaDegistirFragment();
	    parolaDegistir.setArguments(arguments);
	    replaceContent(R.id.contentlayout, parolaDegistir, false);
		
	}
	
	/**
	 * reqId is passed as AKS_UZUNLUK, together with the screen and header the user was heading
	 * for, so the question screen receives both. The screen replaces the back stack.
	 */
	public void openMotherMaidenNameScreen(int reqId, String wantsToGoScreenName, String wantsToGoMenuHeader){
		closeDrawer();
		Bundle arguments = new Bundle();
	    arguments.putString("MenuHeaderName", this.getString(R.string.guvenliksorusu));
	    arguments.putInt("AKS_UZUNLUK", reqId);
	    arguments.putString("WANTSTOGO_SCREENNAME", wantsToGoScreenName);
	    arguments.putString("WANTSTOGO_MENUHEADER", wantsToGoMenuHeader	);
	    AnneKizlikSoyadiFragment aksFragment = new AnneKizlikSoyadiFragment();
	    aksFragment.setArguments(arguments);
	    replaceContent(R.id.contentlayout, aksFragment, false);
	}
	
	/**
	 * Pushed on top of the current stack, so Back returns to the screen that opened it.
	 */
	public void openCardInfoScreen(ArrayList<FaturaSorgu.FaturaSorguData> data) {
		KartBilgileriFragment kartBilgileri = new KartBilgileriFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("faturasorgudatalist", data);
		kartBilgileri.setArguments(bundle);
		replaceContent(R.id.contentlayout, kartBilgileri, true);
	}
	
	
	
	/**
	 * When isOhmEnabled is false, the dashboard is shown instead. Otherwise the office screen is
	 * pushed on top of the stack.
	 */
	public void openNearbyOfficeScreen(){
		closeDrawer();
		if(MobileOhmApplication.isOhmEnabled){
			Bundle arguments = new Bundle();
		    String menuTitle = MenuHolder.instance.findItem("OHMEnYakinOfisBayiViewController").getText();
		    arguments.putString("MenuHeaderName", menuTitle);
		    EnYakinOfisBayiFragment enYakin = new EnYakinOfisBayiFragment();
		    enYakin.setArguments(arguments);
		    replaceContent(R.id.contentlayout, enYakin, true);
		}else{
			openDashboard();
		}
	}
	
	/**
	 * Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView. The
	 * colour-0 drawable is fully transparent, so the layout's own background shows. The dialog is
	 * not cancelable, so only its buttons close it: No dismisses it, and Yes dismisses it and
	 * opens the logout screen as a fresh stack.
	 */
	protected void showExitDialog(){
		exitDialog = new Dialog(this);
		exitDialog.setOwnerActivity(this);
		exitDialog.requestWindowFeature(1);
		exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		exitDialog.setContentView(R.layout.alert_dialog);
		exitDialog.setCancelable(false);
		TextView dialogMsg = (TextView) exitDialog.findViewById(R.id.pop_up_messageBox);
		dialogMsg.setText(resources.getString(R.string.appexitmsg));
		Button tamamButton = (Button) exitDialog.findViewById(R.id.pop_up_tamamButton);
		Button vazgecButton = (Button) exitDialog.findViewById(R.id.pop_up_vazgecButton);
		tamamButton.setText(resources.getString(R.string.yes));
		vazgecButton.setText(resources.getString(R.string.no));
		vazgecButton.setVisibility(View.VISIBLE);
		vazgecButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		tamamButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				openLogoutScreen();
			}
		});
		exitDialog.show();
	}
	
	public void openLogoutScreen(){
			replaceContent(R.id.contentlayout, new LogoutFragment(), false);
	}
	
	
	/**
	 * Trims the text, splits it on runs of whitespace and upper-cases the first character of each
	 * word, joining the words with single spaces: "  ali   veli " becomes "Ali Veli". A blank
	 * string returns empty, and text must not be null. toUpperCase uses the default locale, so
	 * under Turkish "i" becomes "İ".
	 */
	public String capitalizeWords(String text){
		text = text.trim();
		if(text.length()==0){
			return text;
		}
		String[] parts = text.split("\\s+");
	    if(parts.length>0){
	    	String msg = "";
	    	for(int i = 0 ; i<parts.length;i++){
	    		msg+=parts[i].substring(0,1).toUpperCase()+parts[i].substring(1);
	    		msg+=" ";
	    	}
	    	return msg.trim();
	    }else{
	    	return text.substring(0,1).toUpperCase()+text.substring(1);
	    }
	}
	
	/**
	 * Stores the target screen and header in fields before sending, because aksQueryCallback reads
	 * them from there. Then posts device info to /rest/akssorgu with a progress indicator and logs
	 * the path with a timestamp.
	 */
	public void queryAks(String wantsToGoScreenName, String wantsToGoMenuHeader){
		this.wantsToGoMenuHeader = wantsToGoMenuHeader;
		this.wantsToGoScreenName = wantsToGoScreenName;
		WebRequestTask request = new WebRequestTask(this, aksQueryCallback);
		request.setParams(RequestParams.buildDeviceInfoSParams());
		request.setPath("/rest/akssorgu");
		request.setShowProgress(true);
		request.execute(0);
		logWithTimestamp("/rest/akssorgu");
	}

	
	/**
	 * Prints the text followed by the current time to standard output.
	 */
	public void logWithTimestamp(String text) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date now = new Date();
		System.out.println(text +" >>>>>>> "+ " " + sdf.format(now));
	}
	
	
	/**
	 * Compares the root view height with the visible window frame. A large gap means the soft
	 * keyboard is open, so the bottom bar and spacer are hidden while it shows.
	 */
	public void registerKeyboardListener() {
		final ViewTreeObserver observer = drawerLayout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			    Rect rect = new Rect();
			    drawerLayout.getWindowVisibleDisplayFrame(rect);
			    int heightDiff = drawerLayout.getRootView().getHeight() - (rect.bottom - rect.top);
			    if(keyboardHeight!=heightDiff){
			    	keyboardHeight=heightDiff;
				    // Example: root 1920 with frame 63..1920 gives 63, so the bars stay. Frame
				    // 63..1100 gives 883, which is above 100, so they hide.
				    if(heightDiff > 100){
				    	getBottomBar().setVisibility(View.GONE);
				    	emptyLayout.setVisibility(View.GONE);
				    }else{
				    	 getBottomBar().setVisibility(View.VISIBLE);
				    	 emptyLayout.setVisibility(View.VISIBLE);
				    }
				}
			}
		});
	}
	
	/**
	 * Reads the default display's size in pixels into the static fields. It is called once from
	 * onCreate.
	 */
	public void readScreenMetrics(){
		Display display = ((WindowManager) selfActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    DisplayMetrics metrics = new DisplayMetrics();
	    display.getMetrics(metrics);
	    screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	
	/**
	 * Menu ids 40, 41, 42 and 17 are not kept; each one triggers a delete request instead. Every
	 * other item is appended to MobileOhmApplication.savedItems in order. Example: ids 5, 17, 9
	 * keep 5 and 9 and send one delete for 17.
	 */
	public void processSavedItems(ArrayList<MenuItem> savedMenuItems){
		for(final MenuItem item : savedMenuItems){
			if(!(item.getMenuId().equals("40") || item.getMenuId().equals("42") || item.getMenuId().equals("41") || item.getMenuId().equals("17"))){
				MobileOhmApplication.savedItems.add(item);
			}else{
				removeSavedItem(item.getMenuId());
			}
				
		}
	}
	
	/**
	 * Reads the success flag from the reply. Nothing else is done with it, and a null reply or a
	 * parse error is ignored.
	 */
	ResponseListener removeSavedCallback = new ResponseListener() {
		@Override
		public void onResponse(String result) {
				try {
					if(result!=null){
						JSONObject jsonRoot = null;
						jsonRoot = new JSONObject(result);
						Boolean success = jsonRoot.getBoolean("success");
					}
				} catch (Exception e) {
				}
		}};
	
	/**
	 * Sends a delete for one menu id, and the request cannot be cancelled.
	 */
	private void removeSavedItem(String menuId){
		WebRequestTask request = new WebRequestTask(this, removeSavedCallback);
		request.setParams(RequestParams.buildMenuParams(menuId));
		request.setPath("/rest/sikKullanilanlardanSil");
		request.setCancelable(false);
		request.execute(0);
	}
	
	
	/**
	 * Adds the listener to the static list. Duplicates are kept, and each copy is notified.
	 */
	public static void registerListener(FusListener listener) {
		listeners.add(listener);
	}
	
	public static void notifyListeners(Boolean value) {
		for (final FusListener list : listeners) {
			list.onNotify(value);
		}
	}

	/**
	 * Receives the button result posted back by the SMS approval alert that update shows.
	 */
	Handler smsConfirmHandler = new Handler() {
		@Override
		public void handleMessage(Message todoActivityMessage) {
			super.handleMessage(todoActivityMessage);
			GsmNoSmsFragment captchaBean = new GsmNoSmsFragment();
			// On TAMAM the first space-separated token of the pending message is taken as the
			// code; an empty message yields an empty code.
			if (todoActivityMessage.what == AlertDialogHelper.POSITIVE_CODE_NEG2)
				captchaBean.setSmsCode((MobileOhmApplication.getPendingMessage()).split(" ")[0]);
			// Cleared whichever button was pressed, so the next EventPublisher notification
			// prompts again only if the flag has been set anew.
			AppConstants.smsApprovalPending = false;
		}
	};


	/**
	 * Called by EventPublisher on each notification. The alert appears only while
	 * AppConstants.smsApprovalPending is true.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if(AppConstants.smsApprovalPending){
			AlertDialogHelper.show(this.getString(R.string.smsonay),this, AlertDialogHelper.CODE_VALUE_14, smsConfirmHandler);
		}
	}

}
