/*
 * Extends IntentResolverBase so that each operation goes through IntentHelper first. resolveIntent
 * and getResolvedName use IntentHelper's answer and fall back to the base class only when that
 * answer is null. canHandle and launch hand the work to IntentHelper entirely.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

/**
 * Resolver that asks {@link IntentHelper} first and falls back to the base implementation.
 */
class DefaultIntentResolver extends IntentResolverBase {

    @Override
    public Intent resolveIntent(Activity activity) {
        Intent intent = IntentHelper.findIntent(activity);
        return (intent != null ? intent : getDefaultIntent(activity));
    }

    /**
     * Calls the base resolveIntent directly and skips IntentHelper, so the base result can also be
     * reached on its own.
     */
    Intent getDefaultIntent(Activity activity) {
        return super.resolveIntent(activity);
    }


    @Override
    public boolean canHandle(Activity activity, Intent intent) {
        return IntentHelper.canHandle(activity, intent);
    }

    @Override
    public void launch(Activity activity, Intent intent) {
        IntentHelper.launch(activity, intent);
    }

    @Override
    public String getResolvedName(Context context, ActivityInfo info) {
        String resolvedName = IntentHelper.getResolvedName(info);
        return (resolvedName != null ? resolvedName : super.getResolvedName(context, info));
    }
}
