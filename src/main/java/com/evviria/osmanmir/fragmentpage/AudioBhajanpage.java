/*
 * Lists bhajan songs fetched from the audio endpoint and lets the user filter them by name. When
 * the host calls fragmentBecameVisible, the fragment shows a blocking progress dialog and posts a
 * request. The response fills SongDetail, builds the adapter, and resets the shared player
 * controls held in audioFragment's static fields. Typing in the search box rebuilds the list from
 * matches. Closing the search restores the full list and finds the index of the song named in the
 * player. The views are bound in onCreateView, which must run before fragmentBecameVisible.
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
import com.evviria.osmanmir.adapter.AudioBhajanPageAdapter;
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

public class AudioBhajanpage extends Fragment implements FragmentRefereshInterface, TextWatcher, View.OnClickListener {

    /**
     * Holds the full list from the latest response, with the keys "SongName" and "SongLink". It
     * stays null until a response is parsed.
     */
    ArrayList<HashMap<String, String>> SongDetail;
    /**
     * A new list is built from SongDetail on each non-empty search text.
     */
    ArrayList<HashMap<String, String>> SearchSongDetail;
    /**
     * These views are static, so all instances share them, and each onCreateView reassigns them.
     */
    public static EditText searchLbl1;
    public static TextView searchLbl2;
    public static ImageView searchCloseBtn;
    /**
     * Created in fragmentBecameVisible and closed by the success, parse-error and network-error
     * paths.
     */
    ProgressDialog dialog;
    LinearLayout audioviewLayout;
    private RecyclerView recyclerView;
    public static AudioBhajanPageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.audiolistpage, container, false);
        audioviewLayout = (LinearLayout) rootview.findViewById(R.id.audiopage);
        searchCloseBtn = (ImageView) rootview.findViewById(R.id.searchbtn);
        searchLbl1 = (EditText) rootview.findViewById(R.id.searchlbl1);
        searchLbl2 = (TextView) rootview.findViewById(R.id.searchlbl2);
        // The fragment is both the text watcher and the click listener, and onClick tells the
        // label and the close button apart by view id.
        searchLbl1.addTextChangedListener(this);
        searchLbl2.setOnClickListener(this);
        searchCloseBtn.setOnClickListener(this);
        recyclerView = (RecyclerView) rootview.findViewById(R.id.listviewaudio);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        return rootview;
    }

    /**
     * Posts filmcategoryid=0 and audiotypeid=3 as form parameters to baseurl + audio. With no
     * connection it sends nothing.
     */
    private void bhajanSongDetails() {
        if (CustomRequest.hasConnection(getActivity())) {
            String url = Api.baseurl + Api.audio;
            Map<String, String> params = new HashMap<>();
            params.put("filmcategoryid", "0");
            //bhajan songs type id-3
            params.put("audiotypeid", "3");
            // The response must hold a "data" array of objects with "song" and "link". A missing
            // key throws JSONException into the catch block. In that case the adapter is not
            // replaced, but SongDetail keeps the rows parsed so far.
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jsonarray = response.getJSONArray("data");
                        // A new list is made instead of clearing the old one, so an adapter built
                        // on the previous list keeps its rows until it is replaced.
                        SongDetail = new ArrayList<>();

                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObject = jsonarray.getJSONObject(i);
                            HashMap<String, String> map1 = new HashMap<>();
                            map1.put("SongName", jsonObject.getString("song"));
                            map1.put("SongLink", jsonObject.getString("link"));
                            SongDetail.add(map1);

                            // The adapter and player UI are set up once, after the last element is
                            // parsed. An empty "data" array is handled after the loop.
                            if (i == jsonarray.length() - 1) {
                                adapter = new AudioBhajanPageAdapter(getActivity(), SongDetail);
                                recyclerView.setAdapter(adapter);
                                dialog.dismiss();
                                // For a response of three songs, this block runs once, at i == 2.
                                // It resets the shared seek bar to 0 and the elapsed time to
                                // "00:00" for the new list.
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
                    Log.i("ERROR SPLASH", "count==>" + error.toString());
                    // the loading dialog is not cancelable, so close it on failure
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }) {
            };
            // Caching is off, so each visit fetches fresh data rather than a cached response.
            customRequest.setShouldCache(false);
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(customRequest);
        }
    }

    @Override
    public void fragmentBecameVisible() {
        if (CustomRequest.hasConnection(getActivity())) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();
            bhajanSongDetails();
            // Setting empty text fires afterTextChanged, which skips filtering when the box is
            // empty, so this only clears any earlier search text.
            searchLbl1.setText("");
            // Unless evviria.bhazanfirsttime is set, the player label is restored from
            // evviria.bhajansongname.
            if (!evviria.bhazanfirsttime) {
                audioFragment.lblSongname.setText(evviria.bhajansongname);
            }
        } else {
            //if net is not there means alert dialog message is show
            audioviewLayout.setVisibility(View.GONE);
            // With no connection, the list is hidden and a dialog that cannot be dismissed by back
            // or outside touch is shown instead.
            AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
            alertdFragment.setCancelable(false);
            alertdFragment.show(getFragmentManager(), "Alert Dialog Fragment");
        }
    }

    /**
     * Only afterTextChanged reacts to typing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text changes nothing. The full list comes back only through the close button in
        // onClick.
        if (!TextUtils.isEmpty(searchLbl1.getText())) {
            SearchSongDetail = new ArrayList<>();

            for (int i = 0; i < SongDetail.size(); i++) {
                // Matching is a case-insensitive substring test, so "ram" matches "Shri Ram
                // Bhajan".
                String text = SongDetail.get(i).get("SongName").toLowerCase();
                String stext = String.valueOf(searchLbl1.getText()).toLowerCase();

                if (text.contains(stext)) {
                    Log.e("SONGLNAME", SongDetail.get(i).get("SongName"));
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("SongName", SongDetail.get(i).get("SongName"));
                    map1.put("SongLink", SongDetail.get(i).get("SongLink"));
                    SearchSongDetail.add(map1);

                    // For each match this stops playback, resets the play position to 0, rebuilds
                    // the adapter and shows the first match's name.
                    audioFragment.stopsong();
                    evviria.playtogalbhajan = false;
                    evviria.loadsongbhajan = false;
                    evviria.bhajanaudioPosition = 0;
                    adapter = new AudioBhajanPageAdapter(getActivity(), SearchSongDetail);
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening search swaps the label for the edit box and the close button. It detaches
            // the label's listener while search is open, then focuses the box and asks for the
            // keyboard.
            case R.id.searchlbl2:
                searchLbl2.setVisibility(View.GONE);
                searchCloseBtn.setVisibility(View.VISIBLE);
                searchLbl1.setVisibility(View.VISIBLE);
                searchLbl2.setOnClickListener(null);
                searchLbl1.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(searchLbl1, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.searchbtn: {
                searchCloseBtn.setVisibility(View.GONE);
                // Clearing the box fires afterTextChanged with empty text, which does nothing, so
                // the full list is restored explicitly below.
                searchLbl1.setText("");
                searchLbl1.setVisibility(View.GONE);
                searchLbl2.setVisibility(View.VISIBLE);
                searchLbl2.setOnClickListener(this);

                // hide the soft keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                // Looks up the song shown in the player in the full list by case-insensitive exact
                // name. For example, if it matches index 4, bhajanaudioPosition becomes 4. With
                // duplicate names the last match wins. With no match, the position keeps its
                // value, which is 0 after any search that found songs.
                String songplayer = String.valueOf(audioFragment.lblSongname.getText()).toLowerCase();
                for (int i = 0; i < SongDetail.size(); i++) {
                    String songlist = SongDetail.get(i).get("SongName").toLowerCase();
                    if (songlist.equals(songplayer)) {
                        evviria.bhajanaudioPosition = i;
                    }
                }

                // The full list is shown again in a new adapter.
                adapter = new AudioBhajanPageAdapter(getActivity(), SongDetail);
                recyclerView.setAdapter(adapter);
                break;
            }
        }
    }

}
