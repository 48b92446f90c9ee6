/*
 * Declares a public class that has no members of its own.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

public class EmptyStub {
}
