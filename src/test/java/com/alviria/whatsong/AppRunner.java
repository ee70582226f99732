/*
 * Static helpers for the Robolectric tests of the app. reset brings Glide, the database, the
 * sign-in state, the content server and the shadows back to a known start. signIn, next and click
 * drive screens the way a user does, and idle and await move the paused main looper on. read and
 * write reach the database through the same API the app uses. Tests call reset first, because the
 * other helpers rely on the empty started-activity list and the paused frames it sets up.
 */
package com.alviria.whatsong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alviria.whatsong.activities.LoginActivity;
import com.alviria.whatsong.activities.MainActivity;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import contentserver.ContentServer;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the device and server state each test starts from, signing in, and following screens. */
public final class AppRunner {
    private AppRunner() {}

    /** A fresh database from the seed, nobody signed in, the content server up, media and storage as on a device. */
    public static void reset() {
        // Glide is one per process, so each test gets a new one, as a new start would. A load that was still
        // running when the last test ended posted its result to a main looper that this test starts empty, and
        // Glide would hand every later load of that picture to it, to wait for ever.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // The database, Firebase sign-in and Facebook login are all cleared, so each test signs in
        // anew through signIn.
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        LoginManager.getInstance().logOut();
        ContentServer.install();
        // the menu's stars and halos turn for ever: frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        // Every media source reports a duration of 1000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drops intents recorded by earlier work, so next sees only what this test starts.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Signs in with the login screen's Facebook button, as a player does; returns the menu that opens. */
    public static MainActivity signIn() {
        LoginActivity login = (LoginActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class));
        click(login, R.id.loginButton);
        // Returns null if the login screen started nothing, since next returns null and the cast
        // lets null through.
        return (MainActivity) next();
    }

    /** Starts the screen that the last one started, with the main looper settled; null if none was started. */
    public static Activity next() {
        // The intent is taken off the recorded list, so a second call moves on to the one after
        // it, or to null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : AppStart.start(intent);
    }

    /** Every text shown at or below a view, one per line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // isShown needs the view and every parent to be visible and attached, so text in gone or
        // invisible parts is left out. Groups are still walked, but their texts fail this check.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Presses a dialog's button. The click comes through a Handler, and what it posts (the ad stand-in's
     *  answer, say) may come one turn later, so the looper runs twice. */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
        idle(0);
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Runs one second and 100 ms of looper time, enough for posts that the click delays by up
        // to that long.
        idle(1);
    }

    /** Lets the main looper run for the given time and a few frames more, so layout passes and the posts that
     *  wait behind them run too. */
    public static void idle(int seconds) {
        // idle(0) still moves the clock on by 100 ms, which lets the next frames and the work
        // posted behind them run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(100));
    }

    /** Lets the main looper run until what Volley's and Glide's threads fetch from the content server has arrived,
     *  or 30 s have passed: long enough on a busy machine. The caller asserts what it waited for. */
    public static void await(BooleanSupplier arrived) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        // Sleeping gives the worker threads time, and idle(0) then runs what they posted to the
        // main looper.
        while (!arrived.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(50);
            idle(0);
        }
    }

    /** The value stored at a database path, read as the app reads it. */
    public static Object read(String path) {
        // A holder that the anonymous listener can set. The result is null if the value did not
        // arrive within one idle, if the read was cancelled, or if the path holds nothing.
        AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getValue returns the plain form the app sees: a Map, List, String, Long, Double
                // or Boolean.
                value.set(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {}
        });
        idle(0);
        return value.get();
    }

    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        // Runs the looper once, so listeners that the write triggers fire before the caller goes
        // on.
        idle(0);
    }
}
