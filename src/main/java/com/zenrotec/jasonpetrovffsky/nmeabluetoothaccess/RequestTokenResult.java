/*
 * Carries the authorization URL and OAuth request token from RequestTokenTask's background step to
 * its UI step.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import twitter4j.auth.RequestToken;

public class RequestTokenResult {

	public RequestTokenResult(TwitterSettingsActivity context) {
		activity = context;
	}
	final TwitterSettingsActivity activity;

	public String authorizationUrl;

	public RequestToken requestToken;
}
