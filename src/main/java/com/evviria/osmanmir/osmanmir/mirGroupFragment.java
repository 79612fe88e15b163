/*
 * Fetches the group's member records each time the view is created and lists their names, keeping
 * the other fields for the detail screen. onCreateView either shows a blocking progress dialog and
 * posts an empty request, or shows the no-connection dialog. The success callback builds
 * memberDetail with five fields per member, installs the adapter and closes the dialog. The error
 * callback only closes the dialog. onItemClick reads memberDetail at the tapped index and passes
 * every field, plus the index, to mirGroupDetails.
 */
package com.evviria.osmanmir.osmanmir;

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
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.CustomRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group's members from Api.mirgroup, a row per name. A tap opens mirGroupDetails, which loads
 * that member's images again by the row's index in "data".
 */
public class mirGroupFragment extends Fragment implements AdapterView.OnItemClickListener {

    ListView listView;
    ProgressDialog dialog;
    /**
     * Each map holds MemberName, MemberOccupation, MemberStudied, MemberLivesIn and MemberDesc.
     * The list is null until the first successful response.
     */
    ArrayList<HashMap<String, String>> memberDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listpage, container, false);
        listView = (ListView) rootView.findViewById(R.id.listitems);
        // The listener is set before any data exists. Taps can only arrive once the adapter is
        // installed, because until then the list has no rows.
        listView.setOnItemClickListener(this);
        if (CustomRequest.hasConnection(getActivity())) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();
            memberDetails();
        } else {
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }
        return rootView;
    }

    private void memberDetails() {
        // The endpoint takes no parameters, so an empty map is posted.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, Api.baseurl + Api.mirgroup, new HashMap<String, String>(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If the data array is missing, or any member lacks one of the five
                            // keys, a JSONException is thrown and the adapter is never set for the
                            // whole list.
                            JSONArray jsonarray = response.getJSONArray("data");
                            memberDetail = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("MemberName", jsonObject.getString("name"));
                                map.put("MemberOccupation", jsonObject.getString("occupation"));
                                map.put("MemberStudied", jsonObject.getString("studied"));
                                map.put("MemberLivesIn", jsonObject.getString("livesin"));
                                map.put("MemberDesc", jsonObject.getString("description"));
                                memberDetail.add(map);
                            }
                            // Only the name is shown; the other four fields stay in the same maps
                            // for the click handler.
                            listView.setAdapter(new SimpleAdapter(listView.getContext(), memberDetail, android.R.layout.simple_list_item_1,
                                    new String[] { "MemberName" }, new int[] { android.R.id.text1 }));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after both success and parse failure, so the dialog closes
                        // either way.
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error nothing is shown; only the dialog is closed.
                dialog.dismiss();
            }
        });
        // Caching is off, so each visit fetches the members again.
        jsObjRequest.setShouldCache(false);
        // Adding the request returns at once; the list is filled in later by the callbacks above.
        RequestQueue requestQueue = CustomRequest.queue(getActivity());
        requestQueue.add(jsObjRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mirGroupDetails shows actorInst as the occupation, actorLive as the studies and
        // actorRel as the home.
        Intent i = new Intent(getActivity(), mirGroupDetails.class);
        // mirGroupDetails relies on this index matching its own copy of the data array. Both
        // fetches must therefore return the members in the same order.
        i.putExtra("position", position);
        i.putExtra("actorname", memberDetail.get(position).get("MemberName"));
        i.putExtra("actorInst", memberDetail.get(position).get("MemberOccupation"));
        i.putExtra("actorLive", memberDetail.get(position).get("MemberStudied"));
        i.putExtra("actorRel", memberDetail.get(position).get("MemberLivesIn"));
        i.putExtra("actorDesc", memberDetail.get(position).get("MemberDesc"));
        startActivity(i);
    }
}
