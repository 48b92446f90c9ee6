package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Collects what the app logs, planted into its logger. */
class LogLines extends b.a.c {
    final List<String> lines = new CopyOnWriteArrayList<>();

    LogLines() {
        b.a.a_2.plant(this);
    }

    @Override
    public void a(String msg, Object... args) {
        lines.add(msg);
    }

    @Override
    public void b(String msg, Object... args) {
        lines.add(msg);
    }
}
