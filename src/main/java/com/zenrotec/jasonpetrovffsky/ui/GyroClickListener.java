/*
 * Stores the gyroscope toggle's checked state in the picker, then reports it to the host listener
 * as sensor index 4.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class GyroClickListener implements View.OnClickListener {
    final SensorPickerFragment picker;

    GyroClickListener(SensorPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.gyroChecked = picker.gyroToggle.isChecked();
        picker.listener.onSensorToggled(4, picker.gyroChecked);
    }
}
