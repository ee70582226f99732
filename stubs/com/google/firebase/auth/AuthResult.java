// Stand-in for Firebase Auth's AuthResult: what a successful signInWithCredential's Task holds.
package com.google.firebase.auth;

/**
 * No getUser, unlike Firebase's AuthResult.
 */
public class AuthResult {
    final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
