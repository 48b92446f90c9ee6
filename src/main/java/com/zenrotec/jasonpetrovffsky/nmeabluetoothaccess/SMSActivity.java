/*
 * Shows a single checkbox for turning SMS on or off, set from the sms_enabled_value extra, which
 * defaults to false. The result is preset to RESULT_CANCELED with an intent that echoes the
 * incoming value. SmsCheckListener receives both the activity and the checkbox.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

public class SMSActivity extends Activity {

	public boolean smsEnabled;
    public Intent resultIntent = new Intent();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sms);
		smsEnabled =
            getIntent().
                getBooleanExtra("sms_enabled_value", false);
		resultIntent.putExtra("sms_enabled_value", smsEnabled);
		setResult(RESULT_CANCELED, resultIntent);
		
		CheckBox smsCheckBox = (CheckBox)findViewById(R.id.smsCB);
		if(smsEnabled)
			smsCheckBox.setChecked(true);
		else
			smsCheckBox.setChecked(false);
		smsCheckBox.setOnClickListener(new SmsCheckListener(this, smsCheckBox));
	}
}
