/*
 * Checks two NmeaFormatter sentences by their text before the '*' checksum. Each test may swap the
 * default time zone, and the After method restores it.
 */
package com.zenrotec.jasonpetrovffsky.nmea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

public class NmeaFormatterTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void zdaCarriesUtcTimeAndDateWithTheZoneHoursAndMinutes() {
        // Kolkata's fixed +05:30 gives a zone minutes field other than zero, so both local-zone
        // fields are exercised.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        ZonedDateTime before = ZonedDateTime.now(ZoneOffset.UTC);
        String zda = NmeaFormatter.zdaSentence();
        ZonedDateTime after = ZonedDateTime.now(ZoneOffset.UTC);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("HHmmss'.00,'dd,MM,yyyy");
        // body is everything between the "$GPZDA," prefix and the checksum star.
        String body = zda.substring("$GPZDA,".length(), zda.indexOf('*'));
        // The time is read just before and just after the call and either may match, because a
        // second can tick over in between.
        assertTrue(zda, body.equals(before.format(format) + ",05,30") || body.equals(after.format(format) + ",05,30"));
    }

    @Test
    public void rateOfTurnIsInDegreesPerMinute() {
        String rot = NmeaFormatter.rateOfTurnSentence(0.1f);
        // 0.1 taken as radians per second is 0.1 × 180/π × 60 ≈ 343.8 degrees per minute, and the
        // expected text carries it negated.
        assertEquals("$GPROT,-343.8,A", rot.substring(0, rot.indexOf('*')));
    }
}
