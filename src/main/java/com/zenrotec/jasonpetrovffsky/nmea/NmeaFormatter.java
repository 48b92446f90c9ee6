package com.zenrotec.jasonpetrovffsky.nmea;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.AppHelperActivity;

import java.util.Calendar;

public class NmeaFormatter {

	/**
	 * The UTC hour is the local hour minus the whole-hour zone offset. Minutes, seconds and the
	 * date are taken from the local calendar and are not shifted with the hour.
	 */
	public static String zdaSentence() {
		Calendar c = Calendar.getInstance();
		String day = AppHelperActivity.formatTwoDigits(c.get(Calendar.DATE));
		String month = AppHelperActivity.formatTwoDigits(c.get(Calendar.MONTH) + 1);
		String year = Integer.toString(c.get(Calendar.YEAR));
		int hour = c.get(Calendar.HOUR_OF_DAY);
		String min = AppHelperActivity.formatTwoDigits(c.get(Calendar.MINUTE));
		String sec = AppHelperActivity.formatTwoDigits(c.get(Calendar.SECOND));
		int local_zone_milliseconds =
				c.get(Calendar.DST_OFFSET) + c.get(Calendar.ZONE_OFFSET);
		// Integer division truncates, so a +5:30 offset (19800000 ms) gives 5.
		int offsetHours = local_zone_milliseconds / (60 * 60 * 1000);
		String offsetHoursString = AppHelperActivity.formatTwoDigits(offsetHours);
		int utcHour = hour - offsetHours;
		// Keeps the hour in 0..23: local 02 with offset +5 gives 21.
		if(utcHour < 0)
			utcHour = utcHour + 24;
		else if(utcHour > 23)
			utcHour = utcHour - 24;
		String utcHourString = AppHelperActivity.formatTwoDigits(utcHour);
		String zdaNmea = "GPZDA," + utcHourString + min + sec + ".00," + day + "," + month + "," + year +
									"," + offsetHoursString + "," + "00";
	  	zdaNmea = "$"+ zdaNmea + "*" + AppHelperActivity.computeChecksum(zdaNmea);
	  	return zdaNmea;
	}
    public static String pressureSentence(float millibars) {

			String pressureNmea;
			// Dividing by 1000 turns millibars into bars for the B unit: 1013.25 becomes 1.0133
			// after four decimals.
			float pressure_mbars =  AppHelperActivity.formatFloatFourDecimals(millibars / 1000);
			pressureNmea = "WIXDR,P," + Float.toString(pressure_mbars) + ",B,3";
			pressureNmea = "$" + pressureNmea + "*"
					+ AppHelperActivity.computeChecksum(pressureNmea);
			return pressureNmea;
		}
    public static String rateOfTurnSentence(float rateOfTurnRadians) {

        String rateOfTurn;
        // Negated radians to degrees, then divided by 60: 0.1 gives about -5.73, then about
        // -0.0955.
        float rateOfTurnDegrees = -(rateOfTurnRadians * 360) / (6.28318f);
        float rateOfTurnDegreesMinute = rateOfTurnDegrees / 60;
        rateOfTurn = Float.toString(AppHelperActivity.formatFloat(rateOfTurnDegreesMinute));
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

    public static String headingSentence(float heading) {

        String headingNmea;
        // heading is concatenated unrounded, unlike the other XDR sentences here.
        headingNmea = "WIXDR,H," + heading + ",P,1";
        headingNmea = "$" + headingNmea + "*"
                + AppHelperActivity.computeChecksum(headingNmea);
        return headingNmea;

    }


}
