package com.tt.ohm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import unnamed.EventPublisher;

/**
 * Hands an arriving SMS to the screens waiting for a code (SMSLoginActivity, MenuPageActivity):
 * the bodies of the intent's messages, joined, become the pending message, which is published.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        String text = body.toString();
        MobileOhmApplication.setPendingMessage(text);
        EventPublisher.getInstance().publish(text);
    }

}
