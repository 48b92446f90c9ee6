/*
 * Each click raises CalibrationActivity's compassVariation by 0.5 (0 gives 0.5, then 1.0). It
 * copies the value to the label, the thread's azimuth offset and the result intent, and sets
 * RESULT_OK again each time.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;

class CompassIncreaseListener implements View.OnClickListener {

		CompassIncreaseListener(CalibrationActivity context) {
			this.activity = context;
		}
		final CalibrationActivity activity;
		public void onClick(View v) {
			activity.compassVariation += 0.5;
			activity.compassVariationText.setText(Float.toString(activity.compassVariation));
			activity.orientationThread.setAzimuthOffset(activity.compassVariation);
			activity.resultIntent.putExtra("compass_variation", activity.compassVariation);
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);

		}

	}
