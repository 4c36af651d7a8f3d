/*
 * Builds rich message notifications from the JSON text in extraData. The text is wrapped in a
 * NotificationPayload, whose getters fill in defaults. The builder is then filled in order: title
 * and text, vibration, sound and lights, tap and delete intents from the payload's actions, then
 * either a downloaded big picture or big text, and last one button per usable button entry.
 * Malformed JSON or a failed image download throws out of buildNotification, so
 * NotificationCommand.execute logs it and posts nothing.
 */
package unnamed;

import android.support.v4.app.NotificationCompat;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.tt.ohm.R;

import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotificationCommand extends NotificationCommand {

    @Override
    public int generateNotificationId(Context context, String type, String extraData) {
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    @Override
    public NotificationCompat.Builder buildNotification(Context context, String type, String extraData, int notificationId)
            throws InterruptedException, ExecutionException, JSONException {

        JSONObject json = new JSONObject(extraData);
        NotificationPayload payload = new NotificationPayload(notificationId, json);

        DefaultNotificationBuilder builder = new DefaultNotificationBuilder(context);
        builder.setContentTitle(payload.getTitle())
                .setContentText(payload.getBody());
        if (!TextUtils.isEmpty(payload.getInfo())) {
            builder.setContentInfo(payload.getInfo());
        }

        // The mask starts empty and gets only what the payload turns on. Vibration and sound
        // default to on when their keys are missing.
        int defaults = 0;

        if (payload.isVibrate()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        final String sound = payload.getSound();
        if (!TextUtils.isEmpty(sound)) {
            // The literal default selects the system sound. Any other value is used only if
            // InputValidator.isValidUri accepts it; otherwise the notification has no sound.
            if ("default".equals(sound)) {
                defaults |= Notification.DEFAULT_SOUND;
            } else if (InputValidator.isValidUri(sound)) {
                builder.setSound(Uri.parse(sound));
            }
        }

        // This runs once vibration and sound are both decided. In the custom-URI case the mask
        // lacks DEFAULT_SOUND, so the URI set above is the sound that plays.
        builder.setDefaults(defaults);

        if (payload.isLights()) {
            builder.setLights(context.getResources().getColor(R.color.notification_light_blue), 1000, 2000);
        }

        NotificationAction action = payload.getAction();
        // A missing action, an unknown type or an invalid action all fall back to the home screen,
        // so a tap always opens something.
        if (action != null && action.isValid()) {
            builder.setContentIntent(action.createPendingIntent(context, notificationId));
        } else {
            builder.setContentIntent(HomeIntentFactory.createHomePendingIntent(context));
        }

        NotificationAction actionRemoval = payload.getActionRemoval();
        // The removal action runs when the notification is swiped away. Without a valid one, no
        // delete intent is set.
        if (actionRemoval != null && actionRemoval.isValid()) {
            builder.setDeleteIntent(actionRemoval.createPendingIntent(context, notificationId));
        }

        String picture = payload.getPicture();
        PictureSize pictureSize = payload.getPictureSize();
        // A picture is shown only with a non-empty, valid URI and a picture_size that parses;
        // otherwise the big-text layout below is used.
        if (!TextUtils.isEmpty(picture)
                && InputValidator.isValidUri(picture)
                && pictureSize != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            // Example: on a 1080-pixel-wide screen, picture_size 600x300 gives a height of 1080 /
            // 600 * 300 = 540.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // scale the picture to the full screen width, keeping its aspect ratio
            int height = (int) ((float) screenWidth / pictureSize.getWidth() * pictureSize.getHeight());
            // get() blocks the calling thread until Glide has loaded the bitmap at screenWidth by
            // height. If it is interrupted or the load fails, the exception propagates to execute.
            style.bigPicture((Bitmap) Glide.with(context).load(picture).asBitmap().into(screenWidth, height).get());
            // With no summary, the body is shown under the picture instead.
            style.setSummaryText(TextUtils.isEmpty(payload.getSummary())
                    ? payload.getBody()
                    : payload.getSummary());
            builder.setStyle(style);
        } else {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            // getLongBody and getLongTitle fall back to body and title, so with no long texts the
            // expanded view repeats the short ones.
            style.bigText(payload.getLongBody());
            style.setBigContentTitle(payload.getLongTitle());
            if (!TextUtils.isEmpty(payload.getSummary())) {
                style.setSummaryText(payload.getSummary());
            }
            builder.setStyle(style);
        }

        // getButtons keeps only entries of a known type with a non-empty name. Each becomes an
        // action button with icon 0.
        for (NotificationAction button : payload.getButtons()) {
            builder.addAction(0, button.getName(), button.createPendingIntent(context, notificationId));
        }

        return builder;
    }
}
