package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

/**
 * Holds three strings, each null until a caller assigns it.
 */
public class LabelSet {
	public LabelSet() {
	}
	public String value1;
	public String value2;
	public String value3;
}
