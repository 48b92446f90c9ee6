package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing;

/*
 * Stand-in for the store's in-app billing service: it answers unpaid.
 */
public interface BillingSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
