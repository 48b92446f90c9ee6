/*
 * Posts the text in the first parameter as a status through Twitter4J's shared singleton on a
 * background thread. onPostExecute then passes the Boolean to onTweetResult on the main thread.
 * That method writes a status line via MainActivity.send on channel 4 and shows a long toast.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.os.AsyncTask;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

import timber.log.Timber;

public class TwitterPostTask extends AsyncTask {

    final MainActivity activity;

    public TwitterPostTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Boolean postTweet(String... tweet) {
        Boolean success = false;

        // Only a TwitterException from updateStatus turns into false; other runtime exceptions are
        // not caught here.
        Twitter twitter = TwitterFactory.getSingleton();

        try {
            twitter.updateStatus(tweet[0]);
            success = true;
        } catch (TwitterException e) {
            success = false;
        }

        Timber.i("Tweet result:" + success);

        return success;
    }

    protected void onTweetResult(Boolean success) {
        if (success) {
            MainActivity.send(activity.getString(R.string.twitter_success), true, true, 4, activity);
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.twitter_success_toast),
                    Toast.LENGTH_LONG).show();
        } else {
            MainActivity.send(activity.getString(R.string.twitter_failed), true, true, 4, activity);
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.twitter_failure_toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return postTweet((String[]) params);

    }

    @Override
    protected void onPostExecute(Object result) {
        onTweetResult((Boolean) result);
    }
}
