/* Stand-in for Firebase Auth (com.google.firebase.auth): a credential from the ID token that Google
 * Sign-In gave; the access token is not used. */
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
