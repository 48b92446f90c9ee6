/*
 * Reacts to the end of billing setup for MainActivity. A failed setup is only logged. Whenever the
 * activity's billingHelper is set, an inventory query starts with the activity's
 * inventoryListener, whatever the result.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.BillingResult;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.BillingSetupFinishedListener;

import timber.log.Timber;

class BillingSetupListener implements BillingSetupFinishedListener {

		BillingSetupListener(MainActivity context) {
			activity = context;
		}
		final MainActivity activity;

		@Override
		public void onSetupFinished(BillingResult result) {
			if (!result.isSuccess()) {
				Timber.d("Problem setting up In-app Billing: " + result);
			}

			if (activity.billingHelper != null) {
				Timber.i("DONE setting up In-app Billing: " + result);
				activity.billingHelper.queryInventory(activity.inventoryListener);
			}
		}
	}
