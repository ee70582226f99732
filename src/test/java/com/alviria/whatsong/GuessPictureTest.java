/*
 * Plays the guess-picture round end to end: setUp signs in, picks the mode from the play screen,
 * waits for Volley to deliver the questions and Glide to show the first picture. Typing goes
 * through the on-screen keys found by their labels, and answer() maps the shown question to its
 * expected key sequence. After the round the tests read the saved totals back from UserInfo,
 * EXPTuan, DayCoinDC and HistoryInfo, then drive the result dialog into sharing, saving failures,
 * back-key handling, network loss and a failed question fetch.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.alviria.whatsong.activities.GuessPictureActivity;
import com.alviria.whatsong.activities.ShareActivity;
import com.alviria.whatsong.app.AppController;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.alviria.whatsong.utils.VirtualKeyboardView;
import com.google.firebase.auth.FirebaseAuth;
import java.io.File;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AppState;
import unnamed.TimeUtils;

/** The guess-picture round (questions.json, the virtual keyboard, 90 s), played from the mode screen. */
@RunWith(RobolectricTestRunner.class)
public class GuessPictureTest {
    /** The sample questions' answers, by a word of the question. */
    private static final String[] ANSWERS = {"ớt", "DO", "Bầu trời", "XANH", "Hoa mai", "VANG", "Màn đêm", "DEN",
            "Tuyết", "TRANG", "bằng lăng", "TIM"};
    /**
     * The signed-in player's id; every database path the tests read or write is built from it.
     */
    private String uid;
    /**
     * The round's screen, reopened in every setUp.
     */
    private Activity play;

    @Before
    public void setUp() throws InterruptedException {
        AppRunner.reset();
        // Mounted storage lets the result screenshot be written; the screenshot test unmounts it
        // on purpose.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // hour-long songs: the shadow player posts a looping song's end twice a loop, so short ones hang idling
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        AppRunner.click(AppRunner.signIn(), R.id.btnPlay);
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AppRunner.click(AppRunner.next(), R.id.btnGuessPicture);
        play = AppRunner.next();
        // Taken right after the screen starts, while it is the latest dialog, so the wait below
        // can watch that very dialog.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        AppRunner.await(() -> !wait.isShowing()); // Volley fetches the questions on its own thread
        // If the wait gave up before the dialog closed, this assertion fails the test with a clear
        // message.
        assertFalse("the questions arrived", wait.isShowing());
        pictureShown();
    }

