// Stand-in for Firebase Auth's FirebaseUser: the signed-in account. Short names the code calls: a() = getUid(),
// e() = getDisplayName().
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String displayName;

    FirebaseUser(String uid, String displayName) {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String a() {
        return getUid();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String e() {
        return getDisplayName();
    }
}
