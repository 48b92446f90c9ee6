/*
 * Holds one azimuth, roll and pitch reading in degrees.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

public class OrientationValues {
	public OrientationValues() {}
	public float azimuth;
	public float roll;
	public float pitch;
}
