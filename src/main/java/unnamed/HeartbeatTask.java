/*
 * Runs one heartbeat round trip as an AsyncTask and turns the server's reply into a popup.
 * onPreExecute, on the UI thread, reads the manifest meta-data URLs, device and network details
 * and the stored ad-show history into fields. doInBackground, on a worker thread, optionally fills
 * the coordinates from the geo info service, collects installed schemes from the app list service,
 * posts a CheckVersionRequest built from those fields and parses the CheckVersionResponse.
 * onPostExecute hands that response to a new WebPopupState. The fields are the only channel
 * between the three phases, and the listener hears onLoading first, then some of onError,
 * onVersionChecked and onDismiss.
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

/**
 * The task takes no input parameters and reports no progress; a null result means no usable
 * response was obtained.
 */
public class HeartbeatTask extends AsyncTask<Void, Void, CheckVersionResponse>
{

    private Activity activity;
    private String sdkAppVersion;
    private String heartbeatUrl;
    private String geoInfoUrl;
    private String appListUrl;
    private String appKey;
    private String connectionType;
    private String operatorType;
    /**
     * The coordinates default to "0.000000" and are sent with that value when neither the stored
     * cell location nor the geo info service supplies one.
     */
    private String latitude = "0.000000";
    private String longitude = "0.000000";
    private String advertiseList;
    private String dailyAdvertiseList;
    /**
     * Stays null when the app list call fails, and is then sent as null.
     */
    private ArrayList<String> alreadyInstalledList;
    private String sdkVersion;
    private int deviceWidthPx;
    private int deviceHeightPx;
    private Integer dailyVersionCount;
    private String lastVersionShow;
    private String lastAdvertiseShow;
    /**
     * Chooses the location source. True reads the last stored TYPE_CELL location in onPreExecute,
     * and false queries the geo info service in doInBackground; the two sources are never both
     * used.
     */
    private boolean useCellLocation;

    /**
     * May be null; every listener callback in this class is guarded by a null check.
     */
    DialogCallback listener;

