/*
 * Runs the Twitter flow against one TwitterStandIn started for the whole class.
 * openTwitterSettings() waits for the authorization link, and pinShownAt() reads the PIN off the
 * page that link serves. authorize() and resetAuthorization() drive the settings screen and return
 * its result to the main activity. The tests check the token kept across a restart, a new link
 * after a reset, and the $TWEET command's echoes on success, with the service down, and after the
 * reset.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitterstandin.TwitterStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
    @org.junit.After
    public void closeTheApp() {
        AppDriver.closeAll();
    }

    /**
     * Shared by every test in the class, so a test that stops it must start it again before
     * leaving.
     */
    static final TwitterStandIn twitter = new TwitterStandIn();

    @BeforeClass
    public static void startTheStandIn() throws Exception {
        // port() later gives the port this ends up on; the tweet test reuses it to restart at the
        // same address.
        twitter.start(0);
        twitter.pointTwitter4j();
    }

    @AfterClass
    public static void stopTheStandIn() {
        twitter.stop();
    }

    /** Opens the Twitter screen from the menu and waits until its authorization link shows. */
    static ActivityController<TwitterSettingsActivity> openTwitterSettings(AppDriver app, Intent[] opened) throws Exception {
        // The intent goes out through the one-element array so the caller can later hand the
        // screen's result back against it.
        opened[0] = app.openMenu(R.id.menu_twitter);
        ActivityController<TwitterSettingsActivity> screen =
                Robolectric.buildActivity(TwitterSettingsActivity.class, opened[0]).setup();
        View link = screen.get().findViewById(R.id.twitterAuth_link);
        // Waits at most 300 × 10 ms = 3 s, idling on each round; the controller is returned even
        // if the link never appears.
        for (int i = 0; i < 300 && link.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            AppDriver.idle();
        }
        return screen;
    }

    static String pinShownAt(String url) throws Exception {
        // The link text is trimmed before use as a URL, and the first <code> element holding only
        // digits is taken as the PIN.
        try (InputStream page = new URL(url.trim()).openStream()) {
            Matcher pin = Pattern.compile("<code>(\\d+)</code>").matcher(new String(page.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(pin.find());
            return pin.group(1);
        }
    }

    /** Authorizes the app with the PIN from the stand-in's page, with Twitter enabled. */
    static void authorize(AppDriver app) throws Exception {
        Intent[] opened = new Intent[1];
        TwitterSettingsActivity screen = openTwitterSettings(app, opened).get();
        // One click ticks the enable box, which assumes it starts unticked.
        screen.findViewById(R.id.twitterCB).performClick();
        screen.pinEditText.setText(pinShownAt(screen.authLinkView.getText().toString()));
        screen.findViewById(R.id.save_button).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(app.activity).receiveResult(opened[0], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void resetAuthorization(AppDriver app) {
        Intent opened = app.openMenu(R.id.menu_twitter);
        TwitterSettingsActivity screen = AppDriver.launch(TwitterSettingsActivity.class, opened);
        screen.findViewById(R.id.reset_button).performClick();
        shadowOf(app.activity).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void authorizeWithThePinKeepTheTokenAndReset() throws Exception {
        AppDriver app = new AppDriver();
        Intent[] opened = new Intent[1];
        TwitterSettingsActivity screen = openTwitterSettings(app, opened).get();
        String link = screen.authLinkView.getText().toString();
        assertTrue(link, link.contains("/oauth/authorize?oauth_token="));

        // A PIN other than the one shown is refused with a toast, and the screen stays open.
        screen.pinEditText.setText("0000000");
        screen.findViewById(R.id.save_button).performClick();
        assertEquals(screen.getString(R.string.twitter_noPin_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.pinEditText.setText(pinShownAt(link));
        screen.findViewById(R.id.save_button).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(app.activity).receiveResult(opened[0], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(app.activity.twitterToken.startsWith("1-"));

        AppDriver restarted = app.restart();
        assertTrue(restarted.activity.twitterToken.startsWith("1-"));
        TwitterSettingsActivity authorized = AppDriver.launch(TwitterSettingsActivity.class, restarted.openMenu(R.id.menu_twitter));
        // With a token kept, the settings screen shows its reset button.
        assertEquals(View.VISIBLE, authorized.findViewById(R.id.reset_button).getVisibility());

        resetAuthorization(restarted);
        // Resetting puts the literal NOT_SET back as the token.
        assertEquals("NOT_SET", restarted.activity.twitterToken);
        // a new authorization can start
        TwitterSettingsActivity again = openTwitterSettings(restarted, opened).get();
        // The new link must differ from the first, so a new oauth_token was issued.
        assertFalse(again.authLinkView.getText().toString().equals(link));
    }

    @Test
    public void theClientsTweetCommandPostsAndEchoesTheResult() throws Exception {
        AppDriver app = new AppDriver();
        app.connect();
        authorize(app);
        app.clientSends("$TWEET,Anchored at 52N\r\n");
        // The first full line received must be exactly the success echo.
        assertEquals("$TWEET,tweet posted\r\n", app.awaitReceived("\r\n"));
        assertTrue(twitter.statuses().contains("Anchored at 52N"));
        assertEquals("Tweet posted", ShadowToast.getTextOfLatestToast());

        // Stopping the service makes the next tweet fail. The finally block restarts it on the
        // same port, so the rest of this test and the class still reach it.
        twitter.stop();
        try {
            app.clientSends("$TWEET,Nobody hears this\r\n");
            assertTrue(app.awaitReceived("failed").endsWith("$TWEET,tweet failed\r\n"));
        } finally {
            twitter.start(twitter.port());
        }

        resetAuthorization(app);
        // The count taken before the command must not grow, which shows the command is refused
        // after the reset.
        int posted = twitter.statuses().size();
        app.clientSends("$TWEET,Refused after the reset\r\n");
        Thread.sleep(300);
        AppDriver.idle();
        assertEquals(posted, twitter.statuses().size());
    }
}
