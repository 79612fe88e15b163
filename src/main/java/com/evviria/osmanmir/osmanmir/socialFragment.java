/*
 * Builds a fixed two-tab pager, with YouTube first and Twitter second, and ties the tab strip to
 * it.
 */
package com.evviria.osmanmir.osmanmir;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.PagerAdapter;
import com.evviria.osmanmir.fragmentpage.TwitterPage;
import com.evviria.osmanmir.fragmentpage.YouTubePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host for the artist's social media pages.
 */
public class socialFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.social, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new YouTubePage());
        fragments.add(new TwitterPage());
        // The child fragment manager is used because the pages live inside this fragment. The
        // title array must name the tabs in the same order as the fragments.
        pager.setAdapter(new PagerAdapter(getChildFragmentManager(), fragments, new String[] { "YouTube", "Twitter"}));
        TabLayout tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // Fixed mode gives each of the two tabs an equal share of the width.
        tabs.setTabMode(TabLayout.MODE_FIXED);
        return rootView;
    }
}
