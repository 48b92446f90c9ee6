package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.content.SharedPreferences;

/**
 * Restarts the sources that were on when the app closed. Posted to the window's view, it runs
 * after the first layout, once the Sensors tab's toggles exist.
 */
class KeptSourcesStarter implements Runnable {

    KeptSourcesStarter(MainActivity context) {
        activity = context;
    }
    final MainActivity activity;

    @Override
    public void run() {
        SharedPreferences prefs = activity.preferences();
        for (int source = 1; source <= 7; source++) {
            if (prefs.getBoolean("sensor_" + source, false))
                activity.sensorSettings.setToggleState(source, activity.startSource(source));
        }
    }
}
