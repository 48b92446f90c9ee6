package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing;

import java.util.HashSet;
import java.util.Set;

/*
 * Stand-in for the store's in-app billing service: it answers unpaid.
 */
public class Inventory {
    private final Set<String> purchasedSkus;

    Inventory(Set<String> purchasedSkus) {
        this.purchasedSkus = new HashSet<String>(purchasedSkus);
    }

    public boolean hasPurchase(String sku) {
        return purchasedSkus.contains(sku);
    }
}
