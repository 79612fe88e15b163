/*
 * Fetches the news items and shows each one as a three-field row. onCreateView shows a blocking
 * progress dialog and starts the request when a connection is reported, or shows the no-connection
 * dialog otherwise; there is no retry. The success callback rebuilds newsDetail from the data
 * array and binds title, date and description into the mylistnews layout. Both callbacks close the
 * dialog.
 */
package com.evviria.osmanmir.osmanmir;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news list from Api.news, a row per item with its title, date and description.
 */
public class newsFragment extends Fragment {

    ListView listView;
    ProgressDialog dialog;
    /**
     * Each map holds NewsTitle, NewsDate and NewsDesc. The list is null until the first successful
     * response.
     */
    ArrayList<HashMap<String, String>> newsDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listpage, container, false);
        listView = (ListView) rootView.findViewById(R.id.listitems);
        // The check runs on each view creation, so coming back to the fragment rebuilds the view
        // and repeats both the check and the fetch.
        if (CustomRequest.hasConnection(getActivity())) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();
            newsDetails();
        } else {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }
        return rootView;
    }

    private void newsDetails() {
        // The news endpoint is called with an empty parameter map, that is, with no filters.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, Api.baseurl + Api.news, new HashMap<String, String>(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonarray = response.getJSONArray("data");
                            newsDetail = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                // Every item needs title, date and description. If one is missing,
                                // the loop aborts and no list is shown.
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("NewsTitle", jsonObject.getString("title"));
                                map.put("NewsDate", jsonObject.getString("date"));
                                map.put("NewsDesc", jsonObject.getString("description"));
                                newsDetail.add(map);
                            }
                            // The keys array and the ids array pair by index: the title goes to
                            // lblnewstitle, the date to lblnewsdate and the description to
                            // lblnewsdesc. Reordering one array without the other swaps the fields
                            // on screen.
                            listView.setAdapter(new SimpleAdapter(listView.getContext(), newsDetail, R.layout.mylistnews,
                                    new String[] { "NewsTitle", "NewsDate", "NewsDesc" },
                                    new int[] { R.id.lblnewstitle, R.id.lblnewsdate, R.id.lblnewsdesc }));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is closed after the try block, so a parse failure does not
                        // leave the screen blocked.
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error leaves the list empty; the only visible effect is that the dialog
                // closes.
                dialog.dismiss();
            }
        });
        // Caching is off, so every load asks the server.
        jsObjRequest.setShouldCache(false);
        RequestQueue requestQueue = CustomRequest.queue(getActivity());
        requestQueue.add(jsObjRequest);
    }
}
