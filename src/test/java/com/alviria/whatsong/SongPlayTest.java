/*
 * Plays the practice and brain-damage rounds from the mode screen as a signed-in player does. The
 * tests pick right or wrong answers by reading, through reflection, the title each screen keeps as
 * playing. They then check the score, hearts, timer, dialogs and the database writes a round's end
 * makes: total and weekly EXP, level, coins, best score, daily coins and history. start() waits
 * for the song list that Volley fetches off the main thread before a round can be played. The
 * shared uid is set by modes(), which every test calls before it reads paths. Storage state, media
 * info and the request queue are switched per test, to force screenshot, player and network
 * failures.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alviria.whatsong.AppRunner.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alviria.whatsong.activities.BrainDamageActivity;
import com.alviria.whatsong.activities.ShareActivity;
import com.alviria.whatsong.app.AppController;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.google.firebase.auth.FirebaseAuth;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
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
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AppState;
import unnamed.SongItem;
import unnamed.TimeUtils;

/** The practice round (four titles, three hearts, 60 s) and the brain-damage round (a trick question, two titles,
 *  one heart, 30 s), each played from the menu's mode screen as a signed-in player does. */
@RunWith(RobolectricTestRunner.class)
public class SongPlayTest {
    /**
     * Ids of practice's four title buttons. Only the practice screen has btnBai1, which the
     * helpers use to tell the two round types apart.
     */
    private static final int[] OPTIONS = {R.id.btnBai1, R.id.btnBai2, R.id.btnBai3, R.id.btnBai4};
    private String uid;

