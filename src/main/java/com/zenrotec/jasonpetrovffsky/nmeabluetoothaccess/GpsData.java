/*
 * Pairs a Location with a GpsStatus; both stay null until assigned.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.location.GpsStatus;
import android.location.Location;

public class GpsData {
	public Location location = null;
	public GpsStatus gpsStatus = null;
}
