/*
 * Hosts the app's main screen: a full-screen activity with a left navigation drawer whose twelve
 * entries each swap a different fragment into the content area. init builds the drawer list and
 * finds the header before displayView runs, because displayView writes to the header, the list and
 * the drawer. A drawer tap passes its row position straight to displayView, whose switch maps that
 * same index to a fragment and header text, so the menu order in init and the case order must stay
 * in step. A fresh start opens Biography, or Events & Tours when GcmIntentService.flag is set, and
 * Back leaves for MainActivity.
 */
package com.evviria.osmanmir.osmanmir;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evviria.osmanmir.GCMPushNotification.GcmIntentService;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.SlidingMenuAdapter;
import com.evviria.osmanmir.utils.evviria;

import java.util.ArrayList;

public class gotoMain extends FragmentActivity implements View.OnClickListener{
    private SlidingMenuAdapter adapter;

    private CharSequence appTitle;

    private CharSequence drawerTitle;

    // slide menu items
    private String[] titles;

    private DrawerLayout drawerLayout;
    private ListView listViewSlidingMenu;
    /**
     * Drawer entries in display order; each index is also the position that displayView maps to a
     * fragment.
     */
    private ArrayList slidingMenuItems;
    private ActionBarDrawerToggle drawerToggle;
    TextView lblHeader;
    Typeface font;
    RelativeLayout btnManu;

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and closes this screen, rather than stepping back
        // through earlier drawer choices.
        Intent MainActivityview = new Intent(getApplicationContext(),
                MainActivity.class);
        startActivity(MainActivityview);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gotomain);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
        // Only on a fresh launch: after recreation the fragment manager restores the fragment
        // already shown, and adding one here would replace it.
        if (savedInstanceState == null) {

            // on first time display view for first nav item
            if(GcmIntentService.flag)
            {
                // A notification-driven launch, marked by GcmIntentService.flag, opens Events &
                // Tours at index 5 instead of Biography.
                displayView(5);
            }

            else
            {
                displayView(0);
            }

        }

    }

    /**
     * Must run before displayView, which uses the header, list and drawer that are looked up here.
     */
    private void init() {

        font = Typeface.createFromAsset(getAssets(), "fonts/Chivo.ttf");
        lblHeader=(TextView) findViewById(R.id.lblheader);
        btnManu=(RelativeLayout) findViewById(R.id.btnManu);
        // displayView reads titles[position] for positions up to 11, so this array needs at least
        // twelve entries.
        titles = getResources().getStringArray(R.array.nav_drawer_items);

        // initializing navigation menu
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // initializing list view menu
        listViewSlidingMenu = (ListView) findViewById(R.id.lv_sliding_menu);

        slidingMenuItems = new ArrayList();
        // adding menu items to menu list
        slidingMenuItems.add(new slidingMenuItem(titles[0], R.drawable.biographyicon));
        slidingMenuItems.add(new slidingMenuItem(titles[1], R.drawable.awordsicon));
        slidingMenuItems.add(new slidingMenuItem(titles[2], R.drawable.film));
        slidingMenuItems.add(new slidingMenuItem(titles[3], R.drawable.audio));
        slidingMenuItems.add(new slidingMenuItem(titles[4], R.drawable.video));
        // Entry 5 shows a literal label instead of titles[5], though displayView still stores
        // titles[5] as the title.
        slidingMenuItems.add(new slidingMenuItem("Events & Tours", R.drawable.event));
        slidingMenuItems.add(new slidingMenuItem(titles[6], R.drawable.social));
        slidingMenuItems.add(new slidingMenuItem(titles[7], R.drawable.news));
        slidingMenuItems.add(new slidingMenuItem(titles[8], R.drawable.gallery));
        slidingMenuItems.add(new slidingMenuItem(titles[9], R.drawable.group));
        slidingMenuItems.add(new slidingMenuItem(titles[10], R.drawable.contact));
        slidingMenuItems.add(new slidingMenuItem(titles[11], R.drawable.aboutus));


        listViewSlidingMenu.setOnItemClickListener(new SlideMenuClickListener());


        lblHeader.setTypeface(font);

        adapter = new SlidingMenuAdapter(getApplicationContext(), slidingMenuItems);
        listViewSlidingMenu.setAdapter(adapter);
        btnManu.setOnClickListener(this);

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnManu:
                // The menu button toggles the left drawer: it closes the drawer if any part of it
                // is visible and opens it otherwise.
                if(drawerLayout.isDrawerVisible(Gravity.LEFT))
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                else
                {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
        }
    }

    /**
     * Slide menu item click listener
     * */
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        /**
         * The tapped row's position is passed on unchanged, so row order decides which fragment
         * opens.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // toggle nav drawer on selecting action bar app icon/title
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action bar actions click
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /* *
     * Called when invalidateOptionsMenu() is triggered
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = drawerLayout.isDrawerOpen(listViewSlidingMenu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Diplaying fragment view for selected nav drawer list item
     * */
    private void displayView(int position) {
        // update the main content by replacing fragments
        Fragment fragment = new DefaultFragment();
        // Each case picks the fragment and the header text; a position outside 0 to 11 keeps the
        // DefaultFragment created above.
        switch (position) {
            case 0:

                fragment = new biographyFragment();
                lblHeader.setText("Biography");
                // evviria.biotimer is a shared static flag that is cleared each time Biography is
                // chosen.
                evviria.biotimer=false;
                break;
            case 1:

                fragment = new awardsFragment();
                lblHeader.setText("Awards & Nominations");
                break;
            case 2:

                fragment = new filmographyFragment();
                lblHeader.setText("Filmography");
                break;
            case 3:

                fragment = new audioFragment();
                lblHeader.setText("Audio");
                break;
            case 4:

                fragment = new videoFragment();
                lblHeader.setText("Video");
                break;
            case 5:

                fragment = new eventsFragment();
                lblHeader.setText("Events & Tours");
                break;
            case 6:

                fragment = new socialFragment();
                lblHeader.setText("Social Media");
                break;
            case 7:

                fragment = new newsFragment();
                lblHeader.setText("News");
                break;
            case 8:

                fragment = new photoGalleryFragment();
                lblHeader.setText("Photo Gallery");
                break;
            case 9:

                fragment = new mirGroupFragment();
                lblHeader.setText("Mir Group");
                break;
            case 10:

                fragment = new contactmeFragment();
                lblHeader.setText("Contact Me");
                break;

            case 11:

                fragment = new AboutusFragment();
                lblHeader.setText("About Us");
                break;
            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // replace swaps out whatever sits in fragment_detail. The transaction is not added to
            // the back stack, so Back goes to the onBackPressed above.
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_detail, fragment).commit();

            // update selected item and title, then close the drawer
            listViewSlidingMenu.setItemChecked(position, true);
            listViewSlidingMenu.setSelection(position);
			// setTitle is overridden below to only store the text in appTitle; the visible heading
			// is lblHeader, set in the switch.
			setTitle(titles[position]);
            // The drawer is closed after every selection, including the first one on launch, so
            // the new content is in view.
            drawerLayout.closeDrawer(listViewSlidingMenu);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        appTitle = title;

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
