/*
 * Screen for turning Twitter posting on or off and for the OAuth PIN authorization it depends on,
 * using twitter4j. onCreate reads the current flag, the stored token values, the authorization URL
 * and the request token from the launching intent. It then shows one of three view groups: a reset
 * option when a token is stored, PIN entry when none is stored and the network is up, or a prompt
 * to enable the network. Checkbox and button clicks go to separate listener classes that receive
 * this activity, and requestAccessToken exchanges an entered PIN for an access token.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterSettingsActivity extends Activity {

	
	public boolean twitterEnabled;
	public Twitter twitter;
    public AccessToken accessToken = null;
    /**
     * NOT_SET is the marker for no stored token. onCreate overwrites both values with the intent
     * extras.
     */
    public String accessTokenValue = "NOT_SET";
    public String accessTokenSecret = "NOT_SET";
    public TextView authLinkView;
    public EditText pinEditText;
    public String authUrl = "";
    public RequestToken requestToken;
    
    public Intent resultIntent = new Intent();

    /**
     * Makes visible only the views for the given state; any other string does nothing. In
     * AUTHORIZATION, an authUrl of NOT_SET means there is no link yet, so a progress row is shown
     * and RequestTokenTask is started to fetch one. Otherwise the stored URL is shown underlined
     * as a clickable link.
     */
    public void showStateViews(String intent) {
        switch (intent) {
            case "ENABLE_NETWORK":
                findViewById(R.id.TitleTwitterAuth).setVisibility(View.VISIBLE);
                findViewById(R.id.enableInternet).setVisibility(View.VISIBLE);
                break;
            case "AUTHORIZATION":
                findViewById(R.id.TitleTwitterAuth).setVisibility(View.VISIBLE);
                findViewById(R.id.twitterOverview).setVisibility(View.VISIBLE);
                findViewById(R.id.twitterPinHeader).setVisibility(View.VISIBLE);
                findViewById(R.id.pinText).setVisibility(View.VISIBLE);
                findViewById(R.id.save_button).setVisibility(View.VISIBLE);
                logging.util.AppLog.log("Internet Connection" + AppHelperActivity.isNetworkAvailable(this));
                if (authUrl.equals("NOT_SET")) {
                    findViewById(R.id.URLprogressTable).setVisibility(View.VISIBLE);
                    new RequestTokenTask(this).execute("NOT_SET");

                } else {
                    findViewById(R.id.twitterAuth_link).setVisibility(View.VISIBLE);
                    authLinkView = (TextView) findViewById(R.id.twitterAuth_link);
                    authLinkView.setText(authUrl
                        + System.getProperty("line.separator"));
                    // The underline flag is combined with the existing paint flags using OR, so
                    // the other flags are kept.
                    authLinkView.setPaintFlags(
                            authLinkView.getPaintFlags()
                                    | Paint.UNDERLINE_TEXT_FLAG);
                    ((TextView) findViewById(R.id.twitterAuth_link))
                            .setOnClickListener(
                                    new AuthLinkClickListener(
                                            this));
                }
                pinEditText =
                        (EditText) findViewById(R.id.pinText);
                ((Button)findViewById(R.id.save_button))
                        .setOnClickListener(
                                new TwitterSaveListener(
                                        this));
                break;
            case "CLEAR":
                findViewById(R.id.TitleTwitterResetAuth).setVisibility(View.VISIBLE);
                findViewById(R.id.reset_button).setVisibility(View.VISIBLE);
                ((Button)findViewById(R.id.reset_button))
                        .setOnClickListener(
                                new TwitterDisableListener(
                                        this));
                break;

        }
    }
    /**
     * Needs the twitter and requestToken fields that onCreate sets. An empty PIN returns false
     * without contacting the service. Otherwise getOAuthAccessToken makes a network request,
     * stores the result in accessToken and returns true. Any failure returns false: a 401 is
     * logged through AppLog, while other Twitter errors are only printed as a stack trace.
     */
    public boolean requestAccessToken(String pin) {
        if(pin.length() > 0){
            try{
                logging.util.AppLog.log("Creating AccessToken..");
                accessToken = twitter.getOAuthAccessToken(requestToken, pin);
                return true;
            } catch (TwitterException te) {
                if(401 == te.getStatusCode()){
                    logging.util.AppLog.logError("Unable to get the access token: Twitter Exception", te);
                }else{
                    te.printStackTrace();
                }
            } catch (Exception e) {
                logging.util.AppLog.logError("Unable to get the access token: Exception e", e);
            }
        }
        return false;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_twittersettings);
        // getSingleton returns one process-wide Twitter instance, so its OAuth state is shared
        // with any other code that uses it.
        twitter = TwitterFactory.getSingleton();
		twitterEnabled = getIntent().getBooleanExtra("twitter_enabled_value", false);

		accessTokenValue = getIntent().getStringExtra("twitter_token_value");
		accessTokenSecret = getIntent().getStringExtra("twitter_tokensecret_value");
		// Taking the URL and request token from the caller lets a link fetched earlier be shown
		// again without a new request. The PIN is then exchanged against that same request token.
		authUrl = getIntent().getStringExtra("twitterURL_value");
        requestToken = (RequestToken)
                                    getIntent().
                                            getSerializableExtra("requestToken");

        logging.util.AppLog.log("TwitterAuthURL:" + authUrl);
		resultIntent.putExtra("twitter_enabled_value", twitterEnabled);
		resultIntent.putExtra("twitterURL_value", authUrl);
		// The result defaults to RESULT_CANCELED but still carries the current flag and URL, so
		// the caller receives them even when the user backs out.
		setResult(RESULT_CANCELED, resultIntent);
		
		CheckBox twitterCheckBox = (CheckBox)findViewById(R.id.twitterCB);
		if(twitterEnabled)
			twitterCheckBox.setChecked(true);
		else
			twitterCheckBox.setChecked(false);
		twitterCheckBox.setOnClickListener(new TwitterCheckListener(this, twitterCheckBox));
        
		// Any stored token value other than NOT_SET leads straight to the reset view, whatever the
		// network state.
		if(accessTokenValue.equals("NOT_SET")) {
            if (AppHelperActivity.isNetworkAvailable(this))
                showStateViews("AUTHORIZATION");
            else
                showStateViews("ENABLE_NETWORK");
		}
		else
            showStateViews("CLEAR");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
