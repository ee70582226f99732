// Stand-in for Firebase Realtime Database's DatabaseError. The in-memory database never cancels a listener, so none
// is ever made; the class exists for the listeners' onCancelled signature.
package com.google.firebase.database;

/**
 * No getCode or getMessage, unlike Firebase's.
 */
public class DatabaseError {
    private DatabaseError() {}
}
