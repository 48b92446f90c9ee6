package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

	class SensorValueListener implements SensorEventListener
	{
		SensorValueListener(MainActivity context) {
			this.activity = context;
		}
		final MainActivity activity;
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
		public void onSensorChanged(SensorEvent event)
		{
			// Keeps only the first value of the latest event, unfiltered, overwriting the previous
			// one.
			activity.sensorValue = event.values[0];
		}
	}
