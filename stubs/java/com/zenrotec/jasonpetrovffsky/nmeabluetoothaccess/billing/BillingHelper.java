package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/*
 * Stand-in for the store's in-app billing service: it answers unpaid. Setup succeeds, the
 * inventory holds no purchase and every purchase flow fails with no purchase. Only a test's own
 * call to recordPurchase puts a purchase into the inventory (and forgetPurchases takes them out).
 */
public class BillingHelper {
    private static final Set<String> purchasedSkus = new HashSet<String>();

    public BillingHelper(Context context) {
    }

    public static synchronized void recordPurchase(String sku) {
        purchasedSkus.add(sku);
    }

    public static synchronized void forgetPurchases() {
        purchasedSkus.clear();
    }

    public void startSetup(BillingSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
    }

    public void queryInventory(QueryInventoryFinishedListener listener) {
        Inventory inventory;
        synchronized (BillingHelper.class) {
            inventory = new Inventory(purchasedSkus);
        }
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String payload) {
        listener.onPurchaseFinished(new BillingResult(BillingResult.ITEM_UNAVAILABLE,
                "The store is not available, " + sku + " was not bought"), null);
    }
}
