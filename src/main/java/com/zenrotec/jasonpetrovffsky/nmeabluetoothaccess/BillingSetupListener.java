package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.BillingResult;
import com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess.billing.BillingSetupFinishedListener;

class BillingSetupListener implements BillingSetupFinishedListener {

		BillingSetupListener(MainActivity context) {
			activity = context;
		}
		final MainActivity activity;

		@Override
		public void onSetupFinished(BillingResult result) {
			// A setup failure is only logged; the inventory query below still runs whenever
			// billingHelper is set.
			if (!result.isSuccess()) {
				b.a.a_2.a("Problem setting up In-app Billing: " + result);
			}

			if (activity.billingHelper != null) {
				b.a.a_2.b("DONE setting up In-app Billing: " + result);
				activity.billingHelper.queryInventory(activity.inventoryListener);
			}
		}
	}
