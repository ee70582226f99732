/*
 * Checks the version gate that runs when the app launches. Each test stores a CurrentVersion value
 * through AppRunner, starts the launcher activity through AppStart, and then inspects under
 * Robolectric what that activity did next. The value 1 is expected to hand off to LoginActivity.
 * The value 0 is expected to show a maintenance dialog that cannot be cancelled and whose positive
 * button only closes the app. The value 2 is expected to show an update dialog whose positive
 * button opens the linkgoogleplay address. AppRunner.reset runs before every test.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import com.alviria.whatsong.activities.LoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VersionGateTest {

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    /**
     * The value has to be written before AppStart.start, because every test inspects what the
     * activity does as it starts.
     */
    private Activity splashWithVersion(long version) {
        AppRunner.write("CurrentVersion", version);
        return AppStart.start(AppStart.launcherIntent());
    }

    @Test
    public void currentVersionGoesOnToLogin() {
        Activity splash = splashWithVersion(1);
        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so this
        // is the first activity the splash launched.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself after it hands off to login.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void maintenanceShowsADialogThatClosesTheApp() {
        Activity splash = splashWithVersion(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains(splash.getString(R.string.baotri)));
        // The dialog must not be cancelable, so its button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        AppRunner.press((AlertDialog) dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        // Null means nothing was started, so closing the app opens no other screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newerVersionSendsThePlayerToTheStore() {
        Activity splash = splashWithVersion(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView())
                .contains(splash.getString(R.string.dacophienbanmoi)));
        AppRunner.press((AlertDialog) dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent's data has to be exactly the linkgoogleplay string.
        assertEquals(splash.getString(R.string.linkgoogleplay), store.getDataString());
        assertTrue(splash.isFinishing());
    }
}
