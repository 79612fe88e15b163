/*
 * Shows the filmography section as two swipeable tabs, Bollywood and Dhollywood, each a separate
 * fragment page. onCreateView inflates the layout and builds the pager adapter with the child
 * fragment manager. Only then does it link the tab strip to the pager, so the tabs are created
 * from an adapter that already has its pages.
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
import com.evviria.osmanmir.fragmentpage.FilmographyBollywoodPage;
import com.evviria.osmanmir.fragmentpage.FilmographyDhollywoodPage;

import java.util.ArrayList;
import java.util.List;

public class filmographyFragment extends Fragment {
    public filmographyFragment() {
    }

    private ViewPager pager;
    private TabLayout tabs;
    FragmentManager manager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.social, container, false);
        // The child manager is used because these pages live inside this fragment, so their
        // lifecycle follows it when the drawer swaps it out.
        manager=getChildFragmentManager();
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        setupViewPager();
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // MODE_FIXED spreads both tabs across the full width instead of letting them scroll.
        tabs.setTabMode(TabLayout.MODE_FIXED);

        return rootView;
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new FilmographyBollywoodPage());
        fragments.add(new FilmographyDhollywoodPage());
        // Fragments and titles are matched by index, so the two lists must keep the same order and
        // length.
        PagerAdapter adapter = new PagerAdapter(manager, fragments, new String[] {
                "Bollywood", "Dhollywood" });

        pager.setAdapter(adapter);

        pager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }
}
