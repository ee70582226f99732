// Stand-in for Firebase Realtime Database's OnDisconnect: writes the server would make when this client's connection
// drops. The in-memory database lives in this process and never loses its client, so they are accepted and never run.
package com.google.firebase.database;

/**
 * removeValue returns no Task, unlike Firebase's.
 */
public class OnDisconnect {
    OnDisconnect() {}

    /** Accepted. */
    public void removeValue() {
    }
}
