/*
 * Shows a list of awards fetched from the server. onCreateView sets up the list and, when online,
 * shows a non-cancelable progress dialog and calls awardsDetails. That method's Volley callback
 * parses the data array into awardsDetail, sets a new AwardPageAdapter and dismisses the dialog.
 * Offline, an alert dialog is shown instead. The request is sent again each time the view is
 * created.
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
import com.evviria.osmanmir.adapter.AwardPageAdapter;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.CustomRequest;
import com.evviria.osmanmir.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Awardpage extends Fragment {
    private RecyclerView recyclerView;
    ProgressDialog dialog;
    /**
     * Filled fresh on each response; each entry maps AwardName, AwardDate, AwardVanue, AwardDesc
     * and AwardPhoto to the server's fields.
     */
    ArrayList<HashMap<String, String>> awardsDetail;
    /**
     * The type this page asks for; Nominationpage asks for Nomination.
     */
    String type = "Award";
    /**
     * The list is configured before the request is queued, so the callback can set an adapter on a
     * ready view. The dialog is shown first because both callbacks dismiss it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.awardpage, container, false);
        recyclerView= (RecyclerView)rootView.findViewById(R.id.awardlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        if(CustomRequest.hasConnection(getActivity())) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();
            awardsDetails();
        }
        else{
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }

        return rootView;
    }

    /**
     * Queues the request when online; otherwise it shows the connection alert. It assumes dialog
     * was created in onCreateView.
     */
    private void awardsDetails() {
        if (CustomRequest.hasConnection(getActivity())) {
            String baseURl = Api.baseurl + Api.awardnomination;
            Map<String, String> params = new HashMap<String, String>();
            // The endpoint serves more than one type; this value asks for this page's type.
            params.put("type", type);
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, baseURl, params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Logs the whole response.
                            Log.i("RESPONSEAward", "count==>" + response.toString());
                            try {
                                // A missing data array throws here, and the catch closes the
                                // dialog with no adapter set.
                                JSONArray jsonarray = response.getJSONArray("data");
                                awardsDetail = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // Every field is read with getString, so one missing field
                                    // throws and ends parsing for all remaining entries, and the
                                    // catch closes the dialog.
                                    map.put("AwardName", jsonObject.getString("name"));
                                    map.put("AwardDate", jsonObject.getString("date"));
                                    map.put("AwardVanue", jsonObject.getString("venue"));
                                    map.put("AwardDesc", jsonObject.getString("description"));
                                    map.put("AwardPhoto", jsonObject.getString("photo"));
                                    awardsDetail.add(map);
                                    // Runs once, after the last entry is added; for 4 awards that
                                    // is i == 3, so the adapter gets the complete list.
                                    if (i == jsonarray.length() - 1) {
                                        recyclerView.setAdapter(new AwardPageAdapter(getActivity(),awardsDetail));
                                        dialog.dismiss();
                                    }
                                }
                                // An empty array never enters the loop, so the dialog is closed
                                // here.
                                if (jsonarray.length() == 0) {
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

            // Not cached, so each view creation fetches the list again.
            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(jsObjRequest);

        }else{
            // Reached only if the connection drops between onCreateView's check and this one.
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }

    }
}
