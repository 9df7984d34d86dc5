/* Stand-in for Firebase Auth (com.google.firebase.auth): the signed-in user, i.e. the device's Google
 * account that the ID token names. The device keeps no display name or photo for an account, so those
 * are null, as in the Google Sign-In stand-in. */
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
