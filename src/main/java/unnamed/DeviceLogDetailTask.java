/*
 * Sends one device log event to a remote log service and queues it on the device when there is no
 * network. onPreExecute reads the log URLs, geo URL, SDK version, device details and an optional
 * stored cell location into fields. doInBackground builds a DeviceLogDetailRequest from those
 * fields and the constructor's log type and details. When connected, it posts the request either
 * alone or together with earlier queued logs; when offline, it stores the request in
 * DeviceLogStore. Errors are only logged, and onPostExecute sends onFinished when a listener is
 * present.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.melveren.sdk.android.models.DeviceLogDetailRequest;
import com.melveren.sdk.android.models.GeoInfo;
import com.melveren.sdk.android.models.UserLocation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class DeviceLogDetailTask extends AsyncTask<Void, Void, String> {

    /**
     * True uses the stored cell location from onPreExecute; false makes doInBackground query the
     * geo info URL.
     */
    private boolean useCellLocation;
    private Context context;
    private String appKey;
    private String appVersion;
    private String deviceLogUrl;
    private String bulkDeviceLogUrl;
    private String geoInfoUrl;
    private String connectionType;
    private String operatorType;
    /**
     * Checked for null before onFinished is called in onPostExecute.
     */
    private DeviceLogListener listener;
    /**
     * logType, logDetail and logExtraDetail come only from the constructor and are copied into the
     * request unchanged.
     */
    private String logType;
    private String logDetail;
    private String logExtraDetail;
    private String sdkVersion;
    private String latitude = "0.000000";
    private String longitude = "0.000000";
    private int deviceWidthPx;
    private int deviceHeightPx;

    /**
     * Stores the log values and the location mode; manifest and device data are read later in
     * onPreExecute.
     */
    public DeviceLogDetailTask(Context context, boolean useCellLocation, String logType,
                               String logDetail, String logExtraDetail) {
        this.context = context;
        this.useCellLocation = useCellLocation;
        this.logType = logType;
        this.logDetail = logDetail;
        this.logExtraDetail = logExtraDetail;
    }

    /**
     * Runs on the UI thread before doInBackground. Config or other failures are only logged, not
     * reported, and the task still continues into doInBackground with the fields set so far.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            PackageManager packageManager = this.context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    this.context.getPackageName(),
                    PackageManager.GET_META_DATA
            );

            Bundle metaData = applicationInfo.metaData;
            // Environment value 2 picks the _prod device log and bulk log keys; any other value
            // picks _preprod.
            int env = SdkBootstrap.getConfig().getEnvironment();
            String deviceLogURLKey = "com.melveren.sdk.android.device_log_url_preprod";
            if (env == 2) {
                deviceLogURLKey = "com.melveren.sdk.android.device_log_url_prod";
            }

            // All four required keys are checked before any field is assigned, so one missing key
            // leaves every URL null.
            if (!metaData.containsKey(deviceLogURLKey)) {
                throw new ConfigException("Manifest dosyasi icerisinde " + deviceLogURLKey + " bilgisini tanimlamalisiniz");
            }

            String bulkDeviceLogURLKey = "com.melveren.sdk.android.bulk_device_log_url_preprod";
            if (env == 2) {
                bulkDeviceLogURLKey = "com.melveren.sdk.android.bulk_device_log_url_prod";
            }

            if (!metaData.containsKey(bulkDeviceLogURLKey)) {
                throw new ConfigException("Manifest dosyasi icerisinde " + bulkDeviceLogURLKey + " bilgisini tanimlamalisiniz");
            }

            if (!metaData.containsKey("com.melveren.sdk.android.geo_info_url")) {
                throw new ConfigException("Manifest dosyasi icerisinde " + "com.melveren.sdk.android.geo_info_url" + " bilgisini tanimlamalisiniz");
            }

            if (!metaData.containsKey("com.melveren.sdk.android.sdk_version")) {
                throw new ConfigException("Manifest dosyasi icerisinde " + "com.melveren.sdk.android.sdk_version" + " bilgisini tanimlamalisiniz");
            }

            //NOTE: key belirleme
            this.appKey = CommonUtil.getAppKey(this.context);
            //NOTE: app version belirleme
            String appLocalVersion = CommonUtil.getAppVersion(this.context);
            this.appVersion = appLocalVersion;
            //NOTE: url belirleme
            this.deviceLogUrl = metaData.getString(deviceLogURLKey);
            this.bulkDeviceLogUrl = metaData.getString(bulkDeviceLogURLKey);
            this.geoInfoUrl = metaData.getString("com.melveren.sdk.android.geo_info_url");
            //NOTE: bağlantı tipini al
            this.connectionType = CommonUtil.getConnectionType(this.context);
            //NOTE: operator tipi al
            this.operatorType = CommonUtil.getOperatorName(this.context);
            //NOTE: sdk version al
            this.sdkVersion = metaData.getString("com.melveren.sdk.android.sdk_version");

            //NOTE: Ekran boyutları almnıyor
            DisplayMetrics dm = this.context.getApplicationContext().getResources().getDisplayMetrics();
            this.deviceWidthPx = dm.widthPixels;
            this.deviceHeightPx = dm.heightPixels;

            // The store key is read only here, because this task uses it only to look up the
            // stored cell location.
            if (this.useCellLocation) {
                String store = CommonUtil.getStoreKey(this.context);

                UserLocation userLocation = PrefsStore.getLastLocation(
                        this.context,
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
            Log.e("DeviceLogDetailTask", "Eksik tanim bilgisi: " + e.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("DeviceLogDetailTask", "Bilinmeyen bir hata: " + e.getMessage());
        }
    }

    /**
     * Runs in the background and returns the service response JSON, or null when offline or when
     * any step throws.
     */
    @Override
    protected String doInBackground(Void... voids) {
        try {
            String deviceId = CommonUtil.getDeviceId(this.context);

            //NOTE: Location sorgulama
            if (useCellLocation == false) {
                // Geo lookup only when cell location is off; a failure or a null GeoInfo keeps the
                // current coordinates.
                try {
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
                    Log.e("DeviceLogDetailTask", "Location sorgulamasinda bilinmeyen bir hata: " + e.getMessage());
                }
            }

            //NOTE: Request oluşturma
            DeviceLogDetailRequest request = new DeviceLogDetailRequest();
            // Besides the log fields, the request carries the same device, location and session
            // data as the version check request.
            request.setAppKey(this.appKey); //NOTE: App key
            request.setVersion(this.appVersion); //NOTE: Uygulama versiyonu
            request.setBrand(Build.BRAND); //NOTE: Marka
            request.setModel(Build.DEVICE); //NOTE: Model
            request.setDeviceId(deviceId); //NOTE: Device id
            request.setOs(Build.VERSION.RELEASE); //NOTE: Android versiyonu
            request.setLatitude(this.latitude);
            request.setLongitude(this.longitude);
            request.setConnectionType(connectionType);
            request.setOperatorType(operatorType);
            request.setLogType(this.logType);
            request.setLogDetail(this.logDetail);
            request.setLogExtraDetail(this.logExtraDetail);
            request.setSdkVersion(this.sdkVersion);
            request.setDeviceWidthPx(this.deviceWidthPx);
            request.setDeviceHeightPx(this.deviceHeightPx);
            request.setSessionKey(SdkBootstrap.getSessionId());

            //NOTE: Cihaz push kullanimi
            if (SdkBootstrap.getConfig().isEnabled()) {
                //NOTE: Google Play Services kontrol
                if (CommonUtil.isGooglePlayAvailable(this.context)) {
                    try {
                        //NOTE: Push id request'e aktariliyor
                        String pushId = CommonUtil.getGcmRegistrationId(this.context);
                        request.setDevicePushId(pushId);
                    } catch (Exception e) {
                        Log.e("DeviceLogDetailTask", "Bilinmeyen bir hata: " + e.getMessage());
                    }
                } else {
                    Log.i("DeviceLogDetailTask", "Google Play Services su an icin kullanilamiyor");
                }
            }

            String json;

            // Connected: send now. Not connected: queue the request for a later bulk send.
            if (NetworkUtil.isConnected(this.context)) {
                DeviceLogStore deviceLogStore = new DeviceLogStore(this.context);
                HashMap<Integer, DeviceLogDetailRequest> logsMap = deviceLogStore.loadDeviceLogs();
                // A null or empty stored map falls through to a single post of the current
                // request.
                if (logsMap != null && logsMap.size() > 0) {
                    //NOTE: Kayıtlı loglara ek olarak mevcut istek için 1 yer
                    DeviceLogDetailRequest[] requests = new DeviceLogDetailRequest[logsMap.size() + 1];

                    // logKeys runs parallel to requests, minus the last slot. For example, 3
                    // stored logs give a requests array of 4 and a logKeys array of 3, and
                    // requests[3] is filled with the current request after the loop.
                    Integer[] logKeys = new Integer[logsMap.size()];

                    //NOTE: Yüklenecek liste hazırlanıyor
                    int logsCount = 0;
                    // Copies each stored log and its key into the same index, so logKeys[i]
                    // identifies requests[i]; the order follows the HashMap's key iteration.
                    Iterator<Integer> iterKeys = logsMap.keySet().iterator();
                    while (iterKeys.hasNext()) {
                        Integer key = iterKeys.next();
                        DeviceLogDetailRequest deviceLogItem = logsMap.get(key);
                        requests[logsCount] = deviceLogItem;
                        logKeys[logsCount] = key;
                        logsCount++;
                    }

                    //NOTE: Mevcut istek de ekleniyor
                    requests[logsCount] = request;

                    // The stored logs and the current request go in a single bulk call. deleteLogs
                    // runs only after postJson returns, so if the post throws, the stored logs are
                    // kept and the current request is neither sent nor stored.
                    json = HttpUtil.postJson(this.bulkDeviceLogUrl, requests);

                    //NOTE: Gönderilen logları silmek için
                    deviceLogStore.deleteLogs(logKeys);
                } else {
                    // With nothing queued, the current request is posted alone to the single-log
                    // URL.
                    json = HttpUtil.postJson(this.deviceLogUrl, request);
                }
            } else {
                // Offline: the request is saved for the next connected run, which sends it through
                // the bulk branch; the null result marks that nothing was sent.
                DeviceLogStore deviceLogStore = new DeviceLogStore(this.context);
                deviceLogStore.addDeviceLog(request);
                json = null;
            }

            return json;
        }
        catch (ServiceException e) {
            // Every catch here only logs the error; no listener callback is made, and the method
            // falls through to return null.
            Log.e("DeviceLogDetailTask", "Servis cagrisi yapilirken bir hata olustu: " + e.getMessage());
        }
        catch (GooglePlayServicesRepairableException e) {
            Log.e("DeviceLogDetailTask", "Google Ads Id alinirken bir hata olustu: " + e.getMessage());
        }
        catch (IOException e) {
            Log.e("DeviceLogDetailTask", "Google Ads Id alinirken bir hata olustu: " + e.getMessage());
        }
        catch (GooglePlayServicesNotAvailableException e) {
            Log.e("DeviceLogDetailTask", "Google Ads Id alinirken bir hata olustu: " + e.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("DeviceLogDetailTask", "Bilinmeyen bir hata: " + e.getMessage());
        }

        return null;
    }

    /**
     * The result string is not inspected; onFinished is sent after success, offline queuing and
     * failure alike.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (this.listener != null) {
            this.listener.onFinished();
        }
    }
}
