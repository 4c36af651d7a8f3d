/*
 * Gathers device and app details for the SDK: app key and version (from the SDK config when set,
 * otherwise from the package), a preferences store key, connection type, SIM operator, installed
 * apps from a server list, a stored push registration id, manifest meta-data values and a device
 * identifier. Most methods are independent lookups. getStoreKey builds on getAppKey, and
 * getGcmRegistrationId reads PrefsStore under that key and compares the result with getAppVersion.
 * fetchSenderId runs GetServerAppListTask and reports through the given CompletionListener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.melveren.sdk.android.models.AppScheme;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class CommonUtil {

    private static final String TAG = "CommonUtil";

    /**
     * Returns the configured key, or "ANDROID_" plus the package name, e.g. package
     * com.example.app gives "ANDROID_com.example.app"; SneakyThrows lets a NameNotFoundException
     * escape undeclared.
     */
    @SneakyThrows
    public static String getAppKey(Context context) {

        //AppKey tanimlanmissa onu kullan yoksa uygulamanin packageAdini al
        String appKey = SdkBootstrap.getConfig().getAppKey();
        if (appKey == null) {
            appKey = "ANDROID_" + context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).packageName;
        }

        Log.d(TAG, "APP_KEY: " + appKey);

        return appKey;
    }

    /**
     * Prefers the configured version; otherwise uses versionName from the package info.
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {

        //AppVersion tanimlanmissa onu kullan yoksa uygulamanin AndroidManifest'indeki versiyonu al
        String appVersion = SdkBootstrap.getConfig().getAppVersion();
        if (appVersion == null) {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
        }

        Log.d(TAG, "APP_VERSION: " + appVersion);

        return appVersion;
    }

    /**
     * Name of the SharedPreferences file PrefsStore uses, e.g. "ANDROID_com.example.app_STORE";
     * changing the app key points every stored value at a different file.
     */
    public static String getStoreKey(Context context) {
        return getAppKey(context) + "_STORE";
    }

    /**
     * Mobile is tested before Wi-Fi, and any mobile network reports "3G"; with no connected
     * network, or another type, the result is "".
     */
    public static String getConnectionType(Context context) {

        String connectionType = "";

        if (NetworkUtil.isMobile(context)) {
            connectionType = "3G";
        } else if (NetworkUtil.isWifi(context)) {
            connectionType = "WIFI";
        }

        Log.d(TAG, "CONNECTION_TYPE: " + connectionType);

        return connectionType;
    }

    public static String getOperatorName(Context context) {

        String operatorName = "";

        // Any failure while reading the operator, including a missing telephony service, is
        // printed and "" is returned.
        try {
            //Operatoru al
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The operator name is read only when the SIM is ready; otherwise "" is returned.
            if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                operatorName = manager.getSimOperatorName();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "OPERATOR_TYPE: " + operatorName);

        return operatorName;
    }

    /**
     * Returns the app names of entries whose scheme equals the package name of an installed
     * application; null or empty input gives an empty list without querying the package manager.
     */
    public static ArrayList<String> getInstalledSchemes(final Context context, final List<AppScheme> pendingSchemes) {

      ArrayList<String> responseList;
      if (pendingSchemes == null) {
        responseList = new ArrayList<String>();
      } else if (pendingSchemes.size() == 0) {
        responseList = new ArrayList<String>();
      } else {
        // Keyed by scheme, so a repeated scheme keeps the last entry's name; e.g. a.b→"X" and
        // c.d→"Y" with only a.b installed give ["X"].
        Map<String, String> schemeNameMap = new HashMap<String, String>();
        for (AppScheme appScheme : pendingSchemes) {
          schemeNameMap.put(appScheme.getAppScheme(), appScheme.getAppName());
        }
        responseList = new ArrayList<String>();
        // Result order follows the package manager's list of installed apps, not the input order.
        for (ApplicationInfo applicationInfo : context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
          if (applicationInfo.packageName != null && schemeNameMap.containsKey(applicationInfo.packageName)) {
            responseList.add(schemeNameMap.get(applicationInfo.packageName));
          }
        }
      }
      return responseList;
    }

    /**
     * True only for ConnectionResult.SUCCESS; states such as a required update count as
     * unavailable.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        return (status == ConnectionResult.SUCCESS);
    }

    /**
     * Returns "" when no id is stored or when the version saved at registration differs from the
     * current app version; a stored id with no saved version is returned as is.
     */
    public static String getGcmRegistrationId(Context context) throws PackageManager.NameNotFoundException {

        String storeKey = getStoreKey(context);

        //Get stored registration id
        String registrationId = PrefsStore.getPref(context, storeKey, "GcmRegistrationId");

        //Check if registered
        if (StringUtil.isNullOrBlank(registrationId)) {
            Log.i(TAG, "Registration not found.");
            registrationId = "";
        } else {
            //get stored app version at registration time
            String registeredVersion = PrefsStore.getPref(context, storeKey, "GcmRegisteredVersion");

            //check if any version registered
            if (!StringUtil.isNullOrBlank(registeredVersion)) {

                //check if app version changed
                if (!registeredVersion.equals(getAppVersion(context))) {
                    Log.i(TAG, "App version changed.");
                    //set registration id to empty
                    registrationId = "";
                }
            }
        }

        //return reg id
        return registrationId;
    }

    /**
     * Throws ConfigException when the manifest meta-data lacks the sender id key.
     */
    public static String getSenderId(Context context) throws PackageManager.NameNotFoundException, ConfigException {

        // The key must be present in the application's manifest meta-data, otherwise
        // ConfigException is thrown.
        String keyName = "com.melveren.sdk.android.sender_id";

        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        Bundle bundle = applicationInfo.metaData;

        if (bundle == null || !bundle.containsKey(keyName)) {
            throw new ConfigException("Manifest dosyasi icerisinde " + keyName + " bilgisini tanimlamalisiniz");
        }

        String senderId = bundle.getString(keyName);

        return senderId;
    }

    /**
     * Looks up this app's entry in the server's scheme list; the outcome arrives later through the
     * listener given to GetServerAppListTask, and nothing is reported when callback is null.
     */
    public static void fetchSenderId(final Context context, final CompletionListener callback) throws PackageManager.NameNotFoundException {

        // Uygulamanin package adini al
        final String currentPackageName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).packageName;
        // Sunucudan gelen scheme listesinde bu uygulamaya ait GCM sender id'yi ara
        new GetServerAppListTask(context, new SchemeListener() {
            @Override
            public void onSuccess(ArrayList<AppScheme> result) {
                if (callback != null) {

                    if (result != null) {
                        for (AppScheme item : result) {

                            // Only the first entry whose scheme equals this package name counts;
                            // the return skips the remaining entries and the trailing onComplete.
                            if (currentPackageName.equals(item.getAppScheme())) {

                                //sender id tanimliysa onu ilet
                                if (item.getGcmSenderId() != null && !"".equals(item.getGcmSenderId())) {
                                    callback.onError(item.getGcmSenderId());
                                } else {
                                    callback.onComplete();
                                }

                                return;
                            }
                        }

                        // No matching entry, a null list, or a task failure all end in onComplete.
                        callback.onComplete();
                    } else {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

        }).execute();
    }

    /**
     * Reads device_type from manifest meta-data; "PHYSICAL" selects the advertising id from Google
     * Play services, any other value the Settings.Secure ANDROID_ID.
     */
    public static String getDeviceId(Context context) throws PackageManager.NameNotFoundException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, IOException, ConfigException {

        String keyName = "com.melveren.sdk.android.device_type";

        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        Bundle bundle = applicationInfo.metaData;

        if (bundle == null || !bundle.containsKey(keyName)) {
            throw new ConfigException("Manifest dosyasi icerisinde " + keyName + " bilgisini tanimlamalisiniz");
        }

        String deviceType = bundle.getString(keyName);

        String deviceId;

        if ((deviceType).equals("PHYSICAL")) {
            //get device id, using playservices
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

            deviceId = adInfo.getId();
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }
}
