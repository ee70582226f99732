// Stand-in for Firebase Realtime Database's DataSnapshot: an unchanging copy of one location's value.
package com.google.firebase.database;

/**
 * Unlike Firebase's DataSnapshot, this stub has no getKey, child, getChildren or getRef.
 */
public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    /** null, a String, Long, Double, Boolean, or a Map of these. */
    public Object getValue() {
        return Store.plain(node);
    }

    /** The value rebuilt as type: boxes (also for int.class, long.class, boolean.class), String, or a bean. */
    public <T> T getValue(Class<T> type) {
        return Store.convert(node, type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + node + " }";
    }
}
