// Stand-in for Firebase Auth's AuthCredential: what signInWithCredential takes (see FacebookAuthProvider).
package com.google.firebase.auth;

/**
 * No getProvider, unlike Firebase's AuthCredential.
 */
public class AuthCredential {
    final String facebookToken;

    AuthCredential(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
