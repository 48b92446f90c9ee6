package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the Twitter authorization link in a browser.
 */
class AuthLinkClickListener implements View.OnClickListener {
	AuthLinkClickListener(TwitterSettingsActivity context) {
		this.activity = context;
	}
	final TwitterSettingsActivity activity;
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(activity.authUrl));
		activity.startActivity(intent);
	}
}
