/*
 * Sends a prepared raw message through the Gmail API from a background thread and reports the
 * outcome on the main thread. sendGmail takes the account from params[0] and the raw message from
 * params[2]. It fetches an access token for that account, builds a Gmail client with it and sends
 * as "me". The result counts as success only when the server's reply carries the SENT label.
 * onPostExecute passes that Boolean to onSendResult, which writes a success or failure line
 * through MainActivity.send and shows a matching toast.
 */
package com.zenrotec.jasonpetrovffsky.nmeabluetoothaccess;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Message;

import java.io.IOException;

import timber.log.Timber;

public class GmailSendTask extends AsyncTask {

    final MainActivity activity;

    public GmailSendTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Boolean sendGmail(String... messageParams) {
        Boolean success = false;

        String accountToAuthenticate = messageParams[0];

        String TOKEN = "";

        try {
            // Token errors are only logged and leave TOKEN empty; the client is still built and
            // the send still attempted with it.
            TOKEN = GoogleAuthUtil.getToken(activity, accountToAuthenticate,
                    "oauth2:https://www.googleapis.com/auth/gmail.compose");
            Timber.i("GMAIL", "Email:" + accountToAuthenticate);
        } catch (UserRecoverableAuthException recEx) {
            Timber.e("GMAIL", "UserRecoverableException on Token" + recEx);
        } catch (GoogleAuthException auth) {
            Timber.e("GMAIL", "Fatal Exception on Token:" + auth);
        } catch (IOException io) {
            Timber.e("GMAIL", "IO Exception on Token:" + io);
        }

        GoogleCredential credential = new GoogleCredential().setAccessToken(TOKEN);
        NetHttpTransport HTTP_TRANSPORT = new NetHttpTransport();
        GsonFactory JSON_FACTORY = new GsonFactory();

        Gmail service = new Gmail.Builder(HTTP_TRANSPORT, JSON_FACTORY, credential)
                .setApplicationName("com.example.nmeaclient").build();

        Message message = new Message();

        try {
            // setRaw takes params[2] as the already-encoded message string; params[1] is not read
            // anywhere here. If setting it fails, the error is logged and the empty message goes
            // on to the send.
            message.setRaw(messageParams[2]);
        } catch (Exception messageEx) {
            Timber.e("Uncaught error setting raw field of message:" + messageEx);
        }

        try {
            // On success, message is replaced by the server's reply. On any exception it keeps the
            // local object, whose label list is still null, so the check below yields false.
            message = service.users().messages().send("me", message).execute();
            Timber.i("Message Response:" + message.getId());
        } catch (IOException gmailEx) {
            gmailEx.printStackTrace();
        } catch (Exception ex) {
            Timber.e("Uncaught:" + ex);
            ex.printStackTrace();
        }

        // make sure we have this label
        if (message.getLabelIds() != null && message.getLabelIds().contains("SENT"))
            success = true;
        else
            success = false;

        return success;
    }

    /**
     * Runs on the main thread via onPostExecute. It writes the outcome with channel argument 4 of
     * MainActivity.send and shows a long toast.
     */
    protected void onSendResult(Boolean success) {
        if (success) {
            MainActivity.send(activity.getString(R.string.gmail_success), true, true, 4, activity);
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.gmail_success_toast),
                    Toast.LENGTH_LONG).show();
        } else {
            MainActivity.send(activity.getString(R.string.gmail_failed), true, true, 4, activity);
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.gmail_failure_toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendGmail((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSendResult((Boolean) result);
    }
}
