/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn), a sign-in
 * service that is not rebuilt: it signs in the Google account (AccountManager, type "com.google")
 * that the chooser answered with, when the device holds it; otherwise, and so whenever the device
 * holds none, the sign-in is canceled (ApiException with CommonStatusCodes.CANCELED).
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String ACCOUNT_TYPE = "com.google";

    /** The client the last sign-in was started from: its context and options. */
    private static GoogleSignInClient client;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        client = new GoogleSignInClient(activity.getApplicationContext(), options);
        return client;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String chosen = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (chosen != null && client != null) {
            for (Account account : AccountManager.get(client.context).getAccountsByType(ACCOUNT_TYPE)) {
                if (account.name.equals(chosen)) {
                    return Tasks.forResult(new GoogleSignInAccount(account, client.options));
                }
            }
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
    }
}
