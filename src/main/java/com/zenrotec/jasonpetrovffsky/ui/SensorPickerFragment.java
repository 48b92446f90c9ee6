/*
 * Presents one toggle per data source (GPS, orientation, barometer, gyroscope, temperature,
 * humidity, date) and keeps each toggle's state in a boolean that outlives the view.
 * setToggleState, isToggleChecked and the click listeners all address sources by index 1 to 7 in
 * that order. The click listeners update the boolean and then call the host's
 * SensorPickerListener. onCreateView hides rows for hardware the device lacks and restores the
 * saved states. setToggleState can run before the view exists because it stores the flag and
 * touches the button only when one is present.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.R;

public class SensorPickerFragment extends android.support.v4.app.Fragment {
	/**
	 * Host activity, captured in onAttach; the click listeners call it directly, so it must be set
	 * before any toggle can be clicked.
	 */
	SensorPickerListener listener;

	/**
	 * Remembered states, false by default, applied to the toggles each time onCreateView builds a
	 * new view.
	 */
	boolean gpsChecked = false;
	boolean orientationChecked = false;
	boolean barometerChecked = false;
	boolean gyroChecked = false;
	boolean temperatureChecked = false;
	boolean humidityChecked = false;
	boolean dateChecked = false;

	public ToggleButton gpsToggle;
	public ToggleButton orientationToggle;
	public ToggleButton barometerToggle;
	public ToggleButton gyroToggle;
	public ToggleButton temperatureToggle;
	public ToggleButton humidityToggle;
	public ToggleButton dateToggle;

	public SensorPickerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logging.util.AppLog.log("Create view called on picker");

		View fragView = inflater
				.inflate(R.layout.fragment_sensor_picker, null);

		gpsToggle = (ToggleButton) fragView.findViewById(R.id.gpsRowButton);
		orientationToggle = (ToggleButton) fragView
				.findViewById(R.id.oriRowButton);
		barometerToggle = (ToggleButton) fragView
				.findViewById(R.id.barometerRowButton);
		gyroToggle = (ToggleButton) fragView.findViewById(R.id.gyroRowButton);
		temperatureToggle = (ToggleButton) fragView
				.findViewById(R.id.tempRowButton);
		humidityToggle = (ToggleButton) fragView
				.findViewById(R.id.humidityRowButton);
		dateToggle = (ToggleButton) fragView.findViewById(R.id.dateRowButton);

		// The host activity is attached by this point, so getActivity supplies its PackageManager
		// for the feature checks.
		PackageManager pM = getActivity().getPackageManager();

		/*
		 * If a sensor type is not available on the device, its row is hidden
		 * so the user cannot interact with unavailable hardware.
		 */
		if (pM.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
			gpsToggle.setChecked(gpsChecked);
		} else
			fragView.findViewById(R.id.gps_row).setVisibility(View.GONE);

		// Orientation needs both an accelerometer and a compass; lacking either hides the row.
		if (pM.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
				&& pM.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
			orientationToggle.setChecked(orientationChecked);
		} else
			fragView.findViewById(R.id.ori_row).setVisibility(View.GONE);

		if (pM.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
			barometerToggle.setChecked(barometerChecked);
		} else
			fragView.findViewById(R.id.barometer_row).setVisibility(View.GONE);

		if (pM.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
			gyroToggle.setChecked(gyroChecked);
		} else
			fragView.findViewById(R.id.gyro_row).setVisibility(View.GONE);

		// Also requires API 14 or later; below that the row is hidden even if the feature is
		// reported.
		if (pM.hasSystemFeature(PackageManager.FEATURE_SENSOR_AMBIENT_TEMPERATURE)
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			temperatureToggle.setChecked(temperatureChecked);
		} else
			fragView.findViewById(R.id.temp_row).setVisibility(View.GONE);

		if (pM.hasSystemFeature(PackageManager.FEATURE_SENSOR_RELATIVE_HUMIDITY)
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			humidityToggle.setChecked(humidityChecked);
		} else
			fragView.findViewById(R.id.humidity_row).setVisibility(View.GONE);

		// Date has no hardware check, so its row is always shown.
		dateToggle.setChecked(dateChecked);

		// Each listener reads its toggle and writes its flag before notifying the host, keeping
		// the stored state in step with the button.
		gpsToggle.setOnClickListener(new GpsClickListener(this));
		orientationToggle.setOnClickListener(new OrientationClickListener(this));
		barometerToggle.setOnClickListener(new BarometerClickListener(this));
		gyroToggle.setOnClickListener(new GyroClickListener(this));
		temperatureToggle.setOnClickListener(new TemperatureClickListener(this));
		humidityToggle.setOnClickListener(new HumidityClickListener(this));
		dateToggle.setOnClickListener(new DateClickListener(this));

		return fragView;
	}

	/*
	 * Sets or unsets a toggle button and stores its state.
	 */
	public void setToggleState(int i, boolean value) {
		// Indices match onSensorToggled: 1 GPS, 2 orientation, 3 barometer, 4 gyroscope, 5
		// temperature, 6 humidity, 7 date; other values change nothing. For example,
		// setToggleState(3, true) before the view exists sets only barometerChecked, and the next
		// onCreateView checks the barometer toggle if the device has one.
		switch (i) {
		case 1:
			gpsChecked = value;
			// setChecked does not trigger the click listener, so the host is not notified of state
			// set this way.
			if (gpsToggle != null)
				gpsToggle.setChecked(value);
			break;

		case 2:
			orientationChecked = value;
			if (orientationToggle != null)
				orientationToggle.setChecked(value);
			break;

		case 3:
			barometerChecked = value;
			if (barometerToggle != null)
				barometerToggle.setChecked(value);
			break;
		case 4:
			gyroChecked = value;
			if (gyroToggle != null)
				gyroToggle.setChecked(value);
			break;
		case 5:
			temperatureChecked = value;
			if (temperatureToggle != null)
				temperatureToggle.setChecked(value);
			break;
		case 6:
			humidityChecked = value;
			if (humidityToggle != null)
				humidityToggle.setChecked(value);
			break;
		case 7:
			dateChecked = value;
			if (dateToggle != null)
				dateToggle.setChecked(value);
			break;
		}
	}

	/*
	 * The host activity must implement SensorPickerListener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (SensorPickerListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement SensorPickerListener");
		}
	}

	/*
	 * Return toggle button's state. The view must have been created, otherwise
	 * this throws a NullPointerException.
	 */
	public boolean isToggleChecked(int i) {
		// Unknown indices fall through and return false; the result comes from the live buttons,
		// not the stored flags.
		boolean state = false;

		switch (i) {
		case 1:
			state = gpsToggle.isChecked();
			break;

		case 2:
			state = orientationToggle.isChecked();
			break;

		case 3:
			state = barometerToggle.isChecked();
			break;
		case 4:
			state = gyroToggle.isChecked();
			break;
		case 5:
			state = temperatureToggle.isChecked();
			break;
		case 6:
			state = humidityToggle.isChecked();
			break;
		case 7:
			state = dateToggle.isChecked();
			break;
		}

		return state;
	}
}
