/*
 * Runs validateAccount in the background and passes its Boolean through onPostExecute to
 * onResetResult. googleEmail is therefore changed only on the main thread.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

import timber.log.Timber;

/**
 * Calls GoogleAuthUtil.clearToken for the account in params[0]; googleEmail becomes "NOT_SET" only
 * if that call returns without throwing.
 */
public class GoogleEmailResetTask extends AsyncTask {

    final MainActivity activity;

    public GoogleEmailResetTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Boolean validateAccount(String... emailAccountName) {
        Boolean success = false;

        // success becomes true only if this call returns; each caught failure below is only logged
        // and leaves it false.
        try {
            GoogleAuthUtil.clearToken(
                    activity,
                    emailAccountName[0]);
            success = true;
        } catch (UserRecoverableAuthException recEx) {
            // Both branches log the same text, so availability problems and other recoverable
            // errors end up alike.
            if (recEx instanceof GooglePlayServicesAvailabilityException) {
                Timber.e("User Recoverable:" + recEx);
            } else {
                Timber.e("User Recoverable:" + recEx);
            }
        } catch (GoogleAuthException authEx) {
            Timber.e("Fatal Exception:" + authEx);
        } catch (IOException ioEx) {
            Timber.e("IO Exception:" + ioEx);
        }

        return success;
    }

    protected void onResetResult(Boolean success) {

        if (success)
            activity.googleEmail = "NOT_SET";
        // Logs the current value either way, so after a failed reset the previous googleEmail
        // appears in the log.
        Timber.i("Reset google email:" + activity.googleEmail);
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return validateAccount((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResetResult((Boolean) result);
    }
}
