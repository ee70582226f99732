// Stand-in for Firebase Realtime Database's DatabaseReference: one location in the in-memory tree (see Store).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(new Store.Spec(path, null, null, null));
    }

    /**
     * Firebase throws on invalid path characters; this stub accepts any.
     */
    public DatabaseReference child(String path) {
        List<String> parts = new ArrayList<>(path());
        parts.addAll(Store.split(path));
        return new DatabaseReference(parts);
    }

    /** A new child whose key is unique and sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(Store.pushKey());
    }

    /** Stores value here: a bean (through its getters), a Map, String, number, Boolean, ServerValue.TIMESTAMP;
     *  null removes. */
    public void setValue(Object value) {
        // Firebase's setValue returns a Task; this stub returns nothing.
        Store.write(path(), value);
    }

    public void removeValue() {
        Store.write(path(), null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    /** The last part of the path, null at the root. */
    public String getKey() {
        return spec.key();
    }
}
