// Stand-in for Firebase Realtime Database's ServerValue: the placeholder a write turns into the time in ms.
// The code names it both TIMESTAMP and a (the same object).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
    public static final Map<String, String> a = TIMESTAMP;

    private ServerValue() {}
}