    public HeartbeatTask(Activity activity, DialogCallback listener, boolean useCellLocation)
    {
        this.activity = activity;
        this.listener = listener;
        this.useCellLocation = useCellLocation;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Fired before any configuration check, so onLoading is delivered even when a later check
        // fails.
        if (listener != null)
        {
            listener.onLoading();
        }

        try
        {
            // SDK'nin kullanilabilir olmasi icin heartbeat url'inin tanimli olmasi gerekiyor
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // Environment 2 selects the _prod keys for the heartbeat and app list URLs; any other
            // value selects the _preprod keys.
            int serverType = SdkBootstrap.getConfig().getEnvironment();
            String heartbeatUrlKey = (serverType == 2 ? "com.melveren.sdk.android.heartbeat_url_prod" : "com.melveren.sdk.android.heartbeat_url_preprod");

            // The checks run in order and the first missing key throws. All field assignments
            // below are then skipped, and the ConfigException message, which names the key, goes
            // to the listener. AsyncTask still goes on to doInBackground with those fields unset.
            if (!metaData.containsKey(heartbeatUrlKey))
            {
                throw new ConfigException("Manifest dosyasi icerisinde " + heartbeatUrlKey + " bilgisini tanimlamalisiniz");
            }

            // SDK'nin kullanilabilir olmasi icin geo location url'inin tanimli olmasi gerekiyor
            if (!metaData.containsKey("com.melveren.sdk.android.geo_info_url"))
            {
                throw new ConfigException("Manifest dosyasi icerisinde " + "com.melveren.sdk.android.geo_info_url" + " bilgisini tanimlamalisiniz");
            }

            // SDK'nin kullanilabilir olmasi icin sdk(platform) versiyon bilgisinin tanimli olmasi gerekiyor
            if (!metaData.containsKey("com.melveren.sdk.android.sdk_version"))
            {
                throw new ConfigException("Manifest dosyasi icerisinde " + "com.melveren.sdk.android.sdk_version" + " bilgisini tanimlamalisiniz");
            }
            // SDK'nin kullanilabilir olmasi icin application list url'inin tanimli olmasi gerekiyor
            String appListUrlKey = "com.melveren.sdk.android.app_list_url_preprod";
            if (serverType == 2)
            {
                appListUrlKey = "com.melveren.sdk.android.app_list_url_prod";
            }
            if (!metaData.containsKey(appListUrlKey))
            {
                throw new ConfigException("Manifest dosyasi icerisinde " + appListUrlKey + " bilgisini tanimlamalisiniz");
            }

            // Diger bilgileride devam edebilmek icin hazirliyoruz
            appKey = CommonUtil.getAppKey(activity);
            sdkAppVersion = CommonUtil.getAppVersion(activity);
            heartbeatUrl = metaData.getString(heartbeatUrlKey);
            geoInfoUrl = metaData.getString("com.melveren.sdk.android.geo_info_url");
            appListUrl = metaData.getString(appListUrlKey);
            connectionType = CommonUtil.getConnectionType(activity);
            operatorType = CommonUtil.getOperatorName(activity);
            sdkVersion = metaData.getString("com.melveren.sdk.android.sdk_version");

            DisplayMetrics displayMetrics = activity.getApplicationContext().getResources().getDisplayMetrics();
            deviceWidthPx = displayMetrics.widthPixels;
            deviceHeightPx = displayMetrics.heightPixels;

            // The stored values come from the pref store named by CommonUtil.getStoreKey, the same
            // store AdDisplayLimiter writes its ad lists into. The request therefore carries the
            // show counts recorded so far as "id_count" entries joined by ";", for example
            // "12_3;40_1".
            String storeName = CommonUtil.getStoreKey(activity);
            advertiseList = PrefsStore.getAdvertiseList(activity, storeName);
            Log.d("HeartbeatTask", "Store Name: " + storeName + "  Ad List: " + advertiseList);
            dailyAdvertiseList = PrefsStore.getDailyAdvertiseList(activity, storeName);
            Log.d("HeartbeatTask", "Store Name: " + storeName + "  Daily Ad List: " + dailyAdvertiseList);
            dailyVersionCount = PrefsStore.getDailyVersionCount(activity, storeName);
            lastVersionShow = PrefsStore.getLastVersionShow(activity, storeName);
            lastAdvertiseShow = PrefsStore.getLastAdvertiseShow(activity, storeName);

            if (useCellLocation)
            {
                UserLocation cellLocation = PrefsStore.getLastLocation(activity, storeName, "TYPE_CELL");

                // A missing stored cell location leaves the "0.000000" defaults in place.
                if (cellLocation != null)
                {
                    latitude = cellLocation.getLatitude() + "";
                    longitude = cellLocation.getLongitude() + "";
                }
            }
        }
        catch (ConfigException ex)
        {
            Log.e("HeartbeatTask", "Eksik tanim bilgisi: " + ex.getMessage());

            if (listener != null)
            {
                listener.onError(ex.getMessage());
            }
        }
        catch (Exception ex)
        {
            // Any other failure, such as getApplicationInfo not finding the package, is logged and
            // passed to the listener in the same way.
            ex.printStackTrace();
            Log.e("HeartbeatTask", "Bilinmeyen bir hata: " + ex.getMessage());

            if (listener != null)
            {
                listener.onError(ex.getMessage());
            }
        }
    }

