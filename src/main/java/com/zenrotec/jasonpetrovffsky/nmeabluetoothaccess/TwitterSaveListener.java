/*
 * Click handler that exchanges the PIN typed into pinEditText for an access token through
 * requestAccessToken. On success it returns the enabled flag, token and token secret with
 * RESULT_OK and closes the screen. On failure it only shows a toast asking for a PIN and leaves
 * the screen open.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

class TwitterSaveListener implements View.OnClickListener {

    final TwitterSettingsActivity twitterActivity;

    TwitterSaveListener(TwitterSettingsActivity twitterActivity) {
        this.twitterActivity = twitterActivity;
    }

    @Override
    public void onClick(View view) {
        String pin = twitterActivity.pinEditText.getText().toString();
        if (twitterActivity.requestAccessToken(pin)) {
            // send back the isChecked AND token and secret
            twitterActivity.resultIntent.putExtra("twitter_enabled_value", twitterActivity.twitterEnabled);
            // Unlike the disable path, no twitterURL_value extra is set here.
            twitterActivity.resultIntent.putExtra("twitterToken_value", twitterActivity.accessToken.getToken());
            twitterActivity.resultIntent.putExtra("twitterTokenSecret_value", twitterActivity.accessToken.getTokenSecret());
            twitterActivity.setResult(Activity.RESULT_OK, twitterActivity.resultIntent);
            twitterActivity.finish();
        } else {
            // tell the user to enter a pin
            Toast.makeText(twitterActivity.getApplicationContext(),
                    twitterActivity.getString(R.string.twitter_noPin_toast), Toast.LENGTH_LONG).show();
        }
    }

}
