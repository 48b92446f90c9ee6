/*
 * Builds NMEA 0183 sentences as strings from the clock and from sensor values: a ZDA time-and-date
 * sentence, an ROT rate-of-turn sentence, and XDR transducer sentences for pressure, temperature
 * and humidity. Each static method builds the comma-separated body without the leading "$". It
 * passes that body to AppHelperActivity.computeChecksum and returns "$" + body + "*" + checksum.
 * No fields are kept between calls.
 */
package com.zenrotec.jasonpetrovffsky.nmea;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.AppHelperActivity;

import java.util.Calendar;
import java.util.TimeZone;

public class NmeaFormatter {

	/**
	 * UTC time and date, then the local zone's hours and minutes.
	 */
	public static String zdaSentence() {
		// Date and time fields are read from a UTC calendar. The offset below comes from the
		// device's default zone at that same instant, so any daylight-saving shift in force now is
		// included.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		String day = AppHelperActivity.formatTwoDigits(c.get(Calendar.DATE));
		// Calendar.MONTH counts from 0, so January becomes 1 after the +1.
		String month = AppHelperActivity.formatTwoDigits(c.get(Calendar.MONTH) + 1);
		String year = Integer.toString(c.get(Calendar.YEAR));
		int hour = c.get(Calendar.HOUR_OF_DAY);
		String min = AppHelperActivity.formatTwoDigits(c.get(Calendar.MINUTE));
		String sec = AppHelperActivity.formatTwoDigits(c.get(Calendar.SECOND));
		int local_zone_milliseconds = TimeZone.getDefault().getOffset(c.getTimeInMillis());
		// Integer division truncates, so a +5:30 offset (19800000 ms) gives 5 hours and 30 minutes.
		int offsetHours = local_zone_milliseconds / (60 * 60 * 1000);
		String offsetHoursString = AppHelperActivity.formatTwoDigits(offsetHours);
		String offsetMinutesString = AppHelperActivity.formatTwoDigits(local_zone_milliseconds / (60 * 1000) % 60);
		String utcHourString = AppHelperActivity.formatTwoDigits(hour);
		// The hour, minute and second strings are joined with no separator and followed by a fixed
		// ".00" for hundredths.
		String zdaNmea = "GPZDA," + utcHourString + min + sec + ".00," + day + "," + month + "," + year +
									"," + offsetHoursString + "," + offsetMinutesString;
	  	// The checksum is taken over the body alone, before "$" and "*" are added, which is the
	  	// span an NMEA checksum covers.
	  	zdaNmea = "$"+ zdaNmea + "*" + AppHelperActivity.computeChecksum(zdaNmea);
	  	return zdaNmea;
	}
    public static String pressureSentence(float millibars) {

			String pressureNmea;
			// Dividing by 1000 turns millibars into bars for the B unit field. For example,
			// 1013.25 becomes 1.01325 before the four-decimal formatting.
			float pressure_mbars =  AppHelperActivity.formatFloatFourDecimals(millibars / 1000);
			pressureNmea = "WIXDR,P," + Float.toString(pressure_mbars) + ",B,3";
			pressureNmea = "$" + pressureNmea + "*"
					+ AppHelperActivity.computeChecksum(pressureNmea);
			return pressureNmea;
		}
    public static String rateOfTurnSentence(float rateOfTurnRadians) {

        String rateOfTurn;
        // Negated radians to degrees per second, then per minute: 0.1 gives about -5.73, then
        // about -343.8.
        float rateOfTurnDegrees = -(rateOfTurnRadians * 360) / (6.28318f);
        float rateOfTurnDegreesMinute = rateOfTurnDegrees * 60;
        rateOfTurn = Float.toString(AppHelperActivity.formatFloat(rateOfTurnDegreesMinute));
        // A is the status field that marks the value as valid.
        rateOfTurn = "GPROT," + rateOfTurn + ",A";
        rateOfTurn = "$" + rateOfTurn + "*"
                + AppHelperActivity.computeChecksum(rateOfTurn);

        return rateOfTurn;
    }
    public static String temperatureSentence(float temperature) {
        String temp;
        temp = "WIXDR,C," + Float.toString(AppHelperActivity.formatFloat(temperature)) + ",C,2";
        temp = "$" + temp + "*"
                + AppHelperActivity.computeChecksum(temp);
        return temp;

    }

    public static String humiditySentence(float humidity) {

        String humidityNmea;
        // humidity is concatenated unrounded, unlike the other XDR sentences here.
        humidityNmea = "WIXDR,H," + humidity + ",P,1";
        humidityNmea = "$" + humidityNmea + "*"
                + AppHelperActivity.computeChecksum(humidityNmea);
        return humidityNmea;

    }


}
