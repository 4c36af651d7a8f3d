/*
 * Builds the PendingIntent that opens OHMHomeViewControllerNew with launched-by-notification set
 * to true. Notification commands use it as the tap target when no other action applies.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tt.ohm.login.OHMHomeViewControllerNew;

import java.util.Random;

public class HomeIntentFactory {

    public static PendingIntent createHomePendingIntent(Context context) {
        Intent intent = new Intent(context, OHMHomeViewControllerNew.class);
        intent.putExtra("launched-by-notification", true);
        // A random request code makes each home intent its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not fold them into one.
        return PendingIntent.getActivity(
                context,
                new Random().nextInt(Integer.MAX_VALUE),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
