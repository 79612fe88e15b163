/*
 * Lists the songs of a second audio category with the same search and player handling as the first
 * list page, but all loading starts from fragmentBecameVisible. onCreateView only builds and wires
 * the views. fragmentBecameVisible shows the progress dialog and calls dhollywoodSongDetails,
 * which posts filmcategoryid "2" and rebuilds SongDetail from the response. Search and the close
 * button read SongDetail, so the page must have been shown and loaded once before they work.
 */
package com.evviria.osmanmir.fragmentpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.AudioDhollywoodPageAdapter;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.osmanmir.FragmentRefereshInterface;
import com.evviria.osmanmir.osmanmir.audioFragment;
import com.evviria.osmanmir.utils.AlartConnectionDialog;
import com.evviria.osmanmir.utils.CustomRequest;
import com.evviria.osmanmir.utils.DividerItemDecoration;
import com.evviria.osmanmir.utils.evviria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the same three interfaces as the first list page, so the host drives it through
 * fragmentBecameVisible.
 */
public class AudioDhollywoodPage extends Fragment implements FragmentRefereshInterface, TextWatcher, View.OnClickListener {
    /**
     * Static and shared by all instances, like the search views below it; each view creation
     * overwrites those views.
     */
    public static AudioDhollywoodPageAdapter adapter;
    private RecyclerView recyclerView;
    LinearLayout audioviewLayout;
    /**
     * Last loaded list of maps with keys "SongName" and "SongLink".
     */
    ArrayList<HashMap<String, String>> SongDetail;
    ArrayList<HashMap<String, String>> SearchSongDetail;
    public static ImageView searchCloseBtn;
    public static EditText searchLbl1;
    public static TextView searchLbl2;
    /**
     * Set only in fragmentBecameVisible, before any request is sent.
     */
    ProgressDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.audiolistpage, container, false);
        audioviewLayout=(LinearLayout) rootview.findViewById(R.id.audiopage);

        searchCloseBtn = (ImageView) rootview.findViewById(R.id.searchbtn);
        searchLbl1 = (EditText) rootview.findViewById(R.id.searchlbl1);
        searchLbl2 = (TextView) rootview.findViewById(R.id.searchlbl2);
        // Edits of the search field, including the clearing done in fragmentBecameVisible and
        // onClick, run afterTextChanged.
        searchLbl1.addTextChangedListener(this);
        searchCloseBtn.setOnClickListener(this);
        searchLbl2.setOnClickListener(this);

        recyclerView = (RecyclerView) rootview.findViewById(R.id.listviewaudio);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
       return rootview;
    }

    /**
     * Only fragmentBecameVisible calls this method, after it creates the dialog, so onResponse can
     * dismiss the dialog without a null check. Offline it only hides the player and the list;
     * fragmentBecameVisible shows the alert.
     */
    private void dhollywoodSongDetails() {
        if (CustomRequest.hasConnection(getActivity())) {
            String api_url = Api.baseurl + Api.audio;
            Map<String, String> postParam = new HashMap<String, String>();
            // Category "2" and audio type "1", both as strings.
            postParam.put("filmcategoryid", 2+"");
            postParam.put("audiotypeid", 1+"");
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, api_url, postParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A missing "data" array or entry field throws JSONException, and the
                        // catch block closes the dialog.
                        JSONArray jsonarray = response.getJSONArray("data");
                        Log.i("DHOLLYAUDIO", "count==>" + jsonarray.toString());
                        // Replaced on each response, so an adapter built earlier keeps the old
                        // list.
                        SongDetail = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObject = jsonarray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("SongName", jsonObject.getString("song"));
                            map.put("SongLink", jsonObject.getString("link"));
                            SongDetail.add(map);

                            // Only the last iteration installs the adapter, dismisses the dialog
                            // from fragmentBecameVisible and resets the player to progress 0 and
                            // "00:00". An empty array is handled after the loop.
                            if(i==jsonarray.length()-1){

                                // For four songs, this runs at i equals 3 with all four entries in
                                // place.
                                adapter = new AudioDhollywoodPageAdapter(getActivity(), SongDetail);
                                recyclerView.setAdapter(adapter);
                                dialog.dismiss();
                                audioFragment.seekbarAudio.setProgress(0);
                                audioFragment.lblStart.setText("00:00");
                                audioFragment.layoutaudioPlayer.setVisibility(View.VISIBLE);
                                audioviewLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // An empty array never enters the loop: the list is cleared, the dialog
                        // closed and the player, with no song to play, hidden here.
                        if (jsonarray.length() == 0) {
                            recyclerView.setAdapter(null);
                            dialog.dismiss();
                            audioFragment.layoutaudioPlayer.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are logged, and the list stays as it was.
                    Log.i("ERROR SPLASH", "count==>" + error.toString());
                    // the loading dialog is not cancelable, so close it on failure
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }) {
            };
            // Volley's cache is skipped, so each visit fetches fresh data.
            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(jsObjRequest);
        } else {
            audioFragment.layoutaudioPlayer.setVisibility(View.GONE);
            audioviewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void fragmentBecameVisible() {

        // The dialog is shown before the request is queued, so the response always finds one to
        // dismiss.
        if (CustomRequest.hasConnection(getActivity())) {
            dialog=new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();
            dhollywoodSongDetails();
            // Runs before the response arrives. Empty text is ignored by afterTextChanged here, so
            // a filtered list stays on screen until the response installs the full one.
            searchLbl1.setText("");
            // After the first play, the player label is restored from evviria.dhollysongname.
            if(!evviria.dhollyfirsttime) {
                audioFragment.lblSongname.setText(evviria.dhollysongname);
            }
        }
        else {
            audioviewLayout.setVisibility(View.GONE);
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }


    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Empty text changes nothing; the full list comes back through a reload or through the
        // close button.
        if (!TextUtils.isEmpty(searchLbl1.getText())) {
            SearchSongDetail = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < SongDetail.size(); i++) {
                String text = SongDetail.get(i).get("SongName").toLowerCase();
                // Case-insensitive substring match of the search text in each song name.
                String stext = String.valueOf(searchLbl1.getText()).toLowerCase();
                if (text.contains(stext)) {
                    Log.e("SONGLNAME", SongDetail.get(i).get("SongName"));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("SongName", SongDetail.get(i).get("SongName"));
                    map.put("SongLink", SongDetail.get(i).get("SongLink"));
                    SearchSongDetail.add(map);
                    // This runs once per match: playback stops, position resets to 0 and the label
                    // shows the first match.
                    audioFragment.stopsong();
                    evviria.playtogaldholly = false;
                    evviria.loadsongdholly = false;
                    evviria.dhollyaudioPosition=0;
                    // Each match rebuilds the adapter, and the last build holds every match.
                    adapter = new AudioDhollywoodPageAdapter(getActivity(), SearchSongDetail);
                    recyclerView.setAdapter(adapter);
                    audioFragment.lblSongname.setText(SearchSongDetail.get(0).get("SongName"));
                }
            }
            // With no match the list shows no songs.
            if (SearchSongDetail.isEmpty()) {
                recyclerView.setAdapter(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchlbl2:
                //call search layout methods and function
                searchLbl2.setVisibility(View.GONE);
                searchCloseBtn.setVisibility(View.VISIBLE);
                searchLbl1.setVisibility(View.VISIBLE);
                // While the field is open the label ignores clicks; closing the search attaches
                // the listener again.
                searchLbl2.setOnClickListener(null);
                searchLbl1.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(searchLbl1, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.searchbtn:

                searchCloseBtn.setVisibility(View.GONE);
                // Clearing the text does not restore the list here; the adapter set after the loop
                // below does.
                searchLbl1.setText("");
                searchLbl1.setVisibility(View.GONE);
                searchLbl2.setVisibility(View.VISIBLE);
                searchLbl2.setOnClickListener(this);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                // The matching index is written to dhollyaudioPosition; with duplicate names the
                // last one wins, and with no match the position is unchanged.
                String songplayer = String.valueOf(audioFragment.lblSongname.getText()).toLowerCase();
                for (int i = 0; i < SongDetail.size(); i++) {
                    String songlist = SongDetail.get(i).get("SongName").toLowerCase();
                    if (songlist.equals(songplayer)) {
                        evviria.dhollyaudioPosition=i;
                    }
                }
                // Shows the full SongDetail list again after a search is closed.
                adapter = new AudioDhollywoodPageAdapter(getActivity(), SongDetail);
                recyclerView.setAdapter(adapter);
                break;
        }

    }
}
