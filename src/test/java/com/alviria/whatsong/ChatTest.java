/*
 * Plays the chat room as a signed-in player reaches it from the menu, with the database read and
 * written through AppRunner paths under chat/ and UserInfo/. setUp opens a fresh ChatActivity for
 * each test; send, row and frames type, look up list rows and let the lists settle by drawing. The
 * tests cover posting and trimming messages, the ad row every 50th place, the online list
 * de-duplicated by player, the back-key dialog, and the room staying deaf once destroyed.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alviria.whatsong.AppRunner.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alviria.whatsong.activities.ChatActivity;
import com.facebook.Profile;
import com.google.firebase.auth.FirebaseAuth;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Replaced in every setUp; each test works on the screen the menu click just started.
     */
    private ChatActivity chat;

    /** Signs in and opens the chat room from the menu, as a player does. */
    @Before
    public void setUp() {
        AppRunner.reset();
        // signIn returns the menu screen, whose chat button starts the room; AppRunner.next hands
        // back that started screen.
        AppRunner.click(AppRunner.signIn(), R.id.btnChatRoom);
        chat = (ChatActivity) AppRunner.next();
    }

    /** Lets frames pass (drawn, so drawers and scrolls move on) for about n * 50 ms. */
    private void frames(int n) {
        // One bitmap serves all passes; its size only bounds the drawing and does not change the
        // screen's layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            AppRunner.idle(0);
            chat.getWindow().getDecorView().draw(canvas);
        }
    }

    private EditText input() {
        return chat.findViewById(R.id.edtMessage);
    }

    private void send(String text) {
        input().setText(text);
        AppRunner.click(chat, R.id.btnSend);
        // Five frames let the list take the new row and scroll to it before the caller reads rows.
        frames(5);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so callers
        // let frames pass first or this throws.
        return ((RecyclerView) chat.findViewById(R.id.rvMessage)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Map<String, Object> entry(Object... pairs) {
        Map<String, Object> entry = new TreeMap<>();
        // Arguments alternate key and value, e.g. entry("a", 1, "b", 2) gives {a=1, b=2}; an odd
        // count throws on pairs[i + 1] and a non-String key throws on the cast.
        for (int i = 0; i < pairs.length; i += 2) {
            entry.put((String) pairs[i], pairs[i + 1]);
        }
        return entry;
    }

    @Test
    public void aSentMessageIsListedWithItsAuthorAndALongPressOpensTheirCard() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Written before sending so the card opened later shows these figures; rank 5 follows from
        // 500 exp as floor(25 + sqrt(100 * 500 + 625)) / 50 = (25 + 225) / 50 = 5.
        AppRunner.write("UserInfo/" + uid + "/exp", 500);
        AppRunner.write("UserInfo/" + uid + "/coin", 70);
        send("  Xin chào cả nhà  ");

        assertEquals("", input().getText().toString());
        Profile me = Profile.getCurrentProfile();
        // Position 0 is the ad row, so the first message sits at position 1.
        View row = row(1);  // after the ad row
        assertEquals(me.getName(), ((TextView) row.findViewById(R.id.textViewUsername)).getText().toString());
        assertEquals("Xin chào cả nhà", ((TextView) row.findViewById(R.id.textViewMessage)).getText().toString());
        // The read returns the map of pushed messages; with one message sent, its only value is
        // the entry checked below.
        Map<?, ?> sent = (Map<?, ?>) ((Map<?, ?>) AppRunner.read("chat/message")).values().iterator().next();
        assertEquals(uid, sent.get("firebaseId"));
        assertEquals(me.getId(), sent.get("facebookId"));
        assertTrue(sent.get("timeSend") instanceof Long);

        row.performLongClick();
        Activity card = AppRunner.next();
        assertEquals(me.getName(), text(card, R.id.tvName));
        assertEquals("5", text(card, R.id.tvCapBac));
        assertEquals("500 EXP", text(card, R.id.tvExp));
        assertEquals("70 COIN", text(card, R.id.tvCoin));
    }

    @Test
    public void aBlankMessageIsNotSent() {
        send(" \n\t ");
        // The whitespace-only text is dropped before any write, so the path stays absent and reads
        // as null.
        assertNull(AppRunner.read("chat/message"));
    }

    @Test
    public void anAdRowTakesEvery50thPlaceAndIgnoresClicks() {
        Map<String, Object> messages = new TreeMap<>();
        for (int i = 1; i <= 50; i++) {
            // The %02d keys keep the TreeMap order equal to the numbering, m01 through m50.
            messages.put(String.format("m%02d", i), entry("userName", "Người " + i, "message", "Tin " + i,
                    "facebookId", "fb" + i, "timeSend", 1_700_000_000_000L + i));
        }
        AppRunner.write("chat/message", messages);
        frames(40);  // the list follows the new messages to its end

        RecyclerView list = chat.findViewById(R.id.rvMessage);
        // 52 = 50 messages plus two ad rows: position 0 and position 50, which pushes message 50
        // down to position 51.
        assertEquals(52, list.getAdapter().getItemCount());
        assertEquals("Tin 49", ((TextView) row(49).findViewById(R.id.textViewMessage)).getText().toString());
        assertEquals("", AppRunner.texts(row(50)));
        assertEquals("Tin 50", ((TextView) row(51).findViewById(R.id.textViewMessage)).getText().toString());
        row(50).performClick();
        // Neither press on the ad row fills the input or starts a screen, as the next checks show.
        row(50).performLongClick();
        AppRunner.idle(0);
        assertEquals("", input().getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        row(51).performClick();
        // A click on a message row fills the input with "@" plus its author and a colon.
        assertEquals("@Người 50: ", input().getText().toString());
    }

    @Test
    public void theOnlineListDropsAUserWhoseEntryIsRemoved() {
        Map<String, Object> lan = entry("firebaseId", "uid-lan", "facebookId", "fb-lan", "name", "Trần Thị Lan");
        AppRunner.write("chat/online/k1", lan);
        // Both keys carry the same firebaseId, so the count stays 2: the player and Lan.
        AppRunner.write("chat/online/k2", lan);  // a second device: listed once
        shadowOf(chat).clickMenuItem(R.id.buttonOnline);
        frames(10);
        View online = chat.findViewById(R.id.rvOnline);
        String me = Profile.getCurrentProfile().getName();
        assertEquals("Thành viên trực tuyến: 2", text(chat, R.id.tvNumberOnline));
        assertEquals(me + "\nTrần Thị Lan\n", AppRunner.texts(online));

        // Writing null removes k1; Lan leaves the list although k2 still holds her entry.
        AppRunner.write("chat/online/k1", null);
        frames(2);
        assertEquals("Thành viên trực tuyến: 1", text(chat, R.id.tvNumberOnline));
        assertEquals(me + "\n", AppRunner.texts(online));
    }

    @Test
    public void backAsksAndNoStaysInTheRoom() {
        // Both halves of the key press are sent, as the back handling reacts to the full press.
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRunner.press(MenuTest.dialog("rời phòng chat"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(chat.isFinishing());
    }

    /** A pause, a short leave and a return keep one entry for the player and the whole online list; once the room
     *  is gone, new messages no longer reach it. */
    @Test
    public void theOnlineListSurvivesALeaveAndAClosedRoomHearsNothing() {
        AppRunner.write("chat/online/k1", entry("firebaseId", "uid-lan", "facebookId", "fb-lan", "name", "Trần Thị Lan"));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(chat);
        instrumentation.callActivityOnResume(chat);
        AppRunner.idle(0);
        // Two entries: the player's own and Lan's; the pause and resume add no second entry for
        // the player.
        assertEquals(2, ((Map<?, ?>) AppRunner.read("chat/online")).size());
        instrumentation.callActivityOnPause(chat);
        instrumentation.callActivityOnStop(chat);
        instrumentation.callActivityOnRestart(chat);
        instrumentation.callActivityOnStart(chat);
        instrumentation.callActivityOnResume(chat);
        // Opening the online panel after the full stop and restart shows both players, with Lan
        // listed first.
        shadowOf(chat).clickMenuItem(R.id.buttonOnline);
        frames(10);
        assertEquals(2, ((Map<?, ?>) AppRunner.read("chat/online")).size());
        assertEquals("Thành viên trực tuyến: 2", text(chat, R.id.tvNumberOnline));
        assertEquals("Trần Thị Lan\n" + Profile.getCurrentProfile().getName() + "\n",
                AppRunner.texts(chat.findViewById(R.id.rvOnline)));

        instrumentation.callActivityOnPause(chat);
        instrumentation.callActivityOnStop(chat);
        instrumentation.callActivityOnDestroy(chat);
        // The adapter is taken before the write so the check sees the same list the destroyed
        // screen held.
        RecyclerView.Adapter<?> messages = ((RecyclerView) chat.findViewById(R.id.rvMessage)).getAdapter();
        AppRunner.write("chat/message/m1", entry("userName", "Lan", "message", "Chào", "timeSend", 1L));
        assertEquals(0, messages.getItemCount());
    }
}
