/* Stand-in for Firebase Auth (com.google.firebase.auth): the Google ID token that FirebaseAuth signs
 * in with (the Google Sign-In stand-in's token is the account's name). */
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
