/*
 * Stores the orientation toggle's checked state in the picker, then reports it to the host
 * listener as sensor index 2.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class OrientationClickListener implements View.OnClickListener {
    final SensorPickerFragment picker;

    OrientationClickListener(SensorPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.orientationChecked = picker.orientationToggle.isChecked();
        picker.listener.onSensorToggled(2, picker.orientationChecked);
    }
}
