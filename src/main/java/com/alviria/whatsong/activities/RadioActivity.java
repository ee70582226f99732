/*
 * Builds the radio screen from two string-array resources. For each slug it makes a
 * RadioListFragment whose arguments carry the slug under "type", and adds it to a TabPagerAdapter
 * with the title at the same index. It then ties the pager to the tab strip.
 */
package com.alviria.whatsong.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.alviria.whatsong.R;

import unnamed.RadioListFragment;
import unnamed.TabPagerAdapter;

/**
 * Radio screen: one tab per category, each a RadioListFragment for that category's slug.
 */
public final class RadioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        // Titles and slugs share one index.
        String[] titles = getResources().getStringArray(R.array.radio_category_titles);
        String[] slugs = getResources().getStringArray(R.array.radio_category_slugs);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The loop runs over slugs, so a titles array shorter than slugs throws
        // ArrayIndexOutOfBoundsException, and titles beyond the last slug are never shown.
        for (int i = 0; i < slugs.length; i++) {
            RadioListFragment fragment = new RadioListFragment();
            Bundle arguments = new Bundle();
            arguments.putString("type", slugs[i]);
            fragment.setArguments(arguments);
            adapter.addFragment(fragment, titles[i]);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager makes one tab per adapter page, labels it from the adapter's page
        // title, and keeps the selected tab and the shown page in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
