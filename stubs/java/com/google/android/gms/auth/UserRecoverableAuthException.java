package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Stand-in for Google sign-in's request for the user's consent: getIntent starts the consent
 * screen.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
