package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing;

/*
 * Stand-in for the store's in-app billing service: it answers unpaid.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
