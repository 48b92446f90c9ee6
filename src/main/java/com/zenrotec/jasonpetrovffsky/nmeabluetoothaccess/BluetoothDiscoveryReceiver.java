package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The BroadcastReceiver that listens for discovered devices and
// changes the title when discovery is finished
class BluetoothDiscoveryReceiver extends BroadcastReceiver {
    BluetoothDiscoveryReceiver(DeviceListActivity context) {
    	super();
    	this.activity = context;
    }
    final DeviceListActivity activity;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // If it's already paired, skip it
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                // Each row is the name, a newline, then the address, which DeviceSelectListener
                // relies on. A missing name appears as "null".
                activity.newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        // When discovery is finished, change the Activity title
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
        	activity.setProgressBarIndeterminateVisibility(false);
        	activity.setTitle(R.string.select_device);
            // Once discovery finishes the list always has at least one row, with a placeholder
            // added if nothing was found.
            if (activity.newDevicesAdapter.getCount() == 0) {
                String noDevices = activity.getResources().getText(R.string.none_found).toString();
                activity.newDevicesAdapter.add(noDevices);
            }
        }
    }
}
