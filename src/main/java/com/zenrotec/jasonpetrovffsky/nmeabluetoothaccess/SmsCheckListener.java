/*
 * Click handler for the SMS checkbox. It copies the checked state into SMSActivity.smsEnabled and
 * into the result intent as "sms_enabled_value". Both branches set RESULT_CANCELED with that
 * intent, so the caller gets the extra together with a cancel code.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

class SmsCheckListener implements View.OnClickListener {

    final SMSActivity smsActivity;
    final CheckBox checkBox;

    SmsCheckListener(SMSActivity smsActivity, CheckBox checkBox) {
        this.smsActivity = smsActivity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        if (checkBox.isChecked()) {
            smsActivity.smsEnabled = true;
            smsActivity.resultIntent.putExtra("sms_enabled_value", true);
            smsActivity.setResult(Activity.RESULT_CANCELED, smsActivity.resultIntent);
        } else {
            smsActivity.smsEnabled = false;
            smsActivity.resultIntent.putExtra("sms_enabled_value", false);
            smsActivity.setResult(Activity.RESULT_CANCELED, smsActivity.resultIntent);
        }
    }
}
