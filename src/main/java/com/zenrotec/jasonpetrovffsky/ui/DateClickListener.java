/*
 * Stores the date toggle's checked state in the picker, then reports it to the host listener as
 * sensor index 7.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class DateClickListener implements View.OnClickListener {
    final SensorPickerFragment picker;

    DateClickListener(SensorPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.dateChecked = picker.dateToggle.isChecked();
        picker.listener.onSensorToggled(7, picker.dateChecked);
    }
}
