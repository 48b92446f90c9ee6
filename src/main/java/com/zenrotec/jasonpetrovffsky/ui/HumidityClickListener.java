/*
 * Stores the humidity toggle's checked state in the picker, then reports it to the host listener
 * as sensor index 6.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class HumidityClickListener implements View.OnClickListener {
    final SensorPickerFragment picker;

    HumidityClickListener(SensorPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.humidityChecked = picker.humidityToggle.isChecked();
        picker.listener.onSensorToggled(6, picker.humidityChecked);
    }
}
