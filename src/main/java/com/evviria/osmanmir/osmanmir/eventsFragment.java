/*
 * Shows Upcoming, Events and Tours as three fixed tabs over a view pager. Each time a page is
 * selected, it gets that page's fragment from the adapter and calls fragmentBecameVisible on it,
 * so the page can refresh. It also resets the push-notification flag when the view is created.
 */
package com.evviria.osmanmir.osmanmir;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evviria.osmanmir.GCMPushNotification.GcmIntentService;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.PagerAdapter;
import com.evviria.osmanmir.fragmentpage.EventsPage;
import com.evviria.osmanmir.fragmentpage.ToursPage;
import com.evviria.osmanmir.fragmentpage.UpcomingsEventsPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class eventsFragment extends Fragment implements ViewPager.OnPageChangeListener{


    PagerAdapter adapter;
    private ViewPager pager;
    private TabLayout tabs;
    FragmentManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.social, container, false);

        // The static flag is reset to false whenever this view is built.
        if(GcmIntentService.flag==true)
        {
            GcmIntentService.flag =false;
        }

        manager = getChildFragmentManager();
        pager    = (ViewPager)rootView.findViewById(R.id.pager);
        // The adapter must exist before the page listener and tabs are attached, because
        // onPageSelected and setupWithViewPager both use it.
        setupViewPager();
        // Because the listener is added after the adapter, the first page shown at start gets no
        // fragmentBecameVisible call. Only later selection changes do.
        pager.addOnPageChangeListener(this);

        tabs     = (TabLayout) rootView.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        return rootView;
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new UpcomingsEventsPage());
        fragments.add(new EventsPage());
        fragments.add(new ToursPage());
        adapter = new PagerAdapter(manager,fragments,new String[] { "Upcoming", "Events", "Tours"});
        pager.setAdapter(adapter);

        pager.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // The cast requires every page in the adapter to implement FragmentRefereshInterface,
        // otherwise it throws ClassCastException. instantiateItem is used here to get the fragment
        // at the selected position.
        FragmentRefereshInterface Refereshfragment = (FragmentRefereshInterface) adapter.instantiateItem(pager, position);
        if (Refereshfragment != null)
        {
            Refereshfragment.fragmentBecameVisible();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
