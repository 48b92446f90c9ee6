/*
 * Handles the end of a purchase flow started for MainActivity. A failed result is logged and
 * ignored. A successful purchase of "full_version" marks the activity as premium before
 * applyPremiumVersion runs, so that method sees the flag set. Other products change nothing.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.BillingResult;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.Purchase;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.PurchaseFinishedListener;

import timber.log.Timber;

class PurchaseListener implements PurchaseFinishedListener {

		PurchaseListener(MainActivity context) {
			activity = context;
		}
		final MainActivity activity;
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
			if (result.isFailure()) {
				Timber.d("Error purchasing: " + result);
				return;
			}

			if (purchase.getSku().equals("full_version")) {
				Timber.i("Purchase was successful - setting isPremiumVersion:" + purchase.getSku());

				activity.isPremiumVersion = true;
				activity.applyPremiumVersion();
			}

		}
	}
