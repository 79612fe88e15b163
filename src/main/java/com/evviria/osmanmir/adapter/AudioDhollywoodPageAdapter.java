/*
 * Fills a RecyclerView with song names read from each map's "SongName" key and marks the current
 * row with a play or pause icon. When the connection check passes, a tap on the current row calls
 * audioFragment.playsong. A tap on any other row shows a dialog and, after 500 ms, moves the
 * current index, resets the play and load flags, redraws all rows, stops then restarts playback
 * and hides the keyboard of AudioDhollywoodPage's search field.
 */
package com.evviria.osmanmir.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evviria.osmanmir.R;
import com.evviria.osmanmir.fragmentpage.AudioDhollywoodPage;
import com.evviria.osmanmir.osmanmir.audioFragment;
import com.evviria.osmanmir.utils.CustomRequest;
import com.evviria.osmanmir.utils.evviria;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of song names; which row is current and its play state live in static fields of
 * evviria, not in the adapter.
 */
public class AudioDhollywoodPageAdapter extends RecyclerView.Adapter<AudioDhollywoodPageAdapter.MyViewHolder> {
    // create variables
    Context context;
    LayoutInflater inflater;
    /**
     * Static: each new adapter replaces the list for every instance, and binding and counting read
     * this field.
     */
    public static ArrayList<HashMap<String, String>> audioName;

    // constructor to send data
    public AudioDhollywoodPageAdapter(Context context, ArrayList<HashMap<String, String>> audioName) {
        this.context = context;
         AudioDhollywoodPageAdapter.audioName = audioName;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AudioDhollywoodPageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // infalte your individual rows
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylistaudio, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // create variable to individual views of xml file
        public ImageView imgPlaypause;
        public TextView lblAudioName;

        public MyViewHolder(View itemView) {
            super(itemView);
            // get the reference of item view's
            imgPlaypause = (ImageView) itemView.findViewById(R.id.imgviewplaypause);
            lblAudioName = (TextView) itemView.findViewById(R.id.lblaudioname);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tapped row is read now; after the delay the holder may show another row.
            final int position = getPosition();
            // If hasConnection returns false the tap does nothing: no dialog and no index change.
            if (CustomRequest.hasConnection(context)) {
                // Tapping the current row keeps its index; only row 0 with firstsongdholly still
                // true takes the delayed load path.
                if (evviria.dhollyaudioPosition == getPosition()) {
                    if(evviria.dhollyaudioPosition==0) {
                        // Example: index 0 and firstsongdholly true, tap row 0: the dialog shows,
                        // 500 ms later row 0 loads as if newly chosen and the flag is cleared, so
                        // later taps only call playsong.
                        if(evviria.firstsongdholly) {
                            audioFragment.progressDialog.show();
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // Index and flags are written before notifyDataSetChanged so
                                    // the redraw sees the new current row with playtogaldholly
                                    // false, which binds it with the play icon.
                                    evviria.dhollyaudioPosition = position;
                                    evviria.playtogaldholly = false;
                                    evviria.loadsongdholly= false;
                                    notifyDataSetChanged();
                                    // stopsong comes before playsong, and both run after the index
                                    // has changed.
                                    audioFragment.stopsong();
                                    audioFragment.playsong();
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(AudioDhollywoodPage.searchLbl1.getWindowToken(), 0);
                                    evviria.firstsongdholly=false;
                                }
                            }, 500);
                        }
                        else
                        {
                            // Current row tapped again: playsong is called at once with no dialog,
                            // delay or flag reset.
                            audioFragment.playsong();
                        }
                    }
                    else
                    {
                        audioFragment.playsong();
                    }
                } else {
                    // Example: current 3, tap 5: the dialog shows now; 500 ms later the index
                    // becomes 5 and all rows redraw, so row 3 goes back to play.
                    audioFragment.progressDialog.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            evviria.dhollyaudioPosition = position;
                            evviria.playtogaldholly = false;
                            evviria.loadsongdholly = false;
                            notifyDataSetChanged();
                            audioFragment.stopsong();
                            audioFragment.playsong();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(AudioDhollywoodPage.searchLbl1.getWindowToken(), 0);
                        }
                    }, 500);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder( AudioDhollywoodPageAdapter.MyViewHolder myViewHolder, int position) {
        myViewHolder.lblAudioName.setText(audioName.get(position).get("SongName"));
        if (evviria.dhollyaudioPosition == position) {
            // While dhollyfirsttime is true, binding the current row copies its name into
            // evviria.dhollysongname and the shared audioFragment label, then clears the flag, so
            // later binds use playtogaldholly instead.
            if (evviria.dhollyfirsttime) {
                myViewHolder.imgPlaypause.setImageResource(R.drawable.playbg);
                evviria.dhollysongname = audioName.get(position).get("SongName");
                audioFragment.lblSongname.setText(evviria.dhollysongname);
                 evviria.dhollyfirsttime = false;
            } else if ( evviria.playtogaldholly == false) {
                myViewHolder.imgPlaypause.setImageResource(R.drawable.playbg);
            } else {
                myViewHolder.imgPlaypause.setImageResource(R.drawable.pausebg);
            }
        } else {
            // Holders are reused across rows, so every non-current row is reset to the play icon
            // or it could keep an earlier pause icon.
            myViewHolder.imgPlaypause.setImageResource(R.drawable.playbg);
        }
    }

    /**
     * Counts the shared static list, so it reflects the list given to the most recently built
     * adapter.
     */
    @Override
    public int getItemCount() {
        // return the total number of items in list
        return audioName.size();
    }
}
