/*
 * Shows one category of songs fetched from the server as a list, lets the user filter it by name,
 * and keeps the shared player views in audioFragment and the flags in evviria in step with what is
 * listed. The host calls fragmentBecameVisible, which shows a blocking progress dialog and then
 * runs qawwaliSongDetails. That method's Volley callback parses the data array into SongDetail,
 * installs a fresh adapter and dismisses the same dialog. Typing in the search field rebuilds
 * SearchSongDetail from SongDetail and resets the player. The close button brings back the full
 * list and recomputes the playing song's position in it.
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
import com.evviria.osmanmir.adapter.AudioQawwaliPageAdapter;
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

public class AudioQawwaliPage extends Fragment implements FragmentRefereshInterface,TextWatcher,View.OnClickListener{
    private RecyclerView recyclerView;
    /**
     * Static, so every instance of this page shares it; it is replaced with a new adapter on each
     * load, each filter match and each close of the search box.
     */
    public static  AudioQawwaliPageAdapter adapter;
    ProgressDialog dialog;
    /**
     * These static search views are overwritten each time onCreateView runs. searchLbl1 is the
     * editable field and searchLbl2 the tappable label shown while the field is hidden.
     */
    public static ImageView searchCloseBtn;
    public static EditText searchLbl1;
    public static TextView searchLbl2;
    LinearLayout audioviewLayout;
    /**
     * SongDetail holds the full list from the last successful load and SearchSongDetail the
     * filtered copy, each entry a map with SongName and SongLink. Both stay null until first
     * filled, and both the filter and the close button read SongDetail.
     */
    ArrayList<HashMap<String, String>> SongDetail,SearchSongDetail;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootview = inflater.inflate(R.layout.audiolistpage,
                container, false);
        audioviewLayout=(LinearLayout)rootview.findViewById(R.id.audiopage);
        searchCloseBtn = (ImageView) rootview.findViewById(R.id.searchbtn);
        searchLbl1=(EditText)rootview.findViewById(R.id.searchlbl1);
        searchLbl2=(TextView)rootview.findViewById(R.id.searchlbl2);
        // The fragment is its own text watcher and click listener; onClick tells the close button
        // and the label apart by view id.
        searchLbl1.addTextChangedListener(this);
        searchLbl2.setOnClickListener(this);
        searchCloseBtn.setOnClickListener(this);
        recyclerView= (RecyclerView)rootview.findViewById(R.id.listviewaudio);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        return rootview;
    }

    /**
     * Runs only after fragmentBecameVisible has created and shown dialog, because the success
     * callback dismisses it directly. On success the list and player are shown; offline, both are
     * hidden.
     */
    private void qawwaliSongDetails() {
        if(CustomRequest.hasConnection(getActivity())) {
            String baseURl = Api.baseurl + Api.audio;
            Map<String, String> params = new HashMap<String, String>();
            // These two values pick which songs the server returns; the sugam page sends the same
            // request with audiotypeid 6.
            params.put("filmcategoryid", "0");
            params.put("audiotypeid", "4");
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, baseURl, params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // If data is missing, getJSONArray throws before SongDetail is
                                // replaced, so the catch only closes the dialog and the previous
                                // list and adapter stay as they were.
                                JSONArray jsonarray = response.getJSONArray("data");
                                // A new list on each response, so a reload never appends to
                                // earlier results.
                                SongDetail = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // The server's song and link are stored under SongName and
                                    // SongLink, the keys the filter and the close button read
                                    // back.
                                    map.put("SongName", jsonObject.getString("song"));
                                    map.put("SongLink", jsonObject.getString("link"));
                                    SongDetail.add(map);
                                    // The adapter, the dialog dismissal and the player reset run
                                    // once, after the last element is added, so the list appears
                                    // complete. For 3 items this block runs only at i == 2. An
                                    // empty array is handled after the loop.
                                    if (i == jsonarray.length() - 1) {
                                        adapter = new AudioQawwaliPageAdapter(getActivity(), SongDetail);
                                        recyclerView.setAdapter(adapter);
                                        dialog.dismiss();
                                        // The seek bar and start time are reset for the freshly
                                        // loaded list. The player and list are made visible again
                                        // in case an earlier empty or offline load hid them.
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
            // Caching is off, so each visit fetches the list again instead of reusing a stored
            // response.
            jsObjRequest.setShouldCache(false);
            // The request runs asynchronously; Volley delivers the callbacks above later, on the
            // main thread.
            RequestQueue requestQueue = CustomRequest.queue(getActivity());
            requestQueue.add(jsObjRequest);
        }
        else{
            // fragmentBecameVisible checks the connection first and shows the alert itself, so
            // this private method reaches here only if the connection drops between the two
            // checks.
            audioFragment.layoutaudioPlayer.setVisibility(View.GONE);
            audioviewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created and shown before the request so the callbacks have one to dismiss. It
     * is non-cancelable, so it stays up until a callback closes it.
     */
    @Override
    public void fragmentBecameVisible() {
        if(CustomRequest.hasConnection(getActivity())) {
            dialog = new ProgressDialog(getContext());
            dialog.setMessage("Loading Data");
            dialog.setCancelable(false);
            dialog.show();
            qawwaliSongDetails();
            // Clearing the field fires afterTextChanged with empty text, which does nothing, so
            // this only empties the search box for the new visit.
            searchLbl1.setText("");
            // After the first play, the player label is set back to this page's last song name,
            // which the close button later matches against the list.
            if(!evviria.qawwalifirsttime) {
                audioFragment.lblSongname.setText(evviria.qawallisongname);
            }
        }
        else{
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

    /**
     * Matches SongName by case-insensitive substring. For songs "Ya Ali" and "Ali Maula" and the
     * text "ali", both match, the list shows 2 rows and the label reads "Ya Ali". Empty text is
     * ignored, so a filtered list stays until the close button restores the full one.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(!TextUtils.isEmpty(searchLbl1.getText())) {
            SearchSongDetail=new ArrayList<HashMap<String, String>>();
            for(int i=0;i<SongDetail.size();i++) {
                String text = SongDetail.get(i).get("SongName").toLowerCase();
                String stext = String.valueOf(searchLbl1.getText()).toLowerCase();
                if(text.contains(stext)) {
                    Log.e("SONGLNAME",SongDetail.get(i).get("SongName"));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("SongName", SongDetail.get(i).get("SongName"));
                    map.put("SongLink", SongDetail.get(i).get("SongLink"));
                    SearchSongDetail.add(map);
                    // Each match stops playback and clears the play and load flags, since the
                    // filtered list's indexes no longer line up with the full list.
                    audioFragment.stopsong();
                    evviria.playtogalqawwali=false;
                    evviria.loadsongqawwali=false;
                    // Position 0 fits the label set below, which names the first match, and that
                    // match sits at index 0 of SearchSongDetail.
                    evviria.qawalliaudioPosition=0;
                    adapter = new AudioQawwaliPageAdapter(getActivity(), SearchSongDetail);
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

    /**
     * The close button hides the field and the keyboard and reinstalls the full list. The label
     * does the reverse, opening the field with the keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchbtn:
                searchCloseBtn.setVisibility(View.GONE);
                // Clearing before hiding leaves an empty field for the next search; the
                // afterTextChanged this triggers does nothing on empty text.
                searchLbl1.setText("");
                searchLbl1.setVisibility(View.GONE);
                searchLbl2.setVisibility(View.VISIBLE);
                // Turns the label's listener back on, since the searchlbl2 branch removes it.
                searchLbl2.setOnClickListener(this);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                // Restore the playing song's position in the full list
                String songplayer=String.valueOf(audioFragment.lblSongname.getText()).toLowerCase();
                // Compares case-insensitively and keeps the last equal name, so duplicates resolve
                // to the later index, and no match leaves the stored position unchanged. A label
                // "ali maula" against "Ya Ali" and "Ali Maula" gives position 1.
                for(int i=0;i<SongDetail.size();i++){
                    String songlist=SongDetail.get(i).get("SongName").toLowerCase();
                    if(songlist.equals(songplayer)){
                        evviria.qawalliaudioPosition=i;
                    }
                }
                adapter = new AudioQawwaliPageAdapter(getActivity(), SongDetail);
                recyclerView.setAdapter(adapter);
                break;
            case R.id.searchlbl2:
                searchLbl2.setVisibility(View.GONE);
                searchCloseBtn.setVisibility(View.VISIBLE);
                searchLbl1.setVisibility(View.VISIBLE);
                // The label takes no clicks while the field is open.
                searchLbl2.setOnClickListener(null);
                searchLbl1.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard as a response to the focus request above,
                // not as a forced show.
                imgr.showSoftInput(searchLbl1, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }
}
