package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

import timber.log.Timber;

/** Connects to the device over RFCOMM off the main thread and hands the socket to the main thread. */
class ConnectThread extends Thread {

    ConnectThread(MainActivity context, String deviceAddress) {
        activity = context;
        address = deviceAddress;
    }
    final MainActivity activity;
    final String address;

    @Override
    public void run() {
        try {
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(MainActivity.SERIAL_PORT_UUID);
            socket.connect();
            activity.handler.post(new LinkCall(activity, socket));
        } catch (IOException e) {
            Timber.e("Connecting to " + address + " failed: " + e);
            activity.disconnect();
        }
    }
}
