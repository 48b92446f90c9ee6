package com.zenrotec.jasonpetrovffsky.ui;

public interface SensorPickerListener {
	
	/**
	 * source is the sensor index from 1 to 7; enabled is its new checked state.
	 */
	void onSensorToggled(int source, boolean enabled);

}
