package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * The Bluetooth tab's connection label and toggle, which MainHandler updates on state changes.
 */
class ConnectionViews {
	TextView connectionStatus;
	CompoundButton connectCheckBox;
}
