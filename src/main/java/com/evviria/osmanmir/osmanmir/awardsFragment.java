/*
 * Shows awards and nominations as two fixed tabs over a view pager, inside the shared "social"
 * layout. onCreateView builds the pager's adapter first and then links the tab strip, so the tabs
 * can take their titles from that adapter.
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

import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.PagerAdapter;
import com.evviria.osmanmir.fragmentpage.Awardpage;
import com.evviria.osmanmir.fragmentpage.Nominationpage;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class awardsFragment extends Fragment
{


    private ViewPager pager;
    private TabLayout tabs;
    FragmentManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.social, container, false);
        // The child fragment manager ties the nested pages to this fragment's lifecycle, not to
        // the activity's.
        manager = getChildFragmentManager();
        pager    = (ViewPager)rootView.findViewById(R.id.pager);
        // This has to run before setupWithViewPager, which reads the adapter that is already set
        // to create the tabs.
        setupViewPager();

        tabs     = (TabLayout) rootView.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        return rootView;
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Awardpage());
        fragments.add(new Nominationpage());
        // Titles follow the order of the fragment list: index 0 is Awards and index 1 is
        // Nominations.
        PagerAdapter adapter = new PagerAdapter(manager,fragments,new String[] { "Awards", "Nominations"});
        pager.setAdapter(adapter);
        pager.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {

            }
        });
    }
}
