/*
 * Tests the Google account choice and the client's $GMAIL command against GmailStandIn. Before
 * each test one account is added to the device's AccountManager and gmail is started; its sent()
 * lists the mails it received. After each test the apps are closed and gmail is stopped.
 * chooseAccount answers the account chooser opened from the menu, then waits for googleEmail to
 * leave "NOT_SET".
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import gmailstandin.GmailStandIn;

@RunWith(RobolectricTestRunner.class)
public class GmailTest {
    static final Account SKIPPER = new Account("skipper@example.com", "com.google");

    final GmailStandIn gmail = new GmailStandIn();

    @Before
    public void deviceAccountAndGmail() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(SKIPPER);
        gmail.start();
        gmail.pointGmailClient();
    }

    @After
    public void closeTheApp() {
        AppDriver.closeAll();
        gmail.stop();
    }

    static void chooseAccount(AppDriver app) throws InterruptedException {
        Intent chooser = app.openMenu(R.id.menu_google_account);
        // The result carries the chosen account's name under KEY_ACCOUNT_NAME, as an account
        // chooser answers.
        shadowOf(app.activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, SKIPPER.name));
        // Polls up to 300 × 10 ms, idling the main looper each round so whatever the app posted
        // can set googleEmail.
        for (int i = 0; i < 300 && app.activity.googleEmail.equals("NOT_SET"); i++) {
            Thread.sleep(10);
            AppDriver.idle();
        }
    }

    @Test
    public void theChosenAccountIsKeptUntilItIsReset() throws Exception {
        AppDriver app = new AppDriver();
        chooseAccount(app);
        AppDriver restarted = app.restart();
        // The name survives a destroy and relaunch, so it must come from saved settings rather
        // than from the old activity.
        assertEquals(SKIPPER.name, restarted.activity.googleEmail);

        Intent reset = restarted.openMenu(R.id.menu_google_reset);
        GauthResetActivity screen = AppDriver.launch(GauthResetActivity.class, reset);
        screen.findViewById(R.id.gAuth_reset_button).performClick();
        // The reset screen's own result code is handed back, as if it had finished.
        shadowOf(restarted.activity).receiveResult(reset, shadowOf(screen).getResultCode(), null);
        // Waits for the reset to bring googleEmail back to "NOT_SET".
        for (int i = 0; i < 300 && !restarted.activity.googleEmail.equals("NOT_SET"); i++) {
            Thread.sleep(10);
            AppDriver.idle();
        }
        AppDriver again = restarted.restart();
        assertEquals("NOT_SET", again.activity.googleEmail);
        // processLine is called directly, without a link; with no account set the command must
        // send no mail, which is checked after 200 ms.
        again.activity.processLine("$GMAIL,harbour@example.com,Arrival,Arriving 18:00");
        Thread.sleep(200);
        AppDriver.idle();
        assertEquals(0, gmail.sent().size());
    }

    @Test
    public void theClientsEmailCommandSendsTheMessage() throws Exception {
        AppDriver app = new AppDriver();
        app.connect();
        chooseAccount(app);
        app.clientSends("$GMAIL,harbour@example.com,Arrival,Arriving 18:00\r\n");
        // The client gets a one-line answer, and awaitReceived stops at its CRLF.
        assertEquals("$GMAIL,email sent\r\n", app.awaitReceived("\r\n"));
        assertEquals("Email sent", ShadowToast.getTextOfLatestToast());
        List<String> sent = gmail.sent();
        assertEquals(1, sent.size());
        String mail = sent.get(0);
        // The stored mail starts with From, To and Subject headers taken from the account and the
        // command's first two fields, then a blank line and the body.
        assertTrue(mail, mail.startsWith("From: skipper@example.com\r\nTo: harbour@example.com\r\nSubject: Arrival\r\n\r\nArriving 18:00"));

        // with the account gone from the device the service refuses the send
        AccountManager.get(app.activity).removeAccountExplicitly(SKIPPER);
        app.clientSends("$GMAIL,harbour@example.com,Arrival,Late\r\n");
        // The failure answer follows the first reply, and the server still holds only the first
        // mail.
        assertTrue(app.awaitReceived("failed").endsWith("$GMAIL,email failed\r\n"));
        assertEquals(1, gmail.sent().size());
    }
}
