/*
 * A click sets compassVariation and the thread's azimuth offset to 0. It stores 0 in the result
 * intent, sets RESULT_OK and shows "0.0" on the label.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;

class CompassResetListener implements View.OnClickListener {
		CompassResetListener(CalibrationActivity context) {
			this.activity = context;
		}
		final CalibrationActivity activity;

		public void onClick(View v) {
			activity.compassVariation = 0;
			activity.resultIntent.putExtra("compass_variation", activity.compassVariation);
			activity.orientationThread.setAzimuthOffset(0);
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);
			activity.compassVariationText.setText(Float.toString(activity.compassVariation));

		}

	}
