package com.zenrotec.jasonpetrovffsky.ui;

public interface SensorPickerListener {
	
	/**
	 * s is the sensor index from 1 to 7; b is its new checked state.
	 */
	void onSensorToggled(int s, boolean b);

}
