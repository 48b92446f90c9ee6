/*
 * Drives the app's sensor sources through Robolectric. Six fake sensors and their feature flags
 * are registered before each test, and reading() pushes values to whatever listeners the app has
 * registered. The tests check the NMEA or IMU text the connected client receives, which toggles
 * are kept across a restart, and how offsets set on the calibration screen reach the output. The
 * sensor manager comes from the shared application, so it is the same object after app.restart().
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
    @org.junit.After
    public void closeTheApp() {
        AppDriver.closeAll();
    }

    /**
     * Sensors by type, filled before each test so reading() can address an event to the sensor the
     * app registered for.
     */
    private final Map<Integer, Sensor> sensors = new HashMap<>();
    private SensorManager sensorManager;

    @Before
    public void addSensors() {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_PRESSURE,
                Sensor.TYPE_GYROSCOPE, Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_RELATIVE_HUMIDITY}) {
            Sensor sensor = ShadowSensor.newInstance(type);
            shadowOf(sensorManager).addSensor(sensor);
            sensors.put(type, sensor);
        }
        // The six feature flags match the six sensors added above, one for one.
        for (String feature : new String[]{PackageManager.FEATURE_SENSOR_ACCELEROMETER, PackageManager.FEATURE_SENSOR_COMPASS,
                PackageManager.FEATURE_SENSOR_BAROMETER, PackageManager.FEATURE_SENSOR_GYROSCOPE,
                PackageManager.FEATURE_SENSOR_AMBIENT_TEMPERATURE, PackageManager.FEATURE_SENSOR_RELATIVE_HUMIDITY}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(feature, true);
        }
    }

    private void reading(int type, float... values) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.get(type)).setValues(values).setTimestamp(1).build());
    }

    @Test
    public void eachSourceSendsItsOwnSentence() throws Exception {
        // an emptied deviation counts as 0
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("deviation", "").commit();
        AppDriver app = new AppDriver();
        app.connect();
        MainActivity activity = app.activity;
        // Each click ticks one source, so these five clicks start barometer, gyro, temperature,
        // humidity and orientation output.
        activity.sensorSettings.barometerToggle.performClick();
        activity.sensorSettings.gyroToggle.performClick();
        activity.sensorSettings.temperatureToggle.performClick();
        activity.sensorSettings.humidityToggle.performClick();
        activity.sensorSettings.orientationToggle.performClick();
        reading(Sensor.TYPE_PRESSURE, 1013.25f);
        // 0.1 rad/s becomes 0.1 × 57.296 × 60 ≈ 343.8 degrees per minute, which is expected with a
        // minus sign in $GPROT.
        reading(Sensor.TYPE_GYROSCOPE, 0.1f, 0, 0);
        reading(Sensor.TYPE_AMBIENT_TEMPERATURE, 21.46f);
        reading(Sensor.TYPE_RELATIVE_HUMIDITY, 55f);
        // a flat phone whose y axis points to magnetic north
        reading(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        reading(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);

        // awaitReceived returns all the text received so far. After waiting for the humidity
        // sentence and then the heading sentence, the other sentences are searched in that
        // cumulative text.
        String received = app.awaitReceived("$WIXDR,H,55.0,P,1*");
        received = app.awaitReceived("$HCHDG,0.0,");
        // 1013.25 hPa is expected as 1.0132 bar, and 21.46 degrees is rounded to one decimal,
        // 21.5.
        assertTrue(received, received.contains("$WIXDR,P,1.0132,B,3*"));
        assertTrue(received, received.contains("$GPROT,-343.8,A*"));
        assertTrue(received, received.contains("$WIXDR,C,21.5,C,2*"));
        // The field after the heading is the deviation, 0.0 E because of the empty preference; the
        // variation is also 0.0 E.
        assertTrue(received, received.contains("$HCHDG,0.0,0.0,E,0.0,E*"));

        // turned to point east
        reading(Sensor.TYPE_MAGNETIC_FIELD, -20, 0, -40);
        // Moving the horizontal field from +y to -x turns the computed heading from 0 to 90
        // degrees.
        assertTrue(app.awaitReceived("$HCHDG,90.0,").contains("$HCHDG,90.0,"));

        // unticked, a source stops and its sensor is let go
        activity.sensorSettings.barometerToggle.performClick();
        // Unticking removes only that sensor's registration from the shared sensorValueListener;
        // the gyro's registration stays.
        assertFalse(shadowOf(sensorManager).hasListener(activity.sensorValueListener, sensors.get(Sensor.TYPE_PRESSURE)));
        assertTrue(shadowOf(sensorManager).hasListener(activity.sensorValueListener, sensors.get(Sensor.TYPE_GYROSCOPE)));

        // the ticked sources come back on the next start
        AppDriver restarted = app.restart();
        assertTrue(restarted.activity.sensorSettings.isToggleChecked(2));
        restarted.connect();
        // A heading sentence after reconnecting shows that the orientation source resumed without
        // being clicked again.
        assertTrue(restarted.awaitReceived("$HCHDG,").contains("$HCHDG,"));
        assertTrue(restarted.activity.sensorSettings.isToggleChecked(4));
        assertFalse(restarted.activity.sensorSettings.isToggleChecked(3));
        assertTrue(shadowOf(sensorManager).hasListener(restarted.activity.sensorValueListener, sensors.get(Sensor.TYPE_GYROSCOPE)));
    }

    @Test
    public void calibrationOffsetsAreAppliedToTheImuFrameAndKept() throws Exception {
        // Switches the output from NMEA sentences to the !!VER frame checked below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("imu_format", true).commit();
        AppDriver app = new AppDriver();
        app.connect();
        app.activity.sensorSettings.orientationToggle.performClick();
        reading(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        reading(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
        // The flat, north-facing readings give roll, pitch and yaw of 0.0.
        assertTrue(app.awaitReceived("YAW:0.0").contains("!!VER:1.9,RLL:0.0,PCH:0.0,YAW:0.0,IMUH:253***"));

        Intent open = app.openMenu(R.id.menu_calibration);
        ActivityController<CalibrationActivity> screen = Robolectric.buildActivity(CalibrationActivity.class, open).setup();
        CalibrationActivity calibration = screen.get();
        // Waits at most 200 × 5 ms = 1 s for the screen to report calibrating; the test goes on
        // even if it never does.
        for (int i = 0; i < 200 && !calibration.calibrating; i++) Thread.sleep(5);
        // Three east clicks make a compass offset of 1.5, or 0.5 per click, so the east reading
        // below shows 90 + 1.5 = 91.5. Starboard, then reset, then port leaves the roll offset at
        // -1.0.
        for (int i = 0; i < 3; i++) calibration.compassEastButton.performClick();
        calibration.rollStarboardButton.performClick();
        calibration.rollResetButton.performClick();
        calibration.rollPortButton.performClick();
        reading(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        reading(Sensor.TYPE_MAGNETIC_FIELD, -20, 0, -40);
        AppDriver.idle();
        assertEquals("91.5", calibration.compassSettingText.getText().toString());
        assertEquals("-1.0", calibration.rollSettingText.getText().toString());

        // leaving the screen stops its sensor thread, which lets the sensors go
        OrientationThread thread = calibration.orientationThread;
        screen.pause();
        // join waits at most 2 s, after which the thread must be dead and calibrating false.
        thread.join(2000);
        assertFalse(thread.isAlive());
        assertFalse(calibration.calibrating);
        // Robolectric does not return a finished activity's result by itself, so the calibration's
        // result intent is handed to the main activity here, as onActivityResult would receive it.
        shadowOf(app.activity).receiveResult(open, Activity.RESULT_OK, shadowOf(calibration).getResultIntent());

        // Keeping the length lets the next check look only at frames sent after the offsets took
        // effect.
        int before = app.received().length();
        reading(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
        // North plus the 1.5 compass offset is expected as YAW:2.0, with the -1.0 roll offset in
        // RLL.
        assertTrue(app.awaitReceived("YAW:2.0").substring(before).contains("RLL:-1.0,PCH:0.0,YAW:2.0"));
        AppDriver restarted = app.restart();
        assertEquals(1.5f, restarted.activity.orientationData.compassOffset, 0);

        // a cancelled calibration changes nothing
        shadowOf(restarted.activity).receiveResult(restarted.openMenu(R.id.menu_calibration), Activity.RESULT_CANCELED,
                new Intent().putExtra("compass_variation", 9f));
        assertEquals(1.5f, restarted.activity.orientationData.compassOffset, 0);
    }
}
