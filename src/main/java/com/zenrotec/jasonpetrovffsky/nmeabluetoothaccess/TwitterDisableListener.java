/*
 * Click handler that closes the Twitter settings screen with RESULT_OK. It returns the current
 * enabled flag and "NOT_SET" for the token, token secret and URL extras.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;

class TwitterDisableListener implements View.OnClickListener {

    final TwitterSettingsActivity twitterActivity;

    TwitterDisableListener(TwitterSettingsActivity twitterActivity) {
        this.twitterActivity = twitterActivity;
    }

    @Override
    public void onClick(View view) {
        // send back the isChecked
        twitterActivity.resultIntent.putExtra("twitter_enabled_value", twitterActivity.twitterEnabled);
        // kludge to just clear token and secret
        twitterActivity.resultIntent.putExtra("twitterToken_value", "NOT_SET");
        twitterActivity.resultIntent.putExtra("twitterTokenSecret_value", "NOT_SET");
        twitterActivity.resultIntent.putExtra("twitterURL_value", "NOT_SET");
        twitterActivity.setResult(Activity.RESULT_OK, twitterActivity.resultIntent);
        // Called after setResult, so the result set above goes back with the closing screen.
        twitterActivity.finish();
    }

}
