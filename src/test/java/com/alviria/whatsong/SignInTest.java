/*
 * Checks the menu's Facebook login path. A first sign-in creates the player's UserInfo record from
 * the current Facebook profile with starting values; a later sign-in by the same account leaves an
 * existing record as it was.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alviria.whatsong.activities.MainActivity;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    @Test
    public void loginButtonSignsInAndWritesTheNewPlayersRecord() {
        MainActivity menu = AppRunner.signIn();
        assertNotNull(menu);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> record = (Map<?, ?>) AppRunner.read("UserInfo/" + uid);
        Profile profile = Profile.getCurrentProfile();
        assertEquals(profile.getName(), record.get("ten"));
        // The photo link is built from the profile id rather than read back from the profile, so
        // the test builds the same string.
        assertEquals("http://graph.facebook.com/" + profile.getId() + "/picture", record.get("linkPhoto"));
        // A new player starts at level 1 with 0 EXP and no share. Database numbers come back as
        // Long, hence the 1L and 0L.
        assertEquals(1L, record.get("capbac"));
        assertEquals(0L, record.get("exp"));
        assertEquals(0L, record.get("share"));
    }

    @Test
    public void aSecondSignInKeepsTheRecord() {
        AppRunner.signIn();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // exp is raised to 50 and both Facebook and Firebase are signed out, so the second signIn
        // is a full new login. If that login rewrote the record, exp would fall back to 0.
        AppRunner.write("UserInfo/" + uid + "/exp", 50);
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        AppRunner.signIn();
        assertEquals(50L, AppRunner.read("UserInfo/" + uid + "/exp"));
    }
}
