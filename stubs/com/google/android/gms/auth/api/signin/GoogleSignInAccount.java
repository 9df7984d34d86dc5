/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInAccount): the
 * device's Google account (AccountManager, type "com.google") that was signed in. Its id is the
 * account name; the e-mail is that name when the options asked for it; the ID token, when asked
 * for, names the account too, for the Firebase Auth stand-in. The device keeps no display name or
 * photo for an account, so those are null.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

public final class GoogleSignInAccount {
    private final String name;
    private final GoogleSignInOptions options;

    GoogleSignInAccount(Account account, GoogleSignInOptions options) {
        this.name = account.name;
        this.options = options;
    }

    public String getId() {
        return name;
    }

    public String getEmail() {
        return options.email ? name : null;
    }

    public String getIdToken() {
        return options.serverClientId != null ? name : null;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
