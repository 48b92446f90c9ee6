/*
 * Callback the Bluetooth fragment's host must provide to receive toggle state changes.
 */
package com.zenrotec.jasonpetrovffsky.ui;

public interface BluetoothListener {

    void onBluetoothToggled(boolean isChecked);
}
