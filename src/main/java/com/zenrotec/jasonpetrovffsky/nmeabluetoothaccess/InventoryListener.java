package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.BillingResult;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.Inventory;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.QueryInventoryFinishedListener;

class InventoryListener implements QueryInventoryFinishedListener {

    InventoryListener(MainActivity context) {
        activity = context;
    }
    final MainActivity activity;

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        // A purchase that the store already holds unlocks the full version on start.
        if (result.isSuccess() && inventory.hasPurchase("full_version")) {
            activity.isPremiumVersion = true;
            activity.applyPremiumVersion();
        }
    }
}