    @Override
    protected CheckVersionResponse doInBackground(Void... params)
    {
        try
        {
            // The device id is read first. If this call throws, both optional lookups are skipped
            // and control goes straight to the catches at the end.
            String deviceId = CommonUtil.getDeviceId(activity);

            // Hucre konumu kullanilmiyorsa konum bilgisini geo info servisinden aliyoruz
            if (!useCellLocation)
            {
                // A failed call, an unparsable reply or a null GeoInfo only leaves the default
                // coordinates, so the heartbeat is still sent.
                try
                {
                    String jsonLocation = HttpUtil.getJson(geoInfoUrl);
                    JsonParser jsonParser = new JsonParser();
                    GeoInfo geoInfo = jsonParser.fromJson(jsonLocation, GeoInfo.class);

                    if (geoInfo != null)
                    {
                        latitude = geoInfo.getLatitude() + "";
                        longitude = geoInfo.getLongitude() + "";
                    }
                }
                catch (Exception ex)
                {
                    // Lokasyon sorgulama hatalarinda akisi bozmadan sdk'nin
                    // calismaya devam etmesi icin hata olustugunda gelen exception'i bastiriyoruz
                    ex.printStackTrace();
                    Log.e("HeartbeatTask", "Location sorgulamasinda bilinmeyen bir hata: " + ex.getMessage());
                }
            }

            try
            {
                // The app list is requested with an empty body, and CommonUtil.getInstalledSchemes
                // turns the reply into the list sent with the heartbeat.
                String jsonAppList = HttpUtil.postJson(appListUrl, "");
                JsonParser jsonParser = new JsonParser();
                AppListResponse appListResponse = jsonParser.fromJson(jsonAppList, AppListResponse.class);

                alreadyInstalledList = CommonUtil.getInstalledSchemes(activity, appListResponse);
            }
            catch (Exception ex)
            {
                // AppList sorgulama hatalarinda akisi bozmadan sdk'nin
                // calismaya devam etmesi icin hata olustugunda gelen exception'i bastiriyoruz
                ex.printStackTrace();
                Log.e("HeartbeatTask", "AppList sorgulamasinda bilinmeyen bir hata: " + ex.getMessage());
            }


            // Most request fields were captured in onPreExecute. The device id, coordinates,
            // installed list, session key and Build values are resolved here on the worker thread.
            CheckVersionRequest checkVersionRequest = new CheckVersionRequest();
            checkVersionRequest.setAppKey(appKey);
            checkVersionRequest.setVersion(sdkAppVersion);
            checkVersionRequest.setBrand(Build.BRAND);
            checkVersionRequest.setModel(Build.DEVICE);
            checkVersionRequest.setDeviceId(deviceId);
            checkVersionRequest.setOs(Build.VERSION.RELEASE);
            checkVersionRequest.setAdvertiseList(advertiseList);
            checkVersionRequest.setDailyAdvertiseList(dailyAdvertiseList);
            checkVersionRequest.setLatitude(latitude);
            checkVersionRequest.setLongitude(longitude);
            checkVersionRequest.setConnectionType(connectionType);
            checkVersionRequest.setOperatorType(operatorType);
            checkVersionRequest.setAlreadyInstalledList(alreadyInstalledList);
            checkVersionRequest.setSdkVersion(sdkVersion);
            checkVersionRequest.setDeviceWidthPx(deviceWidthPx);
            checkVersionRequest.setDeviceHeightPx(deviceHeightPx);
            checkVersionRequest.setDailyVersionCount(dailyVersionCount);
            checkVersionRequest.setLastVersionShow(lastVersionShow);
            checkVersionRequest.setLastAdvertiseShow(lastAdvertiseShow);
            checkVersionRequest.setSessionKey(SdkBootstrap.getSessionId());

            // The push id is attached only when the SDK config is enabled and Google Play Services
            // is available. A failure while reading it is logged, and the heartbeat is still sent
            // without it.
            if (SdkBootstrap.getConfig().isEnabled())
            {
                if (CommonUtil.isGooglePlayAvailable(activity))
                {
                    try
                    {
                        checkVersionRequest.setDevicePushId(CommonUtil.getGcmRegistrationId(activity));
                    }
                    catch (Exception ex)
                    {
                        Log.e("HeartbeatTask", "Bilinmeyen bir hata: " + ex.getMessage());
                    }
                }
                else
                {
                    Log.i("HeartbeatTask", "Google Play Services su an icin kullanilamiyor");
                }
            }

            // A failure in this post or its parsing reaches the catches below. Each catch logs,
            // delivers the message through runOnUiThread because this code runs off the UI thread,
            // and returns null, which onPostExecute treats as no response.
            String jsonHeartbeat = HttpUtil.postJson(heartbeatUrl, checkVersionRequest);
            JsonParser jsonParser = new JsonParser();
            return jsonParser.fromJson(jsonHeartbeat, CheckVersionResponse.class);
        }
        catch (ServiceException ex)
        {
            Log.e("HeartbeatTask", "Servis cagrisi yapilirken bir hata olustu: " + ex.getMessage());

            if (listener != null)
            {
                final String message = ex.getMessage();
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run()
                    {
                        listener.onError(message);
                    }
                });
            }

