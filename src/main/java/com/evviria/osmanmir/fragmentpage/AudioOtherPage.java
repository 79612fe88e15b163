/*
 * Loads the song list for audio type 5 from the server into a RecyclerView and lets the user
 * filter it by name. fragmentBecameVisible shows a progress dialog that cannot be cancelled and
 * then calls otherSongDetails, whose Volley callbacks fill SongDetail, attach an
 * AudioOtherPageAdapter and close the dialog. Typing in searchLbl1 runs afterTextChanged, which
 * builds SearchSongDetail from SongDetail and resets the playback fields in evviria named with
 * "other". Closing the search in onClick restores the full list and stores in
 * evviria.otheraudioPosition the index of the song shown on the static player controls of
 * audioFragment.
 */
package com.evviria.osmanmir.fragmentpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.evviria.osmanmir.adapter.AudioOtherPageAdapter;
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

public class AudioOtherPage extends Fragment implements FragmentRefereshInterface,TextWatcher,View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Public static so other classes can reach it; replaced whenever the full or a filtered list
     * is attached.
     */
    public static AudioOtherPageAdapter adapter;
    /**
     * SongDetail is the full list from the last response, keyed by SongName and SongLink;
     * SearchSongDetail holds copies of the entries matching the search text.
     */
    ArrayList<HashMap<String, String>> SongDetail, SearchSongDetail;
    /**
     * Null until the page first becomes visible online; the request callbacks dismiss it.
     */
    ProgressDialog dialog;
    /**
     * Static views, repointed at the newest layout on every onCreateView.
     */
    public static ImageView searchCloseBtn;
    public static EditText searchLbl1;
    public static TextView searchLbl2;
    LinearLayout audioviewLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.audiolistpage, container, false);
        audioviewLayout =(LinearLayout)rootview.findViewById(R.id.audiopage);
        searchCloseBtn=(ImageView)rootview.findViewById(R.id.searchbtn);
        searchLbl1=(EditText)rootview.findViewById(R.id.searchlbl1);
        searchLbl2=(TextView)rootview.findViewById(R.id.searchlbl2);
        // One listener object serves the text field, the label and the close button; onClick
        // separates the clicks by view id.
        searchLbl1.addTextChangedListener(this);
        searchLbl2.setOnClickListener(this);
        searchCloseBtn.setOnClickListener(this);

    // No adapter is attached here; rows appear when the first response arrives.
    recyclerView = (RecyclerView) rootview.findViewById(R.id.listviewaudio);
    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(mLayoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    return rootview;
}


    /**
     * Queues the POST for this page's songs; the success and JSON-error paths dismiss the dialog
     * without a null check, so it must exist before this runs.
     */
    private void otherSongDetails()
    {
        if (CustomRequest.hasConnection(getActivity())) {
            String JSONROOT_URL = Api.baseurl + Api.audio;
            Map<String, String> params = new HashMap();
            params.put("filmcategoryid", "0");
            params.put("audiotypeid", "5");
            CustomRequest jsonObjectRequest = new CustomRequest(
                    Request.Method.POST, JSONROOT_URL, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // Without a data array the catch runs and the old list remains
                                // attached.
                                JSONArray jsonarray = response.getJSONArray("data");

                                // Rebuilt from scratch per response, so repeat visits replace the
                                // songs rather than adding to them.
                                SongDetail = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i <= jsonarray.length() - 1; i++) {
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("SongName", jsonObject.getString("song"));
                                    map.put("SongLink", jsonObject.getString("link"));
                                    SongDetail.add(map);

                                    // The adapter is set, the dialog dismissed and the player
                                    // shown only after the last element is added. An empty array
                                    // is handled after the loop, a missing field in the catch.
                                    if (i == jsonarray.length() - 1) {

                                        adapter = new AudioOtherPageAdapter(getActivity(), SongDetail);
                                        recyclerView.setAdapter(adapter);
                                        dialog.dismiss();
                                        // The player's seek bar and start time restart at zero for
                                        // the new list.
                                        audioFragment.seekbarAudio.setProgress(0);
                                        audioFragment.lblStart.setText("00:00");
                                        audioFragment.layoutaudioPlayer.setVisibility(View.VISIBLE);
                                        audioviewLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                // An empty array never enters the loop: the list is cleared, the
                                // dialog closed and the player, with no song to play, hidden here.
                                if (jsonarray.length() == 0) {
                                    recyclerView.setAdapter(null);
                                    dialog.dismiss();
                                    audioFragment.layoutaudioPlayer.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                // A missing song or link field stops the loop before any adapter
                                // is set, so the earlier list remains on screen.
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("ERROR SPLASH", "count==>" + error.toString());
                            // the loading dialog is not cancelable, so close it on failure
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
            );
            // Volley does not cache the response, so every visit fetches the list anew.
            jsonObjectRequest.setShouldCache(false);
            // Add the request to the RequestQueue
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(jsonObjectRequest);
        }
        else
        {
            // Only reached if the connection drops between the two checks; the player and list are
            // hidden and no request is sent.
            audioFragment.layoutaudioPlayer.setVisibility(View.GONE);
            audioviewLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void fragmentBecameVisible() {

            if (CustomRequest.hasConnection(getActivity())) {
                // The dialog must exist before otherSongDetails runs, since its callbacks dismiss
                // it.
                dialog = new ProgressDialog(getContext());
                dialog.setMessage("Loading Data");
                dialog.setCancelable(false);
                dialog.show();
                otherSongDetails();
                // Emptying the field triggers afterTextChanged with no text, which leaves the list
                // alone.
                searchLbl1.setText("");
                // After the first play, the label is restored to the name kept in
                // evviria.othersongname.
                if (!evviria.otherfirsttime) {
                    audioFragment.lblSongname.setText(evviria.othersongname);
                }

            } else {
                // Without a connection, no dialog or request is made; the list is hidden and an
                // alert that cannot be cancelled is shown.
                audioviewLayout.setVisibility(View.GONE);
                AlartConnectionDialog alertdFragment = new AlartConnectionDialog();
                alertdFragment.setCancelable(false);
                FragmentManager fm = getFragmentManager();
                alertdFragment.show(fm, "Alert Dialog Fragment");

            }
    }

    /**
     * TextWatcher requires this method; filtering waits for afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Matches song names containing the typed text, ignoring case. For example, with "Alpha"
        // and "Beta", typing "ET" becomes "et" and matches only "beta". An empty field leaves the
        // last filtered list in place.
        if (!TextUtils.isEmpty(searchLbl1.getText()))
        {
            SearchSongDetail = new ArrayList<HashMap<String, String>>();
            // Depends on SongDetail having been filled by an earlier response.
            for(int i = 0; i< SongDetail.size(); i++)
            {
                String text=SongDetail.get(i).get("SongName");
                text=text.toLowerCase();
                String stext=String.valueOf(searchLbl1.getText());
                stext=stext.toLowerCase();
                if(text.contains(stext))
                {
                    Log.e("SONGLNAME",SongDetail.get(i).get("SongName"));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("SongName", SongDetail.get(i).get("SongName"));
                    map.put("SongLink", SongDetail.get(i).get("SongLink"));
                    SearchSongDetail.add(map);
                    // On every match, playback stops, the flags and position for this page are
                    // reset to the start, and a new adapter over the matches so far is attached.
                    // The final one shows all matches, and the label shows the first.
                    audioFragment.stopsong();
                    evviria.playtogalother = false;
                    evviria.loadsongother = false;
                    evviria.otheraudioPosition = 0;
                    adapter = new AudioOtherPageAdapter(getActivity(), SearchSongDetail);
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

            // Opens the search: the field and close button appear, the label hides and stops
            // listening, and the keyboard is requested.
            case R.id.searchlbl2:
                searchLbl2.setVisibility(View.GONE);
                searchCloseBtn.setVisibility(View.VISIBLE);
                searchLbl1.setVisibility(View.VISIBLE);
                searchLbl2.setOnClickListener(null);
                searchLbl1.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Show the soft keyboard
                imgr.showSoftInput(searchLbl1, InputMethodManager.SHOW_IMPLICIT);
                break;

            case R.id.searchbtn:

                searchCloseBtn.setVisibility(View.GONE);
                // The empty text does not filter, so the full list is reattached at the end of
                // this branch.
                searchLbl1.setText("");
                searchLbl1.setVisibility(View.GONE);
                searchLbl2.setVisibility(View.VISIBLE);
                searchLbl2.setOnClickListener(this);
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                // Stores the index of the player's song in the full list by a case-insensitive
                // comparison; the last duplicate wins, and with no match the position stays
                // unchanged, which is 0 after a filter match. For example, the label "alpha" with
                // [Alpha, Beta] gives 0.
                String songplayer=String.valueOf(audioFragment.lblSongname.getText());
                songplayer=songplayer.toLowerCase();
                for (int i = 0; i < SongDetail.size(); i++) {
                    String songlist =SongDetail.get(i).get("SongName");
                    songlist=songlist.toLowerCase();
                    if (songlist.equals(songplayer)) {
                        evviria.otheraudioPosition = i;
                    }
                }
                // The full list replaces the filtered one through a new adapter.
                adapter = new AudioOtherPageAdapter(getActivity(), SongDetail);
               recyclerView.setAdapter(adapter);
                break;

            default:
                break;
        }
    }

}
