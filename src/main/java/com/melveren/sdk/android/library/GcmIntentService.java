/*
 * Runs each incoming push intent on the IntentService worker thread: onHandleIntent asks
 * GoogleCloudMessaging for the message type and hands only plain data messages to
 * broadcastMessage, which re-sends their extras as a package-scoped broadcast.
 */
package com.melveren.sdk.android.library;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * this service handles push notifications and broadcasts the message
 */
public class GcmIntentService extends IntentService {
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		final Bundle extras = intent.getExtras();
		final GoogleCloudMessaging gcm = GoogleCloudMessaging
				.getInstance(this);
		final String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				broadcastMessage(extras);
			}
		}
		// Called after the type check whatever the type turned out to be, so the wakeful hand-off
		// from GcmBroadcastReceiver is closed.
		GcmBroadcastReceiver.completeWakefulIntent(intent);

	}

	/**
	 * Only receivers holding the <package>.push.RECEIVER permission get this broadcast; the
	 * package name is also added as its category.
	 */
	private void broadcastMessage(final Bundle extras) {
		final Intent brodcastIntent = new Intent();
		brodcastIntent.putExtras(extras);
		brodcastIntent.setAction("com.melveren.sdk.android.push.RECEIVER");
		brodcastIntent.addCategory(getApplicationContext().getPackageName());
		Log.d("GcmIntentService", extras.toString());
		sendBroadcast(brodcastIntent, getApplicationContext().getPackageName()
				+ ".push.RECEIVER");
	}

}
