package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

class LogBridge extends b.a.c {
    @Override
    public void a(String msg, Object... args) {
        // msg is used as a format string only when arguments come with it.
        com.b.a.h.a(args.length == 0 ? msg : String.format(msg, args));
    }

    @Override
    public void b(String msg, Object... args) {
        // Formats like a(), with "ERROR: " in front.
        a("ERROR: " + msg, args);
    }

}
