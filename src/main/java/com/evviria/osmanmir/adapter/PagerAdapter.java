/*
 * Feeds a fixed list of child fragments to a ViewPager and reads tab titles from a parallel array.
 * socialFragment and videoFragment build both from literals of equal length.
 */
package com.evviria.osmanmir.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pager of the tab hosts; fragments and titles pair by index.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;
    String[] titles;

    public PagerAdapter(FragmentManager manager, List<Fragment> fragments, String[] titles) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or looking up a tab's title
        // throws.
        return titles[position];
    }
}
