/*
 * Click handler for the Twitter checkbox. It mirrors the checked state into
 * TwitterSettingsActivity.twitterEnabled and into the result intent as "twitter_enabled_value".
 * Each click sets RESULT_CANCELED with that intent. The save and disable listeners later reuse the
 * same intent with RESULT_OK.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

class TwitterCheckListener implements View.OnClickListener {

    final TwitterSettingsActivity twitterActivity;
    final CheckBox checkBox;

    TwitterCheckListener(TwitterSettingsActivity twitterActivity, CheckBox checkBox) {
        this.twitterActivity = twitterActivity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        if (checkBox.isChecked()) {
            twitterActivity.twitterEnabled = true;
            // send back the isChecked
            twitterActivity.resultIntent.putExtra("twitter_enabled_value", true);
            twitterActivity.setResult(Activity.RESULT_CANCELED, twitterActivity.resultIntent);
        } else {
            twitterActivity.twitterEnabled = false;
            // send back the isChecked
            twitterActivity.resultIntent.putExtra("twitter_enabled_value", false);
            twitterActivity.setResult(Activity.RESULT_CANCELED, twitterActivity.resultIntent);
        }
    }

}
