/*
 * Tests the radio screens. Each tab is a RadioListFragment that loads station pages over Volley,
 * and the helpers wait on its item list, read through RadioListFragment.getItems, until the
 * expected stations have arrived. firstTab() waits for 16 stations: the twelve of page 1 and the
 * four of page 2, which the grid asks for by itself. Tapping a station starts the listening
 * screen, which is built here as a controller from the started intent so its WebView can be
 * checked and destroyed.
 */
package com.alviria.whatsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import com.alviria.whatsong.activities.ListenRadioActivity;
import com.alviria.whatsong.activities.RadioActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import unnamed.RadioListFragment;
import unnamed.RadioStation;

/** Radio (issue 10): category tabs filled from the radio site's pages, paging, and the listening screen. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    @Before
    public void setUp() {
        AppRunner.reset();
    }

    @Test
    public void aCategoryListsItsStationsAndATapPlaysOne() throws Exception {
        // Opened from the menu after sign-in, unlike the other tests, which start the radio screen
        // directly.
        AppRunner.click(AppRunner.signIn(), R.id.btnRadio);
        RadioActivity radio = (RadioActivity) AppRunner.next();
        // Four category tabs.
        assertEquals(4, ((TabLayout) radio.findViewById(R.id.tabLayout)).getTabCount());
        RadioListFragment news = firstTab(radio);
        RecyclerView grid = news.getView().findViewById(R.id.rvRadio);
        // Each station shows its title, then its listener count, in page order.
        assertTrue(AppRunner.texts(grid).startsWith("Thời sự sáng\n8.919\nTin tức 24 giờ\n16.838\n"));

        // Position 1 is the second station; its link is what the listening screen must load.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ListenRadioActivity> listening = Robolectric.buildActivity(ListenRadioActivity.class,
                started).setup();
        WebView player = listening.get().findViewById(R.id.wvRadio);
        assertEquals("http://v.radiome.vn/tin-tuc/phat.htm?kenh=2", shadowOf(player).getLastLoadedUrl());
        // Tearing down the listening screen must destroy its WebView.
        listening.pause().stop().destroy();
        assertTrue(shadowOf(player).wasDestroyCalled());
    }

    /**
     * Reads the first parsed station's fields: its icon and link come back as full addresses on
     * the site.
     */
    @Test
    public void eachBoxInThePageContentBecomesAStationWithItsLinkJoinedToTheSite() throws Exception {
        RadioListFragment news = firstTab(radioScreen());
        RadioStation first = stations(news).get(0);
        assertEquals("http://v.radiome.vn/img/tin-tuc.png", first.getLinkIcon());
        assertEquals("Thời sự sáng", first.getTitle());
        assertEquals("8.919", first.getCount());
        assertEquals("http://v.radiome.vn/tin-tuc/phat.htm?kenh=1", first.getLink());
        // the page's side box lies outside the content block
        assertFalse(titles(news).contains("Quảng cáo"));
    }

    @Test
    public void loadMoreAsksPage2AfterPage1AndARefreshStartsAgainAtPage1() throws Exception {
        RadioListFragment news = firstTab(radioScreen());
        List<String> shown = titles(news);
        assertEquals("Tin văn hóa", shown.get(11));   // last of tin-tuc.htm
        assertEquals("Tin công nghệ", shown.get(12)); // first of tin-tuc/p2.htm
        RecyclerView grid = news.getView().findViewById(R.id.rvRadio);
        grid.scrollToPosition(15);                    // asks p3, which is empty
        // Gives the empty third page time to answer, so that it adds nothing.
        AppRunner.idle(1);

        // The refresh listener is private, so it is read by reflection and called as a
        // pull-to-refresh would call it.
        SwipeRefreshLayout swipe = news.getView().findViewById(R.id.swipeLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // A refresh empties the list at once, before page 1 is asked for again.
        assertTrue(RadioListFragment.getItems(news).isEmpty());
        awaitStations(news, 16);
        // The same titles in the same order: page 1, then page 2, and nothing left over from page
        // 3.
        assertEquals(shown, titles(news));
    }

    /**
     * A category whose page cannot be had must stop the spinner and show the connection message as
     * a toast.
     */
    @Test
    public void aPageThatCannotBeHadStopsTheIndicatorAndSaysSo() throws Exception {
        RadioActivity radio = radioScreen();
        RadioListFragment missing = new RadioListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", "khong-co");
        missing.setArguments(arguments);
        // commitNow adds the fragment to the content view at once, so its view exists for the next
        // line.
        radio.getSupportFragmentManager().beginTransaction().add(android.R.id.content, missing).commitNow();
        SwipeRefreshLayout swipe = missing.getView().findViewById(R.id.swipeLayout);
        AppRunner.await(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
        assertEquals(radio.getString(R.string.kiemtraketnoi), ShadowToast.getTextOfLatestToast());
    }

    private static RadioActivity radioScreen() {
        // Started directly through AppStart, without going through sign-in and the menu.
        return (RadioActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class));
    }

    /** The first tab (tin-tuc) once page 1 and page 2 have arrived and are laid out: the first rows on screen are
     *  already within the load-more distance of the end of page 1, so page 2 follows without a scroll. */
    private static RadioListFragment firstTab(RadioActivity radio) throws InterruptedException {
        ViewPager pager = radio.findViewById(R.id.viewPager);
        RadioListFragment tab = (RadioListFragment) ((unnamed.TabPagerAdapter) pager.getAdapter()).getItem(0);
        awaitStations(tab, 16);
        return tab;
    }

    /** Volley answers from another thread: lets the main looper run until the list holds that many stations. */
    private static void awaitStations(RadioListFragment tab, int count) throws InterruptedException {
        AppRunner.await(() -> RadioListFragment.getItems(tab).size() >= count);
        // One more idle lets the adapter lay out the new rows.
        AppRunner.idle(1);
    }

    @SuppressWarnings("unchecked")
    private static List<RadioStation> stations(RadioListFragment tab) {
        return RadioListFragment.getItems(tab);
    }

    private static List<String> titles(RadioListFragment tab) {
        List<String> titles = new ArrayList<>();
        for (RadioStation station : stations(tab)) {
            titles.add(station.getTitle());
        }
        return titles;
    }
}
