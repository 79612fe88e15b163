/*
 * Fetches a list of videos from the server and shows it as a vertical list with dividers each time
 * the host calls fragmentBecameVisible. That call opens a non-cancelable progress dialog and then
 * calls ghazalVideoDetails, which posts filmcategoryid "0" and audiotypeid "2" through the Volley
 * queue that CustomRequest provides. The response listener turns each "data" entry into a string
 * map and binds the full list to a VideoPageAdapter. The trigger and the callbacks share the
 * dialog field, so the dialog must exist before the request is queued.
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

public class VideoGhazalPage extends Fragment implements FragmentRefereshInterface{

    private RecyclerView recyclerView;
    /**
     * Rows from the latest response, each keyed VideoImage, VideoName, VideoSinger, VideoLink and
     * VideoMovie.
     */
    ArrayList<HashMap<String, String>> VideoDetail ;
    ProgressDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is kept in a field because the response listener binds the adapter to
        // it later.
        View rootview = inflater.inflate(R.layout.videopage,container,false);
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recycleVideolist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        return rootview;
    }

    private void ghazalVideoDetails() {
        if (CustomRequest.hasConnection(getActivity())) {

            String url = Api.baseurl + Api.video;
            Map<String, String> jsnobj = new HashMap<String, String>();
            jsnobj.put("filmcategoryid", "0");
            jsnobj.put("audiotypeid", "2");
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, jsnobj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jsonarray = response.getJSONArray("data");
                        // A new list for each response, so a repeated load replaces the rows
                        // instead of appending to them.
                        VideoDetail = new ArrayList<>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObject = jsonarray.getJSONObject(i);
                            HashMap<String, String> map1 = new HashMap<>();
                            // getString throws JSONException when a key is missing, which jumps to
                            // the catch and leaves the previous adapter in place.
                            map1.put("VideoImage", jsonObject.getString("icon"));
                            map1.put("VideoName", jsonObject.getString("song"));
                            map1.put("VideoSinger", jsonObject.getString("singer"));
                            map1.put("VideoLink", jsonObject.getString("link"));
                            map1.put("VideoMovie", jsonObject.getString("name"));
                            VideoDetail.add(map1);
                            // The adapter is bound once, after the last element: with 3 entries
                            // this runs at i = 2, when all three maps are in the list.
                            if(i== jsonarray.length()-1){
                                recyclerView.setAdapter(new VideoPageAdapter(getActivity(), VideoDetail));
                                dialog.dismiss();
                            }
                        }
                        // An empty array never enters the loop, so the list is cleared and the
                        // dialog closed here.
                        if (jsonarray.length() == 0) {
                            recyclerView.setAdapter(null);
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        // A response without a "data" array also ends here, and the dialog is
                        // still closed so the screen is not left blocked.
                        e.printStackTrace();
                        dialog.dismiss();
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
            // Caching is off, so each visibility event fetches fresh data from the server.
            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(jsObjRequest);
        }
    }
    @Override
    public void fragmentBecameVisible() {
        if (CustomRequest.hasConnection(getActivity())) {
            // The dialog is created and shown before the request is sent because both listeners
            // dismiss it.
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();
            ghazalVideoDetails();
        }
        else {
            // With no connection, a non-cancelable alert fragment is shown and no request is made.
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }
    }
}
