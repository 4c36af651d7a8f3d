/*
 * Fetches the server's app list and reports the outcome to a SchemeListener. onPreExecute resolves
 * the environment-specific app list URL from manifest meta-data. doInBackground posts an empty
 * body to that URL and parses the reply into an AppListResponse, turning any failure into null.
 * onPostExecute then calls onSuccess with the parsed list, or onFailure for null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.melveren.sdk.android.models.AppListResponse;

public class GetServerAppListTask extends AsyncTask<Void, Void, AppListResponse> {

    private Context context;
    private String appListUrl;
    private SchemeListener listener;

    public GetServerAppListTask(Context context, SchemeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Runs on the UI thread; a missing key or any other failure is only logged and leaves
     * appListUrl null for doInBackground.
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

            // Environment value 2 selects app_list_url_prod; any other value selects
            // app_list_url_preprod.
            int env = SdkBootstrap.getConfig().getEnvironment();
            String appListKey = "com.melveren.sdk.android.app_list_url_preprod";
            if (env == 2) {
                appListKey = "com.melveren.sdk.android.app_list_url_prod";
            }

            if (!metaData.containsKey(appListKey)) {
                throw new ConfigException("Manifest dosyasi icerisinde " + appListKey + " bilgisini tanimlamalisiniz");
            }

            this.appListUrl = metaData.getString(appListKey);
        } catch (ConfigException e) {
            Log.e("GetServerAppListTask", "Eksik tanim bilgisi: " + e.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("GetServerAppListTask", "Bilinmeyen bir hata: " + e.getMessage());
        }
    }

    @Override
    protected AppListResponse doInBackground(Void... params) {
        AppListResponse appListResponse;

        try {
            String json = HttpUtil.postJson(this.appListUrl, "");
            JsonParser parser = new JsonParser();
            appListResponse = parser.parse(json, AppListResponse.class);
        }
        catch (Exception e) {
            e.printStackTrace();
            appListResponse = null;
            Log.e("GetServerAppListTask", "AppList sorgulamasinda bilinmeyen bir hata: " + e.getMessage());
        }

        return appListResponse;
    }

    @Override
    protected void onPostExecute(AppListResponse appListResponse) {
        super.onPostExecute(appListResponse);

        if (this.listener != null) {
            if (appListResponse != null) {
                this.listener.onSuccess(appListResponse);
            } else {
                this.listener.onFailure();
            }
        }
    }
}
