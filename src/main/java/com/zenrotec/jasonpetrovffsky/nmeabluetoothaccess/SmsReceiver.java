/*
 * Broadcast receiver that reads each PDU of an incoming SMS. When the activity has SMS enabled, it
 * forwards bodies starting with "$SMS," through MainActivity.send as "$SMS,<sender>,<rest>" on
 * channel 1. Any exception is logged and stops handling of the remaining PDUs in that broadcast.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import timber.log.Timber;

public class SmsReceiver extends BroadcastReceiver {

    final MainActivity activity;

    public SmsReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String senderNum;
        String message;
        SmsMessage currentMessage;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // Each entry is one PDU, and each is decoded and checked as its own message here.
                Object[] pdus = (Object[]) extras.get("pdus");
                for (Object pdu : pdus) {
                    currentMessage = SmsMessage.createFromPdu((byte[])pdu);
                    senderNum = currentMessage.getDisplayOriginatingAddress();
                    message = currentMessage.getDisplayMessageBody();

                    Timber.i("Recieved message from senderNum: "+ senderNum +
                            ", message: " + message);
                    // Example: the body "$SMS, hello " from sender 12345 becomes
                    // "$SMS,12345,hello". The bare prefix "$SMS," sends the no-message string
                    // instead.
                    if (activity.smsEnabled && message.startsWith("$SMS,")) {
                        if (message.length() > 5 ) {
                            MainActivity.send("$SMS," + senderNum.trim() + "," + message.substring(5).trim(),
                                    true, true, 1, activity);
                        } else {
                            MainActivity.send(activity.getString(R.string.RecievedSMS_NoMessage),
                                    true, true, 1, activity);
                        }
                    }
                }
            } catch (Exception e) {
                Timber.e("SmsReceiver", "Exception smsReceiver" +e);
            }
        }
    }
}
