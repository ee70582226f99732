/*
 * Drives the song arena reached from the mode screen's arena button. It is a pager of three tabs
 * listing open, under-review and approved songs, each page with its own media player, and an open
 * song's row leads to an answer screen. The tests move songs between tabs by writing each song's
 * chedo under earningsonginfo: 1 open, 2 under review, 3 approved, 0 unknown, as the tests use
 * them. They also check the answer records under danhsachtraloidung. The arena is held as an
 * ActivityController, so a test can pause it while the answer screen runs and resume it
 * afterwards. The helpers idle the main looper so that layout passes and posted work finish.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alviria.whatsong.AppRunner.message;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alviria.whatsong.activities.AnswerActivity;
import com.alviria.whatsong.activities.CompeteActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The song arena (open, under review, approved) and answering an open song, from the mode screen. */
@RunWith(RobolectricTestRunner.class)
public class SongArenaTest {
    /**
     * Database node of the song the answer tests play; its chedo and its answer records hang under
     * it.
     */
    private static final String SONG = "earningsonginfo/Đoán tên bài hát số 2";
    private ActivityController<CompeteActivity> arena;

    @Before
    public void setUp() {
        AppRunner.reset();
        // An hour-long song with a preparation delay of 0, so prepare completes as soon as the
        // looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        AppRunner.click(AppRunner.signIn(), R.id.btnPlay);
        // The click only queues the arena's intent; building the arena from that intent yields a
        // controller the tests can drive.
        AppRunner.click(AppRunner.next(), R.id.btnDauTruong);
        // kept as a controller: the arena is paused while the answer screen is up and resumed after
        arena = Robolectric.buildActivity(CompeteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
    }

    /** Each idle lets one layout pass run: the pager, its pages and their rows take a few. */
    private static void settle() {
        // Five idles, each running what the previous pass posted; the pager, then its pages, then
        // their rows.
        for (int i = 0; i < 5; i++) {
            AppRunner.idle(0);
        }
    }

    private View page(int tab) {
        ViewPager pager = arena.get().findViewById(R.id.viewPager);
        // The tab is made current and settled first, so the fragment the adapter returns for it
        // has a laid-out view.
        pager.setCurrentItem(tab);
        settle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The row of the open tab that shows the title. */
    private View row(String title) {
        RecyclerView list = page(0).findViewById(R.id.rvDauTruong);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching the title with its trailing newline keeps "Đoán tên bài hát số 2" from
            // matching a longer title such as one ending in 20.
            if (AppRunner.texts(list.getChildAt(i)).startsWith(title + "\n")) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails as an assertion naming the title, rather than as a null pointer
        // later.
        throw new AssertionError(title + " is not open");
    }

    private AnswerActivity answerScreen() {
        row("Đoán tên bài hát số 2").findViewById(R.id.buttonNhaoVoTraLoi).performClick();
        // The arena is paused and stopped by hand, as the system would do when the answer screen
        // covers it; a test later resumes it to replay the return.
        arena.pause().stop();
        return (AnswerActivity) AppRunner.next();
    }

    private static AlertDialog send(AnswerActivity answer, String text) {
        ((EditText) answer.findViewById(R.id.edtTraLoi)).setText(text);
        answer.findViewById(R.id.btnGui).performClick();
        AppRunner.idle(0);
        // Every send empties the answer field, whatever the verdict.
        assertEquals("", ((EditText) answer.findViewById(R.id.edtTraLoi)).getText().toString());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(AlertDialog dialog) {
        AppRunner.press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private static Map<?, ?> records() {
        // Null when no answer record has been written under the song.
        return (Map<?, ?>) AppRunner.read(SONG + "/danhsachtraloidung");
    }

    /** Tabs, Play, the pending toast; then the answer moves the song from the open tab to the pending one. */
    @Test
    public void anOpenSongAnsweredRightGoesUnderReviewWithTheRecord() throws Exception {
        TextView marquee = arena.get().findViewById(R.id.marqueeGoiY);
        // the marquee comes over Volley from the content server, on another thread
        AppRunner.await(() -> marquee.getText().length() > 0);
        // The marquee is read only after the await, since its text arrives from a Volley request
        // on its own thread.
        assertTrue(marquee.getText().toString().startsWith("Đấu trường đã mở: trả lời đúng"));
        View open = page(0);
        assertTrue(AppRunner.texts(open).contains("Đoán tên bài hát số 2\n50000 COIN\n"));
        View spinner = open.findViewById(R.id.progressBar);
        // Play shows the spinner while the player prepares. The idle that follows lets the
        // zero-delay preparation finish, which hides it.
        row("Đoán tên bài hát số 2").findViewById(R.id.buttonNhaoVoPlay).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        AppRunner.idle(1);
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        // The approved tab names the fastest right answerer.
        assertTrue(AppRunner.texts(page(2)).contains("Người đoán đúng nhanh nhất: Trần Thị Bình"));
        page(1).findViewById(R.id.buttonNotPlay).performClick();
        // Play on an under-review song only shows this toast.
        assertEquals("Bài hát này đang chờ duyệt!", ShadowToast.getTextOfLatestToast());

        // song 1 is taken meanwhile, so song 2 is the last open one and the open tab must empty (rank-arena S1)
        AppRunner.write("earningsonginfo/Đoán tên bài hát số 1/chedo", 2);
        AnswerActivity answer = answerScreen();
        // A right title on an open song makes this player the first to answer. The song's chedo
        // becomes 2 and exactly one record is written with the player's id, name, answer and time;
        // the dialog shows that time too.
        AlertDialog dialog = send(answer, "mua xuan");
        assertTrue(message(dialog).contains("Chúc mừng! Bạn là người trả lời đúng đầu tiên"));
        ok(dialog);
        assertTrue(answer.isFinishing());
        assertEquals(2L, AppRunner.read(SONG + "/chedo"));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals(1, records().size());
        Map<?, ?> record = (Map<?, ?>) records().values().iterator().next();
        assertEquals(user.getUid(), record.get("id"));
        assertEquals(user.getDisplayName(), record.get("ten"));
        assertEquals("mua xuan", record.get("tenbaihat"));
        assertTrue(message(dialog).contains((String) record.get("thoigian")));

        // Resuming replays the return from the answer screen. With song 1 taken and song 2 under
        // review, the open list has no rows left, so its text is empty.
        arena.start().resume();
        settle();
        assertEquals("", AppRunner.texts(page(0).findViewById(R.id.rvDauTruong)));
        assertTrue(AppRunner.texts(page(1)).contains("Đoán tên bài hát số 2\n50000"));
    }

    /** A song that cannot be played (no song at its link, or a stream that fails) on the open and the approved page:
     *  the spinner goes and the player is told. */
    @Test
    public void aSongThatCannotBePlayedHidesTheSpinnerAndSaysSo() {
        // Tabs 0 and 2 put different play button ids in their rows. Each tab is tried with both
        // kinds of failure.
        for (int tab : new int[] {0, 2}) {
            View page = page(tab);
            View play = ((RecyclerView) page.findViewById(R.id.rvDauTruong)).getChildAt(0)
                    .findViewById(tab == 0 ? R.id.buttonNhaoVoPlay : R.id.buttonDaDuyetPlay);
            // With no media info for the source, the link cannot be set. The spinner never shows
            // and the network toast appears.
            ShadowMediaPlayer.setMediaInfoProvider(source -> null);
            play.performClick();
            assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
            assertEquals("Vui lòng kiểm tra kết nối mạng!", ShadowToast.getTextOfLatestToast());
            // Cleared so the next check sees the toast from the second failure, not the one from
            // the first.
            ShadowToast.reset();
            // A preparation delay of -1 means preparation never completes. The spinner stays up
            // until the error listener is fired by hand.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, -1));
            play.performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
            shadowOf(player(tab)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
            assertEquals("Vui lòng kiểm tra kết nối mạng!", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Pages left and come back to: each song listed once, a page's player goes with its view, and the arena turned
     *  (a page restored without its view) and left. */
    @Test
    public void pagesLeftAndComeBackToListEachSongOnceAndLetTheirPlayersGo() {
        ViewPager pager = arena.get().findViewById(R.id.viewPager);
        // The open page's player is taken before leaving. Jumping two tabs away lets the pager
        // drop that page's view, and its player must then be released (END).
        MediaPlayer open = player(0);
        pager.setCurrentItem(2, false);
        settle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(open).getState());
        MediaPlayer approved = player(2);
        pager.setCurrentItem(0, false);
        settle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(approved).getState());
        // A song opened while the open page shows must bring the count to exactly 3 items. A
        // listener added again on the page's return would list songs twice.
        AppRunner.write("earningsonginfo/Đoán tên bài hát số 3/chedo", 1);
        assertEquals(3, listed(0));
        pager.setCurrentItem(2, false);
        settle();
        AppRunner.write("earningsonginfo/Đoán tên bài hát số 4/chedo", 3);
        assertEquals(3, listed(2));
        Bundle state = new Bundle(); // turned: made again from the state saved, then left
        arena.pause().saveInstanceState(state).stop().destroy();
        // The rebuilt arena restores its pages from the saved state before any page has a view,
        // then is torn down at once. The test passes if neither step throws.
        Robolectric.buildActivity(CompeteActivity.class, arena.getIntent()).setup(state).pause().stop().destroy();
    }

    private int listed(int tab) {
        return ((RecyclerView) page(tab).findViewById(R.id.rvDauTruong)).getAdapter().getItemCount();
    }

    /** The player a page plays through. */
    private MediaPlayer player(int tab) {
        ViewPager pager = arena.get().findViewById(R.id.viewPager);
        // Reads the fragment's private mediaPlayer field by reflection, because the screen does
        // not expose it.
        return ReflectionHelpers.getField(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab), "mediaPlayer");
    }

    @Test
    public void aWrongAnswerLeavesTheSongOpen() {
        AnswerActivity answer = answerScreen();
        AlertDialog dialog = send(answer, "que huong");
        assertEquals("Rất tiếc, câu trả lời của bạn chưa đúng!", AppRunner.texts(dialog.getWindow().getDecorView())
                .split("\n")[0]);
        ok(dialog);
        assertFalse(answer.isFinishing());
        assertEquals(1L, AppRunner.read(SONG + "/chedo"));
        assertNull(records());
    }

    /** A right answer while the song's mode is not known (0): nothing is recorded and the player may send again. */
    @Test
    public void aRightAnswerWhileTheModeIsUnknownRecordsNothing() {
        AnswerActivity answer = answerScreen();
        // chedo changes after the answer screen opened, so the mode is checked when the answer is
        // sent, not when the screen opens.
        AppRunner.write(SONG + "/chedo", 0);
        AlertDialog dialog = send(answer, "mua xuan");
        assertEquals("Câu hỏi chưa sẵn sàng, vui lòng thử lại sau!", message(dialog));
        ok(dialog);
        assertFalse(answer.isFinishing());
        assertNull(records());
    }

    /** Another player answered first while this one typed: the record is added, the song stays under review. */
    @Test
    public void aRightAnswerWhileUnderReviewOnlyAddsTheRecord() {
        AnswerActivity answer = answerScreen();
        // Another player has already moved the song to review by the time this answer is sent.
        AppRunner.write(SONG + "/chedo", 2);
        AlertDialog dialog = send(answer, "mua xuan");
        assertTrue(message(dialog).contains("đã có người trả lời đúng trước bạn"));
        // The late answer is still recorded, but chedo stays 2 and the screen closes on OK.
        assertEquals(1, records().size());
        assertEquals(2L, AppRunner.read(SONG + "/chedo"));
        ok(dialog);
        assertTrue(answer.isFinishing());
    }
}
