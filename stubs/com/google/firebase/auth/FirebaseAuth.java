/* Stand-in for Firebase Auth (com.google.firebase.auth), a sign-in service that is not rebuilt: signing
 * in with a Google credential makes the account its ID token names (the Google Sign-In stand-in's
 * token is the account's name) the current user, at once; a credential without a token fails.
 * signOut clears the user. Nothing is sent anywhere. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null) {
            return Tasks.forException(new IllegalArgumentException("The credential holds no ID token"));
        }
        currentUser = new FirebaseUser(credential.idToken);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
