/*
 * Runs the sensor session for CalibrationActivity. run() looks up the accelerometer and
 * magnetometer, stores them on the activity and registers an OrientationSensorListener for both.
 * It then spins until requestStop() clears the running flag, and unregisters the listener. The
 * calibration click listeners set the offset fields, which that sensor listener reads on every
 * event.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import timber.log.Timber;

class OrientationThread extends Thread{

	public OrientationThread(CalibrationActivity context, Context localcontext) {
		activity = context;
		this.context = localcontext;
	}
	final CalibrationActivity activity;
	/**
	 * Volatile, so a requestStop() call from another thread ends the spin loop in run().
	 */
	private volatile boolean running = true;
	OrientationValues orientation = new OrientationValues();
	SensorEventListener sensorListener = new OrientationSensorListener(this);
	Context context;
	public void requestStop() {
        running = false;
    }
	public void setAzimuthOffset(float compVariation) {
		this.azimuthOffset = compVariation;

	}
	// this is the average smoothening (filter) function:
	protected float[] lowPassFilter(float[] input, float[] output, float alpha ) {
		// With no previous state, the input array itself becomes the state. Otherwise output,
		// which must be at least as long as input, is updated in place: 10 toward 20 with alpha
		// 0.1 gives 11.
		if ( output == null ) {
			return input;
		}
		for ( int i=0; i<input.length; i++ ) {
			output[i] = output[i] + alpha * (input[i] - output[i]);
		}
		return output;
	}
	float azimuthOffset;
	float pitchOffset;
	float rollOffset;
	public void setRollOffset(float rollVariation) {
		this.rollOffset = rollVariation;
	}
	public void setPitchOffset(float pitchVariation) {
		this.pitchOffset = pitchVariation;
	}
	public void run() {
		Timber.i("Started ori thread");
		boolean success = false;
        // These lookups are stored on the activity before registration, because the stop branch
        // later unregisters through activity.sensorManager.
        activity.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
      	activity.accelerometer = activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      	activity.magnetometer = activity.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // If either sensor is missing, message 2 goes to calibrationHandler and run() ends at once.
        if(activity.accelerometer != null && activity.magnetometer != null) {
	        activity.calibrating = true;

	        activity.sensorManager.registerListener(sensorListener, activity.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	        activity.sensorManager.registerListener(sensorListener, activity.magnetometer, SensorManager.SENSOR_DELAY_NORMAL);

	        success = true;
	        Timber.i("Registered Listener for accelerometer and magnetometer Sensor");
	    }
		else {
			activity.calibrationHandler.obtainMessage(2).sendToTarget();

		}


		// spin until requestStop() is called, then unregister the listener
		while (success) {
			if (!running) {
				Timber.i("Trying to stop ori thread");
				// calibrating is true only after registration, so the listener is unregistered
				// once and the flag is cleared with it.
				if (activity.calibrating) {
					Timber.i("UNRegisterered Listener for ORIENTATION Sensor");

					activity.sensorManager.unregisterListener(sensorListener);
					activity.calibrating = false;

				}
				success = false;
			}
		}
		Timber.i("Exited Loop - Stopped ori thread!");
	}
}