    @Before
    public void setUp() {
        AppRunner.reset();
        // Mounted storage lets a round write its result screenshot; one test unmounts it to make
        // that write fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // hour-long songs: the shadow player posts a looping song's end twice a loop, so short ones hang idling
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @Test
    public void aPracticeRoundOfFiveIsSavedAndItsResultOpensTheShareScreen() throws Exception {
        Activity play = start(R.id.btnLuyenTap);
        // 120 EXP before the round. Five points add 5, giving 125 and level 2, as asserted after
        // the round.
        AppRunner.write("UserInfo/" + uid + "/exp", 120);
        for (int i = 1; i <= 5; i++) {
            HashSet<String> titles = new HashSet<>();
            for (int id : OPTIONS) {
                titles.add(text(play, id));
            }
            // Four distinct titles each question, one of them the playing song.
            assertEquals(4, titles.size());
            assertTrue(titles.contains(playing(play)));
            answer(play, true);
            assertEquals("Điểm: " + i, text(play, R.id.tvPoint));
            assertNotNull(((ImageView) play.findViewById(R.id.imvPlayResult)).getDrawable());
        }
        int shown = Integer.parseInt(text(play, R.id.tvTimer));
        // A skip without an answer takes exactly one second off the shown timer.
        play.findViewById(R.id.btnBoQua).performClick();
        assertEquals("a skip takes a second off", String.valueOf(shown - 1), text(play, R.id.tvTimer));
        AppRunner.idle(0);
        // Each miss hides one heart, from heart 3 down to heart 1. The third miss ends the round
        // and shows the result dialog.
        for (int heart : new int[] {R.id.imvHeart3, R.id.imvHeart2, R.id.imvHeart1}) {
            answer(play, false);
            assertEquals(View.INVISIBLE, play.findViewById(heart).getVisibility());
        }
        assertEquals("5 điểm", text(play, R.id.tvChucMungDiem));
        Map<?, ?> user = (Map<?, ?>) AppRunner.read("UserInfo/" + uid);
        // Five points give 5 EXP, 5 coins, a best score of 5, weekly EXP of 5 and 5 of today's
        // coins.
        assertEquals(125L, user.get("exp"));
        assertEquals(2L, user.get("capbac"));
        assertEquals(5L, user.get("coin"));
        assertEquals(5L, user.get("diem"));
        assertEquals(5L, AppRunner.read("EXPTuan/" + uid + "/exp"));
        assertEquals(5L, AppRunner.read(dayCoin()));
        assertEquals("Thiết lập kỷ lục mới: 5 điểm LT (+5 EXP)", lastHistory());
        assertTrue(message().startsWith("Chúc mừng bạn đạt 5 điểm LT (+5 EXP). Hãy chia sẻ để nhận thêm 1 EXP"));
        assertSharesTheScreenshot(play, 5);
    }

    /** S1: a round under 5 still gets its history line. The time-out offer goes on though no ad comes. */
    @Test
    public void aPracticeTimeOutOffersSixtySecondsAndARoundUnderFiveIsInTheHistory() throws Exception {
        Activity play = start(R.id.btnLuyenTap);
        AppRunner.write("UserInfo/" + uid + "/diem", 9);
        answer(play, true);
        answer(play, true);
        AppRunner.idle(60);
        // After 60 idle seconds the time-out dialog offers 60 more seconds. Accepting with no ad
        // available shows the toast and resets the timer to 60.
        assertTrue(AppRunner.texts(dialog().getWindow().getDecorView()).contains("thêm 60 giây"));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hiện chưa có quảng cáo, bạn được chơi tiếp nhé!", ShadowToast.getTextOfLatestToast());
        assertEquals("60", text(play, R.id.tvTimer));
        answer(play, true);
        // Three points end the round under 5. The history line still records it with +0 EXP, the
        // stored best of 9 is kept, no EXP is added and no weekly node is made.
        missThrice(play);
        assertEquals("Thiết lập kỷ lục mới: 3 điểm LT (+0 EXP)", lastHistory());
        Map<?, ?> user = (Map<?, ?>) AppRunner.read("UserInfo/" + uid);
        assertEquals(0L, user.get("exp"));
        assertEquals("the best score stays", 9L, user.get("diem"));
        assertEquals(null, AppRunner.read("EXPTuan/" + uid));
    }

    /** The coins a day's rounds earn stop at 1000 (DayCoin/<uid>/<day>, practice and brain-damage alike). */
    @Test
    public void theDailyCoinsStopAtOneThousand() throws Exception {
        Activity play = start(R.id.btnLuyenTap);
        // 997 coins are already earned today. Five points would give 5 coins, but only 3 fit under
        // 1000, so the player's coins go to 3 and the day's to 1000.
        AppRunner.write(dayCoin(), 997);
        for (int i = 0; i < 5; i++) {
            answer(play, true);
        }
        missThrice(play);
        assertEquals(3L, AppRunner.read("UserInfo/" + uid + "/coin"));
        assertEquals(1000L, AppRunner.read(dayCoin()));
    }

    @Test
    public void aBrainDamageRoundOfFiveGivesOnePointTwoExpAPoint() throws Exception {
        Activity play = start(R.id.btnHaiNao);
        assertEquals("HÃY ĐỌC THẬT KỸ CÂU HỎI ! CHÚC MAY MẮN !", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 5; i++) {
            answer(play, true);
            assertEquals("Điểm: " + i, text(play, R.id.tvPoint));
        }
        // Brain damage has one heart, so one miss brings the offer of another; declining it ends
        // the round.
        answer(play, false);
        assertTrue(AppRunner.texts(dialog().getWindow().getDecorView()).contains("thêm 1 tim"));
        click(AlertDialog.BUTTON_NEGATIVE);
        Map<?, ?> user = (Map<?, ?>) AppRunner.read("UserInfo/" + uid);
        // At 1.2 EXP a point, 5 points make 6, added to both total and weekly EXP, while coins
        // stay one per point.
        assertEquals(6L, user.get("exp"));
        assertEquals(5L, user.get("coin"));
        assertEquals(5L, user.get("diemhainao"));
        assertEquals(6L, AppRunner.read("EXPTuan/" + uid + "/exp"));
        assertEquals(5L, AppRunner.read(dayCoin()));
        assertEquals("Thiết lập kỷ lục mới: 5 điểm HN (+6 EXP)", lastHistory());
        assertTrue(message().startsWith("Chúc mừng bạn đạt 5 điểm HN (+6 EXP). Hãy chia sẻ để nhận thêm 1 EXP"));
        assertSharesTheScreenshot(play, 5);
    }

    /** A "right" question wants the title that plays, a "wrong" one the other title; a miss costs the heart. */
    @Test
    public void eachKindOfBrainDamageQuestionHasItsOwnAnswer() throws Exception {
        Activity play = start(R.id.btnHaiNao);
        boolean[] seen = new boolean[2];
        // Loops until both kinds of question have been answered right, each answer adding one
        // point.
        for (int score = 1; !(seen[0] && seen[1]); score++) {
            seen[asksForThePlayingSong(play) ? 1 : 0] = true;
            answer(play, true);
            assertEquals("Điểm: " + score, text(play, R.id.tvPoint));
        }
        // Keeps the kind of question that was missed. After the extra heart is taken, right
        // answers skip ahead until the kind changes, so the second miss falls on the other kind.
        boolean missed = asksForThePlayingSong(play);
        answer(play, false);
        assertEquals(View.INVISIBLE, play.findViewById(R.id.imvHeart).getVisibility());
        AlertDialog offer = dialog();
        click(AlertDialog.BUTTON_POSITIVE);
        while (asksForThePlayingSong(play) == missed) {
            answer(play, true);
        }
        String points = text(play, R.id.tvPoint).substring("Điểm: ".length());
        answer(play, false);
        // A new dialog after the second miss means the round ended instead of offering a heart
        // again. Its message carries the score read just before the miss.
        assertNotEquals("the second miss ends the round", offer, dialog());
        assertTrue(message().contains(points + " điểm H"));
    }

    /** A time-out declined under 5 points earns no EXP, so the weekly EXP is left as it was. */
    @Test
    public void aTimeOutDeclinedUnderFiveAddsNoWeeklyExp() throws Exception {
        Activity modes = modes();
        for (int mode : new int[] {R.id.btnLuyenTap, R.id.btnHaiNao}) {
            Activity play = start(modes, mode);
            answer(play, true);
            answer(play, true);
            // Sixty idle seconds run the timer out after two right answers.
            AppRunner.idle(60);
            assertTrue(AppRunner.texts(dialog().getWindow().getDecorView()).contains("Hết giờ!"));
            click(AlertDialog.BUTTON_NEGATIVE);
            assertTrue(AppRunner.read("HistoryInfo/" + uid + "/history").toString().contains(
                    "Thiết lập kỷ lục mới: 2 điểm " + (mode == R.id.btnHaiNao ? "HN" : "LT") + " (+0 EXP)"));
            // Declining under 5 points adds no EXP, so no weekly node is created.
            assertEquals(null, AppRunner.read("EXPTuan/" + uid));
        }
    }

    /** Back asks first and "play on" keeps the round; "stop" leaves, and the closed round lets its player go. */
    @Test
    public void backAsksBeforeARoundEndsAndTheClosedRoundReleasesItsPlayer() throws Exception {
        Activity modes = modes();
        for (int mode : new int[] {R.id.btnLuyenTap, R.id.btnHaiNao}) {
            Activity play = start(modes, mode);
            // The player is taken before leaving, because it is checked after the screen is
            // destroyed.
            MediaPlayer music = music(play);
            back(play);
            // Back opens a confirm dialog: its negative button keeps the round, its positive
            // button finishes it.
            click(AlertDialog.BUTTON_NEGATIVE);
            assertFalse(play.isFinishing());
            back(play);
            click(AlertDialog.BUTTON_POSITIVE);
            assertTrue(play.isFinishing());
            // Finishing alone does not destroy under Robolectric, so onDestroy is called here; it
            // must release the player to END.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(play);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        }
    }

    /** Offline, a round warns once, not with a new dialog every two seconds. */
    @Test
    public void offlineARoundWarnsOnce() throws Exception {
        Activity modes = modes();
        for (int mode : new int[] {R.id.btnLuyenTap, R.id.btnHaiNao}) {
            Activity play = start(modes, mode);
            ConnectivityManager network = play.getSystemService(ConnectivityManager.class);
            NetworkInfo online = network.getActiveNetworkInfo();
            // With no active network, seven idle seconds span several of the screen's checks.
            // Exactly one shown dialog may carry the connection warning.
            shadowOf(network).setActiveNetworkInfo(null);
            AppRunner.idle(7);
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> AppRunner.texts(
                    shown.getWindow().getDecorView()).contains(play.getString(R.string.kiemtraketnoi))).count());
            // Dialogs and the network are restored so the next mode starts clean.
            ShadowDialog.reset();
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    /** With no song list (the request fails) a round cannot start: the wait ends, a toast says why, it closes. */
    @Test
    public void aRoundWhoseSongListCannotBeFetchedCloses() throws Exception {
        Activity modes = modes();
        // A Volley queue whose network throws NoConnectionError for every request. It replaces
        // AppController's private requestQueue, so the song list fetch fails.
        RequestQueue offline = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        // The queue's dispatch threads only run once it is started; stop() at the end ends them.
        offline.start();
        ReflectionHelpers.setField(AppController.getInstance(), "requestQueue", offline);
        for (int mode : new int[] {R.id.btnLuyenTap, R.id.btnHaiNao}) {
            AppRunner.click(modes, mode);
            Activity play = AppRunner.next();
            // The failure is delivered from Volley's thread, so the test waits until the screen
            // finishes.
            AppRunner.await(play::isFinishing);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(play.getString(R.string.kiemtraketnoi), ShadowToast.getTextOfLatestToast());
        }
        offline.stop();
    }

    /** A song whose link cannot be set is passed over for another, so the round goes on with music. */
    @Test
    public void aSongThatCannotBeSetIsPassedOver() throws Exception {
        // Setting the link of songs 1 to 5 throws. Each question must fall on a song outside them,
        // and four questions in a row play the one title left.
        for (int song = 1; song <= 5; song++) {
            ShadowMediaPlayer.addException(DataSource.toDataSource("https://files.example/s/music/song" + song + ".mp3"),
                    new IOException("no such song"));
        }
        Activity modes = modes();
        for (int mode : new int[] {R.id.btnLuyenTap, R.id.btnHaiNao}) {
            Activity play = start(modes, mode);
            for (int question = 0; question < 4; question++) {
                // each new title waits for a frame, and the next ask waits behind it
                AppRunner.await(() -> music(play).isPlaying());
                assertEquals("Lý ngựa ô", playing(play));
                assertTrue(music(play).isPlaying());
                answer(play, true);
            }
        }
    }

    /** A list of one song still gives a question, that title on both answers. */
    @Test
    public void aBrainDamageListOfOneSongStillAsks() throws Exception {
        Activity play = start(R.id.btnHaiNao);
        // The round's list is replaced with one song, and a skip asks a new question. With no
        // second title, both answers show the same one.
        BrainDamageActivity.setSongList((BrainDamageActivity) play, new ArrayList<>(Collections.singletonList(
                new SongItem("Cò lả", "https://files.example/s/music/song5.mp3", 5))));
        play.findViewById(R.id.btnBoQua).performClick();
        assertEquals("Cò lả", text(play, R.id.btnAnswer1));
        assertEquals("Cò lả", text(play, R.id.btnAnswer2));
    }

    /** A result screenshot that cannot be written opens no share screen: a toast says so, the result stays. */
    @Test
    public void aScreenshotThatCannotBeWrittenIsNotShared() throws Exception {
        Activity modes = modes();
        for (int mode : new int[] {R.id.btnLuyenTap, R.id.btnHaiNao}) {
            Activity play = start(modes, mode);
            for (int i = 0; i < 5; i++) {
                answer(play, true);
            }
            // Ends the round: practice by three misses, brain damage by one miss and a declined
            // heart.
            if (mode == R.id.btnLuyenTap) {
                missThrice(play);
            } else {
                answer(play, false);
                click(AlertDialog.BUTTON_NEGATIVE);
            }
            // Storage is unmounted only now, after the round ended, so only the share's screenshot
            // write fails.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            click(AlertDialog.BUTTON_POSITIVE);
            assertEquals(play.getString(R.string.khongluuduocanh), ShadowToast.getTextOfLatestToast());
            // No activity was started, and the result dialog stays up with its message.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(dialog().isShowing());
            assertTrue(message().startsWith("Chúc mừng"));
            // Remounted for the next mode.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }

    private Activity start(int mode) throws InterruptedException {
        return start(modes(), mode);
    }

    /** Signs in and opens the mode screen. */
    private Activity modes() {
        AppRunner.click(AppRunner.signIn(), R.id.btnPlay);
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return AppRunner.next();
    }

    private static Activity start(Activity modes, int mode) throws InterruptedException {
        AppRunner.click(modes, mode);
        Activity play = AppRunner.next();
        // The wait dialog is the latest dialog right after the click. The await polls until
        // Volley's thread delivers the list and the dialog goes; the assert turns a timeout into a
        // named failure.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Vui lòng chờ…", shadowOf(wait).getMessage());
        AppRunner.await(() -> !wait.isShowing()); // Volley fetches the list on its own thread
        assertFalse("the song list arrived", wait.isShowing());
        return play;
    }

    /** The round's music player, as the screen keeps it. */
    private static MediaPlayer music(Activity play) {
        // Reads the screen's private player by reflection.
        return ReflectionHelpers.getField(play, "musicPlayer");
    }

    /** The title that plays, as the screen keeps it. */
    private static String playing(Activity play) {
        try {
            // Practice keeps the playing title in correctSongName, brain damage in
            // correctSongTitle; the btnBai1 check picks the field.
            java.lang.reflect.Field field = play.getClass().getDeclaredField(
                    play.findViewById(R.id.btnBai1) != null ? "correctSongName" : "correctSongTitle");
            field.setAccessible(true);
            return (String) field.get(play);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean asksForThePlayingSong(Activity play) {
        String question = text(play, R.id.tvQuestion);
        // The question's text after its first newline is compared with the right_question array.
        // With no newline, indexOf gives -1 and the whole text is compared.
        return Arrays.asList(play.getResources().getStringArray(R.array.right_question))
                .contains(question.substring(question.indexOf('\n') + 1));
    }

    /** Clicks the answer (or not): the playing title, or in brain-damage the title the question asks for. */
    private static void answer(Activity play, boolean right) {
        boolean practice = play.findViewById(R.id.btnBai1) != null;
        boolean wantPlaying = practice || asksForThePlayingSong(play);
        for (int id : practice ? OPTIONS : new int[] {R.id.btnAnswer1, R.id.btnAnswer2}) {
            // Clicks the first button whose match with the playing title equals (wantPlaying ==
            // right). Example: on an other-title question wantPlaying is false, so right clicks
            // the title not playing and wrong clicks the playing one.
            if (text(play, id).equals(playing(play)) == (wantPlaying == right)) {
                play.findViewById(id).performClick();
                // Idles so the answer's result and the next question are shown before the caller
                // checks.
                AppRunner.idle(0);
                return;
            }
        }
    }

    private static void back(Activity play) {
        // Back is sent as a down and up pair, the way a key reaches the activity.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRunner.idle(0);
    }

    private static void missThrice(Activity play) {
        for (int heart = 0; heart < 3; heart++) {
            answer(play, false);
        }
    }

    private void assertSharesTheScreenshot(Activity play, int score) {
        // The result dialog's positive button writes the screenshot and starts the share screen.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(play.isFinishing());
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The score and the screenshot's Uri are handed to the share screen through AppState, and
        // the file must hold data.
        assertEquals(score, AppState.INSTANCE.getDiem());
        assertTrue(new File(AppState.INSTANCE.getUripicture().getPath()).length() > 0);
    }

    private String dayCoin() {
        // The day's coin node is keyed by LastPlay formatted as a date, so it names the day the
        // round wrote.
        return "DayCoin/" + uid + "/" + TimeUtils.companion.formatDate((Long) AppRunner.read("LastPlay/" + uid));
    }

    private String lastHistory() {
        Object last = null;
        // Walks the whole history and keeps the last value the map yields, taken as the newest
        // line.
        for (Object entry : ((Map<?, ?>) AppRunner.read("HistoryInfo/" + uid + "/history")).values()) {
            last = entry;
        }
        return (String) ((Map<?, ?>) last).get("noidung");
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(int button) {
        AppRunner.press(dialog(), button);
    }

    private static String message() {
        return AppRunner.message(dialog());
    }
}
