/* Stand-in for Firebase Auth (com.google.firebase.auth): the result of a sign-in; the signed-in user
 * is read from FirebaseAuth.getCurrentUser(). */
package com.google.firebase.auth;

public interface AuthResult {
}
