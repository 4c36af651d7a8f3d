/*
 * Holds process-wide state in static fields: session and login flags, the current user and token,
 * the product list and selected product, cached screens, saved menu items, and a pending SMS
 * message with its target. onCreate keeps the application instance and runs
 * FragmentRegistry.register, which MenuPageActivity's navigation by screen name relies on. Setting
 * a selected product also updates the saved-product flag and, for a non-null product, notifies
 * MenuPageActivity's listeners. The fields are plain statics with no locking, apart from the
 * synchronized getInstance.
 */
package com.tt.ohm;

import android.app.Application;

import java.util.ArrayList;

import unnamed.AccountStatusFlags;
import unnamed.CampaignResponse2;
import unnamed.DiscountInfo;
import unnamed.FragmentRegistry;
import unnamed.IdData;
import unnamed.MenuItem;
import unnamed.ScreenInfo;
import unnamed.CustomerProfile;

public class MobileOhmApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    static MobileOhmApplication instance;

	public static DiscountInfo discountInfo;

	/**
	 * Starts null. MenuPageActivity.processSavedItems appends to it, so it must be assigned before
	 * that method runs.
	 */
	public static ArrayList<MenuItem> savedItems;

	private static ScreenInfo[] cachedItems;

	private static CustomerProfile selectedProduct;

	private static CustomerProfile[] productList;

	private static boolean hasSession;

	private static CampaignResponse2 sessionData;

	private static AccountStatusFlags settings;

	private static IdData dataCache;

	private static String currentUser;

	private static String sessionToken;

	public static String token;

	private static boolean paused = false;

	/**
	 * When false, MenuPageActivity.openNearbyOfficeScreen shows the dashboard instead.
	 */
	public static boolean isOhmEnabled = true;

	public static boolean isDebugMode = true;
	
	public static String cachedName;


	public static void pause() {
		paused = true;
	}

	public static void resume() {
		paused = false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Registers the screen-name mapping before any activity can look names up in it.
		FragmentRegistry.register();
	}

	public static synchronized MobileOhmApplication getInstance() {
		return instance;
	}

	public static ScreenInfo[] getCachedItems() {
		return cachedItems;
	}

	public static void setCachedItems(ScreenInfo[] cachedItems) {
		MobileOhmApplication.cachedItems = cachedItems;
	}

	public static CustomerProfile getSelectedProduct() {
		return selectedProduct;
	}

	/**
	 * A null product clears the saved flag and notifies no one. A non-null product sets the flag
	 * and calls each registered listener with true.
	 */
	public static void setSelectedProduct(CustomerProfile selectedProduct) {
		MobileOhmApplication.selectedProduct = selectedProduct;
		// The limit, usage, tariff and e-invoice screens wait for the product data to be saved.
		setSavedPcom(selectedProduct != null);
		if (selectedProduct != null) {
			MenuPageActivity.notifyListeners(true);
		}
	}

	public static CustomerProfile[] getProductList() {
		return productList;
	}

	public static void setProductList(CustomerProfile[] productList) {
		MobileOhmApplication.productList = productList;
	}

	/**
	 * productList must already be set and x must be within its bounds; otherwise a
	 * NullPointerException or ArrayIndexOutOfBoundsException is thrown.
	 */
	public static void setProductAt(CustomerProfile product, int x) {
		MobileOhmApplication.productList[x] = product;
	}

	public static boolean hasSession() {
		return hasSession;
	}

	public static void setSession(boolean hasSession) {
		MobileOhmApplication.hasSession = hasSession;
	}

	public static CampaignResponse2 getSessionData() {
		return sessionData;
	}

	public static void setSessionData(CampaignResponse2 sessionData) {
		MobileOhmApplication.sessionData = sessionData;
	}

	public static AccountStatusFlags getSettings() {
		return settings;
	}

	public static void setSettings(AccountStatusFlags settings) {
		MobileOhmApplication.settings = settings;
	}

	public static IdData getDataCache() {
		return dataCache;
	}

	public static void setDataCache(IdData dataCache) {
		MobileOhmApplication.dataCache = dataCache;
	}

	public static String getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(String currentUser) {
		MobileOhmApplication.currentUser = currentUser;
	}

	private static boolean isRegistered = false;

	private static boolean hasPendingRequest = false;

	private static boolean isSavedPcom = false;

	public static boolean isRegistered() {
		return isRegistered;
	}

	public static void setRegistered(boolean isRegistered) {
		MobileOhmApplication.isRegistered = isRegistered;
	}

	public static String getSessionToken() {
		return sessionToken;
	}

	public static void setSessionToken(String sessionToken) {
		MobileOhmApplication.sessionToken = sessionToken;
	}

	/**
	 * isCookieSet and setCookieSet read and write the hasPendingRequest flag.
	 */
	public static boolean isCookieSet() {
		return hasPendingRequest;
	}

	public static void setCookieSet(boolean hasPendingRequest) {
		MobileOhmApplication.hasPendingRequest = hasPendingRequest;
	}

	public static boolean isSavedPcom() {
		return isSavedPcom;
	}

	public static void setSavedPcom(boolean isPcomSaved) {
		System.out.println("ONREQ PCOM SAVEDd");
		MobileOhmApplication.isSavedPcom = isPcomSaved;
	}

	private static boolean isDataLoaded = false;

	public static boolean isDataLoaded() {
		return isDataLoaded;
	}

	public static void setDataLoaded(boolean isDataLoaded) {
		MobileOhmApplication.isDataLoaded = isDataLoaded;
	}

	/**
	 * Starts as an empty string, so callers that split it get a non-null value until a message is
	 * set.
	 */
	private static String pendingMessage = "";

	private static String pendingTarget = "";

	private static boolean isNotified = false;


	public static String getPendingMessage() {
		return pendingMessage;
	}

	public static void setPendingMessage(String pendingMessage) {
		MobileOhmApplication.pendingMessage = pendingMessage;
	}


	public static void setPendingTarget(String pendingTarget) {
		MobileOhmApplication.pendingTarget = pendingTarget;
	}

	public static boolean isNotified() {
		return isNotified;
	}

	public static void setNotified(boolean isNotified) {
		MobileOhmApplication.isNotified = isNotified;
	}


	private static boolean isLoginDone = false;


	public static boolean isLoginDone() {
		return isLoginDone;
	}

	public static void setLoginDone(boolean isLoginDone) {
		MobileOhmApplication.isLoginDone = isLoginDone;
	}

}
