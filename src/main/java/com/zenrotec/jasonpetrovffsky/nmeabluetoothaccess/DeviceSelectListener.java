package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DeviceSelectListener implements AdapterView.OnItemClickListener {
	DeviceSelectListener(DeviceListActivity context) {
		this.activity = context;
	}
	final DeviceListActivity activity;
	// The click listener for the device list
	public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
		// Cancel discovery because it's costly and we're about to connect
		activity.bluetoothAdapter.cancelDiscovery();

		// Get the device MAC address, which is the last 17 chars in the
		// View
		TextView tv = (TextView) v;
		String info = tv.getText().toString();
		// Device rows end with a 17-character address in the form XX:XX:XX:XX:XX:XX; a placeholder
		// row has none and is answered as a cancel.
		String address = info.substring(Math.max(0, info.length() - 17));

		// Create the result Intent and include the MAC address
		Intent intent = new Intent();
		// The caller reads the chosen address under EXTRA_DEVICE_ADDRESS.
		intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);

		// Set result and finish this Activity
		activity.setResult(BluetoothAdapter.checkBluetoothAddress(address)
				? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
