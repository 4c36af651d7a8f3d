/*
 * Builds an explicit intent for gotoClass that carries the current intent's data URI and all its
 * extras; the action, categories and flags are not carried over.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static Intent copyIntent(Intent currIntent, Context context, Class<?> gotoClass) {

        Intent newIntent = new Intent(context, gotoClass);

        if(currIntent.getData() != null)
            newIntent.setData(currIntent.getData());

        newIntent.putExtras(currIntent);

        return newIntent;
    }
}
