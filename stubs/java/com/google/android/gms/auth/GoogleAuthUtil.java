package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google sign-in (Play services). getToken gives a token for an account that the
 * device's AccountManager holds with type "com.google"; clearToken forgets that account's token.
 */
public class GoogleAuthUtil {
    private static final Map<String, String> tokens = new HashMap<String, String>();

    public static synchronized String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        requireAccount(context, accountName);
        String token = tokens.get(accountName);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(accountName, token);
        }
        return token;
    }

    /**
     * Here the argument is an account name and an unknown one throws; in Play services, clearToken
     * takes the token itself and invalidates it.
     */
    public static synchronized void clearToken(Context context, String accountName)
            throws IOException, GoogleAuthException {
        requireAccount(context, accountName);
        tokens.remove(accountName);
    }

    private static void requireAccount(Context context, String accountName) throws GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) return;
        }
        throw new GoogleAuthException("Unknown account: " + accountName);
    }
}
