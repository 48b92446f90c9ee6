/*
 * Stores the GPS toggle's checked state in the picker, then reports it to the host listener as
 * sensor index 1.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class GpsClickListener implements View.OnClickListener {
    final SensorPickerFragment picker;

    GpsClickListener(SensorPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.gpsChecked = picker.gpsToggle.isChecked();
        picker.listener.onSensorToggled(1, picker.gpsChecked);
    }
}
