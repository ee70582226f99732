// Stand-in for Firebase Realtime Database's ServerValue: the placeholder a write turns into the time in ms.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/**
 * No increment, unlike Firebase's ServerValue.
 */
public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {}
}
