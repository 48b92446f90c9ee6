/*
 * Tests the Bluetooth link and the socket alternative through AppDriver. The cases are connecting
 * and disconnecting, sentences reaching the client and the Log tab, the rate readouts, pause and
 * clear, splitting client input into lines, a failed connect, a lost link, the device list, a late
 * handler message, and UDP output. LogLines captures log output so tests can look for the "Client
 * line: " entries the app writes once per client line. Each test ends with closeAll, so no app
 * thread runs on into the next test.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    @org.junit.After
    public void closeTheApp() {
        AppDriver.closeAll();
    }


    @Test
    public void connectSendLogAndDisconnect() throws Exception {
        LogLines log = new LogLines();
        AppDriver app = new AppDriver();
        MainActivity activity = app.activity;
        app.connect();
        // The label is read while the connect is held and shows the picked device's address.
        assertEquals("Connecting to 00:11:22:33:44:55", app.connectingLabel);
        assertEquals("Connected", activity.bluetoothFragment.connectionView.getText().toString());

        // the date source sends a sentence each second: it reaches the client and the Log tab
        activity.sensorSettings.dateToggle.performClick();
        // Waits for the first complete line.
        String received = app.awaitReceived("\r\n");
        assertTrue(received, received.startsWith("$GPZDA,") && received.contains("\r\n"));
        // logFragment is static on MainActivity, so it is reached without going through the
        // activity.
        assertTrue(MainActivity.logFragment.statusView.getText().toString().startsWith("$GPZDA,"));

        // the rates follow the data; tapping the maximum resets it
        for (int i = 0; i < 400 && MainActivity.logFragment.maxRateView.getText().toString().endsWith(" 0"); i++) {
            Thread.sleep(10);
            AppDriver.idle();
        }
        assertFalse(MainActivity.logFragment.maxRateView.getText().toString().endsWith(" 0"));
        MainActivity.logFragment.maxRateView.performClick();
        // The click resets it at once, without any idling.
        assertTrue(MainActivity.logFragment.maxRateView.getText().toString().endsWith(" 0"));

        // pause stops the log, clear empties it, a second pause resumes it
        MainActivity.logFragment.pauseButton.performClick();
        MainActivity.logFragment.clearButton.performClick();
        MainActivity.send("$TEST,paused", true, true, 4, activity);
        // While paused after clear, a sent line leaves the status view empty; after the second
        // pause click the next line shows, followed by a newline.
        assertEquals("", MainActivity.logFragment.statusView.getText().toString());
        MainActivity.logFragment.pauseButton.performClick();
        MainActivity.send("$TEST,resumed", true, true, 4, activity);
        assertEquals("$TEST,resumed\n", MainActivity.logFragment.statusView.getText().toString());

        // two lines in one write both reach processLine
        app.clientSends("$HELLO,1\r\n$HELLO,2\r\n");
        for (int i = 0; i < 200 && !log.lines.contains("Client line: $HELLO,2"); i++) {
            Thread.sleep(10);
            AppDriver.idle();
        }
        assertTrue(log.lines.contains("Client line: $HELLO,1"));
        assertTrue(log.lines.contains("Client line: $HELLO,2"));

        // a read that comes before the main thread handles the last one keeps both lines
        app.clientSends("$HELLO,3\r\n");
        // Waits until the first read has been posted to the main thread but not yet handled, then
        // sends again before idling, so two reads are pending at once.
        for (int i = 0; i < 200 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(10);
        app.clientSends("$HELLO,4\r\n");
        Thread.sleep(200);
        AppDriver.idle();
        // Only $HELLO,3 is checked: the earlier read must not be lost behind the later one.
        assertTrue(log.lines.contains("Client line: $HELLO,3"));

        // unticking the toggle disconnects
        activity.bluetoothFragment.toggleButton.performClick();
        AppDriver.idle();
        // 0 goes with the "Disconnected" label, while 2 is the state that connect waits for.
        assertEquals(0, MainActivity.connectionState);
        assertEquals("Disconnected", activity.bluetoothFragment.connectionView.getText().toString());
        assertFalse(activity.bluetoothFragment.toggleButton.isChecked());
    }

    @Test
    public void aFailedConnectLeavesNoLineForTheNextAndWaitingLinesAreLoggedOnce() throws Exception {
        AppDriver app = new AppDriver();
        app.startConnect();
        // These lines are sent while the app is still connecting.
        MainActivity.send("$OLD,1", true, true, 4, app.activity);
        MainActivity.send("$OLD,2", true, true, 4, app.activity);
        app.clientSocket.close(); // the device refuses
        shadowOf(app.clientSocket).unblockConnect();
        // Waits for state 0, the end of the failed attempt.
        for (int i = 0; i < 200 && MainActivity.connectionState != 0; i++) {
            Thread.sleep(10);
            AppDriver.idle();
        }
        // A second attempt on a fresh socket, with $NEW,1 sent while it connects.
        app.startConnect();
        MainActivity.send("$NEW,1", true, true, 4, app.activity);
        app.finishConnect();
        app.awaitReceived("$NEW,1");
        // A Log tab holding exactly $NEW,1 shows that the $OLD lines went with the failed attempt
        // and that the waiting line was logged only once.
        assertEquals("$NEW,1\n", MainActivity.logFragment.statusView.getText().toString());
    }

    @Test
    public void theDeviceListDiscoversNearbyDevices() {
        AppDriver app = new AppDriver();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // With the adapter on and no link, the toggle opens the device list, which starts
        // discovery and, since nothing is bonded, shows a placeholder row.
        app.activity.bluetoothFragment.toggleButton.performClick();
        DeviceListActivity list = AppDriver.launch(DeviceListActivity.class,
                shadowOf(app.activity).getNextStartedActivityForResult().intent);
        assertTrue(adapter.isDiscovering());
        assertEquals("No devices have been paired", list.pairedListView.getAdapter().getItem(0));

        Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("66:77:88:99:AA:BB"));
        // A found-device broadcast adds a row of name, newline and address; the finished broadcast
        // retitles the screen.
        list.sendBroadcast(found);
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        AppDriver.idle();
        assertEquals(1, list.newDevicesAdapter.getCount());
        assertTrue(list.newDevicesAdapter.getItem(0).toString().endsWith("\n66:77:88:99:AA:BB"));
        assertEquals(list.getString(R.string.select_device), list.getTitle().toString());

        // the placeholder row is no device: tapping it answers as a cancel
        list.pairedListView.measure(0, 0);
        list.pairedListView.layout(0, 0, 1000, 1000);
        list.pairedListView.performItemClick(list.pairedListView.getChildAt(0), 0, 0);
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }

    @Test
    public void aStateMessageThatOutlivesItsActivityChangesNothing() {
        // Built without any lifecycle, only so that the handler has an activity to refer to.
        MainActivity activity = new MainActivity();
        java.lang.ref.WeakReference<MainActivity> collected = new java.lang.ref.WeakReference<>(activity);
        // The test relies on the handler not keeping the activity alive, so that the weak
        // reference can clear.
        MainHandler handler = new MainHandler(activity);
        activity = null;
        // Up to 100 collections until the activity is gone; if it never goes, the message is still
        // delivered.
        for (int i = 0; i < 100 && collected.get() != null; i++)
            System.gc();
        // A what 2 message with arg1 0, arriving after the activity is collected, must be ignored;
        // the test passes if nothing throws.
        handler.handleMessage(Message.obtain(handler, 2, 0, -1));
    }

    @Test
    public void aBrokenLinkShowsTheLostToastAndEndsDisconnected() throws Exception {
        AppDriver app = new AppDriver();
        app.connect();
        // Closing the feeder ends the stream the app reads, which must end as a lost link.
        shadowOf(app.clientSocket).getInputStreamFeeder().close();
        for (int i = 0; i < 200 && MainActivity.connectionState != 0; i++) {
            Thread.sleep(10);
            AppDriver.idle();
        }
        assertEquals("Bluetooth connection lost", ShadowToast.getTextOfLatestToast());
        assertEquals("Disconnected", app.activity.bluetoothFragment.connectionView.getText().toString());
        assertFalse(app.activity.bluetoothFragment.toggleButton.isChecked());
    }

    @Test
    public void linesFromTheClientAreEachProcessedOnceInOrder() {
        LogLines log = new LogLines();
        AppDriver app = new AppDriver();
        for (String chunk : new String[]{"\r\nA\r\nB\r\nC", "D\r", "\n"}) {
            // Each buffer is padded with zeros to 1024 bytes, so only the first arg1 bytes hold
            // the chunk.
            byte[] bytes = Arrays.copyOf(chunk.getBytes(StandardCharsets.US_ASCII), 1024);
            // Each chunk goes straight to the handler as what 1, with arg1 the byte count and obj
            // the buffer.
            app.activity.handler.handleMessage(Message.obtain(app.activity.handler, 1, chunk.length(), -1, bytes));
        }
        // The leading CRLF yields one empty line, and A and B are complete. C waits until D joins
        // it, and the CR and LF arriving in separate chunks still end a single line, CD.
        assertEquals(Arrays.asList("Client line: ", "Client line: A", "Client line: B", "Client line: CD"),
                log.lines.stream().filter(line -> line.startsWith("Client line: ")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void socketModeSendsTheTextToTheNetworkClient() throws Exception {
        // Port 0 binds any free loopback port, which then stands as the receiving client.
        try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Written before the app starts, so its first start already uses socket mode.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("use_socket", true)
                    .putString("socket_host", InetAddress.getLoopbackAddress().getHostAddress())
                    .putString("socket_port", String.valueOf(listener.getLocalPort()))
                    .commit();
            AppDriver app = new AppDriver();
            app.activity.sensorSettings.dateToggle.performClick();
            String text = awaitDatagram(listener);
            assertTrue(text, text.startsWith("$GPZDA,") && text.endsWith("\r\n"));
            // Nothing goes over Bluetooth, since no link was made.
            assertNotEquals(2, MainActivity.connectionState);

            // a port changed on the settings screen is used on the way back
            try (DatagramSocket second = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                PreferenceManager.getDefaultSharedPreferences(app.activity).edit()
                        .putString("socket_port", String.valueOf(second.getLocalPort())).commit();
                // The pause and resume is what makes the new port take effect.
                app.controller.pause().resume();
                assertTrue(awaitDatagram(second).startsWith("$GPZDA,"));
            }
        }
    }

    /** Idles the app until a datagram with a sentence arrives, and returns its text. */
    static String awaitDatagram(DatagramSocket listener) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
        // A 10 ms receive timeout lets every round also idle the app's main looper.
        listener.setSoTimeout(10);
        String text = "";
        // Up to 300 rounds; the result is "" if no datagram ever arrives, and the last datagram's
        // text if none holds $GPZDA.
        for (int i = 0; i < 300 && !text.contains("$GPZDA"); i++) {
            Thread.sleep(10);
            AppDriver.idle();
            try {
                listener.receive(packet);
                text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
            } catch (java.net.SocketTimeoutException notYet) {
                // keep idling
            }
        }
        return text;
    }
}
