/*
 * Drives the picture-guessing arena through Robolectric. setUp signs in, walks the menu to the
 * arena and keeps it as an ActivityController, and each test switches its three pages (open, under
 * review, approved) through page(), which waits for layout. answerScreen() opens the answer screen
 * from picture 1's open row and pauses and stops the arena, so a test that returns to it must call
 * start() and resume(). The picture's chedo value in the database moves it between pages: 1 lists
 * it as open, 2 as under review, and 0 makes a right answer record nothing. type() presses the
 * on-screen keyboard and returns the latest dialog, and records() reads the right answers kept
 * under the picture.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alviria.whatsong.AppRunner.message;
import static com.alviria.whatsong.AppRunner.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.alviria.whatsong.activities.AnswerPictureActivity;
import com.alviria.whatsong.activities.CompetePictureActivity;
import com.alviria.whatsong.activities.ViewDaDuyetPictureActivity;
import com.alviria.whatsong.utils.VirtualKeyboardView;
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

/** The picture arena (open, under review, approved) and answering an open picture, from the mode screen. */
@RunWith(RobolectricTestRunner.class)
public class PictureArenaTest {
    /**
     * Database path of picture 1; tests append /chedo for its mode and /danhsachtraloidung for its
     * list of right answers.
     */
    private static final String PICTURE = "earningpictureinfo/Đoán hình số 1";
    /**
     * Held across a test so the arena can be paused when the answer screen opens and resumed after
     * that screen closes.
     */
    private ActivityController<CompetePictureActivity> arena;

