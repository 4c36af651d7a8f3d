package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

/**
 * The platform's own parent-activity handling (API 16 and up), which reads the manifest's
 * parentActivityName.
 */
class IntentHelper {

    static Intent findIntent(Activity activity) {
        return activity.getParentActivityIntent();
    }

    static boolean canHandle(Activity activity, Intent intent) {
        return activity.shouldUpRecreateTask(intent);
    }

    static void launch(Activity activity, Intent intent) {
        activity.navigateUpTo(intent);
    }

    static String getResolvedName(ActivityInfo info) {
        return info.parentActivityName;
    }
}
