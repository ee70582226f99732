// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of one location's value.
// Short names the code calls: a() = exists(), b() = getValue(), a(Class) = getValue(Class).
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** exists() */
    public boolean a() {
        return node != null;
    }

    /** getValue(): null, a String, Long, Double, Boolean, or a Map of these. */
    public Object b() {
        return Store.plain(node);
    }

    /** The value rebuilt as type: boxes (also for int.class, long.class, boolean.class), String, or a bean. */
    public <T> T getValue(Class<T> type) {
        return Store.convert(node, type);
    }

    public <T> T a(Class<T> type) {
        return getValue(type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + node + " }";
    }
}
