/*
 * Fetches an OAuth request token for TwitterSettingsActivity off the UI thread, then shows its
 * authorization link. doInBackground asks the shared twitter4j instance for a request token and
 * its URL. onPostExecute, on the UI thread, copies both into the activity's fields and result
 * intent. It then shows the underlined link in place of the progress table and makes the link open
 * the URL in a browser.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

import timber.log.Timber;

public class RequestTokenTask extends AsyncTask<String, Void, RequestTokenResult> {

	final TwitterSettingsActivity activity;

	public RequestTokenTask(TwitterSettingsActivity context) {
		activity = context;
	}

	@Override
	protected RequestTokenResult doInBackground(String... params) {
		return fetchRequestToken(params);
	}
	@Override
	protected void onPostExecute(RequestTokenResult result) {
		showRequestToken(result);
	}

	protected RequestTokenResult fetchRequestToken(String... params) {
		RequestTokenResult requestTokenResult = new RequestTokenResult(activity);
		// params[0] must be given. It stays as the URL if the token request throws a
		// TwitterException, and requestToken then stays null.
		requestTokenResult.authorizationUrl = params[0];
		Twitter twitter = TwitterFactory.getSingleton();
		try {
			requestTokenResult.requestToken = twitter.getOAuthRequestToken();
			// the token holds a secret, so only its presence is logged
			Timber.i("Request Token:"+(requestTokenResult.requestToken != null));
			requestTokenResult.authorizationUrl= requestTokenResult.requestToken.getAuthorizationURL();
		} catch (TwitterException e) {
			e.printStackTrace();
		}

		return requestTokenResult;
	}

	protected void showRequestToken(RequestTokenResult result) {
		activity.authUrl = result.authorizationUrl;
		activity.requestToken = result.requestToken;
		Timber.i("requestToken:"+(result.requestToken != null));
		activity.resultIntent.putExtra("twitterURL_value", activity.authUrl);
		activity.resultIntent.putExtra("requestToken", result.requestToken);

		activity.authLinkView = (TextView) activity.findViewById(R.id.twitterAuth_link);
		activity.authLinkView.setText(activity.authUrl+System.getProperty("line.separator"));
		activity.authLinkView.setPaintFlags(activity.authLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// The progress table is hidden and the link shown only once a result has arrived.
		activity.findViewById(R.id.URLprogressTable).setVisibility(View.GONE);
		activity.findViewById(R.id.twitterAuth_link).setVisibility(View.VISIBLE);

		activity.authLinkView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// authUrl is read at click time, so a later change to the activity field changes
				// where the link leads.
				intent.setData(Uri.parse(activity.authUrl));
				activity.startActivity(intent);
			}
		});


	}
}
