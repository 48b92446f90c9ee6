package com.b.a;

/**
 * Stand-in for the crash reporter's log call: each line goes to android.util.Log.
 */
public class h {
    public static void a(String line) {
        android.util.Log.i("NMEABluetoothAccess", line);
    }
}
