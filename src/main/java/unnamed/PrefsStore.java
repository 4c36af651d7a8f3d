/*
 * Reads and writes string values in the app's private SharedPreferences, one file per store key,
 * for ad lists, daily counts, display timestamps and a saved location. Some keys carry the current
 * date, so their values start over each day, and timestamps are saved as formatted text.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.melveren.sdk.android.models.UserLocation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrefsStore {

    public static String getPref(Context context, String storeKey, String key) {
        SharedPreferences prefs = context.getSharedPreferences(storeKey, Context.MODE_PRIVATE);
        // A missing key reads as "".
        String result = prefs.getString(key, "");
        return result;
    }

    public static void putPref(Context context, String storeKey, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(storeKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public static String getAdvertiseList(Context context, String storeKey) {
        String value = getPref(context, storeKey, "advertiseList");
        return value;
    }

    public static void setAdvertiseList(Context context, String storeKey, String advertiseList) {
        putPref(context, storeKey, "advertiseList", advertiseList);
    }

    public static String getDailyAdvertiseList(Context context, String storeKey) {
        // The key ends with today's date as yyyy-MM-dd in the default time zone, so after midnight
        // a different key is read; the previous day's value is no longer seen, though it stays
        // stored.
        String value = getPref(context, storeKey, "dailyAdvertiseList_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return value;
    }

    public static void setDailyAdvertiseList(Context context, String storeKey, String advertiseList) {
        putPref(context, storeKey, "dailyAdvertiseList_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), advertiseList);
    }

    public static Integer getDailyVersionCount(Context context, String storeKey) {
        String value = getPref(context, storeKey, "DailyVersionCount_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // A day with no stored count reads as 0; a non-numeric value makes parseInt throw
        // NumberFormatException.
        Integer result = StringUtil.isNullOrBlank(value) ? 0 : Integer.parseInt(value);
        return result;
    }

    public static void setDailyVersionCount(Context context, String storeKey, String versionCount) {
        putPref(context, storeKey, "DailyVersionCount_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), versionCount);
    }

    public static String getLastVersionShow(Context context, String storeKey) {
        String value = getPref(context, storeKey, "lastVersionShow");
        return value;
    }

    public static void setLastVersionShow(Context context, String storeKey) {
        // Stores the current local time as "yyyy-MM-dd HH:mm:ss" text.
        putPref(context, storeKey, "lastVersionShow", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    public static String getLastAdvertiseShow(Context context, String storeKey) {
        String value = getPref(context, storeKey, "lastAdvertiseShow");
        return value;
    }

    public static void setLastAdvertiseShow(Activity activity, String storeKey) {
        putPref(activity, storeKey, "lastAdvertiseShow", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    public static UserLocation getLastLocation(Context context, String storeKey, String prefix) {
        String json = getPref(context, storeKey, prefix + "_lastLocation");
        // The key is the prefix plus "_lastLocation"; with nothing stored, an empty UserLocation
        // is returned instead of null.
        return StringUtil.isNullOrBlank(json) ? new UserLocation() : new JsonParser().fromJson(json, UserLocation.class);
    }
}
