/*
 * Runs MainActivity under Robolectric as a user would and plays the Bluetooth client at the far
 * end of the link. The constructor starts the app. connect, or startConnect followed by
 * finishConnect, bonds a device, goes through the device list and starts a background reader that
 * collects everything the app writes into received. clientSends feeds text the other way. Tests
 * use idle or the await loops to let queued main-thread work run, and call closeAll afterwards to
 * destroy every app still in running.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user would: starts it from its launcher intent and connects a client. */
class AppDriver {
    static final String CLIENT_ADDRESS = "00:11:22:33:44:55";

    /**
     * Every controller started and not yet destroyed, across all drivers; it is static so closeAll
     * also reaches apps made by restart.
     */
    private static final List<ActivityController<MainActivity>> running = new ArrayList<>();

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    android.bluetooth.BluetoothSocket clientSocket;
    /**
     * Guarded by its own lock, because the reader thread appends while the test thread reads.
     */
    final StringBuilder received = new StringBuilder();
    /**
     * The connection text shown while the connect is held, read before finishConnect lets it
     * through.
     */
    String connectingLabel;

    AppDriver() {
        this(0);
    }

    /** Starts the app; for firstLayoutMs before its first layout the main thread runs what reaches it, as on a device. */
    private AppDriver(long firstLayoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).create();
        // With firstLayoutMs 0 the loop body never runs; restart passes 200.
        for (long end = System.currentTimeMillis() + firstLayoutMs; System.currentTimeMillis() < end; ) idle();
        // The remaining lifecycle steps of a launch, so the activity ends resumed, visible and
        // topmost.
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        activity = controller.get();
        running.add(controller);
        idle();
    }

    static void idle() {
        // Runs every task already due on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the Bluetooth toggle, picks the bonded client in the device list and waits for the link. */
    void connect() throws Exception {
        startConnect();
        finishConnect();
    }

    /** Picks the client as connect does, and leaves the app connecting. */
    void startConnect() throws Exception {
        ShadowBluetoothDevice.reset(); // a fresh socket for each link
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(CLIENT_ADDRESS);
        shadowOf(device).setName("Chartplotter");
        java.util.Set<BluetoothDevice> bonded = new java.util.HashSet<>();
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);

        // The toggle must start the device list for a result; its request intent is reused both to
        // build that list and to deliver its answer.
        activity.bluetoothFragment.toggleButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, request.intent).setup().get();
        ListView paired = list.findViewById(R.id.paired_devices);
        // The list needs a size before its rows exist; without measure and layout it has no child
        // views, and getChildAt(0) returns null.
        paired.measure(0, 0);
        paired.layout(0, 0, 1000, 1000);
        View row = paired.getChildAt(0);
        paired.performItemClick(row, 0, 0);
        ShadowActivity shadowList = shadowOf(list);
        clientSocket = device.createRfcommSocketToServiceRecord(MainActivity.SERIAL_PORT_UUID);
        // blockConnect holds the connect on this socket, so after the result reaches MainActivity
        // the app waits in its connecting state until finishConnect.
        shadowOf(clientSocket).blockConnect();
        shadowOf(activity).receiveResult(request.intent, shadowList.getResultCode(), shadowList.getResultIntent());
        idle();
        connectingLabel = activity.bluetoothFragment.connectionView.getText().toString();
    }

    void finishConnect() throws Exception {
        shadowOf(clientSocket).unblockConnect();
        // Polls up to 200 × 10 ms for connectionState 2, running main-thread work each round; it
        // falls through without failing if the link never comes up.
        for (int i = 0; i < 200 && MainActivity.connectionState != 2; i++) {
            Thread.sleep(10);
            idle();
        }
        // The sink yields whatever the app writes to the socket.
        startReading(shadowOf(clientSocket).getOutputStreamSink());
    }

    private void startReading(InputStream in) {
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                // read returns -1 at end of stream, which ends the loop, and a closed link throws
                // instead; either way received keeps what came before.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    synchronized (received) {
                        received.append(new String(buffer, 0, n, StandardCharsets.US_ASCII));
                    }
                }
            } catch (Exception ended) {
                // the link is gone
            }
        });
        // A daemon, so a reader blocked on a live link does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /** What the client has received so far. */
    String received() {
        synchronized (received) {
            return received.toString();
        }
    }

    /** Waits, while idling the main looper, until the client has received text with the fragment. */
    String awaitReceived(String fragment) throws InterruptedException {
        // Waits up to about five seconds; the caller gets whatever arrived even if the fragment
        // never did.
        for (int i = 0; i < 500 && !received().contains(fragment); i++) {
            Thread.sleep(10);
            idle();
        }
        return received();
    }

    /** The client sends a text to the app. */
    void clientSends(String text) throws Exception {
        // The feeder is the stream the app reads from, so to the app this looks like a client
        // write; flush passes it on at once.
        shadowOf(clientSocket).getInputStreamFeeder().write(text.getBytes(StandardCharsets.US_ASCII));
        shadowOf(clientSocket).getInputStreamFeeder().flush();
    }

    /** Closes the app as the user would and starts it again on the same saved state. */
    AppDriver restart() {
        controller.pause().stop().destroy();
        running.remove(controller);
        idle(); // what the closed app left queued runs before the next start, as on a device
        // The new driver lets the main thread run for 200 ms before its first layout.
        return new AppDriver(200);
    }

    /** Closes every app that a test started, so none of its threads outlives the test. */
    static void closeAll() {
        for (ActivityController<MainActivity> app : running) app.pause().stop().destroy();
        running.clear();
    }

    static List<String> lines(String text) {
        List<String> lines = new ArrayList<>();
        // Splits on CRLF and drops empty pieces, so "A\r\nB\r\n" gives [A, B].
        for (String line : text.split("\r\n")) if (!line.isEmpty()) lines.add(line);
        return lines;
    }

    /** Opens the screen behind a menu entry and returns the intent that it was started with. */
    Intent openMenu(int id) {
        shadowOf(activity).clickMenuItem(id);
        // getNextStartedActivity takes the intent off the queue, so a second call returns the next
        // started one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible in one step.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
