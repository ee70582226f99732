// Stand-in for Firebase Realtime Database (the game's server): one in-memory JSON tree per process, seeded at first
// use from stubs/firebase-seed.json; see Store.
// TESTS: statics outlive a test (Robolectric keeps its sandbox per SDK), so call FirebaseDatabase.reset() before
// each test to drop every listener and start again from the seed.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {}

    /**
     * Needs no initialized FirebaseApp, unlike Firebase.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The location at path: parts split on "/", empty parts ignored. */
    public DatabaseReference getReference(String path) {
        // Path characters go unchecked, unlike Firebase.
        return new DatabaseReference(Store.split(path));
    }

    /** For tests: forgets every listener and every write; the next use seeds the tree again. */
    public static void reset() {
        Store.reset();
    }
}
