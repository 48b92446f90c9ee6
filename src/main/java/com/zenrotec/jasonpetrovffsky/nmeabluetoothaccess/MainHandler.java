/*
 * Routes messages from the app's worker threads to the main activity on this handler's looper
 * thread, keyed by what and often arg1. It builds connection bytes into CRLF-terminated lines for
 * processLine and mirrors connection state in the status view. It emits NMEA sentences for sensor
 * and time readings through MainActivity.send, starts an orientation task when none is pending or
 * running, shows data rates and warns about a lost link. The activity is held only weakly, and
 * lineBuffer carries a partial line from one read into the next, so reads must arrive in order on
 * this one handler.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenrotec.jasonpetrovffsky.nmea.NmeaFormatter;
import com.zenrotec.jasonpetrovffsky.nmea.OrientationTask;

import java.lang.ref.WeakReference;

public class MainHandler extends Handler {

    /**
     * A weak reference lets queued messages outlive the activity without keeping it alive.
     */
    private final WeakReference<MainActivity> activityRef;
    // line buffers
    StringBuilder lineBuffer = new StringBuilder();

    public MainHandler(MainActivity activity) {
        activityRef = new WeakReference<MainActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String handlerInput;

        MainActivity activity = activityRef.get();
        // a message that outlives its activity has nothing left to update
        if (activity == null)
            return;

        switch (msg.what) {
            // bytes read from the connection
            case 1:
                // ConnectedThread sends a fresh copy of its buffer per read. Only the first arg1
                // bytes belong to this read, and they are decoded with the platform default
                // charset.
                byte[] readBuf = (byte[]) msg.obj;
                // construct string from valid bytes in buffer
                handlerInput = new String(readBuf, 0, msg.arg1);

                // build line from input and display if done
                lineBuffer.append(handlerInput);
                // process each terminated line in order; a partial line waits for the rest
                int index;
                // Example: with "$A\r\n$B" buffered, "$A" is processed and four chars are removed,
                // while "$B" waits for the next read.
                while ((index = lineBuffer.indexOf("\r\n")) >= 0) {
                    // get read line
                    String line = lineBuffer.substring(0, index);
                    // remove the line and its terminator
                    lineBuffer.delete(0, index + 2);
                    // process the line
                    activity.processLine(line);
                }
                break;
            // connection state change
            case 2:
                // arg1 is the connection state: 2 connected, 1 connecting, 0 disconnected. Any
                // other value changes nothing.
                switch (msg.arg1) {
                    // connected
                    case 2:
                        activity.views.connectionStatus.setBackgroundDrawable(
                                activity.getResources().getDrawable(
                                        R.drawable.connected_background));
                        activity.views.connectionStatus.setText(
                                activity.getString(R.string.BT_Connected));
                        break;
                    // connecting
                    case 1:
                        activity.views.connectionStatus.setBackgroundDrawable(
                                activity.getResources().getDrawable(
                                        R.drawable.connecting_backgound));
                        // The connecting text ends with the address held in
                        // MainActivity.remoteAddress.
                        activity.views.connectionStatus.setText(
                                activity.getString(R.string.BT_Connecting) + MainActivity.remoteAddress);
                        break;
                    // disconnected
                    case 0:
                        activity.views.connectionStatus.setBackgroundDrawable(
                                activity.getResources().getDrawable(
                                        R.drawable.disconnected_background));
                        activity.views.connectionStatus.setText(
                                activity.getString(R.string.BT_Disconnected));
                        // Also unchecks the connect box, so it matches the dropped state.
                        activity.views.connectCheckBox.setChecked(false);
                        break;
                }
                break;

            // Output tick. arg1 1 flushes buffered lines or passes the current sentence on; arg1 2
            // sends the chosen sentences of the LabelSet in msg.obj.
            case 3:
                switch (msg.arg1) {
                    case 1:
                        // flush the pending lines, or hand the sentence to the sender
                        if (!activity.useSocket) {
                            // Visits indices 0 through lineCount. Each nonempty entry is sent and
                            // then blanked, so a later tick won't send it again.
                            for (int i = 0; i <= activity.lineCount; i++) {
                                if (activity.pendingLines[i].isEmpty() != true) {
                                    MainActivity.send(activity.pendingLines[i],
                                            true, true, 10, activity);
                                    activity.pendingLines[i] = "";
                                }
                            }
                        } else {
                            // In socket mode the sentence goes to the sender thread's handler as a
                            // what-0 message and is then cleared. Without a sender it is kept as
                            // it is.
                            if (activity.sender != null) {
                                activity.sender.handler.obtainMessage(0, activity.sentence).sendToTarget();
                                activity.sentence = "";
                            }
                        }
                        break;
                    case 2:
                        LabelSet data = (LabelSet) msg.obj;

                        // VTG, RMC and GGA are each sent only when their own flag is on, always in
                        // that order.
                        if (activity.sendVtg)
                            MainActivity.send(data.vtg,
                                    true, true, 10, activity);
                        if (activity.sendRmc)
                            MainActivity.send(data.rmc,
                                    true, true, 10, activity);
                        if (activity.sendGga)
                            MainActivity.send(data.gga,
                                    true, true, 10, activity);
                        break;
                }
                break;

            case 4:
                switch (msg.arg1) {
                    case 1:

                        // Toggle 2 must be checked, and there must be no task yet or the last one
                        // must have finished. An AsyncTask runs only once, so a new instance is
                        // built each time, and a pending or running one is never started twice.
                        if (activity.sensorSettings.isToggleChecked(2) &&
                                (activity.orientationTask == null ||
                                        (activity.orientationTask.getStatus() != AsyncTask.Status.PENDING &&
                                                activity.orientationTask.getStatus() != AsyncTask.Status.RUNNING))) {

                            activity.orientationTask = new OrientationTask();
                            // The same data object is reused across runs, so its context is
                            // refreshed before each execute.
                            activity.orientationData.context = activity.getBaseContext();
                            activity.orientationTask.execute(new OrientationData[]{activity.orientationData});
                        }
                        break;
                }
                break;

            // Cases 5 to 9 each turn one value (pressure, rate of turn, temperature, humidity,
            // time) into a sentence when arg1 is 1. arg1 1 is the value PeriodicSender always
            // sends.
            case 5:

                switch (msg.arg1) {
                    case 1:

                        MainActivity.send(NmeaFormatter.pressureSentence(activity.pressure),
                                true, true, 10, activity);
                        break;
                }
                break;

            case 6:

                switch (msg.arg1) {
                    case 1:

                        MainActivity.send(NmeaFormatter.rateOfTurnSentence(activity.rateOfTurn),
                                true, true, 10, activity);

                        break;
                }
                break;

            case 7:

                switch (msg.arg1) {
                    case 1:

                        MainActivity.send(NmeaFormatter.temperatureSentence(activity.temperature),
                                true, true, 10, activity);

                        break;
                }
                break;

            case 8:

                switch (msg.arg1) {
                    case 1:

                        MainActivity.send(NmeaFormatter.humiditySentence(activity.humidity),
                                true, true, 10, activity);

                        break;
                }
                break;

            case 9:

                switch (msg.arg1) {
                    case 1:

                        MainActivity.send(NmeaFormatter.zdaSentence(), true, true, 10, activity);

                        break;
                }
                break;

            // data rate update
            case 10:
                // arg1 is the latest rate and arg2 the rolling average, as sent by
                // RateMonitorThread. maxRate only ever grows.
                if (msg.arg1 > activity.maxRate)
                    activity.maxRate = msg.arg1;
                MainActivity.logFragment.currentRateView.setText(activity.getString(R.string.current_rate) + msg.arg1);
                MainActivity.logFragment.averageRateView.setText(activity.getString(R.string.average_rate) + msg.arg2);
                MainActivity.logFragment.maxRateView.setText(activity.getString(R.string.max_rate) + activity.maxRate);
                // Resets the activity's static byte counter after each report.
                MainActivity.byteCount = 0;
                break;
            // lost connection
            case 11:
                // The toast appears only while MainActivity.connectionState is nonzero.
                if (MainActivity.connectionState != 0) {
                    Toast.makeText(activity.getBaseContext(), activity.getString(R.string.BT_LostToast),
                            Toast.LENGTH_LONG).show();
                }
                break;
            // last known location
            case 12:
                // Does nothing without a location manager or without a stored GPS fix; otherwise
                // the fix is passed to onLocation.
                if (activity.locationManager != null) {
                    Location loc = activity.locationManager.getLastKnownLocation(
                            LocationManager.GPS_PROVIDER);
                    if (loc != null)
                        activity.onLocation(loc);
                }
                break;
        }
    }
}
