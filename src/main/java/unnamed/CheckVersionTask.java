/*
 * Checks the host app's version against a remote service and, if the service answers, shows the
 * popup it describes. onPreExecute runs on the UI thread and reads manifest meta-data, device
 * details, stored ad lists and an optional stored cell location into fields. doInBackground then
 * reads those fields, fetches a location (when cell location is off) and the server app list, and
 * posts a CheckVersionRequest. onPostExecute turns a non-null response into a WebPopupState and
 * tells the ResponseListener2 what happened. The listener sees onLoading first, then onError
 * and/or onVersionChecked, and onDismiss whenever no popup ends up showing.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.melveren.sdk.android.models.AppListResponse;
import com.melveren.sdk.android.models.CheckVersionRequest;
import com.melveren.sdk.android.models.CheckVersionResponse;
import com.melveren.sdk.android.models.GeoInfo;
import com.melveren.sdk.android.models.UserLocation;

import java.io.IOException;
import java.util.ArrayList;

public class CheckVersionTask extends AsyncTask<Void, Void, CheckVersionResponse> {

    /**
     * When true, coordinates come from the last stored cell location read in onPreExecute; when
     * false, doInBackground asks the geo info URL instead.
     */
    private boolean useCellLocation;
    private Activity activity;
    private String appKey;
    private String appVersion;
    private String serviceUrl;
    private String appListUrl;
    private String geoInfoUrl;
    private String sdkVersion;
    private String connectionType;
    private String operatorType;
    /**
     * May be null; every callback below is guarded by a null check, and the same listener is
     * handed on to the popup state in onPostExecute.
     */
    ResponseListener2 listener;
    /**
     * Default coordinates, sent as "0.000000" when cell location is on but nothing is stored, or
     * when the geo lookup fails or returns null.
     */
    private String latitude = "0.000000";
    private String longitude = "0.000000";
    /**
     * Stays null when the app list lookup in doInBackground fails, and is then sent as null in the
     * request.
     */
    private ArrayList<String> alreadyInstalledList;
    private String dailyAdvertiseList;
    private String advertiseList;
    private Integer dailyVersionCount;
    private int deviceWidthPx;
    private int deviceHeightPx;

    /**
     * Only stores its arguments; all configuration and device data are read later in onPreExecute.
     */
    public CheckVersionTask(Activity activity, ResponseListener2 listener, boolean useCellLocation) {
        this.activity = activity;
        this.listener = listener;
        this.useCellLocation = useCellLocation;
    }

    /**
     * Runs on the UI thread before doInBackground and fills every field the background step reads.
     * A ConfigException or any other failure is reported through onError but does not cancel the
     * task, so doInBackground still runs with whatever fields were set before the failure.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.listener != null) {
            this.listener.onLoading();
        }

        try {
            PackageManager packageManager = this.activity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    this.activity.getPackageName(),
                    PackageManager.GET_META_DATA
            );

            Bundle metaData = applicationInfo.metaData;
            // Environment value 2 selects the _prod keys; any other value uses _preprod, so for
            // example env 1 reads service_url_preprod and app_list_url_preprod.
            int env = SdkBootstrap.getConfig().getEnvironment();
            String configURLKey = "com.melveren.sdk.android.service_url_preprod";
            if (env == 2) {
                configURLKey = "com.melveren.sdk.android.service_url_prod";
            }

            // All four required keys are checked before any field is assigned, so a missing key
            // leaves every field at its default or null.
            if (!metaData.containsKey(configURLKey)) {
                throw new ConfigException("Manifest dosyasi icerisinde " + configURLKey + " bilgisini tanimlamalisiniz");
            }

            if (!metaData.containsKey("com.melveren.sdk.android.geo_info_url")) {
                throw new ConfigException("Manifest dosyasi icerisinde " + "com.melveren.sdk.android.geo_info_url" + " bilgisini tanimlamalisiniz");
            }

            if (!metaData.containsKey("com.melveren.sdk.android.sdk_version")) {
                throw new ConfigException("Manifest dosyasi icerisinde " + "com.melveren.sdk.android.sdk_version" + " bilgisini tanimlamalisiniz");
            }

            String appListKey = "com.melveren.sdk.android.app_list_url_preprod";
            if (env == 2) {
                appListKey = "com.melveren.sdk.android.app_list_url_prod";
            }

            if (!metaData.containsKey(appListKey)) {
                throw new ConfigException("Manifest dosyasi icerisinde " + appListKey + " bilgisini tanimlamalisiniz");
            }

            //NOTE: key belirleme
            this.appKey = CommonUtil.getAppKey(this.activity);
            //NOTE: app version belirleme
            String appLocalVersion = CommonUtil.getAppVersion(this.activity);
            this.appVersion = appLocalVersion;
            //NOTE: url belirleme
            this.serviceUrl = metaData.getString(configURLKey);
            this.geoInfoUrl = metaData.getString("com.melveren.sdk.android.geo_info_url");
            this.appListUrl = metaData.getString(appListKey);
            //NOTE: bağlantı tipini al
            this.connectionType = CommonUtil.getConnectionType(this.activity);
            //NOTE: operator tipi al
            this.operatorType = CommonUtil.getOperatorName(this.activity);
            //NOTE: sdk version al
            this.sdkVersion = metaData.getString("com.melveren.sdk.android.sdk_version");

            //NOTE: Ekran boyutları almnıyor
            DisplayMetrics dm = this.activity.getApplicationContext().getResources().getDisplayMetrics();
            this.deviceWidthPx = dm.widthPixels;
            this.deviceHeightPx = dm.heightPixels;

            //NOTE: Bu anki app için store belirleniyor
            String store = CommonUtil.getStoreKey(this.activity);
            //NOTE: Bu app için, store'a bağlı olan advertiseList aktarılıyor
            this.advertiseList = PrefsStore.getAdvertiseList(activity, store);

            Log.d("CheckVersionTask", "Store Name: " + store + "  Ad List: " + this.advertiseList);

            //NOTE: Bu app için, store'a bağlı olan dailyAdvertiseList aktarılıyor
            this.dailyAdvertiseList = PrefsStore.getDailyAdvertiseList(activity, store);

            Log.d("CheckVersionTask", "Store Name: " + store + "  Daily Ad List: " + this.dailyAdvertiseList);

            //NOTE: Bu app için, store'a bağlı olan dailyVersionCount aktarılıyor
            this.dailyVersionCount = PrefsStore.getDailyVersionCount(activity, store);

            // Stored cell location is used only when the flag is set; with no stored entry the
            // "0.000000" defaults stay in place.
            if (this.useCellLocation) {
                UserLocation userLocation = PrefsStore.getLastLocation(
                        this.activity,
                        store,
                        "TYPE_CELL"
                );

                if (userLocation != null) {
                    this.latitude = ""+userLocation.getLatitude();
                    this.longitude = ""+userLocation.getLongitude();
                }
            }
        }
        catch (ConfigException e) {
            Log.e("CheckVersionTask", "Eksik tanim bilgisi: " + e.getMessage());
            if (this.listener != null) this.listener.onError(e.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("CheckVersionTask", "Bilinmeyen bir hata: " + e.getMessage());
            if (this.listener != null) this.listener.onError(e.getMessage());
        }
    }

    @Override
    protected CheckVersionResponse doInBackground(Void... voids) {
        // Runs on a background thread. The location and app list lookups each have their own try,
        // so their failures are only logged and the main version request is still sent.
        try {
            String deviceId = CommonUtil.getDeviceId(this.activity);

            //NOTE: Location sorgulama
            if (!useCellLocation) {
                try {
                    // Geo lookup only when cell location is off; on failure or a null GeoInfo the
                    // coordinates keep their earlier values.
                    String json = HttpUtil.getJson(this.geoInfoUrl);
                    JsonParser parser = new JsonParser();
                    GeoInfo info = parser.parse(json, GeoInfo.class);
                    if (info != null) {
                        this.latitude = ""+info.getLatitude();
                        this.longitude = ""+info.getLongitude();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Log.e("CheckVersionTask", "Location sorgulamasinda bilinmeyen bir hata: " + e.getMessage());
                }
            }

            //NOTE: Yüklenilmiş uygulamalar
            try {
                // Posts an empty body to the app list URL and passes the parsed list to
                // getInstalledSchemes, which produces the schemes reported as already installed.
                String json = HttpUtil.postJson(this.appListUrl, "");
                JsonParser parser = new JsonParser();
                AppListResponse info = parser.parse(json, AppListResponse.class);
                this.alreadyInstalledList = CommonUtil.getInstalledSchemes(this.activity, info);
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("CheckVersionTask", "AppList sorgulamasinda bilinmeyen bir hata: " + e.getMessage());
            }

            //NOTE: Request oluşturma
            CheckVersionRequest request = new CheckVersionRequest();
            // Request fields come from the values set in onPreExecute, plus the Build constants
            // and the device id read just above.
            request.setAppKey(this.appKey); //NOTE: App key
            request.setVersion(this.appVersion); //NOTE: Uygulama versiyonu
            request.setBrand(Build.BRAND); //NOTE: Marka
            // Build.DEVICE is the device's industrial design name, sent here in the model field.
            request.setModel(Build.DEVICE); //NOTE: Model
            request.setDeviceId(deviceId); //NOTE: Device id
            request.setOs(Build.VERSION.RELEASE); //NOTE: Android versiyonu
            request.setAdvertiseList(this.advertiseList);
            request.setDailyAdvertiseList(this.dailyAdvertiseList);
            request.setLatitude(this.latitude);
            request.setLongitude(this.longitude);
            request.setConnectionType(connectionType);
            request.setOperatorType(operatorType);
            request.setAlreadyInstalledList(this.alreadyInstalledList);
            request.setSdkVersion(this.sdkVersion);
            request.setDeviceWidthPx(this.deviceWidthPx);
            request.setDeviceHeightPx(this.deviceHeightPx);
            request.setDailyVersionCount(this.dailyVersionCount);
            // The session key comes from shared SdkBootstrap state, so requests made in the same
            // session carry the same key.
            request.setSessionKey(SdkBootstrap.getSessionId());

            //NOTE: Cihaz push kullanimi
            if (SdkBootstrap.getConfig().isEnabled()) {
                //NOTE: Google Play Services kontrol
                if (CommonUtil.isGooglePlayAvailable(this.activity)) {
                    // A push id failure is only logged; the request is still sent without a device
                    // push id.
                    try {
                        //NOTE: Push id request'e aktariliyor
                        String pushId = CommonUtil.getGcmRegistrationId(this.activity);
                        request.setDevicePushId(pushId);
                    } catch (Exception e) {
                        Log.e("CheckVersionTask", "Bilinmeyen bir hata: " + e.getMessage());
                    }
                } else {
                    Log.i("CheckVersionTask", "Google Play Services su an icin kullanilamiyor");
                }
            }

            // On success the parsed response goes to onPostExecute; any exception from the post or
            // the parse falls into the catches below.
            String json = HttpUtil.postJson(this.serviceUrl, request);

            CheckVersionResponse response = null;
            JsonParser parser = new JsonParser();
            response =  parser.parse(json, CheckVersionResponse.class);

            return response;
        }
        catch (ServiceException e) {
            // Each catch logs the error and posts onError to the UI thread with runOnUiThread,
            // because this method runs in the background; control then reaches the final return
            // null.
            Log.e("CheckVersionTask", "Servis cagrisi yapilirken bir hata olustu: " + e.getMessage());
            if (this.listener != null) {
                final String message = e.getMessage();
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }
        }
        catch (GooglePlayServicesRepairableException e) {
            Log.e("CheckVersionTask", "Google Ads Id alinirken bir hata olustu: " + e.getMessage());
            if (this.listener != null) {
                final String message = e.getMessage();
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }
        }
        catch (IOException e) {
            Log.e("CheckVersionTask", "Google Ads Id alinirken bir hata olustu: " + e.getMessage());
            if (this.listener != null) {
                final String message = e.getMessage();
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }
        }
        catch (GooglePlayServicesNotAvailableException e) {
            Log.e("CheckVersionTask", "Google Ads Id alinirken bir hata olustu: " + e.getMessage());
            if (this.listener != null) {
                final String message = e.getMessage();
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("CheckVersionTask", "Bilinmeyen bir hata: " + e.getMessage());
            if (this.listener != null) {
                final String message = e.getMessage();
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }
        }

        // Reached only after a caught exception. The null result makes onPostExecute skip the
        // popup and call onDismiss, so a failed check produces onError followed by onDismiss.
        return null;
    }

    /**
     * Runs on the UI thread with the background result; a null result means the background step
     * failed and has already reported the error.
     */
    @Override
    protected void onPostExecute(CheckVersionResponse result) {
        super.onPostExecute(result);

        // Becomes true only when show returns true; it decides whether onDismiss is sent at the
        // end.
        boolean isShowing = false;

        if (result != null) {
            //NOTE: Dialog oluşturuluyor, gösterilmiyor
            WebPopupState popupDialog =
                    new WebPopupState(
                            // The starting screen may have moved on by now; the popup goes on the
                            // screen in front.
                            this.activity.isFinishing() && ForegroundTracker.getInstance().getCurrentActivity() != null
                                    ? ForegroundTracker.getInstance().getCurrentActivity() : this.activity,
                            result,
                            this.useCellLocation,
                            this.listener);

            //NOTE: Oluşturulan diyalog, SdkBootstrap statiğine ekleniyor
            SdkBootstrap.getPopupStates().add(popupDialog);

            // The popup state was added to the shared SdkBootstrap list before show runs, so it
            // stays in that list even when show throws.
            try {
                isShowing = popupDialog.show(); //NOTE: Göster
                if (this.listener != null) {
                    // onVersionChecked is sent only when show returns without throwing, whether or
                    // not the popup is actually displayed.
                    this.listener.onVersionChecked(result);
                }
            }
            catch (LocationException e) {
                Log.e("CheckVersionTask", "Gosterim hatasi: " + e.getMessage());
                if (this.listener != null) this.listener.onError(e.getMessage());
            }
            catch (ConfigException e) {
                Log.e("CheckVersionTask", "Eksik tanim bilgisi: " + e.getMessage());
                if (this.listener != null) this.listener.onError(e.getMessage());
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e("CheckVersionTask", "Bilinmeyen bir hata: " + e.getMessage());
                if (this.listener != null) this.listener.onError(e.getMessage());
            }
        }

        // onDismiss covers every case with no visible popup: a null result, show returning false,
        // or show throwing after onError.
        if (!isShowing && this.listener != null) {
            this.listener.onDismiss();
        }
    }
}
