package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Finds and opens an activity's parent screen from the parent named in its manifest meta-data
 * "android.support.PARENT_ACTIVITY".
 */
class IntentResolverBase {

    /**
     * Null when the activity names no parent.
     */
    public Intent resolveIntent(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);
            String parentName = getResolvedName(activity, info);
            if (parentName == null) {
                return null;
            }
            return new Intent().setComponent(new ComponentName(activity, parentName));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * An intent that is not the launcher's MAIN action came from within the app, so the parent
     * can be reached without starting a new task.
     */
    public boolean canHandle(Activity activity, Intent intent) {
        String action = activity.getIntent().getAction();
        return action != null && !action.equals(Intent.ACTION_MAIN);
    }

    public void launch(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A name starting with "." is taken as relative to the app's package.
     */
    public String getResolvedName(Context context, ActivityInfo info) {
        if (info.metaData == null) {
            return null;
        }
        String parentName = info.metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentName != null && parentName.charAt(0) == '.') {
            parentName = context.getPackageName() + parentName;
        }
        return parentName;
    }
}
