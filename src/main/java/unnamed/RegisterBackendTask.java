/*
 * Registers a push device id with the backend in three AsyncTask steps. onPreExecute reads the app
 * key and picks the register URL from manifest meta-data, using the _prod key when the environment
 * is 2 and the _preprod key otherwise. doInBackground posts a RegistrationRequest with device type
 * "android" and parses the RegistrationResponse. onPostExecute only logs the outcome.
 * RegisterGcmTask starts this task with a fresh registration id, and no caller is told the result.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.melveren.sdk.android.models.RegistrationRequest;
import com.melveren.sdk.android.models.RegistrationResponse;

public class RegisterBackendTask extends AsyncTask<Void, Void, RegistrationResponse>
{

    /**
     * Used for the PackageManager meta-data lookup and for CommonUtil.getAppKey.
     */
    private Context context;

    private String appKey;
    /**
     * The id sent to the backend, supplied by the caller; RegisterGcmTask passes the GCM
     * registration id.
     */
    private String deviceId;
    private String registerUrl;

    public RegisterBackendTask(Context context, String deviceId)
    {
        this.context = context;
        this.deviceId = deviceId;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        try
        {
            // SDK'nin kullanilabilir olmasi icin register url'inin tanimli olmasi gerekiyor
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            int serverType = SdkBootstrap.getConfig().getEnvironment();
            String registerUrlKey = "com.melveren.sdk.android.push_register_url_preprod";
            if (serverType == 2)
            {
                registerUrlKey = "com.melveren.sdk.android.push_register_url_prod";
            }
            // A missing key is only logged. appKey and registerUrl then stay null, and
            // doInBackground still runs with them.
            if (!metaData.containsKey(registerUrlKey))
            {
                throw new ConfigException("Manifest dosyasi icerisinde " + registerUrlKey + " bilgisini tanimlamalisiniz");
            }

            // Diger bilgileride devam edebilmek icin hazirliyoruz
            appKey = CommonUtil.getAppKey(context);
            registerUrl = metaData.getString(registerUrlKey);
        }
        catch (ConfigException ex)
        {
            Log.e("RegisterBackendTask", "Eksik tanim bilgisi: " + ex.getMessage());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("RegisterBackendTask", "Bilinmeyen bir hata: " + ex.getMessage());
        }
    }

    @Override
    protected RegistrationResponse doInBackground(Void... params)
    {
        try
        {
            RegistrationRequest registrationRequest = new RegistrationRequest();
            registrationRequest.setAppKey(appKey);
            registrationRequest.setDeviceId(deviceId);
            registrationRequest.setDeviceType("android");

            // Any failure in posting or parsing is logged and returns null, which onPostExecute
            // reports as a failed registration.
            String jsonBackendRegistration = HttpUtil.postJson(registerUrl, registrationRequest);
            JsonParser jsonParser = new JsonParser();

            return jsonParser.fromJson(jsonBackendRegistration, RegistrationResponse.class);
        }
        catch (ServiceException ex)
        {
            Log.e("RegisterBackendTask", "Servis cagrisi yapilirken bir hata olustu: " + ex.getMessage());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("RegisterBackendTask", "Bilinmeyen bir hata: " + ex.getMessage());
        }

        return null;
    }

    @Override
    protected void onPostExecute(RegistrationResponse registrationResponse)
    {
        // Success requires a parsed response whose code is 0. A null response and any other code
        // both log the same error.
        if (registrationResponse != null && registrationResponse.getCode() == 0)
        {
            Log.i("RegisterBackendTask", "Cihaziniz sunucuya basariyla kaydedildi");
        }
        else
        {
            Log.e("RegisterBackendTask", "Cihaziniz sunucuya kaydedilirken bilinmeyen bir hata olustu");
        }
    }

}
