/*
 * Builds RMC and VTG from one fixed location with buildSentences, in a zone whose local date is
 * already past the UTC date, and checks the text field by field. The default zone is restored
 * after the test.
 */
package com.zenrotec.jasonpetrovffsky.nmea;

import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.LabelSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NmeaSentenceThreadTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void positionsAreDegreesAndMinutesSpeedIsKnotsAndTimeIsUtc() {
        // in Auckland it is already the 16th, 01:34:56
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
        Location location = new Location("gps");
        location.setLatitude(-33.8688);
        location.setLongitude(-151.2093);
        location.setSpeed(10f);
        location.setTime(1797338096000L); // 2026-12-15 12:34:56 UTC
        // The 19.7 passed here shows in VTG's magnetic track: a true track of 0.0 less 19.7 wraps
        // round to 340.3.
        LabelSet sentences = new NmeaSentenceThread(null, 0, 19.7f, location, null).buildSentences();
        // 0.8688 × 60 = 52.128 minutes gives a field starting 3352.1, and 0.2093 × 60 = 12.558
        // gives 15112.5. The checks match only these leading digits.
        assertTrue(sentences.rmc, sentences.rmc.startsWith("$GPRMC,123456.00,A,3352.1"));
        assertTrue(sentences.rmc, sentences.rmc.contains(",S,15112.5"));
        // 10 m/s × 1.9438 ≈ 19.4 knots. The date field must be the UTC day, not Auckland's.
        assertTrue(sentences.rmc, sentences.rmc.contains(",W,19.4,0.0,151226,"));
        // 10 m/s is 36.0 km/h.
        assertTrue(sentences.vtg, sentences.vtg.startsWith("$GPVTG,0.0,T,340.3,M,19.4,N,36.0,K,"));
    }
}
