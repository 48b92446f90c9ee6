package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

/**
 * Holds a fix's VTG, RMC and GGA sentences, each null until a caller assigns it.
 */
public class LabelSet {
	public LabelSet() {
	}
	public String vtg;
	public String rmc;
	public String gga;
}
