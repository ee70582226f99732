/*
 * Fills a TabPagerAdapter with six leaderboard fragments, each titled from a string resource, and
 * shows them in a ViewPager tied to a TabLayout. The order of the addFragment calls is the order
 * of the tabs from left to right.
 */
package com.alviria.whatsong.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.alviria.whatsong.R;

import unnamed.AppResources;
import unnamed.ExpRankingFragment;
import unnamed.MoneyRankFragment;
import unnamed.ScoreRankFragment;
import unnamed.ScoreRankingFragment;
import unnamed.TabPagerAdapter;
import unnamed.TopScoreFragment;
import unnamed.WeeklyExpRankingFragment;

/**
 * Bảng xếp hạng: the six top-20 leaderboards, one tab each, in the order of the game modes.
 */
public final class RankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rank);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The first page added is the one shown when the screen opens.
        adapter.addFragment(new ScoreRankingFragment(), getString(R.string.tab_diem));
        adapter.addFragment(new ScoreRankFragment(), getString(R.string.tab_diemhainao));
        adapter.addFragment(new TopScoreFragment(), getString(R.string.tab_diemdoanchu));
        adapter.addFragment(new ExpRankingFragment(), getString(R.string.tab_exp));
        adapter.addFragment(new WeeklyExpRankingFragment(), getString(R.string.tab_exp_tuan));
        adapter.addFragment(new MoneyRankFragment(), getString(R.string.tab_dai_gia));
        // The pager and tab ids are read from AppResources.Id, so they must name views inside
        // activity_rank; if a view is missing, findViewById returns null and the next call on it
        // throws.
        ViewPager viewPager = (ViewPager) findViewById(AppResources.Id.viewPager);
        // Keeps all six pages alive, so no board is built again while the screen is open.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(AppResources.Id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }
}
