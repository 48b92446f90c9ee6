/*
 * Asks Google Play services, off the main thread, for a Gmail-compose OAuth token for the account
 * named in the first parameter. It then saves that name as the activity's googleEmail on the main
 * thread. doInBackground hands the parameters to fetchToken, and the name it returns goes through
 * onPostExecute to saveEmail. When consent is needed, fetchToken starts the consent screen and
 * returns an empty name, which saveEmail skips; a Play services availability problem shows an
 * error dialog instead and keeps the name.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

import timber.log.Timber;

public class EmailTokenTask extends AsyncTask {

    final MainActivity activity;

    public EmailTokenTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The returned token is ignored; only whether getToken throws, and which exception it throws,
     * decides the name that comes back. Only emailAccountName[0] is read or written.
     */
    protected String fetchToken(String... emailAccountName) {

        try {
            GoogleAuthUtil.getToken(
                    activity,
                    emailAccountName[0],
                    "oauth2:https://www.googleapis.com/auth/gmail.compose");
        } catch (UserRecoverableAuthException recEx) {
            // An availability problem is a kind of UserRecoverableAuthException, so it is told
            // apart inside this catch. It gets an error dialog with request code 10000, and the
            // name is still returned and saved.
            if (recEx instanceof GooglePlayServicesAvailabilityException) {
                final GooglePlayServicesAvailabilityException resolveErrIntent = (GooglePlayServicesAvailabilityException) recEx;
                // a dialog needs the main thread's looper
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GooglePlayServicesUtil.getErrorDialog(
                                resolveErrIntent.getConnectionStatusCode(), activity, 10000).show();
                    }
                });

            } else {
                Timber.i("USER recoverable:" + recEx);
                // The consent screen is started, and the name is then blanked so saveEmail skips
                // saving.
                activity.authInProgress = true;
                activity.startActivityForResult(recEx.getIntent(), MainActivity.REQUEST_GOOGLE_CONSENT);
                emailAccountName[0] = "";
            }
        } catch (GoogleAuthException authEx) {
            // Other auth and IO failures are only logged; the unchanged name is returned and then
            // saved.
            Timber.e("Fatal Exception:" + authEx);
        } catch (IOException ioEx) {
            Timber.e("GMAIL", "IO Exception:" + ioEx);
        }

        return emailAccountName[0];
    }

    protected void saveEmail(String account) {

        // An empty name, as set after starting the consent screen, leaves googleEmail and the
        // stored settings unchanged.
        if (!account.equals("")) {
            activity.googleEmail = account;
            activity.saveSettings();
            Timber.i("Saving GMAIL Email:" + activity.googleEmail);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchToken((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        saveEmail((String) result);
    }
}
