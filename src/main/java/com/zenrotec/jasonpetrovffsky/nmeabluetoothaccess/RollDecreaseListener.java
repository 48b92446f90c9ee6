/*
 * Each click lowers CalibrationActivity's rollVariation by 1 (0 gives -1.0). It copies the value
 * to the label, the thread's roll offset and the result intent, and sets RESULT_OK again each
 * time.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;

class RollDecreaseListener implements View.OnClickListener {

		RollDecreaseListener(CalibrationActivity context) {
			this.activity = context;
		}
		final CalibrationActivity activity;
		public void onClick(View v) {
			activity.rollVariation -= 1;
			activity.rollVariationText.setText(Float.toString(activity.rollVariation));
			activity.orientationThread.setRollOffset(activity.rollVariation);
			activity.resultIntent.putExtra("roll_variation", activity.rollVariation);
			activity.setResult(Activity.RESULT_OK, activity.resultIntent);

		}

	}
