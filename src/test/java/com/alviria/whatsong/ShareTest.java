/*
 * Drives the share screen a finished round opens, with the screenshot Uri and the score set in
 * AppState before it starts. The Facebook button writes the share flag, adds the capped bonus to
 * the total and weekly EXP and closes the screen. The other button sends a chooser carrying the
 * screenshot and gives nothing. A destroyed screen must stop reacting to writes to the weekly EXP.
 * Every test signs in first, so the uid paths under UserInfo and EXPTuan belong to that player.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import com.alviria.whatsong.activities.ShareActivity;
import com.google.firebase.auth.FirebaseAuth;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppState;

/** The share screen as a finished round leaves it: its screenshot in AppState.uripicture, its score in diem. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private String uid;
    private Uri screenshot;

    @Before
    public void setUp() {
        AppRunner.reset();
        AppRunner.signIn();
        // The uid builds every database path the tests read and write.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // a resource Uri: Robolectric's legacy graphics cannot decode a file:// image (SongPlayTest checks that a
        // round writes its screenshot file)
        screenshot = Uri.parse("android.resource://com.alviria.whatsong/" + R.drawable.playlogo1);
        // Set before any screen opens, because open() starts the screen with a plain intent and
        // the image shown must come from here.
        AppState.INSTANCE.setUripicture(screenshot);
    }

    /** A fifth of the score, at most 5 EXP, added to the weekly and total EXP once Facebook reports the share. */
    @Test
    public void aFacebookShareAddsTheBonus() {
        AppRunner.write("UserInfo/" + uid + "/exp", 40);
        AppRunner.write("EXPTuan/" + uid + "/exp", 9);
        // Worked numbers: a fifth of 33 is 6 in integer terms, and the cap brings it to 5. So the
        // total goes 40 + 5 = 45 and the weekly 9 + 5 = 14, as asserted below.
        AppState.INSTANCE.setDiem(33);
        Activity share = open();
        assertNotNull(((ImageView) share.findViewById(R.id.imvShareKetQua)).getDrawable());
        assertEquals("Hãy chia sẻ lên facebook ở chế độ công khai để nhận 5 EXP thưởng nhé!",
                ((TextView) share.findViewById(R.id.tvDiemThuong)).getText().toString());
        AppRunner.click(share, R.id.btnShareFacebook);
        // The flag reads 1 after a Facebook share; the test below shows it stays 0 when the player
        // shares elsewhere.
        assertEquals(1L, AppRunner.read("UserInfo/" + uid + "/share"));
        assertEquals(45L, AppRunner.read("UserInfo/" + uid + "/exp"));
        assertEquals(14L, AppRunner.read("EXPTuan/" + uid + "/exp"));
        assertEquals("Bạn vừa được cộng thêm 5 EXP", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    @Test
    public void sharingElsewhereSendsTheScreenshotAndGivesNoBonus() {
        AppState.INSTANCE.setDiem(12);
        Activity share = open();
        AppRunner.click(share, R.id.btnShareKhac);
        // The other-share button starts a chooser. The ACTION_SEND intent inside it carries the
        // screenshot as EXTRA_STREAM and a text naming the signed-in player.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(screenshot, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                FirebaseAuth.getInstance().getCurrentUser().getDisplayName() + " đang bứt phá"));
        AppRunner.click(share, R.id.btnShareThoat);
        assertTrue(share.isFinishing());
        // Leaving through the exit button after sharing elsewhere leaves the flag at 0, so no
        // bonus was given.
        assertEquals(0L, AppRunner.read("UserInfo/" + uid + "/share"));
    }

    /** A closed share screen stops listening to the totals, which would keep it alive, one more set each visit. */
    @Test
    public void aClosedShareScreenStopsListening() {
        AppState.INSTANCE.setDiem(12);
        // setup() runs create, start and resume; idle then lets the listeners the screen attached
        // deliver their first values.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class).setup();
        AppRunner.idle(0);
        AppRunner.click(controller.get(), R.id.btnShareThoat);
        // The whole lifecycle ends here, so the screen's listeners on the totals should be
        // detached by now.
        controller.pause().stop().destroy();
        AppRunner.write("EXPTuan/" + uid + "/exp", 9);
        // The weekly EXP written after destroy must not reach the dead screen: its field still
        // reads 0.
        assertEquals(0, ShareActivity.getTuanExp(controller.get()));
    }

    /** Starts the share screen with the plain intent a round's result dialog sends. */
    private static Activity open() {
        return AppStart.start(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class));
    }
}
