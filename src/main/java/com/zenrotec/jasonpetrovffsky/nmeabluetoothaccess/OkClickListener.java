/*
 * A click finishes the GauthResetActivity with RESULT_OK and no result intent.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;

class OkClickListener implements View.OnClickListener {
		OkClickListener(GauthResetActivity context) {
			this.activity = context;
		}
		final GauthResetActivity activity;

		public void onClick(View v) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();

		}

	}
