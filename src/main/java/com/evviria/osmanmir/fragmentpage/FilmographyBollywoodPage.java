/*
 * Loads a film list from the filmography endpoint and shows it as a single-line list. onCreateView
 * wires the list, then either shows a blocking progress dialog and sends the POST, or shows the
 * no-connection dialog. The response callback fills filmDetail, installs the adapter and closes
 * the dialog. onItemClick reads filmDetail at the tapped position and forwards the row index and
 * category to filmographyDetails. The page field is both the category id sent to the server and
 * the one passed on, so a subclass changes the category by setting it in its constructor.
 */
package com.evviria.osmanmir.fragmentpage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.osmanmir.filmographyDetails;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The films of one category (filmcategoryid 1 here, 2 in FilmographyDhollywoodPage), a row per
 * film name. A tap opens filmographyDetails, which loads the film again by its index in "data".
 */
public class FilmographyBollywoodPage extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Sent as filmcategoryid and forwarded as the Page extra. FilmographyDhollywoodPage sets it to
     * 2 before onCreateView runs.
     */
    int page = 1;
    ListView listView;
    ProgressDialog dialog;
    /**
     * Null until the first response is parsed. Row i of the list is the film at index i of the
     * response's data array.
     */
    ArrayList<HashMap<String, String>> filmDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listpage, container, false);
        listView = (ListView) rootView.findViewById(R.id.listitems);
        listView.setOnItemClickListener(this);
        if (CustomRequest.hasConnection(getActivity())) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            // The dialog cannot be cancelled, so the screen stays blocked until one of the two
            // response callbacks dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            filmDetails();
        } else {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }
        return rootView;
    }

    private void filmDetails() {
        Map<String, String> params = new HashMap<String, String>();
        // Page 2, for example, is sent as the string "2".
        params.put("filmcategoryid", String.valueOf(page));
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, Api.baseurl + Api.filmography, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonarray = response.getJSONArray("data");
                            // A fresh list is built on each response, so a repeated load replaces
                            // the rows instead of appending to them.
                            filmDetail = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("FilmName", jsonarray.getJSONObject(i).getString("name"));
                                filmDetail.add(map);
                            }
                            // Only FilmName is mapped, onto text1 of the stock one-line row
                            // layout.
                            listView.setAdapter(new SimpleAdapter(listView.getContext(), filmDetail, android.R.layout.simple_list_item_1,
                                    new String[] { "FilmName" }, new int[] { android.R.id.text1 }));
                        } catch (JSONException e) {
                            // A malformed response is only logged: the adapter is not replaced,
                            // and the dialog is still closed below.
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the list stays empty and only the dialog is closed.
                dialog.dismiss();
            }
        });
        // Caching is turned off, so every visit fetches the list again.
        jsObjRequest.setShouldCache(false);
        RequestQueue requestQueue = CustomRequest.queue(getActivity());
        requestQueue.add(jsObjRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), filmographyDetails.class);
        // filmographyDetails finds the film by this index alone in its own fetch of the same
        // category. Its order must therefore match this list's order.
        i.putExtra("position", position);
        i.putExtra("Page", page);
        i.putExtra("filmname", filmDetail.get(position).get("FilmName"));
        startActivity(i);
    }
}
