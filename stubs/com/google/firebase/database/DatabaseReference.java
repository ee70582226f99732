// Stand-in for Firebase Realtime Database's DatabaseReference: one location in the in-memory tree (see Store).
// Short names the code calls: a(String) = child, a() = push, a(Object) = setValue, b() = removeValue,
// c() = onDisconnect, e() = getKey.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(new Store.Spec(path, null, null, null));
    }

    /** child(path) */
    public DatabaseReference a(String path) {
        List<String> parts = new ArrayList<>(path());
        parts.addAll(Store.split(path));
        return new DatabaseReference(parts);
    }

    /** A new child whose key is unique and sorts after every key pushed before it. */
    public DatabaseReference push() {
        return a(Store.pushKey());
    }

    public DatabaseReference a() {
        return push();
    }

    /** Stores value here: a bean (through its getters), a Map, String, number, Boolean, ServerValue.TIMESTAMP;
     *  null removes. */
    public void setValue(Object value) {
        Store.write(path(), value);
    }

    public void a(Object value) {
        setValue(value);
    }

    /** removeValue() */
    public void b() {
        Store.write(path(), null);
    }

    /** onDisconnect() */
    public OnDisconnect c() {
        return new OnDisconnect();
    }

    /** getKey(): the last part of the path, null at the root. */
    public String e() {
        return spec.key();
    }
}
