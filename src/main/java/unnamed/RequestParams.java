/*
 * Builds the form parameter lists for the app's REST calls, one static method per request shape,
 * plus a few URL prefixes that are fixed once when the class is initialized. Most builders follow
 * one pattern: AppConstants.uuid first, then the caller's values under server field keys, then
 * AppConstants.device and the session token, which is only ever sent under the key "version". Two
 * builders pass an image number through generateHexCode, which mixes the current day, month and
 * year with a random digit and hands the result to toHexString for "0x" formatting. Three builders
 * also read aboneId or hizmetNo from MobileOhmApplication.getSelectedProduct(), so their output
 * follows whichever product is selected when they run. The class holds no mutable state of its
 * own.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.tt.ohm.MobileOhmApplication;
import com.tt.ohm.services.ParcelableNameValuePair;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;

/**
 * Static builders for the form parameter lists of the app's REST calls. Each call returns a new
 * ArrayList that keeps insertion order. Each builder reads AppConstants.uuid, AppConstants.device and
 * the session token when it runs, so a list built earlier keeps the values current at that moment.
 * String arguments are passed to ParcelableNameValuePair as given; int and boolean arguments
 * become decimal and "true"/"false" strings.
 */
public class RequestParams {

	/**
	 * Unlike the builders, these URL strings are computed once when the class is initialized. Each
	 * carries the uuid value current at that moment and does not follow later changes to
	 * AppConstants.uuid. The four membership paths differ only in the endpoint segment before the
	 * query string.
	 */
	public static final String membershipUrl = "/rest/uyelik5?uuid=" + AppConstants.uuid;
	public static final String membershipV51Url = "/rest/uyelik5_1?uuid=" + AppConstants.uuid;
	public static final String guestMembershipUrl = "/rest/misafirUyelik?uuid=" + AppConstants.uuid;
	public static final String membershipV6Url = "/rest/uyelik6?uuid=" + AppConstants.uuid;
	/**
	 * Ends with an open "&id=" parameter, so the caller must append the splash image id itself.
	 * offerImageUrl below likewise ends with "&imageId=" and needs the image id appended. Both
	 * carry the uuid captured at class initialization.
	 */
	public static final String splashScreenImageUrl = "/rest/getSplashScreenImageById?uuid=" + AppConstants.uuid + "&id=";
	public static final String offerImageUrl = "/rest/bitekViewImageTeklifId?uuid=" + AppConstants.uuid + "&imageId=";
	
