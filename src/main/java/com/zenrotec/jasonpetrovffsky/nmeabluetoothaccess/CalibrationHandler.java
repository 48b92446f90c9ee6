/*
 * Runs on the thread whose looper it is bound to and turns orientation messages into calibration
 * screen updates. A message with what 1 carries an OrientationValues object, which is shown as
 * azimuth, roll and pitch text. A message with what 2 asks the activity to show its no-sensor
 * dialog.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.os.Handler;
import android.os.Message;

class CalibrationHandler extends Handler {

    final CalibrationActivity activity;

    CalibrationHandler(CalibrationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String textValue;

        switch (msg.what) {
            // new sensor values
            case 1:
                // Stores the reading on the activity before showing it, so the activity still
                // holds the latest values once the message is gone.
                activity.calibrationHelper = (OrientationValues) msg.obj;
                textValue = Float.toString(activity.calibrationHelper.azimuth);
                activity.compassSettingText.setText(textValue);
                textValue = Float.toString(activity.calibrationHelper.roll);
                activity.rollSettingText.setText(textValue);
                textValue = Float.toString(activity.calibrationHelper.pitch);
                activity.pitchSettingText.setText(textValue);
                break;
            // no sensor available
            case 2:
                // Falls through into default, which only breaks, so nothing else runs.
                activity.showNoSensorDialog();
            default:
                break;
        }
    }
}
