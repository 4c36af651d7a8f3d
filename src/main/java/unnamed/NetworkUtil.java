/*
 * Answers connectivity questions from the ConnectivityManager's active network, fetched fresh on
 * each call. With no active network the info is null and every check returns false. The Wi-Fi and
 * mobile checks also require the network to be connected and of that type.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);

        return (info != null) && (info.isConnected());
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);

        return (info != null) && (info.isConnected()) && (info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo2(context);

        return (info != null) && (info.isConnected()) && (info.getType() == ConnectivityManager.TYPE_MOBILE);
    }
}
