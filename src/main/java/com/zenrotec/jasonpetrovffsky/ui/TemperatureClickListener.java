/*
 * Stores the temperature toggle's checked state in the picker, then reports it to the host
 * listener as sensor index 5.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class TemperatureClickListener implements View.OnClickListener {
    final SensorPickerFragment picker;

    TemperatureClickListener(SensorPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.temperatureChecked = picker.temperatureToggle.isChecked();
        picker.listener.onSensorToggled(5, picker.temperatureChecked);
    }
}
