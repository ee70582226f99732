/*
 * Checks the profile screen opened from the menu. open() signs in, writes the player's card fields
 * and a zero pending-payout flag into the database, then follows the menu's history button. Tests
 * write further values and read what the screen shows, because the screen follows the player's
 * record as it changes. Dialogs are found by their message and answered through answer(), and
 * opened() from MenuTest tells which link or screen a press led to.
 */
package com.alviria.whatsong;

import static com.alviria.whatsong.MenuTest.dialog;
import static com.alviria.whatsong.MenuTest.opened;
import static com.alviria.whatsong.AppRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alviria.whatsong.activities.LoginActivity;
import com.alviria.whatsong.activities.MainActivity;
import com.facebook.Profile;
import com.google.firebase.auth.FirebaseAuth;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Set by open(); every database path in a test is built from it.
     */
    private String uid;
    private Activity profile;

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    /** Signs in, sets the player's record (nothing pending) and opens the profile from the menu. */
    private void open(int vnd) {
        MainActivity menu = AppRunner.signIn();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Parallel to fields by index: level 12, 340 exp, the given VND, 15 coin, and records of
        // 7, 5 and 3.
        int[] card = {12, 340, vnd, 15, 7, 5, 3};
        String[] fields = {"capbac", "exp", "sotienvnd", "coin", "diem", "diemhainao", "diemdoanchu"};
        for (int i = 0; i < card.length; i++) {
            AppRunner.write("UserInfo/" + uid + "/" + fields[i], card[i]);
        }
        // dctt 0 means no payout is pending, which leaves withdrawals allowed.
        AppRunner.write("HistoryInfo/" + uid + "/dctt", 0);
        AppRunner.click(menu, R.id.btnHistory);
        profile = AppRunner.next();
    }

    private String text(int id) {
        return AppRunner.text(profile, id);
    }

    private void answer(int message, int button) {
        press(dialog(profile.getString(message)), button);
    }

    private int badge() {
        // Gives the resource id the badge drawable was made from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) profile.findViewById(R.id.imvAwake)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Level 12 shows the third badge; the history row and the fanpage text both open the fanpage
     * link.
     */
    @Test
    public void profileShowsTheCardThePendingPayoutAndTheHistory() throws InterruptedException {
        open(25300);
        Map<String, Object> entry = new HashMap<>();
        entry.put("noidung", "Lên cấp 12");
        entry.put("thoigian", "1/3/2018");
        // A history entry written under its own key shows as one row: its content, then its time.
        AppRunner.write("HistoryInfo/" + uid + "/history/-h1", entry);
        AppRunner.idle(0);
        ImageView avatar = profile.findViewById(R.id.imvAvatar);
        AppRunner.await(() -> avatar.getDrawable() != null); // Glide fetches it on its own threads
        assertNotNull(avatar.getDrawable());
        assertEquals(Profile.getCurrentProfile().getName(), text(R.id.tvName));
        assertEquals(R.drawable.awake3, badge());
        // views and shown are parallel: each view's expected text sits at the same index.
        int[] views = {R.id.tvCapBac, R.id.tvEXP, R.id.tvVND, R.id.tvCoin, R.id.tvDiemCao, R.id.tvDiemHNCao,
                R.id.tvDiemDCCao, R.id.tvDangCho};
        String[] shown = {"12", "340 EXP", "25300 VND", "15 COIN", "Kỷ lục Luyện tập: 7", "Kỷ lục Hại não: 5",
                "Kỷ lục Đoán chữ: 3", "Đang chờ thanh toán: 0"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(views[i]));
        }
        // The spinner is hidden once the record has loaded.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.progressBar).getVisibility());
        RecyclerView history = profile.findViewById(R.id.rvHistory);
        assertEquals("Lên cấp 12\n1/3/2018\n", AppRunner.texts(history));
        history.getChildAt(0).performClick();
        assertEquals(profile.getString(R.string.linkfanpage), opened());
        AppRunner.click(profile, R.id.tvFanpage);
        assertEquals(profile.getString(R.string.linkfanpage), opened());
    }

    /**
     * Each pair sits just below or at a step: 4 gives awake1, 5 to 9 give awake2, 10 to 19 awake3,
     * 20 to 39 awake4, and 40 awake5.
     */
    @Test
    public void levelBadgeSteps() {
        open(0);
        int[] levels = {4, 5, 9, 10, 19, 20, 39, 40};
        int[] badges = {R.drawable.awake1, R.drawable.awake2, R.drawable.awake2, R.drawable.awake3,
                R.drawable.awake3, R.drawable.awake4, R.drawable.awake4, R.drawable.awake5};
        for (int i = 0; i < levels.length; i++) {
            AppRunner.write("UserInfo/" + uid + "/capbac", levels[i]);
            assertEquals("level " + levels[i], badges[i], badge());
        }
    }

    /**
     * 25300 VND pays out 20000, the whole tens of thousands, and leaves 5300; dctt goes to 1 and a
     * history line records the amount.
     */
    @Test
    public void withdrawalPaysOutWholeTensOfThousandsAndLogsIt() {
        open(25300);
        AppRunner.click(profile, R.id.btnRutTien);
        answer(R.string.myprofileruttien, DialogInterface.BUTTON_POSITIVE);
        assertEquals(5300L, AppRunner.read("UserInfo/" + uid + "/sotienvnd"));
        assertEquals(1L, AppRunner.read("HistoryInfo/" + uid + "/dctt"));
        Map<?, ?> entries = (Map<?, ?>) AppRunner.read("HistoryInfo/" + uid + "/history");
        Map<?, ?> entry = (Map<?, ?>) entries.values().iterator().next();
        assertEquals("Rút tiền 20000 VND - liên hệ Fanpage để nhận thanh toán", entry.get("noidung"));
        assertFalse(((String) entry.get("thoigian")).isEmpty());
        // After the payout, a second dialog points to the fanpage, where the player collects.
        press(dialog("Fanpage Facebook"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(profile.getString(R.string.linkfanpage), opened());
        assertEquals("5300 VND", text(R.id.tvVND));
        assertEquals("Đang chờ thanh toán: 1", text(R.id.tvDangCho));
        assertTrue(AppRunner.texts(profile.findViewById(R.id.rvHistory)).contains("Rút tiền 20000 VND"));
    }

    /**
     * 9999 is one short of the 10000 minimum; 10000 is enough, but dctt 1 blocks it; with dctt 0
     * the player can still decline.
     */
    @Test
    public void withdrawalIsRefusedBelowTenThousandAndWhileAPayoutIsPending() {
        open(9999);
        AppRunner.click(profile, R.id.btnRutTien);
        answer(R.string.myprofilechuadutien, DialogInterface.BUTTON_POSITIVE);
        AppRunner.write("UserInfo/" + uid + "/sotienvnd", 10000);
        AppRunner.write("HistoryInfo/" + uid + "/dctt", 1);
        AppRunner.click(profile, R.id.btnRutTien);
        answer(R.string.myprofilevuilongcho, DialogInterface.BUTTON_POSITIVE);
        AppRunner.write("HistoryInfo/" + uid + "/dctt", 0);
        AppRunner.click(profile, R.id.btnRutTien);
        answer(R.string.myprofileruttien, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(10000L, AppRunner.read("UserInfo/" + uid + "/sotienvnd"));
        // No history entry and an unchanged 10000 show that the declined withdrawal wrote nothing.
        assertNull(AppRunner.read("HistoryInfo/" + uid + "/history"));
    }

    @Test
    public void logoutSignsOutAndOpensTheLoginScreen() {
        open(0);
        AppRunner.click(profile, R.id.btnDangXuat);
        answer(R.string.myprofilebancochacchan, DialogInterface.BUTTON_POSITIVE);
        // Both the Firebase user and the Facebook profile are cleared before the login screen
        // opens.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(Profile.getCurrentProfile());
        assertEquals(LoginActivity.class.getName(), opened());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void offlineWatchdogWarnsAndClosesTheProfile() {
        open(0);
        // With no active network, the screen's connection check fails on its next run.
        shadowOf(profile.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppRunner.idle(2);
        answer(R.string.kiemtraketnoi, DialogInterface.BUTTON_POSITIVE);
        assertTrue(profile.isFinishing());
    }

    private static long dialogsShowing() {
        // Counts only dialogs still showing, because the shadow's list keeps dismissed ones too.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    /** Offline for a while: one warning, not one every two seconds. Once the screen is destroyed (say by a
     *  rotation) it neither warns nor follows the player's record any more. */
    @Test
    public void offlineWarnsOnceAndADestroyedProfileDoesNothingMore() {
        open(0);
        shadowOf(profile.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Three checks with the network still down must leave a single warning.
        for (int i = 0; i < 3; i++) {
            AppRunner.idle(2);  // one check at a time
        }
        assertEquals(1, dialogsShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Destroys the screen through the instrumentation, as the system would, without going
        // through a controller.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(profile);
        AppRunner.idle(2);
        AppRunner.idle(2);
        assertEquals(0, dialogsShowing());
        // Level 40 would change the text if the screen still followed the record; it keeps showing
        // 12.
        AppRunner.write("UserInfo/" + uid + "/capbac", 40);
        assertEquals("12", text(R.id.tvCapBac));
    }
}
