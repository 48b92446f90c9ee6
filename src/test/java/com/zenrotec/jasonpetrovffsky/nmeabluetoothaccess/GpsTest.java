/*
 * Checks the GPS path end to end. A simulated fix must reach the client as VTG, RMC and GGA and
 * fill the GPS tab, and a settings change must switch one sentence off. With the provider
 * disabled, the app must offer the location settings and send nothing. Each test runs in Berlin
 * time so the tab's zone offset is fixed. DeviceLocationManager supplies the satellite status, and
 * checksummed rebuilds each expected '*' suffix on its own.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {
    @org.junit.After
    public void closeTheApp() {
        AppDriver.closeAll();
    }

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void inBerlin() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /**
     * Every field the sentences use is fixed: 5.144 m/s is 10.0 knots and 18.5 km/h, bearing 90 is
     * due east, and the UTC time of day is 12:34:56.
     */
    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(5.144f);
        location.setBearing(90);
        location.setAltitude(34);
        location.setAccuracy(5);
        location.setTime(1797338096000L); // 2026-12-15 12:34:56 UTC
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    static String checksummed(String body) {
        int sum = 0;
        for (char c : body.toCharArray()) sum ^= c;
        // XORs every character of the body and appends the result as two upper-case hex digits;
        // for body "A" it gives "$A*41".
        return String.format("$%s*%02X", body, sum);
    }

    @Test
    public void aFixBecomesVtgRmcAndGgaAndFillsTheGpsTab() throws Exception {
        AppDriver app = new AppDriver();
        MainActivity activity = app.activity;
        app.connect();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.sensorSettings.gpsToggle.performClick();
        DeviceLocationManager device = Shadow.extract(lm);
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        // Seven GPS satellites (constellation 1), each marked as used in the fix, which GGA
        // reports as 07.
        for (int svid = 1; svid <= 7; svid++) satellites.addSatellite(1, svid, 40, 45, 90, true, true, true, false, 0, false, 0);
        device.status = satellites.build();
        // Waits up to about a second for the sentence thread's handler, so the fix does not arrive
        // before the thread can take it.
        for (int i = 0; i < 200 && activity.nmeaThread.sentenceHandler == null; i++) Thread.sleep(5);

        shadowOf(lm).simulateLocation(fix(52.5, 13.375));
        List<String> lines = AppDriver.lines(app.awaitReceived("$GPGGA"));
        String vtg = lines.get(0);
        // the magnetic track is the true track less an east declination
        float declination = new GeomagneticField(52.5f, 13.375f, 34, 1797338096000L).getDeclination();
        // 90 less the declination is the magnetic track for that place and time; formatFloat
        // renders it as the app does, so the texts match.
        assertTrue(vtg, vtg.startsWith("$GPVTG,90.0,T," + AppHelperActivity.formatFloat(90 - declination) + ",M,10.0,N,18.5,K,A*"));
        assertEquals(checksummed(vtg.substring(1, vtg.indexOf('*'))), vtg);
        // 52.5 degrees is 52° 30.0' and 13.375 is 13° 22.5', hence 5230.0 and 1322.5; the date
        // field is the UTC day.
        assertEquals(checksummed("GPRMC,123456.00,A,5230.0,N,1322.5,E,10.0,90.0,151226,0.0,E,A"), lines.get(1));
        // In GGA, 07 is the satellite count from the status above and 34.0 is the fix's altitude.
        assertEquals(checksummed("GPGGA,123456.00,5230.0,N,1322.5,E,1,07,5.0,34.0,M,-1.0,M,,"), lines.get(2));
        assertEquals("Position: 52.50000, 13.37500", activity.gpsStatusFragment.coordinateView.getText().toString());
        assertEquals("UTC: 12:34:56", activity.gpsStatusFragment.utcView.getText().toString());
        // The fix's instant falls in winter, when Berlin is one hour ahead of UTC.
        assertEquals("Zone offset: +01:00", activity.gpsStatusFragment.offsetView.getText().toString());

        // with RMC switched off in the settings only VTG and GGA arrive
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("send_rmc", false).commit();
        // The pause and resume is what lets the app pick up the changed setting.
        app.controller.pause().resume();
        // Only text received after this point is counted.
        int before = app.received().length();
        // Advances the main looper's clock by two seconds before the next fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(lm).simulateLocation(fix(-33.8688, -151.2093));
        // ",W,1,07" spans the end of GGA's longitude and the start of its fix quality, and GGA
        // comes last, so both remaining sentences have arrived.
        app.awaitReceived("W,1,07");
        lines = AppDriver.lines(app.received().substring(before));
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("$GPVTG"));
        assertTrue(lines.get(1), lines.get(1).startsWith("$GPGGA,123456.00,3352.1") && lines.get(1).contains(",S,15112.5"));

        activity.sensorSettings.gpsToggle.performClick();
        // Switching GPS off must unregister the status listener.
        assertTrue(device.statusListeners.isEmpty());
    }

    @Test
    public void withTheProviderOffTheLocationSettingsAreOfferedAndNothingIsSent() throws Exception {
        AppDriver app = new AppDriver();
        app.connect();
        LocationManager lm = (LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.activity.sensorSettings.gpsToggle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.activity.getString(R.string.gps_dialog), shadowOf(dialog).getMessage().toString());
        // With the provider off, the toggle must not stay on.
        assertFalse(app.activity.sensorSettings.gpsToggle.isChecked());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(app.activity).getNextStartedActivity().getAction());
        // 200 ms is left for anything that might still be sent.
        Thread.sleep(200);
        AppDriver.idle();
        assertEquals("", app.received());
    }
}
