package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import timber.log.Timber;

class LogBridge extends Timber.HollowTree {
    @Override
    public void i(String msg, Object... args) {
        // msg is used as a format string only when arguments come with it.
        com.b.a.h.a(args.length == 0 ? msg : String.format(msg, args));
    }

    @Override
    public void e(String msg, Object... args) {
        // Formats like i(), with "ERROR: " in front.
        i("ERROR: " + msg, args);
    }

}
