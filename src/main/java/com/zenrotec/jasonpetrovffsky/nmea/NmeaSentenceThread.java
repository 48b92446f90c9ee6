/*
 * Runs a background thread with its own message loop that turns incoming GPS fixes into VTG, RMC
 * and GGA sentences. After start(), run() prepares the Looper and creates a SentenceHandler bound
 * to this thread. Other threads post GpsData objects to sentenceHandler. The handler stores each
 * fix in gpsData, recounts satelliteCount and calls buildSentences, then forwards the resulting
 * LabelSet to the MainHandler given to the constructor. These fields and compassVariation are the
 * state shared between the thread and its handler.
 */
package com.zenrotec.jasonpetrovffsky.nmea;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.AppHelperActivity;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.GpsData;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.LabelSet;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.MainHandler;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class NmeaSentenceThread extends Thread {

    int satelliteCount;

    double startTimeMillis;
	GpsData gpsData;
    LabelSet sentences;
	Context context;
	float compassVariation;
	MainHandler listener;
	int updateMode;
	/**
	 * Stays null until run() has executed on the new thread, so a sender has to wait for it after
	 * start() before posting.
	 */
	public Handler sentenceHandler;
	
	public NmeaSentenceThread(Context con, int mode, float variation, Location position, MainHandler gui) {
		satelliteCount =0;
        sentences = new LabelSet();
		gpsData = new GpsData();
		compassVariation = 0;
		this.context = con;
		this.updateMode = mode;
		compassVariation = variation;
		this.gpsData.location = position;
		this.listener = gui;
	}
	/**
	 * Needs gpsData.location to be non-null, which SentenceHandler checks before calling. A
	 * missing bearing, speed or altitude is reported as 0. Each call returns a new LabelSet, and
	 * every sentence carries the fix's own time rather than the clock.
	 */
	final LabelSet buildSentences() {
        LabelSet returnSet = new LabelSet();
		float trackingAngle = 0;
		if(gpsData.location.hasBearing())
			trackingAngle = gpsData.location.getBearing();
		float SOG = 0;
		if(gpsData.location.hasSpeed())
			SOG = gpsData.location.getSpeed() * 3600f / 1852f; // m/s to knots
		double altitude = 0;
		if(gpsData.location.hasAltitude())
			altitude = gpsData.location.getAltitude();
        // Both formatters are set to UTC, so the time and date fields do not depend on the device
        // zone.
        SimpleDateFormat time = new SimpleDateFormat("HHmmss",Locale.US);
        SimpleDateFormat date = new SimpleDateFormat("ddMMyy",Locale.US);
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.setTimeZone(TimeZone.getTimeZone("UTC"));

        String utcTime = time.format(gpsData.location.getTime());
		// Whole degrees then minutes, so 45.5 becomes 4530.0. The sign is dropped below and
		// carried by the N/S letter instead.
		double latitude = toDegreesMinutes(gpsData.location.getLatitude());
		String northSouth="N";
        if (latitude < 0) {
            latitude = Math.abs(latitude);
            northSouth = "S";
        }
		double longitude = toDegreesMinutes(gpsData.location.getLongitude());
		String eastWest="E";
        if (longitude < 0) {
            longitude = Math.abs(longitude);
            eastWest = "W";
        }
		String dateNMEA = date.format(gpsData.location.getTime());
		// Magnetic track is true track minus compassVariation, wrapped into 0..360: a bearing of
		// 10 with a variation of 15 gives (10 - 15 + 360) % 360 = 355. Speed is given in knots and
		// in km/h. For example, 5 m/s is about 9.72 knots, and 9.72 × 1.852 gives about 18.0 km/h.
		returnSet.vtg = "GPVTG," +AppHelperActivity.formatFloat(trackingAngle) + ",T,"
				   			  	+ AppHelperActivity.formatFloat((trackingAngle - compassVariation + 360) % 360) + ",M,"
				   			  	+ AppHelperActivity.formatFloat(SOG) + ",N,"
				   			  	+ AppHelperActivity.formatDouble(SOG * 1.852) + ",K,"
								+ "A";
		returnSet.vtg = "$" + returnSet.vtg + "*" + AppHelperActivity.computeChecksum(returnSet.vtg);
		// Latitude and longitude are appended as plain double text with no fixed decimals. The
		// magnetic variation field is always 0.0,E.
		returnSet.rmc = "GPRMC," + utcTime + ".00,"
						  		+ "A,"  
				   			  	+ latitude + "," + northSouth + "," + longitude + "," + eastWest + ","
				   			  	+ AppHelperActivity.formatFloat(SOG) + "," + AppHelperActivity.formatFloat(trackingAngle) + ","
				   			  	+ dateNMEA + "," + "0.0,E,A";
		returnSet.rmc = "$" + returnSet.rmc + "*" + AppHelperActivity.computeChecksum(returnSet.rmc);
		// Fix quality 1, an HDOP of 5.0 and a geoid separation of -1.0 are fixed. Only time,
		// position, satellite count and altitude change between calls.
		returnSet.gga = "GPGGA," + utcTime+ ".00,"
		 					+ latitude + "," + northSouth + "," + longitude + "," + eastWest + ","
		 					+ "1," + AppHelperActivity.formatTwoDigits(satelliteCount) + "," + "5.0," 
		 					+ AppHelperActivity.formatDouble(altitude) + "," 
		 					+ "M," + "-1.0,"
		 					+ "M,,";
		returnSet.gga = "$" + returnSet.gga + "*" + AppHelperActivity.computeChecksum(returnSet.gga);
		return returnSet;
	}
	/**
	 * Whole degrees are multiplied by 100 and the fraction is turned into minutes. Because the
	 * cast truncates toward zero, a negative value keeps its sign in both parts: -45.5 gives -4500
	 * + (-0.5 × 60) = -4530.0.
	 */
	static double toDegreesMinutes(double degrees) {
		return (int) degrees * 100 + (degrees - (int) degrees) * 60;
	}
	public void setCompassVariation(float compassVariation) {
		this.compassVariation = compassVariation;
	}
	public void run() {

        startTimeMillis = System.currentTimeMillis();
        sentences.vtg = "";
        sentences.rmc = "";
        sentences.gga = "";	
		// Looper.prepare must run before the handler is created, because a Handler needs a Looper
		// on its thread. loop() then blocks and dispatches messages to SentenceHandler until the
		// looper is quit, and only after that does the log line run.
		Looper.prepare();
		sentenceHandler = new SentenceHandler(this);		
		Looper.loop();
		logging.util.AppLog.log("Exited Looper - Stopped CreateNmea thread!");
	}
}
