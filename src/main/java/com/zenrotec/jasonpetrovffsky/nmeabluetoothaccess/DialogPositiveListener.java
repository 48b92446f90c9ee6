/*
 * Serves the positive button of AppHelperActivity.showDialog. It picks an action by the which code
 * given at construction, and any code outside 1 to 4 does nothing.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialogPositiveListener implements DialogInterface.OnClickListener {
	DialogPositiveListener(AppHelperActivity context, int which, Context con) {
		this.owner = context;
		this.which = which;
		this.con = con;
	}
	final AppHelperActivity owner;
	final int which;
	final Context con;
	public void onClick(final DialogInterface dialog, final int id) {
		// Code 1 opens the location source settings. Code 2 needs con to be a MainActivity and
		// starts its purchase flow for "full_version". Code 3 opens this package's store page.
		// Code 4 needs a CalibrationActivity and finishes it as cancelled.
		if (which==1) {
			Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			con.startActivity(gpsOptionsIntent);
		}
		else if (which==2) {
			((MainActivity) con).billingHelper.launchPurchaseFlow((MainActivity) con, "full_version", 700, ((MainActivity) con).purchaseFinishedListener, "");
		}
		else if (which==3){
			final Intent viewIntent =
					new Intent("android.intent.action.VIEW",
							Uri.parse("http://play.google.com/store/apps/details?id="+
									con.getPackageName()));
			con.startActivity(viewIntent);
		}
		else if (which==4) {
			((CalibrationActivity) con).setResult(Activity.RESULT_CANCELED);
			((CalibrationActivity) con).finish();
		}
	}
}
