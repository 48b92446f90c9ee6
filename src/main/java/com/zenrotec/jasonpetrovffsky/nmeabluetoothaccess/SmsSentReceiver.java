/*
 * Reports the outcome of an SMS send broadcast to MainActivity. RESULT_OK and four SmsManager
 * error codes each map to their own string resource, which is passed to MainActivity.send with the
 * same flags. No toast is shown, and any other result code does nothing.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

class SmsSentReceiver extends BroadcastReceiver {
	SmsSentReceiver(MainActivity context) {
		this.activity = context;
	}
	final MainActivity activity;
	@Override
    public void onReceive(Context context, Intent intent) {
		// RESULT_CANCELED matches none of these cases, so it produces no report.
		switch(getResultCode())
		{
		    case Activity.RESULT_OK:
		        MainActivity.send(activity.getString(R.string.SMS_sent), true, true, 4, activity);

		        break;
		    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		    	MainActivity.send(activity.getString(R.string.SMS_generic_failure), true, true, 4, activity);
		    	break;
		    case SmsManager.RESULT_ERROR_NO_SERVICE:
		    	MainActivity.send(activity.getString(R.string.SMS_no_service), true, true, 4, activity);

		        break;
		    case SmsManager.RESULT_ERROR_NULL_PDU:
		    	MainActivity.send(activity.getString(R.string.SMS_null_pdu), true, true, 4, activity);

		        break;
		    case SmsManager.RESULT_ERROR_RADIO_OFF:
		    	MainActivity.send(activity.getString(R.string.SMS_radio_off), true, true, 4, activity);

		        break;
		}
    }
}
