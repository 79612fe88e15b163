/*
 * Loads image urls from the gallery endpoint into a swipeable pager with a dot indicator.
 * onCreateView sets up the pager with ParallaxPageTransformer and finds the indicator. It then
 * starts the request behind a blocking progress dialog, or shows the no-connection dialog. The
 * success callback collects the urls into imageList and hands them to MirGroupPagerAdapter, which
 * loads each image when its page is created. Only after that is the indicator attached.
 */
package com.evviria.osmanmir.osmanmir;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.MirGroupPagerAdapter;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.CustomRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The gallery's images from Api.photogallery, one per page.
 */
public class photoGalleryFragment extends Fragment {

    ViewPager viewPager;
    CirclePageIndicator indicator;
    ProgressDialog dialog;
    /**
     * Each map holds only an ImageName url, the key that MirGroupPagerAdapter reads.
     */
    ArrayList<HashMap<String, String>> imageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photogallery, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // false keeps the default drawing order of the pages, first to last.
        viewPager.setPageTransformer(false, new ParallaxPageTransformer());
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        if (CustomRequest.hasConnection(getActivity())) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();
            galleryDetails();
        } else {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }
        return rootView;
    }

    private void galleryDetails() {
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, Api.baseurl + Api.photogallery, new HashMap<String, String>(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonarray = response.getJSONArray("data");
                            // The list is rebuilt on each response. An empty data array gives an
                            // adapter with zero pages.
                            imageList = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Every entry needs an image field; if one lacks it, the whole
                                // gallery is skipped.
                                map.put("ImageName", jsonarray.getJSONObject(i).getString("image"));
                                imageList.add(map);
                            }
                            viewPager.setAdapter(new MirGroupPagerAdapter(viewPager.getContext(), imageList));
                            // This comes after the adapter is set, because the indicator takes its
                            // page count from the pager's adapter.
                            indicator.setViewPager(viewPager);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is closed whether or not parsing worked.
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error the pager is left without an adapter.
                dialog.dismiss();
            }
        });
        // Caching is off, so the gallery is fetched anew each time.
        jsObjRequest.setShouldCache(false);
        RequestQueue requestQueue = CustomRequest.queue(getActivity());
        requestQueue.add(jsObjRequest);
    }
}
