/*
 * Updates today's version display count and the last-shown time in the app's preference store,
 * both under CommonUtil's store key.
 */
package unnamed;

import android.app.Activity;

public class VersionCounter {

    public static void incrementVersionCount(Activity activity) {

        //Get store key
        String storeKey = CommonUtil.getStoreKey(activity);

        // A missing count reads as 0, so the first call of a day stores "1"; a stored "2" becomes
        // "3".
        Integer count = Integer.valueOf(PrefsStore.getDailyVersionCount(activity, storeKey) + 1);

        PrefsStore.setDailyVersionCount(activity, storeKey, count.toString());
    }

    public static void markVersionShown(Activity activity) {

        //Get store key
        String storeKey = CommonUtil.getStoreKey(activity);

        PrefsStore.setLastVersionShow(activity, storeKey);
    }
}
