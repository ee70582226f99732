/*
 * Checks, under Robolectric, that the mode screen opened by the signed-in menu's Play button shows
 * its five mode buttons with their labels, and that each one starts its own game screen. The three
 * arrays are parallel: index i pairs a button id, the text it must show and the activity class its
 * click must start.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import com.alviria.whatsong.activities.BrainDamageActivity;
import com.alviria.whatsong.activities.CompeteActivity;
import com.alviria.whatsong.activities.CompetePictureActivity;
import com.alviria.whatsong.activities.GuessPictureActivity;
import com.alviria.whatsong.activities.PracticeActivity;
import com.alviria.whatsong.activities.SelectActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    @Test
    public void eachModeButtonStartsItsGame() {
        AppRunner.click(AppRunner.signIn(), R.id.btnPlay);
        Activity select = AppRunner.next();
        assertEquals(SelectActivity.class, select.getClass());
        int[] buttons = {R.id.btnLuyenTap, R.id.btnHaiNao, R.id.btnGuessPicture, R.id.btnDauTruong,
                R.id.btnGuessPictureBrainDamage};
        String[] labels = {"Luyện tập", "Hại não", "Đoán chữ", "Đấu trường", "Đấu trường hình ảnh"};
        Class<?>[] games = {PracticeActivity.class, BrainDamageActivity.class, GuessPictureActivity.class,
                CompeteActivity.class, CompetePictureActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(labels[i], ((Button) select.findViewById(buttons[i])).getText().toString());
            AppRunner.click(select, buttons[i]);
            // getNextStartedActivity removes the intent it returns from the queue, so each pass
            // sees only the start its own click made. The same mode screen is clicked again on
            // every pass, because the started game is never built.
            assertEquals(games[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    .getComponent().getClassName());
        }
    }
}
