/*
 * Screen for adjusting compass, roll and pitch offsets against live orientation readings. The
 * starting offsets come from the launching intent and are shown in the three variation text views.
 * They are also handed to an OrientationThread that runs only while the screen is in the
 * foreground: onResume starts a new thread and onPause stops it. Each of the nine buttons gets its
 * own listener object holding this activity, and a CalibrationHandler is created for messages
 * aimed at the screen.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

public class CalibrationActivity extends Activity {

	Sensor magnetometer;
	Sensor accelerometer;
	float[] accelerometerValues;
	float[] magnetometerValues;

	OrientationThread orientationThread;

	SensorManager sensorManager;

	Button compassWestButton;
	Button compassEastButton;
	Button compassResetButton;
	Button rollPortButton;
	Button rollStarboardButton;
	Button rollResetButton;
	Button pitchUpButton;
	Button pitchDownButton;
	Button pitchResetButton;

	TextView compassSettingText;
	TextView rollSettingText;
	TextView pitchSettingText;

	TextView compassVariationText;
	TextView rollVariationText;
	TextView pitchVariationText;

	Handler calibrationHandler;

	/**
	 * These are the offsets currently in force; they are passed to the orientation thread each
	 * time it starts.
	 */
	float compassVariation;
	float rollVariation;
	float pitchVariation;

	Intent resultIntent = new Intent();

    AppHelperActivity utils = new AppHelperActivity();
    OrientationValues calibrationHelper = new OrientationValues();

    boolean calibrating = false;
	
	/**
	 * Shows a one-button dialog with the no-sensor message. The empty string and the 4 are passed
	 * unchanged to AppHelperActivity.showDialog.
	 */
	public void showNoSensorDialog() {
		utils.showDialog(this,
				getString(R.string.noSensorDialog), getString(R.string.okButton), "", 4);	
	}
	/**
	 * A fresh thread is created on every resume, because a Java Thread cannot be started twice.
	 * The current offsets are applied right after start().
	 */
	public void startOrientationThread() {
    	logging.util.AppLog.log("Attempting to start ori thread!");
		orientationThread = new OrientationThread(this, this);
		orientationThread.start();
		orientationThread.setAzimuthOffset(compassVariation);
		orientationThread.setRollOffset(rollVariation);
		orientationThread.setPitchOffset(pitchVariation);
	}
	/**
	 * Setting the field to null after requestStop makes a second call, such as onDestroy after
	 * onPause, do nothing.
	 */
	public void stopOrientationThread() {
    	if(orientationThread != null) {
    		orientationThread.requestStop();
    		orientationThread = null;
    	}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.activity_calibration);
			
		// RESULT_CANCELED is the default result, so leaving with Back reports a cancel unless a
		// later setResult call replaces it.
		setResult(RESULT_CANCELED);
			
		// Each offset defaults to 0 when the caller did not supply it.
		compassVariation = getIntent().getFloatExtra("compass_variation", 0);
		rollVariation = getIntent().getFloatExtra("roll_variation", 0);
		pitchVariation = getIntent().getFloatExtra("pitch_variation", 0);

		compassSettingText = (TextView)findViewById(R.id.compassSettingTextView);
		rollSettingText = (TextView)findViewById(R.id.rollSettingTextView);
		pitchSettingText = (TextView)findViewById(R.id.pitchSettingTextView);

		compassVariationText = (TextView)findViewById(R.id.compassVariationTextView);
		rollVariationText = (TextView)findViewById(R.id.rollVariationTextView);
		pitchVariationText = (TextView)findViewById(R.id.pitchVariationTextView);

		compassVariationText.setText(Float.toString(compassVariation));
		rollVariationText.setText(Float.toString(rollVariation));
		pitchVariationText.setText(Float.toString(pitchVariation));
		calibrationHandler = new CalibrationHandler(this);

		compassWestButton = (Button)findViewById(R.id.compassWest);
		compassEastButton = (Button)findViewById(R.id.compassEast);
		rollPortButton = (Button)findViewById(R.id.rollPort);
		rollStarboardButton = (Button)findViewById(R.id.rollStarboard);
		pitchUpButton = (Button)findViewById(R.id.pitchUp);
		pitchDownButton = (Button)findViewById(R.id.pitchDown);
		compassResetButton = (Button)findViewById(R.id.compassReset);
		rollResetButton = (Button)findViewById(R.id.rollReset);
		pitchResetButton = (Button)findViewById(R.id.pitchReset);

		compassWestButton.setOnClickListener(new CompassDecreaseListener(this));
		compassEastButton.setOnClickListener(new CompassIncreaseListener(this));
		compassResetButton.setOnClickListener(new CompassResetListener(this));
		rollPortButton.setOnClickListener(new RollDecreaseListener(this));
		rollStarboardButton.setOnClickListener(new RollIncreaseListener(this));
		rollResetButton.setOnClickListener(new RollResetListener(this));
		pitchUpButton.setOnClickListener(new PitchIncreaseListener(this));
		pitchDownButton.setOnClickListener(new PitchDecreaseListener(this));
		pitchResetButton.setOnClickListener(new PitchResetListener(this));

	}

	 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopOrientationThread();

	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopOrientationThread();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		startOrientationThread();

	}

}
