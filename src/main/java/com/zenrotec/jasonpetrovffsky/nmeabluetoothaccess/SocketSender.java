/*
 * Sends each posted text as one UDP datagram from its own background thread. The order is:
 * construct, begin, then post message 0 with a String to handler. handleMessage runs on that
 * thread, opens the socket on the first send and reuses it after that. run closes the socket once
 * quitting ends the loop.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import timber.log.Timber;

/**
 * Socket mode's sender: a thread with its own Looper whose handler takes message 0 with the text
 * and sends it as one UDP datagram to the host and port from the settings. quit stops it, and its
 * socket is closed.
 */
class SocketSender extends HandlerThread implements Handler.Callback {

    final String host;
    final int port;
    Handler handler;
    private DatagramSocket socket;

    SocketSender(String host, int port) {
        super("SocketSender");
        this.host = host;
        this.port = port;
    }

    /** Starts the thread and binds handler to its looper, so messages can be posted at once. */
    void begin() {
        start();
        // getLooper waits until the started thread has made its looper, so handler is usable as
        // soon as begin returns.
        handler = new Handler(getLooper(), this);
    }

    /** Loops until quit, then closes the socket on this thread. */
    @Override
    public void run() {
        super.run();
        if (socket != null)
            socket.close();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String text = (String) msg.obj;
        // Any other what, a null text or an empty one is dropped, yet every message still counts
        // as handled.
        if (msg.what == 0 && text != null && !text.isEmpty()) {
            try {
                if (socket == null)
                    socket = new DatagramSocket();
                // getBytes uses the platform default charset, and the host name is looked up again
                // on every send.
                byte[] bytes = text.getBytes();
                socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(host), port));
            } catch (IOException e) {
                // A failed lookup or send is only logged; the socket is kept and the next message
                // tries again.
                Timber.e("socket send failed: " + e);
            }
        }
        return true;
    }
}
