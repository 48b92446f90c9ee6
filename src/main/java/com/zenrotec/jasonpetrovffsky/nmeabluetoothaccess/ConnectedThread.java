package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

// connected thread handles input and output
class ConnectedThread extends Thread {

    final MainActivity activity;

    /**
     * The socket is kept only so closeSocket() can close it; reading and writing go through the
     * streams below.
     */
    private final BluetoothSocket socket;
    private final OutputStream outputStream;
    private final InputStream inputStream;

    public ConnectedThread(MainActivity activity, BluetoothSocket socket) {

        this.activity = activity;

        // The streams go through temporaries because final fields can be set only once. If either
        // getter throws, the matching field stays null and the error is only logged.
        InputStream tempIn = null;
        OutputStream tempOut = null;
        Timber.d("create ConnectedThread");

        this.socket = socket;

        try {
            tempIn = this.socket.getInputStream();
            tempOut = this.socket.getOutputStream();
        } catch (IOException e) {
            Timber.e("temp sockets not created", e);
        }

        inputStream = tempIn;
        outputStream = tempOut;
    }

    /**
     * Closing the socket from another thread makes the blocking read in run() throw, which ends
     * the loop through its catch.
     */
    public void closeSocket() {
        try {
            this.socket.close();
        } catch (IOException e) {
            Timber.e("close() of connect socket failed", e);
        }
    }

    public void write(String output) {
        // getBytes() with no argument encodes with the platform default charset.
        byte[] bytes = output.getBytes();

        try {
            outputStream.write(bytes);
        } catch (IOException e) {
            Timber.e("...Error data send: " +
                    e.getMessage() + "...");
        }
    }

    @Override
    public void run() {
        Timber.i("BEGIN mConnectedThread");
        // Each message carries a copy of the 1024-byte array, so the next read can't overwrite
        // it; arg1 carries how many of its bytes came from this read.
        byte[] buffer = new byte[1024];
        int bytesRead;

        while (true) {
            try {
                bytesRead = inputStream.read(buffer);
                // the end of the stream is a lost link too
                if (bytesRead < 0)
                    throw new IOException("end of stream");

                // hand the read bytes to the main handler
                activity.handler.obtainMessage(1
                        , bytesRead, -1, buffer.clone()).sendToTarget();
            } catch (IOException e) {
                // Any read failure ends the thread. Message 11 reports the loss first, then
                // disconnect() is called from this worker thread.
                Timber.i("Active connection disconnected", e);

                // report the lost connection
                activity.handler.obtainMessage(11
                        , 1).sendToTarget();

                activity.disconnect();

                break;
            }
        }
    }

}
