/*
 * Checks the main menu: the intro, animations and marquee once content arrives, each button's
 * target screen, music looping on return, the offline toast on screens that need the network, the
 * exit and rating dialogs, a refused storage permission, and media player release. Most tests sign
 * in through AppRunner first; opened and dialog read the last started intent and the latest dialog
 * and are shared with ChatTest.
 */
package com.alviria.whatsong;

import static com.alviria.whatsong.AppRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alviria.whatsong.activities.ChatActivity;
import com.alviria.whatsong.activities.MainActivity;
import com.alviria.whatsong.activities.ProfileActivity;
import com.alviria.whatsong.activities.RadioActivity;
import com.alviria.whatsong.activities.RankActivity;
import com.alviria.whatsong.activities.SelectActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The app the shadow calls below act on, for permissions, network state and started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    /** The class, or for a web link the address, of the screen last started. */
    static String opened() {
        // The intent is removed from the shadow's queue as it is read, so each call sees only
        // starts since the last one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A component-less intent opens a link, so its data string is returned; no start at all
        // gives null.
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString()
                : intent.getComponent().getClassName();
    }

    static AlertDialog dialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains(text));
        // The cast fails with ClassCastException if the latest dialog is not a support
        // AlertDialog.
        return (AlertDialog) dialog;
    }

    @Test
    public void menuPlaysTheIntroShowsTheMarqueeOpensEachScreenAndLoopsMusicOnReturn() throws Exception {
        MainActivity menu = AppRunner.signIn();
        TextView marquee = menu.findViewById(R.id.marqueeText);
        // the song list and the marquee come over Volley from the content server, on other threads
        AppRunner.await(() -> AppState.INSTANCE.getLink().size() >= 6
                && marquee.getText().toString().contains("Nghe nhạc"));
        // The intro player is private, so it is read by reflection.
        Field intro = MainActivity.class.getDeclaredField("introPlayer");
        intro.setAccessible(true);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf((MediaPlayer) intro.get(menu)).getState());
        for (int id : new int[] {R.id.starlevel, R.id.starlevel2, R.id.hallow1, R.id.hallow2}) {
            assertNotNull(menu.findViewById(id).getAnimation());
        }
        assertEquals("Chào mừng bạn đến với trò chơi đoán tên bài hát! Nghe nhạc, đoán đúng để nhận EXP, kiếm xu"
                + " và leo bảng xếp hạng tuần nhé!", marquee.getText().toString());
        // Buttons and expected screens are paired by index; the link image expects the fan page
        // address, not a class.
        int[] buttons = {R.id.btnPlay, R.id.btnAchi, R.id.btnChatRoom, R.id.btnRadio, R.id.imvLinkFB, R.id.btnHistory};
        String[] screens = {SelectActivity.class.getName(), RankActivity.class.getName(), ChatActivity.class.getName(),
                RadioActivity.class.getName(), menu.getString(R.string.linkfanpage), ProfileActivity.class.getName()};
        for (int i = 0; i < buttons.length; i++) {
            // Each click is checked at once, since opened consumes the intent it reads.
            AppRunner.click(menu, buttons[i]);
            assertEquals(screens[i], opened());
        }
        MediaPlayer music = MainActivity.getMusicPlayer(menu);
        // The music is still silent after the visits; it starts only on the return below.
        assertFalse(music.isPlaying());
        // back from the profile: the intro is over, a track from the loaded list loops
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The full pause, stop, restart, start and resume cycle is what a return from another
        // screen runs.
        instrumentation.callActivityOnPause(menu);
        instrumentation.callActivityOnStop(menu);
        instrumentation.callActivityOnRestart(menu);
        instrumentation.callActivityOnStart(menu);
        instrumentation.callActivityOnResume(menu);
        AppRunner.idle(1);
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        assertEquals(6, AppState.INSTANCE.getLink().size());
        // The shadow's data source must equal one of the loaded links converted the same way, so
        // the track comes from the fetched list.
        assertTrue(AppState.INSTANCE.getLink().stream().map(DataSource::toDataSource)
                .anyMatch(shadowOf(music).getDataSource()::equals));
        // Back asks first; yes stops the music and closes the menu
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // onKeyDown is called directly, so the dialog comes from the menu's own back handling.
        press(dialog(menu.getString(R.string.bandachacchanmuonthoat)), DialogInterface.BUTTON_POSITIVE);
        assertFalse(music.isPlaying());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void offlineOnlineScreensShowTheToastButTheProfileOpens() {
        MainActivity menu = AppRunner.signIn();
        // A disconnected Wi-Fi network as the active one, so the menu's connectivity check fails.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.DISCONNECTED));
        for (int id : new int[] {R.id.btnPlay, R.id.btnAchi, R.id.btnChatRoom, R.id.btnRadio}) {
            // Reset each pass so the toast checked is the one this click raised.
            ShadowToast.reset();
            AppRunner.click(menu, id);
            assertNull(opened());
            assertEquals(menu.getString(R.string.kiemtraketnoi), ShadowToast.getTextOfLatestToast());
        }
        // The profile screen opens even offline.
        AppRunner.click(menu, R.id.btnHistory);
        assertEquals(ProfileActivity.class.getName(), opened());
    }

    @Test
    public void quitCanBeCalledOffAndTheStarAsksForARating() {
        MainActivity menu = AppRunner.signIn();
        AppRunner.click(menu, R.id.btnQuit);
        AlertDialog exit = dialog(menu.getString(R.string.bandachacchanmuonthoat));
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        // The negative button dismisses the dialog and leaves the menu open.
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());
        AppRunner.click(menu, R.id.starlevel);
        press(dialog("bình chọn 5* nhé!"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(menu.getString(R.string.linkgoogleplay), opened());
    }

    @Test
    public void deniedStorageSendsThePlayerToTheAppSettingsAndClosesTheMenu() {
        // Denied before sign-in, so the menu's start is the one that requests it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity menu = AppRunner.signIn();
        PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Feeds the denial back as the system would, with the request's own code and permissions.
        menu.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Bạn cần cấp quyền truy cập bộ nhớ để tiếp tục chơi game!", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theMenuReleasesEveryPlayerItMakes() {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        // The listener records every player's shadow in creation order, so index 0 is the first
        // intro player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
        // Started directly, without sign-in, so only players the menu itself makes are recorded.
        MainActivity menu = (MainActivity) AppStart.start(new Intent(app, MainActivity.class));
        assertEquals(ShadowMediaPlayer.State.END, made.get(0).getState());  // the first intro player, replaced
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(menu);
        instrumentation.callActivityOnStop(menu);
        instrumentation.callActivityOnDestroy(menu);
        // After destroy, every recorded player has reached END, none left unreleased.
        for (ShadowMediaPlayer player : made) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }
}
