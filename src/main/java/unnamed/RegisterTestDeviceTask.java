/*
 * Registers this device as a test device when the launching intent carries a matching deep link.
 * checkDeepLink reads the command and owner from the first path segment of the intent data and
 * starts the task. onPreExecute resolves the environment-specific URL, the app key and the device
 * id. doInBackground posts a TestDeviceRegistrationRequest and parses a RegistrationResponse, and
 * onPostExecute only logs whether the code was 0. Errors are logged and never passed back to the
 * caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melveren.sdk.android.models.RegistrationResponse;
import com.melveren.sdk.android.models.TestDeviceRegistrationRequest;

import java.util.List;

public class RegisterTestDeviceTask extends AsyncTask<Void, Void, RegistrationResponse>
{

    private Context context;

    private String appKey;
    /**
     * Filled in onPreExecute from CommonUtil.getGcmRegistrationId, not from the constructor.
     */
    private String deviceId;
    private String deviceOwner;
    private String registerUrl;

    public RegisterTestDeviceTask(Context context, String deviceOwner)
    {
        this.context = context;
        this.deviceOwner = deviceOwner;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        try
        {
            // SDK'nin kullanilabilir olmasi icin test device register url'inin tanimli olmasi gerekiyor
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            int serverType = SdkBootstrap.getConfig().getEnvironment();
            String registerUrlKey = "com.melveren.sdk.android.test_device_register_url_preprod";
            if (serverType == 2)
            {
                registerUrlKey = "com.melveren.sdk.android.test_device_register_url_prod";
            }
            // When the key is missing the exception is only logged. appKey, deviceId and
            // registerUrl then stay null, and doInBackground still runs with them.
            if (!metaData.containsKey(registerUrlKey))
            {
                throw new ConfigException("Manifest dosyasi icerisinde " + registerUrlKey + " bilgisini tanimlamalisiniz");
            }

            // Diger bilgileride devam edebilmek icin hazirliyoruz
            appKey = CommonUtil.getAppKey(context);
            deviceId = CommonUtil.getGcmRegistrationId(context);
            registerUrl = metaData.getString(registerUrlKey);
        }
        catch (ConfigException ex)
        {
            Log.e("RegisterTestDeviceTask", "Eksik tanim bilgisi: " + ex.getMessage());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("RegisterTestDeviceTask", "Bilinmeyen bir hata: " + ex.getMessage());
        }
    }

    @Override
    protected RegistrationResponse doInBackground(Void... params)
    {
        try
        {
            TestDeviceRegistrationRequest registrationRequest = new TestDeviceRegistrationRequest();
            registrationRequest.setAppKey(appKey);
            registrationRequest.setDeviceId(deviceId);
            registrationRequest.setDeviceOwner(deviceOwner);

            String jsonBackendRegistration = HttpUtil.postJson(registerUrl, registrationRequest);
            JsonParser jsonParser = new JsonParser();

            return jsonParser.fromJson(jsonBackendRegistration, RegistrationResponse.class);
        }
        catch (ServiceException ex)
        {
            Log.e("RegisterTestDeviceTask", "Servis cagrisi yapilirken bir hata olustu: " + ex.getMessage());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("RegisterTestDeviceTask", "Bilinmeyen bir hata: " + ex.getMessage());
        }

        return null;
    }

    @Override
    protected void onPostExecute(RegistrationResponse registrationResponse)
    {
        // Success requires a parsed response with code 0; a null response means a failure was
        // already logged in doInBackground.
        if (registrationResponse != null && registrationResponse.getCode() == 0)
        {
            Log.i("RegisterTestDeviceTask", "Test device sunucuya basariyla kaydedildi");
        }
        else
        {
            Log.e("RegisterTestDeviceTask", "Test device sunucuya kaydedilirken bilinmeyen bir hata olustu");
        }
    }

    public static void checkDeepLink(final Activity activity)
    {
        try
        {
            // The parameters are read from the first path segment, not from the URI query string,
            // so that segment itself must look like cmd=register_test_device&device_owner=lab1. A
            // missing data string, an empty path or a malformed pair throws and lands in the catch
            // below.
            String dataString = activity.getIntent().getDataString();
            Uri uri = Uri.parse(dataString);
            List<String> pathSegments = uri.getPathSegments();
            String firstSegment = pathSegments.get(0);
            String deviceIdCmd = getQueryParam("cmd", firstSegment);
            String deviceOwnerParam = getQueryParam("device_owner", firstSegment);

            // Any other cmd value, or none, does nothing. An empty or absent device_owner falls
            // back to Build.BRAND and Build.MODEL joined by a space.
            if (!TextUtils.isEmpty(deviceIdCmd) && deviceIdCmd.equals("register_test_device"))
            {
                String deviceOwner;

                if (TextUtils.isEmpty(deviceOwnerParam))
                {
                    deviceOwner = Build.BRAND + " " + Build.MODEL;
                }
                else
                {
                    deviceOwner = deviceOwnerParam;
                }

                RegisterTestDeviceTask registerTestDeviceTask = new RegisterTestDeviceTask(activity, deviceOwner);
                registerTestDeviceTask.execute();
            }
        }
        catch (Exception ex)
        {
            // Test kullanici ekleme sirasinda sorun olusursa akisi bozmamak icin
            // hatayi sadece bilgi seviyesinde logluyoruz
            Log.i("RegisterTestDeviceTask", "Test kullanıcısı eklenemedi");
        }
    }

    /**
     * Returns the value of the first pair whose key matches, or null if none does. With key
     * device_owner and query cmd=register_test_device&device_owner=lab1, the pairs are
     * cmd=register_test_device and device_owner=lab1, so the result is lab1. A value that holds
     * another "=" is cut at it. A matching key with no value throws
     * ArrayIndexOutOfBoundsException, because split drops the trailing empty string.
     */
    private static String getQueryParam(String key, String query)
    {
        String returnValue = null;
        String[] keyValues = query.split("&");

        for (String keyValue : keyValues){
            String[] keyValueArr = keyValue.split("=");
            String currentKey = keyValueArr[0];

            if (currentKey.equals(key)){
                returnValue = keyValueArr[1];
                break;
            }
        }

        return returnValue;
    }

}