    @Before
    public void setUp() {
        AppRunner.reset();
        // The lambda ignores the source, so every media source gets the same info: a one-hour
        // duration and no preparation delay, so any playback the screens start can prepare in the
        // shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Press Play on the menu, then pick the picture mode on the next screen; the arena is
        // built from the intent that choice starts.
        AppRunner.click(AppRunner.signIn(), R.id.btnPlay);
        AppRunner.click(AppRunner.next(), R.id.btnGuessPictureBrainDamage);
        // kept as a controller: the arena is paused while the answer screen is up and resumed after
        arena = Robolectric.buildActivity(CompetePictureActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Lets queued work run so the pages have their first data before a test reads them.
        AppRunner.idle(2);
    }

    /**
     * Walks all three pages, then answers picture 1 wrongly and then rightly. The mode goes from 1
     * to 2, and one record is written with the player's id, name, lower-case answer and a time.
     * Back on the arena, the picture has moved from the open page to the review page.
     */
    @Test
    public void anOpenPictureAnsweredRightGoesUnderReviewWithTheRecord() throws InterruptedException {
        TextView marquee = arena.get().findViewById(R.id.marqueeGoiY);
        // the marquee comes over Volley from the content server, on another thread
        AppRunner.await(() -> marquee.getText().length() > 0);
        assertTrue(marquee.getText().toString().startsWith("Đấu trường đã mở"));
        // texts() ends each piece of text with a newline, so picture 1's row reads as title, then
        // reward.
        assertTrue(AppRunner.texts(page(0)).contains("Đoán hình số 1\n20000 COIN\n"));
        loaded(row("Đoán hình số 1").findViewById(R.id.imvNhaoVoPicture));
        // A picture under review cannot be played; its button only shows a toast.
        page(1).findViewById(R.id.buttonNotPlay).performClick();
        assertEquals("Hình này đang chờ duyệt!", ShadowToast.getTextOfLatestToast());
        View approved = page(2);
        assertTrue(AppRunner.texts(approved).contains("Đoán hình số 5\n30000 COIN\n"
                + "Người đoán đúng nhanh nhất: Trần Thị Bình\nThời gian: 13 thg 12, 2026 09:41:27\n"));
        ((RecyclerView) approved.findViewById(R.id.rvDauTruong)).getChildAt(0)
                .findViewById(R.id.imvNhaoVoPicture).performClick();
        // Tapping an approved picture's image opens it full size in a screen of its own.
        Activity full = AppRunner.next();
        assertEquals(ViewDaDuyetPictureActivity.class, full.getClass());
        loaded(full.findViewById(R.id.imvNhaoVoPicture));
        assertEquals(View.GONE, full.findViewById(R.id.progressBar).getVisibility());
        AppRunner.click(full, R.id.imvClose);
        assertTrue(full.isFinishing());

        AnswerPictureActivity answer = answerScreen();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("Xin chào " + user.getDisplayName() + "!", text(answer, R.id.tvPlayHeader));
        assertEquals("Loài hoa nào là quốc hoa của Việt Nam?", text(answer, R.id.tvQuestion));
        // One underscore-and-space pair for each letter of the six-letter answer.
        assertEquals("_ _ _ _ _ _ ", text(answer, R.id.tvAnswer));
        loaded(answer.findViewById(R.id.imvImageGuess));
        // Six wrong letters fill every slot; the screen turns the answer red and tells the player
        // to delete, and the mode stays 1 because nothing was recorded.
        type(answer, "HOASON");
        assertEquals("Chưa đúng! Hãy Xóa lùi hoặc Xóa hết để nhập lại nhé!", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, ((TextView) answer.findViewById(R.id.tvAnswer)).getCurrentTextColor());
        assertEquals(1L, AppRunner.read(PICTURE + "/chedo"));
        // Help needs something written for friends first; with nothing added, it only warns.
        AppRunner.click(answer, R.id.btnHelp);
        assertEquals("Bạn hãy viết thêm gì đó để nhờ bạn bè giúp đỡ nhé!", ShadowToast.getTextOfLatestToast());
        // The leading * presses Xóa hết to clear the wrong letters before the right ones are
        // typed.
        AlertDialog dialog = type(answer, "*HOASEN");
        assertTrue(message(dialog).contains("Chúc mừng! Bạn là người trả lời đúng đầu tiên"));
        ok(dialog);
        assertTrue(answer.isFinishing());
        // A first right answer moves the picture from open (1) to under review (2).
        assertEquals(2L, AppRunner.read(PICTURE + "/chedo"));
        // The one record sits under a generated key, so the map's first value is the record.
        Map<?, ?> record = (Map<?, ?>) records().values().iterator().next();
        assertEquals(user.getUid(), record.get("id"));
        assertEquals(user.getDisplayName(), record.get("ten"));
        // The answer is stored in lower case: HOASEN is kept as hoasen.
        assertEquals("hoasen", record.get("tenbaihat"));
        assertTrue(message(dialog).contains((String) record.get("thoigian")));

        // answerScreen() left the arena paused and stopped; it must be started and resumed so its
        // pages refresh.
        arena.start().resume();
        AppRunner.idle(1);
        assertFalse(AppRunner.texts(page(0)).contains("Đoán hình số 1"));
        assertTrue(AppRunner.texts(page(1)).contains("Đoán hình số 1\n20000"));
    }

    /** A right answer while the picture's mode is not known (0): nothing is recorded and the player may answer again. */
    @Test
    public void aRightAnswerWhileTheModeIsUnknownRecordsNothing() throws InterruptedException {
        AnswerPictureActivity answer = answerScreen();
        // Written after the screen is open, so the mode the answer finds is 0.
        AppRunner.write(PICTURE + "/chedo", 0);
        AlertDialog dialog = type(answer, "HOASEN");
        assertEquals("Câu hỏi chưa sẵn sàng, vui lòng thử lại sau!", message(dialog));
        ok(dialog);
        assertFalse(answer.isFinishing());
        assertNull(records());
    }

    /** Another player answered first while this one typed: the record is added, the picture stays under review. */
    @Test
    public void aRightAnswerWhileUnderReviewOnlyAddsTheRecord() throws InterruptedException {
        AnswerPictureActivity answer = answerScreen();
        // Mode 2 is what a faster player's right answer would already have left.
        AppRunner.write(PICTURE + "/chedo", 2);
        AlertDialog dialog = type(answer, "HOASEN");
        assertTrue(message(dialog).contains("đã có người trả lời đúng trước bạn"));
        // A late answer is still recorded, and the mode stays at 2 rather than moving on.
        assertEquals(1, records().size());
        assertEquals(2L, AppRunner.read(PICTURE + "/chedo"));
        ok(dialog);
        assertTrue(answer.isFinishing());
    }

    /** Pages left and come back to: each picture listed once, an open page emptied while away shows no spinner, and
     *  the arena turned (a page restored without its view) and left. */
    @Test
    public void pagesLeftAndComeBackToListEachPictureOnce() throws InterruptedException {
        // Visits the approved page first so that its fragment and view exist before the modes
        // change.
        page(2);
        AppRunner.write(PICTURE + "/chedo", 2);
        // Pictures 1 and 2 both go under review, so the open page has nothing left to list.
        AppRunner.write("earningpictureinfo/Đoán hình số 2/chedo", 2);
        ViewPager pager = arena.get().findViewById(R.id.viewPager);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false); // left before the open page's (empty) list came
        // Mode 3 adds picture 4 to the approved page, which must then hold three rows, each
        // picture once.
        AppRunner.write("earningpictureinfo/Đoán hình số 4/chedo", 3);
        assertEquals(3, listed(page(2)));
        View open = page(0);
        assertEquals(0, listed(open));
        // The spinner is hidden even though the open page was left before its list arrived.
        assertEquals(View.INVISIBLE, open.findViewById(R.id.progressBar).getVisibility());
        // Reopening picture 1 brings back exactly one row, not a copy left over from the earlier
        // visit.
        AppRunner.write(PICTURE + "/chedo", 1);
        assertEquals(1, listed(page(0)));
        Bundle state = new Bundle(); // turned: made again from the state saved, then left
        arena.pause().saveInstanceState(state).stop().destroy();
        // The test passes when building the arena from the saved state and tearing it down again
        // throws nothing.
        Robolectric.buildActivity(CompetePictureActivity.class, arena.getIntent()).setup(state).pause().stop().destroy();
    }