    @Test
    public void aRoundOfTwoIsSavedAndItsResultOpensTheShareScreen() throws InterruptedException {
        AppRunner.write("UserInfo/" + uid + "/exp", 120);
        assertEquals("Xin chào " + FirebaseAuth.getInstance().getCurrentUser().getDisplayName() + "!",
                text(R.id.tvPlayHeader));
        int points = 0;
        for (int i = 1; i <= 2; i++) {
            String answer = answer();
            // One "_ " per letter, e.g. "XANH" shows "_ _ _ _ ".
            assertEquals("_ ".repeat(answer.length()), text(R.id.tvAnswer));
            type("Q".repeat(answer.length())); // the MD5 of its trimmed lowercase text is checked
            assertEquals("Chưa đúng! Hãy Xóa lùi hoặc Xóa hết để nhập lại nhé!", ShadowToast.getTextOfLatestToast());
            assertEquals(Color.RED, ((TextView) play.findViewById(R.id.tvAnswer)).getCurrentTextColor());
            // "*" clears the wrong letters before the right ones are typed.
            type("*" + answer);
            assertNotEquals(Color.RED, ((TextView) play.findViewById(R.id.tvAnswer)).getCurrentTextColor());
            // Integer division: a 4-letter answer earns 2 * 4 / 3 = 2 points, a 3-letter one 2.
            points += 2 * answer.length() / 3;
            assertEquals("Điểm: " + i, text(R.id.tvPoint));
            pictureShown();
        }
        // The skip button allows one skip, then reads as the exit label; the third press opens the
        // stop dialog checked below.
        for (String label : new String[] {"Bỏ qua\n(còn 1 lần)", "Thoát ra", "Thoát ra"}) {
            int shown = Integer.parseInt(text(R.id.tvTimer));
            play.findViewById(R.id.btnBoQua).performClick();
            assertEquals("a skip takes a second off", String.valueOf(shown - 1), text(R.id.tvTimer));
            assertEquals(label, text(R.id.btnBoQua));
            // Lets the click's posted work run before the next label is read.
            AppRunner.idle(0);
        }
        assertTrue(texts().contains("Bạn đã chắc chắn muốn dừng cuộc chơi?"));
        click(AlertDialog.BUTTON_NEGATIVE); // play on
        pictureShown();
        // Ninety simulated seconds run the clock out and bring up the extra-time offer.
        AppRunner.idle(90);
        assertTrue(texts().contains("Hết giờ! Xem quảng cáo để được thêm 90 giây?"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hiện chưa có quảng cáo, bạn được chơi tiếp nhé!", ShadowToast.getTextOfLatestToast());
        // The bound allows for one tick between the reset and the read.
        assertTrue("the clock is back at 90 s", Integer.parseInt(text(R.id.tvTimer)) >= 89); // may have ticked
        pictureShown();
        AppRunner.idle(90); // the second time up ends the round
        Map<?, ?> user = (Map<?, ?>) AppRunner.read("UserInfo/" + uid);
        assertEquals(120L + points, user.get("exp"));
        assertEquals((long) points, user.get("coin"));
        assertEquals(2L, user.get("diemdoanchu"));
        // The cast binds to the floor, then integer division by 50 applies; e.g. with 5 points,
        // exp 125 gives floor(25 + sqrt(13125)) = 139 and 139 / 50 = 2.
        assertEquals((long) Math.floor(25 + Math.sqrt(100 * (120 + points) + 625)) / 50, user.get("capbac"));
        assertEquals((long) points, AppRunner.read("EXPTuan/" + uid + "/exp"));
        assertEquals((long) points, AppRunner.read(dayCoin()));
        Object last = null;
        // Walks to the last value in the map's iteration order; that is the entry the round just
        // added.
        for (Object entry : ((Map<?, ?>) AppRunner.read("HistoryInfo/" + uid + "/history")).values()) {
            last = entry;
        }
        assertEquals("Thiết lập kỷ lục mới: 2 điểm ĐC (+" + points + " EXP)", ((Map<?, ?>) last).get("noidung"));
        assertTrue(texts().contains("Chúc mừng bạn đạt 2 điểm ĐC (+" + points + " EXP). Hãy chia sẻ để nhận thêm "
                + Math.min(Math.round(points * 0.2), 5) + " EXP nhé?"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(play.isFinishing());
        assertEquals(ShareActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertEquals(points, AppState.INSTANCE.getDiem());
        // Sharing carried a saved screenshot, so its file exists with content.
        assertTrue(new File(AppState.INSTANCE.getUripicture().getPath()).length() > 0);
    }

    /** The coins a day's rounds earn stop at 1000 (DayCoinDC/<uid>/<day>); "thoikhoi" turns the offer down. */
    @Test
    public void theDailyCoinsStopAtOneThousand() throws InterruptedException {
        // One coin short of the daily cap before the round begins.
        AppRunner.write(dayCoin(), 999);
        type(answer());
        pictureShown();
        AppRunner.idle(90);
        // The negative button turns the extra time down, so the round ends at once.
        click(AlertDialog.BUTTON_NEGATIVE);
        // Only 1 coin is credited, 1000 - 999, whatever the answer earned, so the day's total
        // lands exactly on the cap.
        assertEquals(1L, AppRunner.read("UserInfo/" + uid + "/coin"));
        assertEquals(1000L, AppRunner.read(dayCoin()));
        assertTrue(texts().contains("Chúc mừng bạn đạt 1 điểm ĐC"));
    }

    /** A screenshot that cannot be written (no storage, a file where its folder goes) is not shared: the result stays. */
    @Test
    public void aScreenshotThatCannotBeSavedIsNotSharedAndTheResultStays() throws Exception {
        type(answer());
        pictureShown();
        AppRunner.idle(90);
        click(AlertDialog.BUTTON_NEGATIVE);
        // With storage gone the first share attempt cannot write the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Không lưu được ảnh chụp màn hình!", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file named like the app folder blocks the folder from being created even with
        // storage mounted.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WhatSong").createNewFile());
        // Cleared so the next toast check sees only the second attempt's toast.
        ShadowToast.reset();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Không lưu được ảnh chụp màn hình!", ShadowToast.getTextOfLatestToast());
        assertTrue(texts().contains("Chúc mừng bạn đạt 1 điểm ĐC"));
        assertFalse(play.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Back asks first and only "ngừng chơi" leaves; the round's music player goes with the screen. */
    @Test
    public void backAsksBeforeTheRoundEndsAndTheMusicGoesWithTheScreen() {
        // Taken before the screen goes so its state can still be read after release.
        MediaPlayer music = ReflectionHelpers.getField(play, "mediaPlayer");
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Lets the dialog the key press posts appear before it is read.
        AppRunner.idle(0);
        assertFalse(play.isFinishing());
        assertTrue(texts().contains("Bạn đã chắc chắn muốn dừng cuộc chơi?"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(play.isFinishing());
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(play);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    /** With the network down the warning shows once, not a new one every two seconds. */
    @Test
    public void aNetworkDownForSecondsWarnsOnce() {
        // A null active network means no connection at all.
        shadowOf((ConnectivityManager) play.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRunner.idle(7);
        // Counts only warning dialogs still showing, so one dismissed and shown again would not
        // count twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                && AppRunner.texts(dialog.getWindow().getDecorView()).contains("Vui lòng kiểm tra kết nối mạng!")).count());
    }

    /** Questions that cannot be fetched: the wait ends, the player is told, and the screen closes. */
    @Test
    public void questionsThatCannotBeFetchedCloseTheRound() throws InterruptedException {
        // A queue whose network throws NoConnectionError for every request, so each fetch fails at
        // once.
        RequestQueue down = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        // start() spins up the queue's worker threads, which deliver the failure; stop() below
        // ends them.
        down.start();
        // Swapped in on the app-wide controller before the screen starts, so the screen's question
        // fetch goes through it.
        ReflectionHelpers.setField(AppController.getInstance(), "requestQueue", down);
        // Started directly by intent rather than from the menu, so the swapped queue is in place
        // when the fetch begins.
        Activity round = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), GuessPictureActivity.class));
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        AppRunner.await(round::isFinishing); // Volley answers from its own thread
        down.stop();
        assertTrue(round.isFinishing());
        assertFalse(wait.isShowing());
        assertEquals("Vui lòng kiểm tra kết nối mạng!", ShadowToast.getTextOfLatestToast());
    }

    /** Each key types the letter it shows; "Xóa lùi" (23) takes the last letter off, "Xóa hết" (14) all. */
    @Test
    public void eachKeyTypesItsLetterAndTheWideKeysDeleteAndClear() {
        String blank = "_ ".repeat(answer().length());
        RecyclerView keys = ((VirtualKeyboardView) play.findViewById(R.id.keyboard)).getGridView();
        // 28 keys: the 26 letters plus the two wide delete keys.
        assertEquals(28, keys.getChildCount());
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            type(String.valueOf(letter));
            // substring(2) drops the first "_ " slot, e.g. "DO" shows "A_ " after A.
            assertEquals(letter + blank.substring(2), text(R.id.tvAnswer));
            type("<");
            assertEquals(blank, text(R.id.tvAnswer));
        }
        // The "<" removes only Y, leaving Z in the first slot.
        type("ZY<");
        assertEquals("Z" + blank.substring(2), text(R.id.tvAnswer));
        // "*" removes both letters at once, back to all blanks.
        type("Y*");
        assertEquals(blank, text(R.id.tvAnswer));
        assertEquals(14, keys.getChildAdapterPosition(key("*")));
        assertEquals(23, keys.getChildAdapterPosition(key("<")));
    }

    /** The answer to the question shown, in capitals as the keys type it. */
    private String answer() {
        // Pairs: even indexes hold a word of the question, odd ones the answer that follows it.
        for (int i = 0; i < ANSWERS.length; i += 2) {
            if (text(R.id.tvQuestion).contains(ANSWERS[i])) {
                return ANSWERS[i + 1];
            }
        }
        throw new AssertionError("not a sample question: " + text(R.id.tvQuestion));
    }

    private void pictureShown() throws InterruptedException {
        ImageView picture = play.findViewById(R.id.imvImageGuess);
        AppRunner.await(() -> picture.getDrawable() != null); // Glide fetches it on its own threads
        assertNotNull("the picture arrived", picture.getDrawable());
    }

    /** The key that shows the label ("*" for Xóa hết, "<" for Xóa lùi). */
    private View key(String label) {
        label = label.replace("*", "Xóa hết").replace("<", "Xóa lùi");
        RecyclerView keys = ((VirtualKeyboardView) play.findViewById(R.id.keyboard)).getGridView();
        for (int i = 0; i < keys.getChildCount(); i++) {
            // A key shows a single text, so its texts string is that label plus one newline.
            if (AppRunner.texts(keys.getChildAt(i)).equals(label + "\n")) {
                return keys.getChildAt(i);
            }
        }
        throw new AssertionError("no key " + label);
    }

    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            key(String.valueOf(key)).performClick();
        }
        // One idle after all clicks lets posted work, such as a right-answer check and its next
        // picture, run.
        AppRunner.idle(0);
    }

    private String dayCoin() {
        // The day key is LastPlay's timestamp as TimeUtils formats it, so it matches the day the
        // round was saved under.
        return "DayCoinDC/" + uid + "/" + TimeUtils.companion.formatDate((Long) AppRunner.read("LastPlay/" + uid));
    }

    private static String texts() {
        return AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void click(int button) {
        AppRunner.press((AlertDialog) ShadowDialog.getLatestDialog(), button);
    }

    private String text(int id) {
        return AppRunner.text(play, id);
    }
}
