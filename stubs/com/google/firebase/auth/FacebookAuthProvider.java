// Stand-in for Firebase Auth's FacebookAuthProvider: turns a Facebook access token into a credential.
// The Facebook stand-in (stubs/com/facebook) signs in the device's local account from stubs/facebook-account.properties
// (keys id, name) and gives it the access token "token-" + id. Firebase Auth reads the same file to tell whose token it
// is: the token "token-<id>" of that account signs in the user with uid "uid" + id and that account's name.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    private FacebookAuthProvider() {}

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
