package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the reference screen's link in a browser.
 */
class FreeboardLinkListener implements View.OnClickListener {
	FreeboardLinkListener(ReferenceActivity context) {
		this.activity = context;
	}
	final ReferenceActivity activity;
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(activity.getString(R.string.freeboard_link)));
		activity.startActivity(intent);
	}
}
