// Stand-in for Firebase Realtime Database's Query: a location's children, ordered by key or by one child's value,
// filtered by equalTo and cut by limitToLast. Listeners hear the current state, then every change (see Store).
// Short names the code calls: b(String) = orderByChild, c(double) = equalTo, a(int) = limitToLast,
// a(ValueEventListener) = addValueEventListener, b(ValueEventListener) = addListenerForSingleValueEvent,
// a(ChildEventListener) = addChildEventListener, b(ChildEventListener) = removeEventListener.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final Store.Spec spec;

    Query(Store.Spec spec) {
        this.spec = spec;
    }

    /** orderByChild(key); a leading "/" or any empty part of key is ignored. */
    public Query b(String key) {
        return new Query(new Store.Spec(spec.path, Store.split(key), spec.equalTo, spec.limitLast));
    }

    /** equalTo(value): children whose ordering value is a number equal to value. */
    public Query c(double value) {
        return new Query(new Store.Spec(spec.path, spec.orderBy, value, spec.limitLast));
    }

    /** limitToLast(limit). Java callers (ChatActivity, the leaderboards) use a(int) for this, while the Kotlin
     *  GuessPictureActivity writes its Int coin count with DatabaseReference.a(Object) = setValue: hidden from
     *  Kotlin, a(int) lets each caller reach the operation it names. */
    @kotlin.Deprecated(message = "limitToLast for Java callers", level = kotlin.DeprecationLevel.HIDDEN)
    public Query a(int limit) {
        return new Query(new Store.Spec(spec.path, spec.orderBy, spec.equalTo, limit));
    }

    /** Reports the current value, then every change to it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.add(new Store.ValueRegistration(spec, listener, false));
        return listener;
    }

    public ValueEventListener a(ValueEventListener listener) {
        return addValueEventListener(listener);
    }

    /** addListenerForSingleValueEvent(listener): reports the current value once. */
    public void b(ValueEventListener listener) {
        Store.add(new Store.ValueRegistration(spec, listener, true));
    }

    /** addChildEventListener(listener): onChildAdded for each child in order, then additions, changes, removals. */
    public ChildEventListener a(ChildEventListener listener) {
        Store.add(new Store.ChildRegistration(spec, listener));
        return listener;
    }

    /** removeEventListener(listener): from this location, whichever query at it the listener was added through. */
    public void b(ChildEventListener listener) {
        Store.remove(spec.path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        Store.remove(spec.path, listener);
    }

    List<String> path() {
        return spec.path;
    }
}
