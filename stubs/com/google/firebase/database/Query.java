// Stand-in for Firebase Realtime Database's Query: a location's children, ordered by key or by one child's value,
// filtered by equalTo and cut by limitToLast. Listeners hear the current state, then every change (see Store).
package com.google.firebase.database;

import java.util.List;

public class Query {
    final Store.Spec spec;

    Query(Store.Spec spec) {
        this.spec = spec;
    }

    /** A leading "/" or any empty part of key is ignored. */
    public Query orderByChild(String key) {
        return new Query(new Store.Spec(spec.path, Store.split(key), spec.equalTo, spec.limitLast));
    }

    /** Children whose ordering value is a number equal to value. */
    public Query equalTo(double value) {
        return new Query(new Store.Spec(spec.path, spec.orderBy, value, spec.limitLast));
    }

    public Query limitToLast(int limit) {
        // Firebase throws on a limit below one or on a second limit; this stub checks neither.
        return new Query(new Store.Spec(spec.path, spec.orderBy, spec.equalTo, limit));
    }

    /** Reports the current value, then every change to it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.add(new Store.ValueRegistration(spec, listener, false));
        return listener;
    }

    /** Reports the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Store.add(new Store.ValueRegistration(spec, listener, true));
    }

    /** onChildAdded for each child in order, then additions, changes, removals. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Store.add(new Store.ChildRegistration(spec, listener));
        return listener;
    }

    /** From this location, whichever query at it the listener was added through. */
    public void removeEventListener(ChildEventListener listener) {
        Store.remove(spec.path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        Store.remove(spec.path, listener);
    }

    List<String> path() {
        return spec.path;
    }
}
