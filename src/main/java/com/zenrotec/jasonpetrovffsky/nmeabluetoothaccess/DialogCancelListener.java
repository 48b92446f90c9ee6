/*
 * Serves the negative button of the dialog built by AppHelperActivity.showDialog; a click only
 * cancels that dialog.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
		DialogCancelListener(AppHelperActivity context) {
			this.owner = context;
		}
		final AppHelperActivity owner;
		public void onClick(final DialogInterface dialog, final int id) {
			dialog.cancel();
		}
	}
