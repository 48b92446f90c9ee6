/*
 * Pairs a billing response code with a message; only OK counts as success.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing;

/*
 * Stand-in for the store's in-app billing service: it answers unpaid.
 */
public class BillingResult {
    public static final int OK = 0;
    public static final int ITEM_UNAVAILABLE = 4;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response: " + response + ")";
    }
}
