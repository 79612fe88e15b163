/*
 * Shows a list of videos fetched with a POST of fixed category and type ids, parsed from the
 * reply's "data" array. onCreateView only prepares the RecyclerView. Each fragmentBecameVisible
 * call, when connected, shows a non-cancelable dialog and then calls dhollywoodVideoDetails;
 * otherwise it shows the connection alert. Each reply builds a fresh list of string maps for a new
 * VideoPageAdapter, clears the list when the array is empty, and closes the dialog on every
 * outcome.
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

public class VideoDhollywoodPage extends Fragment implements FragmentRefereshInterface{

    private RecyclerView recyclerView;
    /**
     * Replaced on every reply, so the adapter only ever sees the rows of the latest fetch.
     */
    ArrayList<HashMap<String, String>> VideoDetail;

    /**
     * Each fragmentBecameVisible call creates a new dialog just before the fetch; the success path
     * dismisses it without a null check, which holds because dhollywoodVideoDetails is called only
     * from there.
     */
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


        // No fetch happens here, so the list stays empty with no adapter until
        // fragmentBecameVisible runs.
        return rootview;
    }
    private void dhollywoodVideoDetails()
    {
        if (CustomRequest.hasConnection(getActivity())) {

            String url = Api.baseurl+Api.video;


            Map<String, String> params = new HashMap<String, String>();
            // These ids are the only request difference from the other video pages, which post 0/3
            // and 1/1 under the same keys.
            params.put("filmcategoryid","2");
            params.put("audiotypeid","1");
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // A reply without a "data" array throws and reaches the catch
                                // below, which closes the dialog and keeps any list already shown.
                                JSONArray jsonarray = response.getJSONArray("data");

                                VideoDetail = new ArrayList<HashMap<String, String>>();


                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                                    HashMap<String, String> map1 = new HashMap<String, String>();

                                    // The JSON "song" field becomes VideoName and "name" becomes
                                    // VideoMovie; getString throws on any missing key, abandoning
                                    // the whole reply and dropping the rows parsed so far.
                                    map1.put("VideoImage", jsonObject.getString("icon"));
                                    map1.put("VideoName", jsonObject.getString("song"));
                                    map1.put("VideoSinger", jsonObject.getString("singer"));
                                    map1.put("VideoLink", jsonObject.getString("link"));
                                    map1.put("VideoMovie", jsonObject.getString("name"));



                                    VideoDetail.add(map1);


                                    // The adapter is set once, on the final pass; with 4 items
                                    // that is at i == 3, after all 4 maps are in the list.
                                    if (i == jsonarray.length() - 1) {

                                        recyclerView.setAdapter(new VideoPageAdapter(getActivity(), VideoDetail));

                                        dialog.dismiss();
                                    }

                                }
                                // An empty array never enters the loop, so the list is cleared and
                                // the dialog closed here.
                                if (jsonarray.length() == 0) {
                                    // Dropping the adapter clears the rows of any earlier visit
                                    // when a refetch returns none.
                                    recyclerView.setAdapter(null);
                                    dialog.dismiss();
                                }


                            } catch (JSONException e) {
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

            // No caching, so each visit to the page asks the server afresh.
            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(jsObjRequest);


        }
    }

    @Override
    public void fragmentBecameVisible() {

        // The connection is checked here rather than in dhollywoodVideoDetails, which sends
        // nothing and shows no alert on its own when offline.
        if (CustomRequest.hasConnection(getActivity())) {

            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();

            dhollywoodVideoDetails();
        }
        else
        {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }
    }
}