            return null;
        }
        catch (GooglePlayServicesRepairableException ex)
        {
            Log.e("HeartbeatTask", "Google Ads Id alinirken bir hata olustu: " + ex.getMessage());

            if (listener != null)
            {
                final String message = ex.getMessage();
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run()
                    {
                        listener.onError(message);
                    }
                });
            }

            return null;
        }
        catch (IOException ex)
        {
            Log.e("HeartbeatTask", "Google Ads Id alinirken bir hata olustu: " + ex.getMessage());

            if (listener != null)
            {
                final String message = ex.getMessage();
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run()
                    {
                        listener.onError(message);
                    }
                });
            }

            return null;
        }
        catch (GooglePlayServicesNotAvailableException ex)
        {
            Log.e("HeartbeatTask", "Google Ads Id alinirken bir hata olustu: " + ex.getMessage());

            if (listener != null)
            {
                final String message = ex.getMessage();
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run()
                    {
                        listener.onError(message);
                    }
                });
            }

            return null;
        }
        catch (Exception ex)
        {
            // Any exception not matched above also prints its stack trace before the same listener
            // notification.
            ex.printStackTrace();
            Log.e("HeartbeatTask", "Bilinmeyen bir hata: " + ex.getMessage());

            if (listener != null)
            {
                final String message = ex.getMessage();
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run()
                    {
                        listener.onError(message);
                    }
                });
            }

            return null;
        }
    }

    @Override
    protected void onPostExecute(CheckVersionResponse response)
    {
        super.onPostExecute(response);

        // popupVisible blocks a second popup. showResult stays false unless a popup was actually
        // shown, and it decides whether onDismiss fires at the end.
        boolean popupVisible = false;
        boolean showResult = false;

        if (response != null)
        {
            // Scans the shared popup list from SdkBootstrap and skips null entries. Only an entry
            // that is both visible and has a callback counts as an open popup.
            for (PopupState popupState : SdkBootstrap.getPopupStates())
            {
                if (popupState != null)
                {
                    if (popupState.hasCallback() && popupState.isVisible())
                    {
                        // Zaten gosterilen bir popup varsa birden fazla popup
                        // acilmamasi icin yeni istegi bastiriyoruz
                        popupVisible = true;
                        break;
                    }
                }
            }

            if (!popupVisible)
            {

                // The new popup is added to the shared list before show() is called, and it stays
                // in the list even when show() returns false or throws.
                WebPopupState popup = new WebPopupState(activity, response, listener, useCellLocation);
                SdkBootstrap.getPopupStates().add(popup);

                try
                {
                    // onVersionChecked is called only when show() returns true. A false return or
                    // any exception leads to onDismiss below, and an exception also sends onError
                    // first.
                    showResult = popup.show();

                    if (showResult)
                    {
                        if (listener != null)
                        {
                            listener.onVersionChecked(response);
                        }
                    }
                }
                catch (LocationException ex)
                {
                    Log.e("HeartbeatTask", "Gosterim hatasi: " + ex.getMessage());

                    if (listener != null)
                    {
                        listener.onError(ex.getMessage());
                    }
                }
                catch (ConfigException ex)
                {
                    Log.e("HeartbeatTask", "Eksik tanim bilgisi: " + ex.getMessage());

                    if (listener != null)
                    {
                        listener.onError(ex.getMessage());
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Log.e("HeartbeatTask", "Bilinmeyen bir hata: " + ex.getMessage());

                    if (listener != null)
                    {
                        listener.onError(ex.getMessage());
                    }
                }
            }
        }

        // Runs for a null response, a blocked popup, a false show() result and a show() exception,
        // so the listener gets onDismiss whenever nothing was displayed.
        if (!showResult)
        {
            if (listener != null)
            {
                listener.onDismiss();
            }
        }
    }

}
