/*
 * Turns accelerometer and magnetometer events into azimuth, roll and pitch in degrees for
 * CalibrationActivity. Each reading is smoothed by the thread's lowPassFilter into the activity's
 * arrays. Once both arrays exist, a rotation matrix yields the angles and the thread's offsets are
 * applied. The thread's OrientationValues is then sent to calibrationHandler as message 1.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class OrientationSensorListener implements SensorEventListener {
	OrientationSensorListener(OrientationThread context) {
		this.thread = context;
	}
	final OrientationThread thread;
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	public void onSensorChanged(SensorEvent event) {
		// copy new sensor values to an array for processing:
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Alpha 0.1 moves the stored value a tenth of the way toward each new reading. The
			// clone matters because the filter keeps the first reading's array itself as the
			// stored state.
			thread.activity.accelerometerValues = thread.lowPassFilter(event.values.clone(), this.thread.activity.accelerometerValues, 0.1f);
		} if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			thread.activity.magnetometerValues = thread.lowPassFilter(event.values.clone(), this.thread.activity.magnetometerValues,  0.1f);
		}

		// got both sensor data (accelero and magneto)?
		if (thread.activity.accelerometerValues != null && thread.activity.magnetometerValues != null) {

			// get rotation matrix and inclination matrix
			// from accelerometer and magnetometer data:
			float rotate[] = new float[9];
			float incline[] = new float[9];
	        // When this returns false, nothing is published for the event.
	        boolean rotationOK = SensorManager.getRotationMatrix(rotate, incline,
	                        thread.activity.accelerometerValues, thread.activity.magnetometerValues);

	        // got rotation?
	        if (rotationOK) {

	        		float orientation[] = new float[3];

	        		SensorManager.getOrientation(rotate, orientation);
	                // rotation[] is in radians - convert to degrees:
	                orientation[0] = -orientation[0] * 360 / (2 * 3.14159f);
	                orientation[1] = -orientation[1] * 360 / (2 * 3.14159f);
	                orientation[2] = -orientation[2] * 360 / (2 * 3.14159f);

	                // The negated azimuth is folded into 0..360. A raw +0.5 rad gives -28.65,
	                // which is kept as 28.65, while -0.5 rad gives 28.65, which becomes 331.35.
	                if (orientation[0] < 0) {
	                	orientation[0] = Math.abs(orientation[0]);
	                }
	                else {
	                	orientation[0] = 360 - orientation[0];
	                }
	                // compute the new compass angle:
	                float compassAngleNew = orientation[0];
	                float roll = orientation[2];
	                float pitch = orientation[1];

	                // A single wrap is enough while the angle plus offset stays within one turn.
	                // For example 358 + 4 = 362 becomes 2, and 1 - 3 = -2 becomes 358.
	                orientation[0] += thread.azimuthOffset;

					// correction if value is above 360
					if (orientation[0] >= 360) {
						orientation[0] -= 360;
					}
					// correction if value is below 0
					else if (orientation[0] < 0) {
						orientation[0] += 360;
					}

					float azimuthNew = AppHelperActivity.formatFloat(orientation[0]);
	                // Rounding to one decimal can turn 359.96 into 360, which is reported as 0.
	                if (azimuthNew == 360) {
	                	azimuthNew = 0;
	                }

					thread.orientation.azimuth = azimuthNew;
					// Roll's sign is flipped back, the offset is added and the result is rounded
					// to whole degrees. A stored -12.4 with offset 1 gives 13.
					roll = Math.round((roll < 0 ? Math.abs(roll) : roll > 0f ? -1f*roll : roll) + thread.rollOffset);
					thread.orientation.roll = roll;
					pitch = Math.round((pitch + thread.pitchOffset));
					thread.orientation.pitch = pitch;
					// The same object goes out with every event, so the handler reads whatever the
					// latest event wrote.
					thread.activity.calibrationHandler.obtainMessage(1, 1, 1, thread.orientation)
							.sendToTarget();
	        }
		}

	}
}
