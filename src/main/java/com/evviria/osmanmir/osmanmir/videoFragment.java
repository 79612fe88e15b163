/*
 * Hosts six video category pages under a scrollable tab strip and tells a page when it is
 * selected. onCreateView builds the fragment list and the matching titles, then wires the adapter,
 * the page-change listener and the tabs. onPageSelected looks up the fragment at the new position
 * and calls fragmentBecameVisible on it.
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
import com.evviria.osmanmir.fragmentpage.VideoBhajanPage;
import com.evviria.osmanmir.fragmentpage.VideoBollywoodPage;
import com.evviria.osmanmir.fragmentpage.VideoDhollywoodPage;
import com.evviria.osmanmir.fragmentpage.VideoGhazalPage;
import com.evviria.osmanmir.fragmentpage.VideoOtherPage;
import com.evviria.osmanmir.fragmentpage.VideoQawwaliPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host for the video pages. Only the first page loads by itself; the others load when their
 * tab is selected.
 */
public class videoFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * The adapter is kept as a field so that onPageSelected can get the fragment for a position.
     */
    PagerAdapter adapter;
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.social, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new VideoBollywoodPage());
        fragments.add(new VideoDhollywoodPage());
        fragments.add(new VideoGhazalPage());
        fragments.add(new VideoBhajanPage());
        fragments.add(new VideoQawwaliPage());
        fragments.add(new VideoOtherPage());
        adapter = new PagerAdapter(getChildFragmentManager(), fragments,
                new String[] { "Bollywood", "Dhollywood", "Ghazal", "Bhajan", "Qawwali", "Other"});
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        TabLayout tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // Scrollable mode lets six titles extend past the screen width instead of being squeezed.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // On a FragmentPagerAdapter, instantiateItem returns the fragment already added for that
        // position, or adds the one from the list, so the call reaches the page being shown. Every
        // page in the list must implement FragmentRefereshInterface, or this cast throws.
        FragmentRefereshInterface Refereshfragment = (FragmentRefereshInterface) adapter.instantiateItem(pager, position);
        if (Refereshfragment != null) {
            Refereshfragment.fragmentBecameVisible();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
