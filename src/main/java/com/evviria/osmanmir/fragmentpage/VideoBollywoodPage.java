/*
 * Shows a list of videos fetched with a POST of fixed category and type ids, parsed from the
 * reply's "data" array. When connected, onCreateView prepares the RecyclerView, opens a
 * non-cancelable dialog and calls bollywoodVideoDetails; fragmentBecameVisible calls it again
 * without opening a dialog. Each reply builds a fresh list of string maps for a new
 * VideoPageAdapter, or clears the list when the array is empty. Every outcome closes the dialog if
 * the field holds one.
 */
package com.evviria.osmanmir.fragmentpage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.VideoPageAdapter;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.osmanmir.FragmentRefereshInterface;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.CustomRequest;
import com.evviria.osmanmir.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoBollywoodPage extends Fragment implements FragmentRefereshInterface{

    private RecyclerView recyclerView;
    /**
     * Replaced on every reply, so each new adapter shows only the rows of the latest fetch.
     */
    ArrayList<HashMap<String, String>> VideoDetail;

    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.videopage, container, false);

        recyclerView = (RecyclerView) rootview.findViewById(R.id.recycleVideolist);
        RecyclerView.LayoutManager mLayoutManager =
                new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));


        // The dialog is created only on this first load. Later fetches from
        // fragmentBecameVisible() create no new one, and the reply handler dismisses whatever this
        // field holds, if any.
        if (CustomRequest.hasConnection(getActivity())) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();

            bollywoodVideoDetails();
        }
        else
        {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(),"Alert Dialog Fragment");
        }


        return rootview;
    }
    private void bollywoodVideoDetails()
    {
        // Unlike VideoBhajanPage and VideoDhollywoodPage, this method checks the connection itself
        // and shows the alert when offline, since fragmentBecameVisible calls it without a check
        // of its own.
        if (CustomRequest.hasConnection(getActivity())) {

            String url = Api.baseurl+Api.video;


            Map<String, String> params = new HashMap<String, String>();
            // These ids are the only request difference from the other video pages, which post 0/3
            // and 2/1 under the same keys.
            params.put("filmcategoryid","1");
            params.put("audiotypeid","1");
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // A reply without a "data" array throws and lands in the catch
                                // below, which only closes the dialog and keeps any list already
                                // shown.
                                JSONArray jsonarray = response.getJSONArray("data");

                                VideoDetail = new ArrayList<HashMap<String, String>>();


                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                                    HashMap<String, String> map1 = new HashMap<String, String>();

                                    // The JSON "song" field becomes VideoName and "name" becomes
                                    // VideoMovie; getString throws on any missing key, so one bad
                                    // item drops the whole reply, including the rows parsed before
                                    // it.
                                    map1.put("VideoImage", jsonObject.getString("icon"));
                                    map1.put("VideoName", jsonObject.getString("song"));
                                    map1.put("VideoSinger", jsonObject.getString("singer"));
                                    map1.put("VideoLink", jsonObject.getString("link"));
                                    map1.put("VideoMovie", jsonObject.getString("name"));



                                    VideoDetail.add(map1);


                                    // The adapter is set once, on the final pass; with 2 items
                                    // that is at i == 1, when both maps are already in the list.
                                    if (i == jsonarray.length() - 1) {

                                        recyclerView.setAdapter(new VideoPageAdapter(getActivity(), VideoDetail));

                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }

                                }
                                // An empty array never enters the loop, so the list is cleared and
                                // the dialog closed here.
                                if (jsonarray.length() == 0) {
                                    // Removing the adapter empties the screen, so a refetch that
                                    // returns nothing does not leave the previous rows up.
                                    recyclerView.setAdapter(null);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.i("ERROR SPLASH", "count==>" + error.toString());
                    // the loading dialog is not cancelable, so close it on failure
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }) {
            };

            // Caching is off so each refetch on becoming visible asks the server instead of
            // replaying a stored reply.
            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(jsObjRequest);


        }
        else
        {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }
    }

    @Override
    public void fragmentBecameVisible() {
        // Refetches on each call without a new dialog; when offline, bollywoodVideoDetails shows
        // the alert itself.
        bollywoodVideoDetails();
    }
}