	/**
	 * Fourteen entries for the customer limit update. The seven caller strings go in as given,
	 * then the int channel and the two boolean flags become text by string concatenation: channel
	 * 2 becomes "2" and a true limitChanged becomes "true". It is one of only two builders that
	 * end with build_version from AppConstants.buildVersion.
	 */
	public static ArrayList<NameValuePair> buildCustomerLimitUpdateParams(String customerId, String hizmetHesapNo, String hesapNo, String status,
	        String limit, String sms, String email, int preferedChannel, boolean limitChanged,
	        boolean channelChanged) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("customerId", customerId));
		params.add(new ParcelableNameValuePair("hizmetHesapNo", hizmetHesapNo));
		params.add(new ParcelableNameValuePair("hesapNo", hesapNo));
		params.add(new ParcelableNameValuePair("status", status));
		params.add(new ParcelableNameValuePair("limit", limit));
		params.add(new ParcelableNameValuePair("sms", sms));
		params.add(new ParcelableNameValuePair("email", email));
		
		params.add(new ParcelableNameValuePair("preferedChannel", preferedChannel + ""));
		params.add(new ParcelableNameValuePair("limitChanged", limitChanged + ""));
		params.add(new ParcelableNameValuePair("channelChanged", channelChanged + ""));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		// The session token is sent under version here as in every other builder; the app build
		// string is the separate build_version entry that follows it.
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		params.add(new ParcelableNameValuePair("build_version", AppConstants.buildVersion));
		
		return params;
	}
	
	/**
	 * Four entries; the argument hesapHizmetNo is sent under the key hizmetHesapNo.
	 * buildServiceAccountParams and buildServiceAccountDetailParams build exactly the same list,
	 * key for key and in the same order.
	 */
	public static ArrayList<NameValuePair> buildAccountParams(String hesapHizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetHesapNo", hesapHizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * The boolean and int arguments are converted by concatenation before the contact values, so
	 * isSubscribed false gives "false" under bilgilendirme and channel 1 gives "1" under
	 * channelInfo. The gsmNo argument is sent under the key sms, and hesapNo and hizmetNo follow
	 * the contact fields.
	 */
	public static ArrayList<NameValuePair> buildNotificationPrefParams(String hesapNo,
	        String hizmetNo, boolean isSubscribed, int preferredChannel, String gsmNo, String email,
	        boolean isChannelChanged) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("bilgilendirme", isSubscribed + ""));
		params.add(new ParcelableNameValuePair("channelInfo", preferredChannel + ""));
		params.add(new ParcelableNameValuePair("channelChanged", isChannelChanged + ""));
		params.add(new ParcelableNameValuePair("sms", gsmNo));
		params.add(new ParcelableNameValuePair("email", email));
		
		params.add(new ParcelableNameValuePair("hesapNo", hesapNo));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Produces the same four entries, in the same order, as buildAccountParams.
	 */
	public static ArrayList<NameValuePair> buildServiceAccountParams(String hesapHizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetHesapNo", hesapHizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * The uuid, hizmetNo, device, version list built here is repeated key for key by
	 * buildServiceNoDetailParams and the other buildServiceNo... variants further down.
	 */
	public static ArrayList<NameValuePair> buildServiceNoParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same four entries as buildAccountParams and buildServiceAccountParams.
	 */
	public static ArrayList<NameValuePair> buildServiceAccountDetailParams(String hesapHizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetHesapNo", hesapHizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Unlike buildNotificationPrefParams, the bilgilendirme value here is the caller's string
	 * passed through unchanged, so the caller decides its text form.
	 */
	public static ArrayList<NameValuePair> buildNotificationParams(String hizmetNo,
	        String notificationPreference) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("bilgilendirme", notificationPreference));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Seven entries identifying one service by customer id, service account and service number.
	 * The only other builder that ends with build_version is buildCustomerLimitUpdateParams.
	 */
	public static ArrayList<NameValuePair> buildCustomerServiceParams(String customerId,
	        String hizmetHesapNo, String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("customerId", customerId));
		params.add(new ParcelableNameValuePair("hizmetHesapNo", hizmetHesapNo));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		params.add(new ParcelableNameValuePair("build_version", AppConstants.buildVersion));
		
		return params;
	}
	
	/**
	 * Puts the uuid, device and version envelope first and the three caller values after it, with
	 * anneKizlik sent under anneKizlikSoyadi. The firstRandom and secondRandom strings are
	 * forwarded as given; nothing in this method generates them.
	 */
	public static ArrayList<NameValuePair> buildRegistrationParams(String firstRandom,
	        String secondRandom, String anneKizlik) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		params.add(new ParcelableNameValuePair("firstRandom", firstRandom));
		params.add(new ParcelableNameValuePair("secondRandom", secondRandom));
		params.add(new ParcelableNameValuePair("anneKizlikSoyadi", anneKizlik));
		
		return params;
	}
	
	/**
	 * Starts with tckn and carries no uuid entry. The four identity fields babaadi, anaadi,
	 * dogumyeri and dogumTarihi are included only when their argument is non-empty, so the list
	 * holds 11 to 15 entries. Those four arguments must be non-null, because equalsIgnoreCase is
	 * called on each of them and a null receiver throws NullPointerException. randomField1 and
	 * randomField2 come from the caller as given, unlike buildLoginVerifyParams.
	 */
	public static ArrayList<NameValuePair> buildIdentityVerificationParams(String tckn,
	        String fatherName, String motherName, String randomField1, String randomField2,
	        String phoneNo, String gsmNo, String eMail, String cbSozlesmeCheck, String cbEpostaChk,
	        String cbGsmChk, String hizmetNo, String birthDate, String birthPlace) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("tckn", tckn));
		
		// Comparing with equalsIgnoreCase against the empty string is only an emptiness test; a
		// value made of spaces is not empty and is still sent.
		if (!(fatherName.equalsIgnoreCase(""))) {
			params.add(new ParcelableNameValuePair("babaadi", fatherName));
		}
		if (!(motherName.equalsIgnoreCase(""))) {
			params.add(new ParcelableNameValuePair("anaadi", motherName));
		}
		
		if (!(birthPlace.equalsIgnoreCase(""))) {
			params.add(new ParcelableNameValuePair("dogumyeri", birthPlace));
		}
		
		if (!(birthDate.equalsIgnoreCase(""))) {
			params.add(new ParcelableNameValuePair("dogumTarihi", birthDate));
		}
		
		// Unlike the optional identity fields above, these two entries and all that follow are
		// present on every call, whatever their content.
		params.add(new ParcelableNameValuePair("randomField1", randomField1));
		params.add(new ParcelableNameValuePair("randomField2", randomField2));
		
		params.add(new ParcelableNameValuePair("gsm", gsmNo));
		params.add(new ParcelableNameValuePair("email", eMail));
		params.add(new ParcelableNameValuePair("sozlesmeCheck", cbSozlesmeCheck));
		params.add(new ParcelableNameValuePair("epostaCheck", cbEpostaChk));
		params.add(new ParcelableNameValuePair("gsmCheck", cbGsmChk));
		
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Builds the login verification request from the same optional identity fields as
	 * buildIdentityVerificationParams, but derives randomField1 and randomField2 itself from which
	 * fields were supplied, and adds kullaniciKodu, uuid and AppConstants.deviceId near the end.
	 * fatherName, motherName, birthPlace and birthDate must be non-null for the same
	 * equalsIgnoreCase reason.
	 */
	public static ArrayList<NameValuePair> buildLoginVerifyParams(String kullaniciKodu,
	        String tckn, String fatherName, String motherName, String gsmNo, String hizmetNo,
	        String birthDate, String birthPlace) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Defaults for the case where neither fatherName nor birthPlace is given: "0" and "3".
		// With fatherName "A" and an empty birthPlace the pair sent is "1" and "3"; with both
		// filled it is "1" and "2".
		String randomField1 = "0";
		String randomField2 = "3";
		
		// The same emptiness tests run again below to decide which identity fields are added, so
		// randomField1 is "1" exactly when babaadi is in the list and randomField2 is "2" exactly
		// when dogumyeri is.
		if (!(fatherName.equalsIgnoreCase(""))) {
			randomField1 = "1";
		}
		if (!(birthPlace.equalsIgnoreCase(""))) {
			randomField2 = "2";
		}
		
		params.add(new ParcelableNameValuePair("tckn", tckn));
		
		if (!(fatherName.equalsIgnoreCase(""))) {
			params.add(new ParcelableNameValuePair("babaadi", fatherName));
		}
		if (!(motherName.equalsIgnoreCase(""))) {
			params.add(new ParcelableNameValuePair("anaadi", motherName));
		}
		
		if (!(birthPlace.equalsIgnoreCase(""))) {
			params.add(new ParcelableNameValuePair("dogumyeri", birthPlace));
		}
		
		if (!(birthDate.equalsIgnoreCase(""))) {
			params.add(new ParcelableNameValuePair("dogumTarihi", birthDate));
		}
		
		params.add(new ParcelableNameValuePair("randomField1", randomField1));
		params.add(new ParcelableNameValuePair("randomField2", randomField2));
		
		params.add(new ParcelableNameValuePair("gsm", gsmNo));
		params.add(new ParcelableNameValuePair("kullaniciKodu", kullaniciKodu));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		// Here uuid comes after device instead of first, and deviceId is the value held in
		// AppConstants, not a caller argument; the content matches the usual envelope plus
		// deviceId, only the order differs.
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("deviceId", AppConstants.deviceId));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Four entries, adding AppConstants.deviceId between uuid and device; buildDeviceIdInfoParams
	 * builds the identical list.
	 */
	public static ArrayList<NameValuePair> buildDeviceIdParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("deviceId", AppConstants.deviceId));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Only the three-entry envelope of uuid, device and version, with no request-specific fields;
	 * many later buildDeviceInfo... methods return exactly this list.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Adds AppConstants.deviceId and the android marker AppConstants.ANDROID_PARAM to the
	 * envelope, in the order uuid, deviceId, android, device, version.
	 */
	public static ArrayList<NameValuePair> buildAndroidDeviceParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("deviceId", AppConstants.deviceId));
		params.add(new ParcelableNameValuePair("android", AppConstants.ANDROID_PARAM));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same uuid, hizmetNo, device, version list as buildServiceNoParams.
	 */
	public static ArrayList<NameValuePair> buildServiceNoDetailParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * The caller's deviceToken goes second, and the android marker from AppConstants.ANDROID_PARAM
	 * is appended after version, making it the last entry instead of sitting before device as in
	 * buildAndroidDeviceParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceTokenParams(String deviceToken) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("deviceToken", deviceToken));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		params.add(new ParcelableNameValuePair("android", AppConstants.ANDROID_PARAM));
		
		return params;
	}
	
	/**
	 * Sends pref before campaignID, both as given; buildSurveyPrefParams uses the same layout with
	 * surveyID in place of campaignID.
	 */
	public static ArrayList<NameValuePair> buildCampaignPrefParams(String pref, String campaignID) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("pref", pref));
		params.add(new ParcelableNameValuePair("campaignID", campaignID));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Identical to buildDeviceIdParams: uuid, deviceId, device, version.
	 */
	public static ArrayList<NameValuePair> buildDeviceIdInfoParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("deviceId", AppConstants.deviceId));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoSimpleParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Identifies a customer by crmCustomerId and tckn between uuid and the device and version
	 * pair; buildCrmTcknParams sends the same five keys in a different order.
	 */
	public static ArrayList<NameValuePair> buildCrmCustomerParams(String crmCustomerId, String tckn) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("crmCustomerId", crmCustomerId));
		params.add(new ParcelableNameValuePair("tckn", tckn));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same four entries as buildServiceNoParams.
	 */
	public static ArrayList<NameValuePair> buildServiceNoGParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoFParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same four entries as buildServiceNoParams.
	 */
	public static ArrayList<NameValuePair> buildServiceNoHParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Plain login list in the order uuid, password, type, username, gate, device, version. The int
	 * gate is converted by concatenation, so gate 1 becomes "1". The argument order password,
	 * type, username is not the one buildCaptchaLoginParams uses.
	 */
	public static ArrayList<NameValuePair> buildLoginParams(String password, String type,
	        String username, int gate) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("password", password));
		params.add(new ParcelableNameValuePair("type", type));
		params.add(new ParcelableNameValuePair("username", username));
		params.add(new ParcelableNameValuePair("gate", gate + ""));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Image-based login list. The gate value is fixed at "4" instead of being passed in, and the
	 * caller's resimId is turned into a time- and random-dependent hex string by generateHexCode
	 * before anything is added. resimId must be decimal text that Integer.parseInt accepts; null
	 * or other text throws NumberFormatException and no list is returned.
	 */
	public static ArrayList<NameValuePair> buildImageLoginParams(String password, String type,
	        String username, String resimId, String deviceId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Computed exactly once and reused below, because generateHexCode draws a new random digit
		// on every call; a second call could give a different string, and hexString and
		// resimliLoginResimId would then disagree.
		String generatedResimId = generateHexCode(Integer.parseInt(resimId));
		
		// hexString is the first entry, ahead of uuid, unlike the usual layout where uuid leads.
		params.add(new ParcelableNameValuePair("hexString", generatedResimId));
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("password", password));
		params.add(new ParcelableNameValuePair("type", type));
		params.add(new ParcelableNameValuePair("username", username));
		
		params.add(new ParcelableNameValuePair("gate", "4"));
		
		params.add(new ParcelableNameValuePair("resimliLoginResimId", generatedResimId));
		// deviceId comes from the caller here, not from AppConstants.deviceId as in
		// buildLoginVerifyParams.
		params.add(new ParcelableNameValuePair("resimliLoginCihazId", deviceId));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Mixes the caller's image number with the current date and a random digit from 1 to 9, then
	 * formats the result through toHexString. The date is read once, so the day, month and year
	 * used all belong to the same instant even near midnight. Worked example: input 5 in an even
	 * month such as month 4, with day of month 15 and random digit 3, gives imageId 6 and product
	 * 6*15*4*3 = 1080; the four-digit year is added to that, and the sum is then followed by the
	 * digit "3".
	 */
	public static String generateHexCode(int imageBuyukluk) {
		Date date = Calendar.getInstance().getTime();
		
		int imageId = imageBuyukluk;
		// Odd months keep the number as given and even months add one: input 5 stays 5 in month 3
		// and becomes 6 in month 4. Parsing the two-digit "MM" text yields 1 to 12, so "04" parses
		// to 4.
		if (Integer.parseInt((String) DateFormat.format("MM", date)) % 2 == 0) {
			imageId = imageBuyukluk + 1;
		}
		
		// A new SecureRandom is created on every call; its only use is the single digit n drawn
		// below.
		SecureRandom rand = new SecureRandom();

		// obtain a number between [0, 8]
		int n = rand.nextInt(9);
		// add 1 so as to shift interval to [1, 9]
		n += 1;
		
		// With imageId 6, day 15, month 4 and n 3 the product is 1080, and the year from "yyyy" is
		// added to it, not multiplied in. All of this is int arithmetic, so a very large image
		// number can wrap around before the hex step.
		int hexStr = (imageId * Integer.parseInt((String) DateFormat.format("dd", date))
		        * Integer.parseInt((String) DateFormat.format("MM", date)) * n) +
		        Integer.parseInt((String) DateFormat.format("yyyy", date));
		
		// Appends the random digit as the last decimal character instead of adding it, so a sum S
		// becomes the value 10*S + n; with S 3000 and n 3 the string is "30003", and n can be read
		// back as the last decimal digit of that value.
		String resultHexStr = hexStr + "" + n;
		
		// Once the sum reaches 214748364 with a digit above 7, or any larger sum, the appended
		// digit pushes the text past the int maximum 2147483647 and the Integer.parseInt inside
		// toHexString throws NumberFormatException.
		String str = toHexString(resultHexStr);
		
		return str;
	}
	
	/**
	 * Parses the text as a decimal int and returns it in lowercase hex with a "0x" prefix, so
	 * "1233" becomes "0x4d1". Text that is not a decimal int, or lies outside int range, makes
	 * Integer.parseInt throw NumberFormatException; a negative value such as "-1" comes out in
	 * 32-bit two's-complement form, "0xffffffff".
	 */
	public static String toHexString(String decimalCodeStr) {
		int i = Integer.parseInt(decimalCodeStr);
		return "0x" + Integer.toHexString(i);
	}
	
	/**
	 * The argument kullaniciKodu is sent under the key username; apart from it the list is just
	 * the envelope.
	 */
	public static ArrayList<NameValuePair> buildUsernameParams(String kullaniciKodu) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("username", kullaniciKodu));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same keys as buildLoginParams plus captchaCode, but the arguments arrive in the order type,
	 * password, username, so swapping the first two at a call site still compiles and sends each
	 * value under the other key. The int gate is converted by concatenation.
	 */
	public static ArrayList<NameValuePair> buildCaptchaLoginParams(String type, String password,
	        String username, int gate, String captchaCode) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("password", password));
		params.add(new ParcelableNameValuePair("type", type));
		params.add(new ParcelableNameValuePair("username", username));
		
		params.add(new ParcelableNameValuePair("captchaCode", captchaCode));
		
		params.add(new ParcelableNameValuePair("gate", gate + ""));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same four entries as buildServiceNoParams.
	 */
	public static ArrayList<NameValuePair> buildServiceNoKParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Offer acceptance list. Six identifiers go in as given and offerTypeId is converted with
	 * String.valueOf, so 7 becomes "7". requiredFieldDisplayValue must be non-null, because
	 * equalsIgnoreCase is called on it.
	 */
	public static ArrayList<NameValuePair> buildCampaignOfferParams(String campaignId,
	        String offerResultId, String customerCampaignOfferId, String offerId,
	        String offerBusinessId, String requiredFieldDisplayValue, String requiredFieldId,
	        int offerTypeId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("campaignId", campaignId));
		
		params.add(new ParcelableNameValuePair("offerResultId", offerResultId));
		params.add(new ParcelableNameValuePair("offerId", offerId));
		params.add(new ParcelableNameValuePair("customerCampaignOfferId",
		        customerCampaignOfferId));
		params.add(new ParcelableNameValuePair("offerBusinessId", offerBusinessId));
		params.add(new ParcelableNameValuePair("offerTypeId", String.valueOf(offerTypeId)));
		
		// Both entries are added together or not at all: a non-empty display value goes under
		// eposta along with requiredFieldId, and an empty one drops both, leaving nine entries
		// instead of eleven.
		if (!requiredFieldDisplayValue.equalsIgnoreCase("")) {
			params.add(new ParcelableNameValuePair("eposta", requiredFieldDisplayValue));
			params.add(new ParcelableNameValuePair("requiredFieldId", requiredFieldId));
		}
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Minimal credential list with no type, gate or captcha: uuid, password, username, device,
	 * version.
	 */
	public static ArrayList<NameValuePair> buildPasswordLoginParams(String password,
	        String username) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("password", password));
		params.add(new ParcelableNameValuePair("username", username));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * The eMailOrGsm argument is sent under gsmno whatever it holds, and the password key is
	 * filled with a fixed literal rather than a caller argument.
	 */
	public static ArrayList<NameValuePair> buildGsmPasswordResetParams(String eMailOrGsm,
	        String username) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("username", username));
		params.add(new ParcelableNameValuePair("gsmno", eMailOrGsm));
		params.add(new ParcelableNameValuePair("password", ""));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same entries as buildGsmPasswordResetParams, with captchaCode inserted just before device.
	 */
	public static ArrayList<NameValuePair> buildGsmCaptchaResetParams(String eMailOrGsm,
	        String username, String captchaCode) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("username", username));
		params.add(new ParcelableNameValuePair("gsmno", eMailOrGsm));
		params.add(new ParcelableNameValuePair("password", ""));
		
		params.add(new ParcelableNameValuePair("captchaCode", captchaCode));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoGParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same four entries as buildServiceNoParams.
	 */
	public static ArrayList<NameValuePair> buildServiceNoLParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoHParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope plus a firmaKey entry whose value is a fixed literal held in the class;
	 * buildApplicationParams sends the same literal under partnerRefCode.
	 */
	public static ArrayList<NameValuePair> buildPartnerKeyParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("firmaKey", "8h+dUVeAt2/c0r8p0R8mdQ=="));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Application form list: firstName and lastName go under ad and soyad, the captcha under
	 * captchaCode, then the fixed partnerRefCode literal and applicationType under basvuruCesidi.
	 */
	public static ArrayList<NameValuePair> buildApplicationParams(String firstName,
	        String lastName, String gsmNo, String gCaptcha, String applicationType) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("ad", firstName));
		params.add(new ParcelableNameValuePair("soyad", lastName));
		params.add(new ParcelableNameValuePair("gsm", gsmNo));
		
		params.add(new ParcelableNameValuePair("captchaCode", gCaptcha));
		params.add(new ParcelableNameValuePair("partnerRefCode", "8h+dUVeAt2/c0r8p0R8mdQ=="));
		params.add(new ParcelableNameValuePair("basvuruCesidi", applicationType));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * The tckn argument is sent under kullaniciKodu, not under a tckn key, right after eposta.
	 */
	public static ArrayList<NameValuePair> buildEmailCodeParams(String eMail, String tckn) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("eposta", eMail));
		params.add(new ParcelableNameValuePair("kullaniciKodu", tckn));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Sends tckn, eposta and the service number under hizmetNo, in that order after uuid.
	 */
	public static ArrayList<NameValuePair> buildEmailServiceParams(String eMail, String tckn,
	        String serviceNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("tckn", tckn));
		params.add(new ParcelableNameValuePair("eposta", eMail));
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Puts eposta before tckn and sends the gsmNo argument under hizmetNo, followed by
	 * captchaCode.
	 */
	public static ArrayList<NameValuePair> buildEmailCaptchaParams(String eMail, String tckn,
	        String gsmNo, String captchaCode) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("eposta", eMail));
		params.add(new ParcelableNameValuePair("tckn", tckn));
		params.add(new ParcelableNameValuePair("hizmetNo", gsmNo));
		
		params.add(new ParcelableNameValuePair("captchaCode", captchaCode));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * A single aboneId field between uuid and the device and version pair.
	 */
	public static ArrayList<NameValuePair> buildSubscriberParams(String subscriberId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("aboneId", subscriberId));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same keys as buildSubscriberServiceHParams, but hizmetNo sits between device and version
	 * here.
	 */
	public static ArrayList<NameValuePair> buildSubscriberServiceParams(String subscriberId,
	        String serviceNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("aboneId", subscriberId));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Package change list. The boolean isFutureDated becomes "true" or "false" under ileriTarihli,
	 * and demandDate is passed through under basvuruTarihi with no formatting in this method.
	 */
	public static ArrayList<NameValuePair> buildPackageChangeParams(String subscriberId,
	        String serviceNo, String packageGroupId, String packageGroupName, boolean isFutureDated,
	        String demandDate) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("aboneId", subscriberId));
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		
		params.add(new ParcelableNameValuePair("paketTuruId", packageGroupId));
		params.add(new ParcelableNameValuePair("paketTuruAciklama", packageGroupName));
		params.add(new ParcelableNameValuePair("ileriTarihli", "" + isFutureDated));
		params.add(new ParcelableNameValuePair("basvuruTarihi", demandDate));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * uuid, aboneId, hizmetNo, device, version: the same keys buildSubscriberServiceParams sends,
	 * in a different order.
	 */
	public static ArrayList<NameValuePair> buildSubscriberServiceHParams(String subscriberId,
	        String serviceNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("aboneId", subscriberId));
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Tariff change list: tarifeId before paketTuruId, then ileriTarihli as "true" or "false" and
	 * basvuruTarihi as given.
	 */
	public static ArrayList<NameValuePair> buildTariffChangeParams(String subscriberId,
	        String serviceNo, String packageGroupId, String packageGroupName, String tariffId,
	        boolean isFutureDated, String demandDate) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("aboneId", subscriberId));
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		
		params.add(new ParcelableNameValuePair("tarifeId", tariffId));
		params.add(new ParcelableNameValuePair("paketTuruId", packageGroupId));
		
		params.add(new ParcelableNameValuePair("ileriTarihli", "" + isFutureDated));
		params.add(new ParcelableNameValuePair("basvuruTarihi", demandDate));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Sends telNo with the campaign id and a fixed proje value of "1"; buildLocationParams uses
	 * the same fixed entry.
	 */
	public static ArrayList<NameValuePair> buildCampaignPhoneParams(String campaignId,
	        String userPhoneNumber) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("campaignId", campaignId));
		params.add(new ParcelableNameValuePair("telNo", userPhoneNumber));
		
		params.add(new ParcelableNameValuePair("proje", "1"));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoJParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Longitude goes under lon before latitude under lat, both as text; the fixed proje "1"
	 * follows them.
	 */
	public static ArrayList<NameValuePair> buildLocationParams(String longitude, String latitude) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("lon", longitude));
		params.add(new ParcelableNameValuePair("lat", latitude));
		
		params.add(new ParcelableNameValuePair("proje", "1"));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Bill inquiry list in which device and version are interleaved with the data fields; csNumber
	 * is sent under hizmetNo and referenceId under billReference.
	 */
	public static ArrayList<NameValuePair> buildBillInquiryParams(String eMail,
	        String crmCustomerId, String csNumber, String referenceId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("emailAddress", eMail));
		params.add(new ParcelableNameValuePair("crmCustomerId", crmCustomerId));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		params.add(new ParcelableNameValuePair("hizmetNo", csNumber));
		params.add(new ParcelableNameValuePair("billReference", referenceId));
		
		return params;
	}
	
	/**
	 * The local list is named parameters because params is already the String argument sent under
	 * parametreler. The envelope comes first, then kullaniciKodu, operationType and parametreler.
	 */
	public static ArrayList<NameValuePair> buildOperationParams(String operationType,
	        String params, String userCode) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		parameters.add(new ParcelableNameValuePair("kullaniciKodu", userCode));
		parameters.add(new ParcelableNameValuePair("operationType", operationType));
		parameters.add(new ParcelableNameValuePair("parametreler", params));

		return parameters;
	}
	
	/**
	 * aboneId and tckn between uuid and the device and version pair.
	 */
	public static ArrayList<NameValuePair> buildSubscriberTcknParams(String subscriberId,
	        String tckn) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("aboneId", subscriberId));
		params.add(new ParcelableNameValuePair("tckn", tckn));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Like buildLocationParams but with a caller-chosen mode entry and no proje entry.
	 */
	public static ArrayList<NameValuePair> buildLocationModeParams(String longitude,
	        String latitude, String locationMode) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("lon", longitude));
		params.add(new ParcelableNameValuePair("lat", latitude));
		params.add(new ParcelableNameValuePair("mode", locationMode));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * customerId is sent under musteriId, followed by aboneId and tckn.
	 */
	public static ArrayList<NameValuePair> buildCustomerSubscriberParams(String customerId,
	        String subscriberId, String tckn) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("musteriId", customerId));
		params.add(new ParcelableNameValuePair("aboneId", subscriberId));
		params.add(new ParcelableNameValuePair("tckn", tckn));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * periodInfo goes under donemBilgisi and the phone number under telefonNo.
	 */
	public static ArrayList<NameValuePair> buildPeriodPhoneParams(String periodInfo,
	        String userPhoneNumber) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("donemBilgisi", periodInfo));
		params.add(new ParcelableNameValuePair("telefonNo", userPhoneNumber));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Sends hizmetNo, aboneId and tckn, in that order, inside the envelope.
	 */
	public static ArrayList<NameValuePair> buildServiceSubscriberTcknParams(String serviceNo,
	        String subscriberId, String tckn) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		params.add(new ParcelableNameValuePair("aboneId", subscriberId));
		params.add(new ParcelableNameValuePair("tckn", tckn));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * The survey answers travel as a single string under anketCevaplari, so any structure inside
	 * it is whatever the caller encoded.
	 */
	public static ArrayList<NameValuePair> buildSurveyAnswersParams(String surveyAnswers) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("anketCevaplari", surveyAnswers));

		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same four entries as buildServiceNoParams.
	 */
	public static ArrayList<NameValuePair> buildServiceNoOParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Bill page list: sayfaSayisi is sent under pageNum, between donem and faturaHesapNo, all
	 * passed as text.
	 */
	public static ArrayList<NameValuePair> buildBillPageParams(String hizmetNo, String donem,
	        String sayfaSayisi, String faturaHesapNo) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		parameters.add(new ParcelableNameValuePair("donem", donem));
		parameters.add(new ParcelableNameValuePair("pageNum", sayfaSayisi));
		parameters.add(new ParcelableNameValuePair("faturaHesapNo", faturaHesapNo));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * csNumber goes under hizmetNo, period under donem and hesapNo under faturaHesapNo;
	 * buildBillPageParams is this shape with pageNum added.
	 */
	public static ArrayList<NameValuePair> buildBillParams(String csNumber, String period,
	        String hesapNo) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("hizmetNo", csNumber));
		parameters.add(new ParcelableNameValuePair("donem", period));
		parameters.add(new ParcelableNameValuePair("faturaHesapNo", hesapNo));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Same as buildBillParams without the faturaHesapNo entry.
	 */
	public static ArrayList<NameValuePair> buildPeriodParams(String csNumber, String period) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("hizmetNo", csNumber));
		parameters.add(new ParcelableNameValuePair("donem", period));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoKParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * captchaCode comes right after uuid, then reason under istekTuru and description.
	 */
	public static ArrayList<NameValuePair> buildRequestParams(String reason,
	        String description, String captchaCode) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("captchaCode", captchaCode));
		parameters.add(new ParcelableNameValuePair("istekTuru", reason));
		parameters.add(new ParcelableNameValuePair("description", description));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * gsmNumber is sent under hizmetNo and ceNumber under crmCustomerId, with requestType under
	 * istekTuru between them.
	 */
	public static ArrayList<NameValuePair> buildRequestTypeParams(String requestType,
	        String gsmNumber, String ceNumber) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("hizmetNo", gsmNumber));
		parameters.add(new ParcelableNameValuePair("istekTuru", requestType));
		parameters.add(new ParcelableNameValuePair("crmCustomerId", ceNumber));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * pref before surveyID; buildSurveyPrefOParams builds the identical list.
	 */
	public static ArrayList<NameValuePair> buildSurveyPrefParams(String surveyID, String pref) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("pref", pref));
		params.add(new ParcelableNameValuePair("surveyID", surveyID));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoLParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoMParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Identical to buildSurveyPrefParams: uuid, pref, surveyID, device, version.
	 */
	public static ArrayList<NameValuePair> buildSurveyPrefOParams(String surveyID, String pref) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("pref", pref));
		params.add(new ParcelableNameValuePair("surveyID", surveyID));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoNParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * tckn between uuid and the device and version pair; buildTcknOnlyParams builds the same list.
	 */
	public static ArrayList<NameValuePair> buildTcknParams(String tckn) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("tckn", tckn));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Card payment list: card number, expiry under gecTar and security code under ccv2, then the
	 * amounts under tutarLabel and vadeliTutar, invoice data under faturaParams and installment
	 * count under taksitSayisi, all passed as given. version is the last entry.
	 */
	public static ArrayList<NameValuePair> buildCardPaymentParams(String cardNumber,
	        String cardExpireDate, String cardCvc, String totalAmount, String principalAmount,
	        String invoiceParameters, String installmentCount) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("cardNo", cardNumber));
		parameters.add(new ParcelableNameValuePair("gecTar", cardExpireDate));
		parameters.add(new ParcelableNameValuePair("ccv2", cardCvc));
		parameters.add(new ParcelableNameValuePair("tutarLabel", totalAmount));
		parameters.add(new ParcelableNameValuePair("vadeliTutar", principalAmount));
		parameters.add(new ParcelableNameValuePair("faturaParams", invoiceParameters));
		parameters.add(new ParcelableNameValuePair("taksitSayisi", installmentCount));
		
		// A fixed literal rather than a caller choice; all four card payment builders send the
		// same "NATIVE" value under secure3DSource.
		parameters.add(new ParcelableNameValuePair("secure3DSource", "NATIVE"));

		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Same layout as buildCardPaymentParams with tckn inserted right after ccv2.
	 */
	public static ArrayList<NameValuePair> buildCardPaymentTcknParams(String cardNumber,
	        String expireDate, String cvc, String billTotalAmount, String billToPay,
	        String billData, String taksitData, String tckn) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("cardNo", cardNumber));
		parameters.add(new ParcelableNameValuePair("gecTar", expireDate));
		parameters.add(new ParcelableNameValuePair("ccv2", cvc));
		parameters.add(new ParcelableNameValuePair("tckn", tckn));
		parameters.add(new ParcelableNameValuePair("tutarLabel", billTotalAmount));
		parameters.add(new ParcelableNameValuePair("vadeliTutar", billToPay));
		parameters.add(new ParcelableNameValuePair("faturaParams", billData));
		parameters.add(new ParcelableNameValuePair("taksitSayisi", taksitData));
		parameters.add(new ParcelableNameValuePair("secure3DSource", "NATIVE"));
		
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * Same layout as buildCardPaymentParams with the gsmNumber argument sent under hizmetNo
	 * between vadeliTutar and faturaParams.
	 */
	public static ArrayList<NameValuePair> buildCardPaymentServiceParams(String cardNumber,
	        String expireDate, String cvc, String totalAmount, String amount, String gsmNumber,
	        String invoiceDetails, String installmentOptionsParam) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("cardNo", cardNumber));
		parameters.add(new ParcelableNameValuePair("gecTar", expireDate));
		parameters.add(new ParcelableNameValuePair("ccv2", cvc));
		parameters.add(new ParcelableNameValuePair("tutarLabel", totalAmount));
		parameters.add(new ParcelableNameValuePair("vadeliTutar", amount));
		parameters.add(new ParcelableNameValuePair("hizmetNo", gsmNumber));
		parameters.add(new ParcelableNameValuePair("faturaParams", invoiceDetails));
		parameters.add(new ParcelableNameValuePair("taksitSayisi", installmentOptionsParam));
		parameters.add(new ParcelableNameValuePair("secure3DSource", "NATIVE"));
		
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * Same layout as buildCardPaymentParams, but tckn, taken from identityNumber, sits between
	 * vadeliTutar and faturaParams, and the toPay argument is what goes under faturaParams.
	 */
	public static ArrayList<NameValuePair> buildCardPaymentTcknAltParams(String cardNumber,
	        String expireDate, String cvc, String totalAmount, String advanceAmount,
	        String identityNumber, String toPay, String installmentOptionsParam) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("cardNo", cardNumber));
		parameters.add(new ParcelableNameValuePair("gecTar", expireDate));
		parameters.add(new ParcelableNameValuePair("ccv2", cvc));
		parameters.add(new ParcelableNameValuePair("tutarLabel", totalAmount));
		parameters.add(new ParcelableNameValuePair("vadeliTutar", advanceAmount));
		parameters.add(new ParcelableNameValuePair("tckn", identityNumber));
		parameters.add(new ParcelableNameValuePair("faturaParams", toPay));
		parameters.add(new ParcelableNameValuePair("taksitSayisi", installmentOptionsParam));
		parameters.add(new ParcelableNameValuePair("secure3DSource", "NATIVE"));
		
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * Envelope plus a count entry fixed at "0".
	 */
	public static ArrayList<NameValuePair> buildCountParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("count", "0"));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * The same fixed count "0" entry, followed by tckn.
	 */
	public static ArrayList<NameValuePair> buildCountTcknParams(String tckn) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("count", "0"));
		params.add(new ParcelableNameValuePair("tckn", tckn));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoPParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Has no uuid entry. city is sent under countryName and district under districtName, followed
	 * by device and version.
	 */
	public static ArrayList<NameValuePair> buildAddressParams(String city, String district) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("countryName", city));
		parameters.add(new ParcelableNameValuePair("districtName", district));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * The number argument is sent under baskasiBorcOdemeHizmetno, before tckn.
	 */
	public static ArrayList<NameValuePair> buildOtherDebtParams(String tckn,
	        String gsmNumberOljenOtherDebt) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("baskasiBorcOdemeHizmetno",
		        gsmNumberOljenOtherDebt));
		parameters.add(new ParcelableNameValuePair("tckn", tckn));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Identical to buildTcknParams: uuid, tckn, device, version.
	 */
	public static ArrayList<NameValuePair> buildTcknOnlyParams(String tckn) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("tckn", tckn));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Same keys as buildServiceNoParams; the gsmNumber argument is what is sent under hizmetNo.
	 */
	public static ArrayList<NameValuePair> buildServiceNoSParams(String gsmNumber) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("hizmetNo", gsmNumber));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * tckn and then captchaCode between uuid and the device and version pair.
	 */
	public static ArrayList<NameValuePair> buildTcknCaptchaParams(String tckn, String gCaptcha) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("tckn", tckn));
		
		parameters.add(new ParcelableNameValuePair("captchaCode", gCaptcha));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * hizmetNo and captchaCode, plus a misafirCaptcha entry fixed at "1" that sits between device
	 * and version.
	 */
	public static ArrayList<NameValuePair> buildGuestCaptchaParams(String serviceNo,
	        String captchaCode) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		
		params.add(new ParcelableNameValuePair("captchaCode", captchaCode));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("misafirCaptcha", "1"));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * hizmetNo and the approval code, which is sent under mobilOnayKodu.
	 */
	public static ArrayList<NameValuePair> buildMobileApprovalParams(String serviceNo,
	        String approvalCode) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		params.add(new ParcelableNameValuePair("mobilOnayKodu", approvalCode));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same four entries as buildServiceNoParams.
	 */
	public static ArrayList<NameValuePair> buildServiceNoTParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * captchaCode comes before hizmetNo here, the reverse of buildGuestCaptchaParams.
	 */
	public static ArrayList<NameValuePair> buildCaptchaServiceParams(String csNumber,
	        String captchaCode) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("captchaCode", captchaCode));
		
		params.add(new ParcelableNameValuePair("hizmetNo", csNumber));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Card registration list: uuid and device lead, then hizmetNo, captchaCode, contact details
	 * under gsmNo and eposta, card data under kartNo, cvc and skt, and bilgilendirmeKanali, with
	 * version last.
	 */
	public static ArrayList<NameValuePair> buildCardRegistrationParams(String serviceNumber,
	        String captchaCode, String gsm, String eMail, String nonIdCardNumber,
	        String cardVerificationCode, String cardExpireDate, String channel) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("hizmetNo", serviceNumber));
		parameters.add(new ParcelableNameValuePair("captchaCode", captchaCode));
		parameters.add(new ParcelableNameValuePair("gsmNo", gsm));
		parameters.add(new ParcelableNameValuePair("eposta", eMail));
		parameters.add(new ParcelableNameValuePair("kartNo", nonIdCardNumber));
		parameters.add(new ParcelableNameValuePair("cvc", cardVerificationCode));
		parameters.add(new ParcelableNameValuePair("skt", cardExpireDate));
		parameters.add(new ParcelableNameValuePair("bilgilendirmeKanali", channel));

		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * Same layout as buildCardRegistrationParams with an extra eskiKartNo entry after kartNo:
	 * kullanacagiUye goes under kartNo and kullanmaktanVazgectigi under eskiKartNo.
	 */
	public static ArrayList<NameValuePair> buildCardUpdateParams(String serviceNo,
	        String captchaCode, String gsm, String eMail, String kullanacagiUye,
	        String kullanmaktanVazgectigi, String kartCVC, String kartSkt, String channel) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));

		parameters.add(new ParcelableNameValuePair("hizmetNo", serviceNo));

		parameters.add(new ParcelableNameValuePair("captchaCode", captchaCode));

		parameters.add(new ParcelableNameValuePair("gsmNo", gsm));
		parameters.add(new ParcelableNameValuePair("eposta", eMail));

		parameters.add(new ParcelableNameValuePair("kartNo", kullanacagiUye));
		parameters.add(new ParcelableNameValuePair("eskiKartNo", kullanmaktanVazgectigi));
		parameters.add(new ParcelableNameValuePair("cvc", kartCVC));
		parameters.add(new ParcelableNameValuePair("skt", kartSkt));

		parameters.add(new ParcelableNameValuePair("bilgilendirmeKanali", channel));

		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * hizmetNo, kartNo and captchaCode, in that order, inside the usual envelope.
	 */
	public static ArrayList<NameValuePair> buildCardHizmetParams(String serviceNo,
	        String captchaCode, String cardNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		params.add(new ParcelableNameValuePair("kartNo", cardNo));
		
		params.add(new ParcelableNameValuePair("captchaCode", captchaCode));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same as buildCardHizmetParams without the captchaCode entry.
	 */
	public static ArrayList<NameValuePair> buildCardServiceParams(String serviceNo, String cardNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		params.add(new ParcelableNameValuePair("kartNo", cardNo));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * The areaCode entry sits between device and version.
	 */
	public static ArrayList<NameValuePair> buildAreaCodeParams(String areaCode) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("areaCode", areaCode));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	
	/**
	 * faturaParams, hizmetNo and eposta inside the envelope; the gsmNumber argument is what goes
	 * under hizmetNo.
	 */
	public static ArrayList<NameValuePair> buildBillEmailParams(String billDetails,
	        String gsmNumber, String eMail) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("faturaParams", billDetails));
		parameters.add(new ParcelableNameValuePair("hizmetNo", gsmNumber));
		parameters.add(new ParcelableNameValuePair("eposta", eMail));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Same shape as buildBillEmailParams with tckn in place of hizmetNo.
	 */
	public static ArrayList<NameValuePair> buildBillTcknEmailParams(String billData,
	        String tckn, String eMail) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("faturaParams", billData));
		parameters.add(new ParcelableNameValuePair("tckn", tckn));
		parameters.add(new ParcelableNameValuePair("eposta", eMail));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Debt payment list: csNumber is sent under hukukaIntikalBorc and the boolean elibynsDebt as
	 * "true" or "false" under taksitliOdeme. The hizmetNo entry is filled with a fixed literal,
	 * not a caller value.
	 */
	public static ArrayList<NameValuePair> buildDebtPaymentParams(String eMail, String csNumber,
	        boolean elibynsDebt, String odenecekTutarStr) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("eposta", eMail));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("hukukaIntikalBorc", csNumber));
		parameters.add(new ParcelableNameValuePair("taksitliOdeme", elibynsDebt + ""));
		parameters.add(new ParcelableNameValuePair("odenenTutar", odenecekTutarStr));
		
		parameters.add(new ParcelableNameValuePair("hizmetNo", ""));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Same as buildDebtPaymentParams with tckn added right after eposta.
	 */
	public static ArrayList<NameValuePair> buildDebtPaymentTcknParams(String eMail, String tckn,
	        String csNumber, boolean elibynsDebt, String odenecekTutarStr) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("eposta", eMail));
		parameters.add(new ParcelableNameValuePair("tckn", tckn));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("hukukaIntikalBorc", csNumber));
		parameters.add(new ParcelableNameValuePair("taksitliOdeme", elibynsDebt + ""));
		parameters.add(new ParcelableNameValuePair("odenenTutar", odenecekTutarStr));
		
		parameters.add(new ParcelableNameValuePair("hizmetNo", ""));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Envelope plus eklemeDurumu fixed at "0"; buildAdditionStatusOnParams differs only by sending
	 * "1".
	 */
	public static ArrayList<NameValuePair> buildAdditionStatusOffParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("eklemeDurumu", "0"));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	public static ArrayList<NameValuePair> buildAdditionStatusOnParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("eklemeDurumu", "1"));
		
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same five keys as buildCrmCustomerParams, ordered uuid, device, tckn, crmCustomerId,
	 * version.
	 */
	public static ArrayList<NameValuePair> buildCrmTcknParams(String crmCustomerId, String tckn) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("tckn", tckn));
		
		params.add(new ParcelableNameValuePair("crmCustomerId", crmCustomerId));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * menuId sits between device and version; buildMenuAltParams sends the same four entries with
	 * menuId last.
	 */
	public static ArrayList<NameValuePair> buildMenuParams(String menuId) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("menuId", menuId));
		
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		return parameters;
	}
	
	/**
	 * Contact and card update list: ceptel and eposta, then the two card-number arguments under
	 * mevcutKartNo and yeniKartNo in argument order, cvc, sonKullanmaTarihi and
	 * bilgilendirmeKanali, with version last.
	 */
	public static ArrayList<NameValuePair> buildContactUpdateParams(String serviceNo,
	        String cepTel, String eMail, String kullanacagikart, String kullanmaktanVazgectigi,
	        String cvc, String skt, String channel) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		
		parameters.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		
		parameters.add(new ParcelableNameValuePair("ceptel", cepTel));
		
		parameters.add(new ParcelableNameValuePair("eposta", eMail));
		parameters.add(new ParcelableNameValuePair("mevcutKartNo", kullanacagikart));
		parameters.add(new ParcelableNameValuePair("yeniKartNo", kullanmaktanVazgectigi));
		parameters.add(new ParcelableNameValuePair("cvc", cvc));
		parameters.add(new ParcelableNameValuePair("sonKullanmaTarihi", skt));
		
		parameters.add(new ParcelableNameValuePair("bilgilendirmeKanali", channel));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Same keys and argument mapping as buildContactUpdateParams; only the position of version,
	 * right after eposta, differs.
	 */
	public static ArrayList<NameValuePair> buildContactUpdateAltParams(String serviceNo,
	        String cepTel, String eMail, String kullanacagiKart, String kullanmaktanVazgectigi,
	        String cvc, String skt, String channel) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		
		parameters.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		
		parameters.add(new ParcelableNameValuePair("ceptel", cepTel));

		parameters.add(new ParcelableNameValuePair("eposta", eMail));
		
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		parameters.add(new ParcelableNameValuePair("mevcutKartNo", kullanacagiKart));
		parameters.add(new ParcelableNameValuePair("yeniKartNo", kullanmaktanVazgectigi));
		parameters.add(new ParcelableNameValuePair("cvc", cvc));
		parameters.add(new ParcelableNameValuePair("sonKullanmaTarihi", skt));
		
		parameters.add(new ParcelableNameValuePair("bilgilendirmeKanali", channel));
		
		return parameters;
	}
	
	/**
	 * Envelope first, then the card number under krediKartNo and the amount under tutar.
	 */
	public static ArrayList<NameValuePair> buildCreditCardPaymentParams(String cardNo, String total) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		parameters.add(new ParcelableNameValuePair("krediKartNo", cardNo));
		parameters.add(new ParcelableNameValuePair("tutar", total));

		return parameters;
	}
	
	/**
	 * Same as buildCreditCardPaymentParams with tckn appended as the last entry.
	 */
	public static ArrayList<NameValuePair> buildCreditCardPaymentTcknParams(String cardNo,
	        String total, String tckn) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		parameters.add(new ParcelableNameValuePair("krediKartNo", cardNo));
		parameters.add(new ParcelableNameValuePair("tutar", total));
		parameters.add(new ParcelableNameValuePair("tckn", tckn));
		
		return parameters;

	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoSParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same four entries as buildMenuParams, with menuId moved after version.
	 */
	public static ArrayList<NameValuePair> buildMenuAltParams(String menuId) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		parameters.add(new ParcelableNameValuePair("menuId", menuId));

		return parameters;
	}
	
	/**
	 * Envelope only, the same three entries as buildDeviceInfoParams.
	 */
	public static ArrayList<NameValuePair> buildDeviceInfoTParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Complaint list: the service number under hizmetNo and the category under sikayetTipiId, then
	 * contact details under irtibatAd, irtibatSoyad, irtibatTelNo, irtibatGsm and irtibatEmail.
	 */
	public static ArrayList<NameValuePair> buildComplaintParams(String serviceNumber,
	        String complaintCategory, String gCaptcha, String firstName, String lastName,
	        String phoneNumber, String gsmNumber, String eMail) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("hizmetNo", serviceNumber));
		parameters.add(new ParcelableNameValuePair("sikayetTipiId", complaintCategory));
		
		parameters.add(new ParcelableNameValuePair("sikayetEkAciklama", gCaptcha));
		
		parameters.add(new ParcelableNameValuePair("irtibatAd", firstName));
		parameters.add(new ParcelableNameValuePair("irtibatSoyad", lastName));
		parameters.add(new ParcelableNameValuePair("irtibatTelNo", phoneNumber));
		parameters.add(new ParcelableNameValuePair("irtibatGsm", gsmNumber));
		
		parameters.add(new ParcelableNameValuePair("irtibatEmail", eMail));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Like buildComplaintParams, but complaintContent goes under sikayetEkAciklama, there is no
	 * irtibatGsm or irtibatEmail entry, and captchaCode is added before device.
	 */
	public static ArrayList<NameValuePair> buildComplaintCaptchaParams(String serviceNumber,
	        String complaintCategory, String complaintContent, String firstName, String lastName,
	        String phoneNumber, String gCaptcha) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("hizmetNo", serviceNumber));
		parameters.add(new ParcelableNameValuePair("sikayetTipiId", complaintCategory));
		
		parameters.add(new ParcelableNameValuePair("sikayetEkAciklama", complaintContent));
		
		parameters.add(new ParcelableNameValuePair("irtibatAd", firstName));
		parameters.add(new ParcelableNameValuePair("irtibatSoyad", lastName));
		parameters.add(new ParcelableNameValuePair("irtibatTelNo", phoneNumber));
		
		parameters.add(new ParcelableNameValuePair("captchaCode", gCaptcha));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * SMS list: hizmetNo, destinationAddresses, msgText and dlvTime, each passed as given. The
	 * list ends with dlvTime and has no version entry, so the session token is not part of it.
	 */
	public static ArrayList<NameValuePair> buildSmsParams(String serviceNo,
	        String destinationPhoneNumber, String smsText, String delivery) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		
		parameters.add(new ParcelableNameValuePair("hizmetNo", serviceNo));
		
		parameters.add(new ParcelableNameValuePair("destinationAddresses",
		        destinationPhoneNumber));
		parameters.add(new ParcelableNameValuePair("msgText", smsText));
		parameters.add(new ParcelableNameValuePair("dlvTime", delivery));
		
		return parameters;
	}
	
	/**
	 * Same four entries as buildServiceNoParams.
	 */
	public static ArrayList<NameValuePair> buildServiceNoXParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * Same four entries as buildServiceNoParams.
	 */
	public static ArrayList<NameValuePair> buildServiceNoYParams(String hizmetNo) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		params.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		
		params.add(new ParcelableNameValuePair("device", AppConstants.device));
		params.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return params;
	}
	
	/**
	 * The int ceNumber becomes text by concatenation, so 42 is sent as "42" under crmCustomerId,
	 * and type is fixed at "1".
	 */
	public static ArrayList<NameValuePair> buildGsmVerificationParams(String gsmNumber,
	        int ceNumber) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("crmCustomerId", "" + ceNumber));
		
		parameters.add(new ParcelableNameValuePair("gsmNo", gsmNumber));
		
		parameters.add(new ParcelableNameValuePair("type", "1"));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Sends the code under dogrulamaOnayKodu, with crmCustomerId built from the int ceNumber the
	 * same way as in buildGsmVerificationParams.
	 */
	public static ArrayList<NameValuePair> buildVerificationCodeParams(String verificationCode,
	        int ceNumber) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("crmCustomerId", "" + ceNumber));
		
		parameters.add(new ParcelableNameValuePair("dogrulamaOnayKodu", verificationCode));

		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * A single yeniGSM entry inside the envelope.
	 */
	public static ArrayList<NameValuePair> buildNewGsmParams(String ceptelNumber) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		parameters.add(new ParcelableNameValuePair("yeniGSM", ceptelNumber));

		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Old code, new code and its repeat go under eskiKullaniciKodu, yeniKullaniciKodu and
	 * yeniKullaniciKoduTekrar.
	 */
	public static ArrayList<NameValuePair> buildUsernameChangeParams(String oldUsername,
	        String newUsername, String newUsernameVerification) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		parameters.add(new ParcelableNameValuePair("eskiKullaniciKodu", oldUsername));
		parameters.add(new ParcelableNameValuePair("yeniKullaniciKodu", newUsername));
		parameters.add(new ParcelableNameValuePair("yeniKullaniciKoduTekrar",
		        newUsernameVerification));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * eskiParola, yeniParola and yeniParolaTekrar are filled from the three arguments in order.
	 */
	public static ArrayList<NameValuePair> buildPasswordChangeParams(String oldPassword,
	        String newPassword, String newPasswordAgain) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		parameters.add(new ParcelableNameValuePair("eskiParola", oldPassword));
		parameters.add(new ParcelableNameValuePair("yeniParola", newPassword));
		parameters.add(new ParcelableNameValuePair("yeniParolaTekrar", newPasswordAgain));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Adds isSozlesmeCheck fixed at "true"; the three string arguments fill yeniParola,
	 * yeniParolaTekrar and currentPassword, in that order.
	 */
	public static ArrayList<NameValuePair> buildPasswordResetParams(String oldPassword,
	        String newPassword, String newPasswordAgain) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		parameters.add(new ParcelableNameValuePair("isSozlesmeCheck", "true"));
		
		parameters.add(new ParcelableNameValuePair("yeniParola", oldPassword));
		parameters.add(new ParcelableNameValuePair("yeniParolaTekrar", newPassword));
		parameters.add(new ParcelableNameValuePair("currentPassword", newPasswordAgain));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * kullaniciKodu plus a caller-supplied deviceId, not the one held in AppConstants.deviceId.
	 */
	public static ArrayList<NameValuePair> buildDeviceLinkParams(String username, String deviceId) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		parameters.add(new ParcelableNameValuePair("kullaniciKodu", username));
		parameters.add(new ParcelableNameValuePair("deviceId", deviceId));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Like buildImageLoginParams, generates the hex code once and sends it twice, first under
	 * hexString and later under resimId. resimId must parse as a decimal int or
	 * NumberFormatException is thrown before any entry exists.
	 */
	public static ArrayList<NameValuePair> buildImageIdParams(String kullaniciKodu, String deviceId, String resimId) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		String generatedResimId = generateHexCode(Integer.parseInt(resimId));
		parameters.add(new ParcelableNameValuePair("hexString", generatedResimId));
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		
		parameters.add(new ParcelableNameValuePair("kullaniciKodu", kullaniciKodu));
		parameters.add(new ParcelableNameValuePair("resimId", generatedResimId));
		parameters.add(new ParcelableNameValuePair("deviceId", deviceId));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}

	/**
	 * eskiSifre, yeniSifre and yeniSifreTekrar are filled from the three arguments in order.
	 */
	public static ArrayList<NameValuePair> buildPinChangeParams(String oldPin, String newPin,
	        String newPinAgain) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("eskiSifre", oldPin));
		parameters.add(new ParcelableNameValuePair("yeniSifre", newPin));
		parameters.add(new ParcelableNameValuePair("yeniSifreTekrar", newPinAgain));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * eskiEPosta, yeniEPosta and yeniEPostaTekrar are filled from the three arguments in order.
	 */
	public static ArrayList<NameValuePair> buildEmailChangeParams(String eMailOlding,
	        String eMailNewing, String eMailNewer) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("eskiEPosta", eMailOlding));
		parameters.add(new ParcelableNameValuePair("yeniEPosta", eMailNewing));
		parameters.add(new ParcelableNameValuePair("yeniEPostaTekrar", eMailNewer));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));
		
		return parameters;
	}
	
	/**
	 * Bill details list: faturaParams goes under faturaDetails, hesapNo under hizmetNo and
	 * gonderilecekFaturaKaci under faturaHesapNo, and donem is appended after version as the last
	 * entry.
	 */
	public static ArrayList<NameValuePair> buildBillDetailsParams(String faturaParams,
	        String hesapNo, String eposta, String donem, String gonderilecekFaturaKaci) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("faturaDetails", faturaParams));
		parameters.add(new ParcelableNameValuePair("hizmetNo", hesapNo));
		parameters.add(new ParcelableNameValuePair("faturaHesapNo", gonderilecekFaturaKaci));
		parameters.add(new ParcelableNameValuePair("eposta", eposta));
		
		parameters.add(new ParcelableNameValuePair("device", AppConstants.device));
		parameters.add(new ParcelableNameValuePair("version", MobileOhmApplication.getSessionToken()));

		parameters.add(new ParcelableNameValuePair("donem", donem));
		
		return parameters;
	}
	
	/**
	 * Builds a date-range query with defaults: a missing start date falls back to 178 days before
	 * now, a missing end date to one day after now, and a missing operation type to "0". Given
	 * dates go through DateUtil.convertDate, defaults through DateUtil.formatDate. aboneId and
	 * hizmetNo come from the selected product, uuid is appended last, and there are no device or
	 * version entries.
	 */
	public static ArrayList<NameValuePair> buildDateRangeParams(String startDate, String endDate,
	        String operationType) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();

		// TextUtils.isEmpty treats null and the empty string alike, so either one takes the
		// default branch.
		if (!TextUtils.isEmpty(startDate)) {
			parameters.add(new ParcelableNameValuePair("baslangicTarihi",
			        DateUtil.convertDate(startDate)));
		}
		else {
			Calendar now = Calendar.getInstance();
			// Calendar carries the 178-day subtraction across month and year boundaries, so near
			// the start of a year the default start falls in the previous year.
			now.add(Calendar.DATE, -178);
			Date fiveMonthsAgo = new Date(now.getTimeInMillis());
			parameters.add(new ParcelableNameValuePair("baslangicTarihi",
			        DateUtil.formatDate(fiveMonthsAgo)));
		}

		if (!TextUtils.isEmpty(endDate)) {
			parameters.add(new ParcelableNameValuePair("bitisTarihi", DateUtil.convertDate(endDate)));
		}
		else {
			Calendar now = Calendar.getInstance();
			now.add(Calendar.DATE, 1);
			Date today = new Date(now.getTimeInMillis());
			parameters.add(new ParcelableNameValuePair("bitisTarihi", DateUtil.formatDate(today)));
		}

		if (!TextUtils.isEmpty(operationType)) {
			parameters.add(new ParcelableNameValuePair("islemTipi", operationType));
		}
		else {
			parameters.add(new ParcelableNameValuePair("islemTipi", "0"));
		}

		// getSelectedProduct() is called separately for each of these two entries, so both read
		// whichever product is selected at that moment.
		parameters.add(new ParcelableNameValuePair("aboneId", MobileOhmApplication.getSelectedProduct().getAboneId()));
		parameters.add(new ParcelableNameValuePair("hizmetNo", MobileOhmApplication.getSelectedProduct().getHizmetNo()));

		// uuid is the last entry here, not the first as in most builders.
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));

		return parameters;
	}
	
	/**
	 * Only the uuid entry, with no device or version; buildUuidOnlyParams builds the same list.
	 */
	public static ArrayList<NameValuePair> buildUuidParams() {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));

		return parameters;
	}
	
	/**
	 * Work order list: uuid, the selected product's aboneId, then basvuruTarihi, tarifeId,
	 * hizmetNo and isEmriId as given. No device or version entries are added.
	 */
	public static ArrayList<NameValuePair> buildWorkOrderParams(String basvuruTarihi, String tarifeId,
	        String hizmetNo, String isemriId) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));
		parameters.add(new ParcelableNameValuePair("aboneId", MobileOhmApplication.getSelectedProduct().getAboneId()));
		parameters.add(new ParcelableNameValuePair("basvuruTarihi", basvuruTarihi));
		parameters.add(new ParcelableNameValuePair("tarifeId", tarifeId));
		parameters.add(new ParcelableNameValuePair("hizmetNo", hizmetNo));
		parameters.add(new ParcelableNameValuePair("isEmriId", isemriId));

		return parameters;
	}

	/**
	 * uuid and the selected product's aboneId are always sent; the two caller values are added
	 * only when non-empty, so the list holds two to four entries.
	 */
	public static ArrayList<NameValuePair> buildOptionalParams(String complaintNumber,
	        String replyNumber) {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));

		parameters.add(new ParcelableNameValuePair("aboneId", MobileOhmApplication.getSelectedProduct().getAboneId()));

		// replyNumber is sent under isemriId and complaintNumber under hizmetNo; TextUtils.isEmpty
		// skips both null and empty values.
		if (!TextUtils.isEmpty(replyNumber)) {
			parameters.add(new ParcelableNameValuePair("isemriId", replyNumber));
		}

		if (!TextUtils.isEmpty(complaintNumber)) {
			parameters.add(new ParcelableNameValuePair("hizmetNo", complaintNumber));
		}

		return parameters;
	}

	/**
	 * Same single uuid entry as buildUuidParams.
	 */
	public static ArrayList<NameValuePair> buildUuidOnlyParams() {
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new ParcelableNameValuePair("uuid", AppConstants.uuid));

		return parameters;
	}
}
