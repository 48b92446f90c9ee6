package com.zenrotec.jasonpetrovffsky.ui;

import android.view.View;

class BluetoothClickListener implements View.OnClickListener {
    final BluetoothFragment fragment;

    BluetoothClickListener(BluetoothFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The toggle has already flipped when this runs, so its new state is passed on.
        fragment.listener.onBluetoothToggled(fragment.toggleButton.isChecked());
    }
}
