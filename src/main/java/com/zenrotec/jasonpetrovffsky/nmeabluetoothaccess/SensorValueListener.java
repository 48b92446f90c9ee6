/*
 * Feeds MainActivity's sensor readings. Each event's first value lands in sensorValue and, by
 * sensor type, in pressure, rateOfTurn, temperature or humidity. Accelerometer and magnetometer
 * events also store full copies of their vectors in orientationData.
 */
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
			// one, in the field that its sentence reads.
			activity.sensorValue = event.values[0];
			switch (event.sensor.getType()) {
				case Sensor.TYPE_PRESSURE: activity.pressure = activity.sensorValue; break;
				case Sensor.TYPE_GYROSCOPE: activity.rateOfTurn = activity.sensorValue; break;
				case Sensor.TYPE_AMBIENT_TEMPERATURE: activity.temperature = activity.sensorValue; break;
				case Sensor.TYPE_RELATIVE_HUMIDITY: activity.humidity = activity.sensorValue; break;
				// Cloned so orientationData holds its own arrays instead of the event's. Sensor
				// types not listed here only change sensorValue.
				case Sensor.TYPE_ACCELEROMETER: activity.orientationData.gravityValues = event.values.clone(); break;
				case Sensor.TYPE_MAGNETIC_FIELD: activity.orientationData.geomagneticValues = event.values.clone(); break;
			}
		}
	}
