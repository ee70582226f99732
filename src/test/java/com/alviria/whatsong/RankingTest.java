/*
 * Checks the six ranking boards. player() writes a user record and a weekly-exp record keyed by
 * the given name, openBoards() signs in and opens the boards from the menu, and page() switches
 * the pager and returns a tab's view. Each board sorts by its own field and shows at most 20 rows.
 * The signed-in player appears with zeros on every board but the weekly one, which is read from
 * its own EXPTuan records, and writes made while the boards are open show up on them.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.alviria.whatsong.activities.RankActivity;
import com.facebook.Profile;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    /** Writes a player with the given values of diem, diemhainao, diemdoanchu, exp, sotienvnd and weekly exp. */
    private static void player(String ten, int... v) {
        // The name is also the database key, so writing the same name again replaces that player.
        Map<String, Object> user = new HashMap<>();
        user.put("ten", ten);
        user.put("linkPhoto", "https://content.example/images/pic1.png");
        // v must hold at least six values: five for these keys and a sixth for weekly exp.
        String[] keys = {"diem", "diemhainao", "diemdoanchu", "exp", "sotienvnd"};
        for (int i = 0; i < keys.length; i++) {
            user.put(keys[i], v[i]);
        }
        AppRunner.write("UserInfo/" + ten, user);
        Map<String, Object> week = new HashMap<>();
        week.put("ten", ten);
        // The weekly record uses the key linkphoto in lower case, unlike linkPhoto on the user
        // record.
        week.put("linkphoto", "https://content.example/images/pic2.png");
        week.put("exp", v[5]);
        AppRunner.write("EXPTuan/" + ten, week);
    }

    private static RankActivity openBoards() {
        AppRunner.click(AppRunner.signIn(), R.id.btnAchi);
        RankActivity rank = (RankActivity) AppRunner.next();
        AppRunner.idle(1);
        return rank;
    }

    private static View page(RankActivity rank, int tab) {
        ViewPager pager = rank.findViewById(R.id.viewPager);
        // idle(0) lets the chosen page be built before its view is read.
        pager.setCurrentItem(tab);
        AppRunner.idle(0);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void menuOpensSixBoardsEachInItsOwnField() {
        player("An", 30, 10, 20, 400, 1000, 5);
        player("Binh", 20, 30, 10, 10000, 3000, 9);
        player("Chi", 10, 20, 30, 90, 2000, 7);
        RankActivity rank = openBoards();
        String me = Profile.getCurrentProfile().getName();
        // The six tab titles, in order.
        assertEquals("Điểm|Hại não|Đoán chữ|EXP|EXP tuần|Đại gia|",
                AppRunner.texts(rank.findViewById(R.id.tabLayout)).replace('\n', '|'));
        String[] shown = {   // rank, name, value, level (the weekly board hides the level; the player has 0 of all)
            "1. |An|Điểm: 30|4|2. |Binh|Điểm: 20|20|3. |Chi|Điểm: 10|2|4. |" + me + "|Điểm: 0|1|",
            "1. |Binh|Điểm: 30|20|2. |Chi|Điểm: 20|2|3. |An|Điểm: 10|4|4. |" + me + "|Điểm: 0|1|",
            "1. |Chi|Điểm: 30|2|2. |An|Điểm: 20|4|3. |Binh|Điểm: 10|20|4. |" + me + "|Điểm: 0|1|",
            "1. |Binh|EXP: 10000|20|2. |An|EXP: 400|4|3. |Chi|EXP: 90|2|4. |" + me + "|EXP: 0|1|",
            "1. |Binh|EXP: 9|2. |Chi|EXP: 7|3. |An|EXP: 5|",
            "1. |Binh|3000 VND|20|2. |Chi|2000 VND|2|3. |An|1000 VND|4|4. |" + me + "|0 VND|1|",
        };
        // The level column follows exp: 400 shows 4, 10000 shows 20, 90 shows 2 and 0 shows 1. The
        // second and third boards still label their values Điểm.
        for (int tab = 0; tab < 6; tab++) {
            View page = page(rank, tab);
            assertEquals(shown[tab], AppRunner.texts(page).replace('\n', '|'));
            // Every board hides its spinner once it has loaded.
            assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        }
    }

    /** 21 players are stored; then a 22nd passes them all while the boards are open: each shows 20, him first. */
    @Test
    public void aBoardHoldsAtMostTwentyUsers() {
        for (int i = 1; i <= 21; i++) {
            // P1 to P21 score 1 to 21 on every field, so with the signed-in player the boards
            // already have more than 20 candidates.
            player("P" + i, i, i, i, i, i, i);
        }
        RankActivity rank = openBoards();
        player("Top", 99, 99, 99, 99, 99, 99);
        for (int tab = 0; tab < 6; tab++) {
            RecyclerView board = page(rank, tab).findViewById(R.id.rvDauTruong);
            // Top at 99 leads, then P21 down to P3 fill the other 19 rows, leaving out P2, P1 and
            // the signed-in player.
            assertEquals(20, board.getAdapter().getItemCount());
            assertEquals(true, AppRunner.texts(board).startsWith("1. \nTop\n"));
        }
    }

    /** A player who drops out of the top 20 (here to 0 everywhere) leaves each board: 20 stay, he is not shown. */
    @Test
    public void aPlayerWhoFallsOutOfTheTopTwentyLeavesTheBoards() {
        for (int i = 1; i <= 21; i++) {
            player("P" + i, i, i, i, i, i, i);
        }
        RankActivity rank = openBoards();
        // Zeros everywhere drop P21 below the others, so P20 leads and P20 down to P1 fill the 20
        // rows.
        player("P21", 0, 0, 0, 0, 0, 0);
        for (int tab = 0; tab < 6; tab++) {
            RecyclerView board = page(rank, tab).findViewById(R.id.rvDauTruong);
            assertEquals(20, board.getAdapter().getItemCount());
            assertEquals(true, AppRunner.texts(board).startsWith("1. \nP20\n"));
        }
    }

    /** Pages the pager lets go of lose their views; built again, each board lists a player who comes later once. */
    @Test
    public void aBoardBuiltAgainListsEachPlayerOnce() {
        player("An", 30, 10, 20, 400, 1000, 5);
        RankActivity rank = openBoards();
        ViewPager pager = rank.findViewById(R.id.viewPager);
        // With a limit of 1, jumping to tab 5 lets go of the views of tabs 0 to 3.
        pager.setOffscreenPageLimit(1);   // from the first tab to the last and all pages back: each one is built again
        page(rank, 5);
        // A limit of 5 keeps all six pages once they are built again on the way back.
        pager.setOffscreenPageLimit(5);
        player("Binh", 20, 30, 10, 10000, 3000, 9);
        for (int tab = 0; tab < 6; tab++) {   // the player is on every board but the weekly one
            RecyclerView board = page(rank, tab).findViewById(R.id.rvDauTruong);
            // Each board counts both written players once; the three on the other boards include
            // the signed-in player.
            assertEquals(tab == 4 ? 2 : 3, board.getAdapter().getItemCount());
        }
    }
}
