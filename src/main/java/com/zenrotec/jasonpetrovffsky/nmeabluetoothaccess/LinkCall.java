package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.bluetooth.BluetoothSocket;

/** Posted to the main thread: hands a connected socket to the activity, or without one disconnects. */
class LinkCall implements Runnable {

    LinkCall(MainActivity context, BluetoothSocket connectedSocket) {
        activity = context;
        socket = connectedSocket;
    }
    final MainActivity activity;
    final BluetoothSocket socket;

    @Override
    public void run() {
        if (socket != null)
            activity.connected(socket);
        else
            activity.disconnect();
    }
}
