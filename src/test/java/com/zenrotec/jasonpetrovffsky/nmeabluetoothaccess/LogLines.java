/*
 * Records the raw message of each Timber debug, info and error call once built, dropping format
 * arguments; the copy-on-write list lets app threads log while a test reads it.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/** Collects what the app logs, planted into its logger. */
class LogLines extends Timber.HollowTree {
    final List<String> lines = new CopyOnWriteArrayList<>();

    LogLines() {
        Timber.plant(this);
    }

    @Override
    public void d(String msg, Object... args) {
        lines.add(msg);
    }

    @Override
    public void i(String msg, Object... args) {
        lines.add(msg);
    }

    @Override
    public void e(String msg, Object... args) {
        lines.add(msg);
    }
}
