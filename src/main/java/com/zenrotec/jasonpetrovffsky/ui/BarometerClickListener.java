/*
 * Relays a click on the barometer toggle to the picker's host listener as sensor index 3.
 */
package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class BarometerClickListener implements View.OnClickListener {
    final SensorPickerFragment picker;

    BarometerClickListener(SensorPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // The flag is stored first, so a recreated view restores this state.
        picker.barometerChecked = picker.barometerToggle.isChecked();
        picker.listener.onSensorToggled(3, picker.barometerChecked);
    }
}
