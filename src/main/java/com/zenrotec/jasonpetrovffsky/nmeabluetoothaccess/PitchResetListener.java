/*
 * A click sets pitchVariation and the thread's pitch offset to 0. It stores 0 in the result
 * intent, sets RESULT_OK and shows "0.0" on the label.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;

class PitchResetListener implements View.OnClickListener {

		PitchResetListener(CalibrationActivity context) {
			this.activity = context;
		}
		final CalibrationActivity activity;

		public void onClick(View v) {
			activity.pitchVariation = 0;
			activity.resultIntent.putExtra("pitch_variation", activity.pitchVariation);
			activity.orientationThread.setPitchOffset(activity.pitchVariation);
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);
			activity.pitchVariationText.setText(Float.toString(activity.pitchVariation));


		}
	}
