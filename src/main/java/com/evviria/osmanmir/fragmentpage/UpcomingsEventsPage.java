/*
 * Shows a list of upcoming events. It fetches them with a POST and parses the reply's "data"
 * array. When connected, onCreateView builds the RecyclerView, shows a non-cancelable dialog and
 * calls eventsDetails; fragmentBecameVisible calls eventsDetails again without opening a new
 * dialog. Each successful reply builds a fresh list of string maps and hands it to a new
 * EventsPageAdapter, or shows the no-records label when the array is empty. Every outcome,
 * including parse and network errors, dismisses the dialog if one exists.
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
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.EventsPageAdapter;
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

public class UpcomingsEventsPage extends Fragment implements FragmentRefereshInterface{

    private RecyclerView recyclerView;
    /**
     * Shown only after a reply with an empty "data" array, and hidden again as soon as a non-empty
     * one arrives.
     */
    TextView lblEventsRecord;
    /**
     * Replaced with a new list on each reply, so rows from an earlier fetch never carry over into
     * the next adapter.
     */
    ArrayList<HashMap<String, String>> eventsDetail;

    ProgressDialog dialog;

    /**
     * EventsPage and ToursPage list Api.eventstour instead, asking for their type.
     */
    String path = Api.upcoming;
    /**
     * Posted as the request body; no code here adds entries, so every request sends an empty map.
     */
    Map<String, String> params = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.eventsandtourspage, container, false);

        lblEventsRecord=(TextView)rootView.findViewById(R.id.lblEventRecord);
        lblEventsRecord.setVisibility(View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.listvieweventsandtour);
        RecyclerView.LayoutManager mLayoutManager =
                new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));


        // The blocking dialog is created only here, on a connected first load. eventsDetails()
        // dismisses it, if there is one, once the list is set or found empty.
        if (CustomRequest.hasConnection(getActivity())) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();
            eventsDetails();
        }
        else
        {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(),"Alert Dialog Fragment");
        }

        return rootView;
    }



    /**
     * Posts params (empty here) to path (the upcoming endpoint here) and builds rows from the
     * "data" array of the reply. Without a connection it shows the same non-cancelable alert as
     * onCreateView.
     */
    private void eventsDetails() {

        if (CustomRequest.hasConnection(getActivity())) {

            // path holds only the endpoint part, so the full URL is the base joined with it.
            String url = Api.baseurl+path;


            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("RESPONSE", "count==>" + response.toString());
                            try {
                                // A reply with no "data" array throws here and goes to the catch
                                // below, which only closes the dialog and leaves the current list
                                // and label as they were.
                                JSONArray jsonarray = response.getJSONArray("data");

                                eventsDetail = new ArrayList<HashMap<String, String>>();


                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                                    HashMap<String, String> map1 = new HashMap<String, String>();

                                    // getString throws on any missing key, which abandons the
                                    // whole reply and drops the rows already parsed; "type" alone
                                    // uses optString, so a missing type gives a default instead of
                                    // an error.
                                    map1.put("EventsImage", jsonObject.getString("icon"));
                                    map1.put("EventsName", jsonObject.getString("name"));
                                    map1.put("EventsSinger", jsonObject.getString("singer"));
                                    map1.put("EventsDate", jsonObject.getString("date"));
                                    map1.put("EventsVanue", jsonObject.getString("venue"));
                                    map1.put("EventsCountry", jsonObject.getString("country"));
                                    map1.put("EventsDesc", jsonObject.getString("description"));
                                    map1.put("EventsType", jsonObject.optString("type"));

                                    eventsDetail.add(map1);


                                    // The adapter is attached once, on the last pass; for 3 items
                                    // that is at i == 2, when the list already holds all 3 maps.
                                    if (i == jsonarray.length() - 1) {

                                        recyclerView.setAdapter(new EventsPageAdapter(getActivity(), eventsDetail));
                                        lblEventsRecord.setVisibility(View.GONE);

                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }

                                }
                                // An empty "data" array never enters the loop. This check then
                                // clears the list, shows the no-records label and closes the
                                // dialog instead.
                                if(jsonarray.length()==0)
                                {
                                    recyclerView.setAdapter(null);
                                    lblEventsRecord.setVisibility(View.VISIBLE);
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

                    // The error path only logs and closes the dialog; the list and the no-records
                    // label keep whatever the last successful reply set.
                    Log.i("ERROR SPLASH", "count==>" + error.toString());
                    // the loading dialog is not cancelable, so close it on failure
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }) {
            };

            // Caching is off so that a refetch on becoming visible always asks the server rather
            // than replaying a stored reply.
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
    /**
     * Each call refetches the list but creates no dialog, so any dismiss in the reply handlers
     * acts on the dialog from onCreateView, which may already be closed, or on nothing.
     */
    @Override
    public void fragmentBecameVisible() {
        eventsDetails();
    }
}
