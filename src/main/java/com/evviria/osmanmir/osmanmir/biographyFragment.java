package com.evviria.osmanmir.osmanmir;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.MirGroupPagerAdapter;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.CustomRequest;
import com.evviria.osmanmir.utils.evviria;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class biographyFragment extends Fragment implements ViewPager.OnPageChangeListener {


    PagerAdapter adapter;
    LinearLayout layoutBiographyview;
    Timer timer;
    int page = 0;
   /**
    * Static, so the image count from the latest response is shared by every instance and read by
    * the rotation task.
    */
   public static int totalbiographyimage;
    ViewPager viewPager;
    Typeface font;
    TextView lblIntroduction;
    public TextView lblDetails;
    CirclePageIndicator titleIndicator;
    ArrayList<HashMap<String, String>> imageList;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.biography, container, false);

        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChivoLight.ttf");

        layoutBiographyview =  (LinearLayout) rootview.findViewById(R.id.layoutbiographyview);
        lblIntroduction = (TextView)rootview.findViewById(R.id.lblintroduction);

        lblDetails = (TextView)rootview.findViewById(R.id.lbldetails);
        lblDetails.setBackgroundColor(Color.TRANSPARENT);

        viewPager = (ViewPager)rootview.findViewById(R.id.pager);
        titleIndicator = (CirclePageIndicator)rootview.findViewById(R.id.titles);
        viewPager.addOnPageChangeListener(this);

        if(CustomRequest.hasConnection(getActivity()))
        {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();

            biographydetails();
        }
        else
        {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }

        return rootview;
    }

    /**
     * Starts auto-rotation. The first tick runs at once, then one runs every seconds*1000 ms, so 3
     * gives 3000 ms. A new Timer is created each time because a cancelled Timer cannot be
     * scheduled again; a running one is cancelled first, so one timer at most moves the pager.
     */
    public void pageSwitcher(int seconds)
    {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period in milliseconds
        evviria.biotimer = true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // page is the next page to show: after a tick's own move or a manual swipe it points past
        // the page shown, so each image stays one period and rotation goes on from the user's
        // choice.
        this.page = position + 1;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Cancels this page's own timer whenever rotation has started; timer stays null until
        // images have loaded.
        if(timer != null)
          timer.cancel();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Rotation cancelled by onPause starts again once images have loaded.
        if (timer != null) {
            pageSwitcher(3);
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A timer started while paused must not tick after the page has left its activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    // this is an inner class...
    class RemindTask extends TimerTask
    {

        /**
         * Runs on the Timer thread, so view changes are posted to the UI thread below.
         */
        @Override
        public void run()
        {

            // As the TimerTask run on a seprate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run()
                {
                    // An index past the last image wraps back to 0. Otherwise the current index is
                    // shown and page moves on by one for the next tick.
                    if (page > totalbiographyimage-1) {
                        page = 0;
                        viewPager.setCurrentItem(page);

                    } else
                    {


                        viewPager.setCurrentItem(page++);
                    }
                }
            });

        }

    }


    private void biographydetails()
    {
        if (CustomRequest.hasConnection(getActivity()))
        {
            String url = Api.baseurl + Api.biography;
            Map<String, String> params = new HashMap<String, String>();

            CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST,url, params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(final JSONObject response)
                        {

                            Log.i("RESPONSEBIo","count==>"+response.toString());
                            try
                            {
                                // If "data" is empty, getJSONObject(0) throws; the catch below
                                // only logs it, and the dialog is dismissed after it.
                                JSONArray jsonarray = response.getJSONArray("data");

                                JSONObject jsonObject = jsonarray.getJSONObject(0);
                                // The biography text comes from the first item only, while the
                                // loop below reads images from every item.
                                lblDetails.setText(jsonObject.getString("biography"));



                                for(int i=0;i<jsonarray.length();i++)
                                {
                                     JSONObject jObject = jsonarray.getJSONObject(i);
                                     JSONArray jsonArrayImage = jObject.getJSONArray("image");


                                    // The list and the count are reset for each item, so when
                                    // several items carry images the pager ends up with the last
                                    // one's images.
                                    imageList = new ArrayList<HashMap<String, String>>();
                                    totalbiographyimage = jsonArrayImage.length();

                                    for(int j=0;j<jsonArrayImage.length();j++)
                                    {
                                        String image = jsonArrayImage.getString(j);
                                        Log.i("BIOIMAGE",image.toString());


                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("ImageName", image);
                                        imageList.add(map);

                                         // Adapter, indicator, rotation and dialog dismissal
                                         // happen once per item, on its last image. An item with
                                         // an empty image array skips all of them; the dialog is
                                         // dismissed after the catch.
                                         if(j == jsonArrayImage.length()-1)
                                         {
                                             layoutBiographyview.setVisibility(View.VISIBLE);

                                             adapter = new MirGroupPagerAdapter(getActivity(),imageList);
                                             viewPager.setAdapter(adapter);

                                             viewPager.setCurrentItem(page);

                                             titleIndicator.setViewPager(viewPager);
                                             pageSwitcher(3);

                                             dialog.dismiss();

                                         }
                                    }

                                }

                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            dialog.dismiss();

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network or server errors only close the dialog; the screen keeps whatever it
                    // already showed.
                    dialog.dismiss();
                }

            })
            {



            };
            // Caching is off so each request goes to the server.
            jsonObjectRequest.setShouldCache(false);
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(jsonObjectRequest);

        }
        else
        {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }
    }

}
