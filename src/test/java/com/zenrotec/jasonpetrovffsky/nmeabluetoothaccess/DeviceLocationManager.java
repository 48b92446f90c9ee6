/*
 * Registering a status listener makes getGpsStatus answer from whatever GnssStatus a test last
 * stored in status, and removing every listener makes it answer empty again. GpsTest reads
 * statusListeners to check that turning GPS off unregisters.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Test stand-in for the location service of a device running this app (target SDK 30), where the
 * GpsStatus API works: it keeps the status listeners and, while one is registered, answers
 * getGpsStatus from the last GnssStatus that a test gives it.
 */
@Implements(LocationManager.class)
public class DeviceLocationManager extends ShadowLocationManager {
    /**
     * A set, so registering the same listener twice keeps one entry, and removing an unknown one
     * changes nothing.
     */
    final Set<GpsStatus.Listener> statusListeners = new HashSet<>();
    /**
     * Starts empty, so a test that stores nothing reports no satellites even while a listener is
     * registered.
     */
    GnssStatus status = new GnssStatus.Builder().build();

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        statusListeners.add(listener);
        return true;
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        statusListeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus old) {
        // The 0 is the time to first fix handed to GpsStatus.create.
        return GpsStatus.create(statusListeners.isEmpty() ? new GnssStatus.Builder().build() : status, 0);
    }
}
