// Stand-in for Firebase Auth (the sign-in service): one signed-in user per process, null until signInWithCredential
// with a Facebook credential (see FacebookAuthProvider). Auth-state listeners hear the state once after they are added
// and again on every sign-in and sign-out, posted to the main looper as Firebase does.
// TESTS: statics outlive a test (Robolectric keeps its sandbox per SDK), so call FirebaseAuth.reset() before each
// test to sign out and drop every listener.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new ArrayList<>();

    private FirebaseAuth() {}

    /**
     * Firebase throws when no default FirebaseApp is initialized; this stub always returns its one
     * instance.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Signs in the Facebook account the credential's token belongs to; the Task is already complete. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Properties account = new Properties();
        try (InputStream in = FirebaseAuth.class.getResourceAsStream("/facebook-account.properties")) {
            if (in != null) account.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        String id = account.getProperty("id");
        // A wrong or missing token fails here with IllegalArgumentException, where Firebase fails
        // with FirebaseAuthInvalidCredentialsException.
        if (id == null || credential == null || !("token-" + id).equals(credential.facebookToken)) {
            return Tasks.forException(new IllegalArgumentException("The Facebook access token is not valid"));
        }
        FirebaseUser user = new FirebaseUser("uid" + id, account.getProperty("name"));
        synchronized (this) {
            currentUser = user;
            for (AuthStateListener l : listeners) tell(l);
        }
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
        for (AuthStateListener l : listeners) tell(l);
    }

    /** For tests: signed out, no listeners. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.currentUser = null;
            INSTANCE.listeners.clear();
        }
    }

    private void tell(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean registered;
            synchronized (FirebaseAuth.this) {
                registered = listeners.contains(listener);
            }
            if (registered) listener.onAuthStateChanged(FirebaseAuth.this);
        });
    }
}
