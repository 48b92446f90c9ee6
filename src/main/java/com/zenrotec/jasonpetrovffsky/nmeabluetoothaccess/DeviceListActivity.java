/*
 * Lets the user pick a Bluetooth device from two lists. Bonded devices fill the first list once
 * Bluetooth is on, and devices found by a discovery scan fill the second through a
 * BluetoothDiscoveryReceiver. onCreate wires both lists to the same DeviceSelectListener and
 * registers the receiver. If Bluetooth is off, it asks the system to turn it on and continues in
 * onActivityResult, and a refusal closes the screen. onDestroy stops any scan and unregisters the
 * receiver.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Set;

public class DeviceListActivity extends Activity {

    BluetoothAdapter bluetoothAdapter;
    private ArrayAdapter pairedDevicesAdapter;
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    ListView pairedListView;
    ArrayAdapter newDevicesAdapter;

    /**
     * Both listener objects are created with the activity itself when the instance is constructed,
     * before onCreate runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DeviceSelectListener(this);

    private final BroadcastReceiver discoveryReceiver =  new BluetoothDiscoveryReceiver(this);

    @Override
    public void onActivityResult(int requestCodeReceived, int resultCode, Intent result) {

        // 300 is the request code passed to startActivityForResult in onCreate; other codes are
        // ignored.
        switch (requestCodeReceived) {
            case 300:
                if (resultCode == Activity.RESULT_OK) {
                    // Repeats the listing from onCreate, reached once the user has turned
                    // Bluetooth on.
                    Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                    startDiscovery();
                    if (pairedDevices.size() > 0) {
                        findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
                        for (BluetoothDevice device : pairedDevices) {
                            // Each row shows the device name and address on two lines.
                            pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
                        }
                    } else {
                        // With no bonded devices, a placeholder row from R.string.none_paired is
                        // added instead, so the paired list always shows something.
                        String noDevices = getResources().getText(R.string.none_paired).toString();
                        pairedDevicesAdapter.add(noDevices);
                    }
                }
                else if (resultCode == Activity.RESULT_CANCELED) {

                    finish();


                }
                break;

            default:
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress window feature has to be requested before setContentView. startDiscovery
        // later shows this spinner.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_device_list);

        // The result defaults to RESULT_CANCELED, so leaving without a selection reports a cancel.
        setResult(Activity.RESULT_CANCELED);
        pairedDevicesAdapter = new ArrayAdapter(this, R.layout.device_list_row);
        newDevicesAdapter = new ArrayAdapter(this, R.layout.device_list_row);
        pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDevicesAdapter);
        pairedListView.setOnItemClickListener(itemClickListener);
        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(newDevicesAdapter);
        newDevicesListView.setOnItemClickListener(itemClickListener);

        // One receiver is registered twice, for found devices and for the end of discovery. The
        // single unregisterReceiver call in onDestroy removes both registrations.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(discoveryReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter, nothing is listed and no scan starts.
        if(bluetoothAdapter == null) {
            logging.util.AppLog.log("No Bluetooth Adapter!");
        }
        else if (bluetoothAdapter.isEnabled())
        {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            startDiscovery();
            if(pairedDevices.size() > 0) {
                findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
                for (BluetoothDevice device : pairedDevices) {
                    pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            }
            else {
                String noDevices = getResources().getText(R.string.none_paired).toString();
                pairedDevicesAdapter.add(noDevices);
            }
        }
        else
        {
            logging.util.AppLog.logTagged("DeviceListActivity", "...Bluetooth OFF...");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 300);
        }

    }

    /**
     * Nearby devices fill the second list through discoveryReceiver, which also ends the progress.
     */
    void startDiscovery() {
        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scanning);
        bluetoothAdapter.startDiscovery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothAdapter != null) {
            // Discovery keeps running in the Bluetooth stack until it is cancelled, so it is
            // stopped here when the screen goes away.
            bluetoothAdapter.cancelDiscovery();
        }
        this.unregisterReceiver(discoveryReceiver);
    }

}
