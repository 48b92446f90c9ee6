/*
 * Each click raises CalibrationActivity's pitchVariation by 1 (0 gives 1.0). It copies the value
 * to the label, the thread's pitch offset and the result intent, and sets RESULT_OK again each
 * time.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;

class PitchIncreaseListener implements View.OnClickListener {

		PitchIncreaseListener(CalibrationActivity context) {
			this.activity = context;
		}
		final CalibrationActivity activity;
		public void onClick(View v) {
			activity.pitchVariation += 1;
			activity.pitchVariationText.setText(Float.toString(activity.pitchVariation));
			activity.orientationThread.setPitchOffset(activity.pitchVariation);
			activity.resultIntent.putExtra("pitch_variation", activity.pitchVariation);
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);

		}
	}
