/*
 * A click sets rollVariation and the thread's roll offset to 0. It stores 0 in the result intent,
 * sets RESULT_OK and shows "0.0" on the label.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;

class RollResetListener implements View.OnClickListener {
		RollResetListener(CalibrationActivity context) {
			this.activity = context;
		}
		final CalibrationActivity activity;

		public void onClick(View v) {
			activity.rollVariation = 0;
			activity.resultIntent.putExtra("roll_variation", activity.rollVariation);
			activity.orientationThread.setRollOffset(0);
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);
			activity.rollVariationText.setText(Float.toString(activity.rollVariation));

		}

	}