    /**
     * Counts the adapter's items, not the visible children, so rows that are off screen count too.
     */
    private static int listed(View page) {
        return ((RecyclerView) page.findViewById(R.id.rvDauTruong)).getAdapter().getItemCount();
    }

    /**
     * Switches without smooth scrolling so the page is current at once, then waits for layout,
     * because Glide's images arrive on other threads.
     */
    private View page(int tab) throws InterruptedException {
        ViewPager pager = arena.get().findViewById(R.id.viewPager);
        pager.setCurrentItem(tab, false);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // the screen is laid out once the rows' pictures are in (Glide's threads)
        AppRunner.await(() -> !page.getRootView().isLayoutRequested());
        return page;
    }

    /** The row of the open tab that shows the title. */
    private View row(String title) throws InterruptedException {
        RecyclerView list = page(0).findViewById(R.id.rvDauTruong);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching the title plus a newline keeps picture 1 from matching a row whose title
            // only starts the same, such as picture 10.
            if (AppRunner.texts(list.getChildAt(i)).startsWith(title + "\n")) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when picture 1 is not on the open page.
        throw new AssertionError(title + " is not open");
    }

    private AnswerPictureActivity answerScreen() throws InterruptedException {
        row("Đoán hình số 1").findViewById(R.id.buttonNhaoVoTraLoi).performClick();
        // Does to the covered arena what a real launch would; tests that come back to the arena
        // resume it themselves.
        arena.pause().stop();
        return (AnswerPictureActivity) AppRunner.next();
    }

    /** Types on the screen's keyboard ("*" is Xóa hết); returns the dialog that shows then, if any. */
    private static AlertDialog type(Activity answer, String letters) {
        RecyclerView keys = ((VirtualKeyboardView) answer.findViewById(R.id.keyboard)).getGridView();
        for (char letter : letters.toCharArray()) {
            // Key labels come out of texts() as their text followed by a newline.
            String label = letter == '*' ? "Xóa hết\n" : letter + "\n";
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (AppRunner.texts(keys.getChildAt(i)).equals(label)) {
                    // Every key whose label matches is pressed, not only the first.
                    keys.getChildAt(i).performClick();
                }
            }
        }
        // Lets the screen's checks run after the last key, before the dialog is read.
        AppRunner.idle(0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void loaded(ImageView picture) throws InterruptedException {
        AppRunner.await(() -> picture.getDrawable() != null); // Glide fetches it on its own threads
        assertNotNull(picture.getDrawable());
    }

    private static void ok(AlertDialog dialog) {
        AppRunner.press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private static Map<?, ?> records() {
        // Null when no right answer was ever stored, which the unknown-mode test relies on.
        return (Map<?, ?>) AppRunner.read(PICTURE + "/danhsachtraloidung");
    }
}
