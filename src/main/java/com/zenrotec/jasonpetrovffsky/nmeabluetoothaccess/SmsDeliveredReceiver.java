/*
 * Reports the outcome of an SMS delivery broadcast to MainActivity. RESULT_OK sends the delivered
 * text through MainActivity.send and shows a sent toast. RESULT_CANCELED sends the failure text
 * and shows an error toast. Any other result code is ignored.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsDeliveredReceiver extends BroadcastReceiver {
	SmsDeliveredReceiver(MainActivity context) {
		this.activity = context;
	}
	final MainActivity activity;
	@Override
    public void onReceive(Context context, Intent intent) {
		// getResultCode reads the result code set on this broadcast, not a value from the intent's
		// extras.
		switch (getResultCode()){
	        case Activity.RESULT_OK:
	        	MainActivity.send(activity.getString(R.string.SMS_delivered), true, true, 4, activity);
	        	Toast.makeText(activity.getBaseContext(), activity.getString(R.string.SMS_sentToast),
	                    Toast.LENGTH_SHORT).show();
	        	break;

	        case Activity.RESULT_CANCELED:
	        	MainActivity.send(activity.getString(R.string.SMS_failed), true, true, 4, activity);
	        	Toast.makeText(activity.getBaseContext(), activity.getString(R.string.SMS_errorToast),
	                    Toast.LENGTH_SHORT).show();
	            break;
	    }
    }
}
