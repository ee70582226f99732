/*
 * Checks that the launcher intent opens the splash screen and that its content root matches a
 * fresh inflation of the splash layout in view class and child count, without comparing the
 * children themselves.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.alviria.whatsong.activities.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Called before each test, as in the other test classes, so no state carries over from a
        // previous test.
        AppRunner.reset();
    }

    @Test
    public void launcherOpensTheSplashLayout() {
        Activity splash = AppStart.start(AppStart.launcherIntent());
        assertTrue(splash instanceof SplashActivity);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Inflated with a null root, the copy is detached and serves only as the reference shape.
        ViewGroup expected = (ViewGroup) LayoutInflater.from(splash).inflate(R.layout.activity_splash, null);
        ViewGroup shown = (ViewGroup) content.getChildAt(0);
        assertEquals(expected.getClass(), shown.getClass());
        assertEquals(expected.getChildCount(), shown.getChildCount());
    }
}
