/*
 * Shows the sugam audio list in a RecyclerView and turns a tap on a row into a song change driven
 * by static state in evviria and audioFragment. onBindViewHolder matches each row against
 * evviria.sugamaudioPosition and reads sugamfirsttime and playtogalsugam to choose between the
 * play and pause icons. On the first bind of the selected row it also pushes that row's name into
 * evviria and audioFragment's label. A tap is handled only when CustomRequest.hasConnection is
 * true. It either calls audioFragment.playsong at once or, after 500 ms, selects the tapped row,
 * clears the flags, redraws every row and calls stopsong then playsong.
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
import com.evviria.osmanmir.fragmentpage.AudioSugamPage;
import com.evviria.osmanmir.osmanmir.audioFragment;
import com.evviria.osmanmir.utils.CustomRequest;
import com.evviria.osmanmir.utils.evviria;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the sugam audio entries. The selected row and its play or pause icon come from static
 * state in evviria, so code outside this adapter can change them.
 */
public class AudioSugamPageAdapter extends RecyclerView.Adapter<AudioSugamPageAdapter.MyViewHolder> {

    Context context;
    /**
     * Static, so constructing an adapter replaces the list seen by all instances and by any code
     * reading it from outside.
     */
    public static ArrayList<HashMap<String,String>> audioName;
    LayoutInflater inflater;

    public AudioSugamPageAdapter(Context context, ArrayList<HashMap<String,String>> audioName)  {

        this.context = context;
        this.audioName = audioName;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylistaudio, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A row's label is its map's "SongName" value.
        holder.lblAudioName.setText(audioName.get(position).get("SongName"));

        // Every row except the selected one shows the play icon.
        if(evviria.sugamaudioPosition == position){
            // On the selected row's first bind the name goes to sugamsongname and the label, the
            // play icon is shown, and the flag is cleared so later binds follow playtogalsugam.
            // Example: sugamaudioPosition 0 with sugamfirsttime set labels the player with row 0's
            // SongName.
            if(evviria.sugamfirsttime) {
                holder.imgPlaypause.setImageResource(R.drawable.playbg);
                evviria.sugamsongname = audioName.get(position).get("SongName");
                audioFragment.lblSongname.setText(evviria.sugamsongname);
                evviria.sugamfirsttime = false;
            }
            else
            {
                // Play icon when playtogalsugam is false, pause icon when it is true.
                if (!evviria.playtogalsugam) {
                    holder.imgPlaypause.setImageResource(R.drawable.playbg);
                } else {
                    holder.imgPlaypause.setImageResource(R.drawable.pausebg);
                }
            }
        }
        else {
            holder.imgPlaypause.setImageResource(R.drawable.playbg);
        }

    }

    @Override
    public int getItemCount() {
        return audioName.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView lblAudioName;
        public ImageView imgPlaypause;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgPlaypause = (ImageView) itemView.findViewById(R.id.imgviewplaypause);
            lblAudioName = (TextView) itemView.findViewById(R.id.lblaudioname);

            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            // The tapped row is read now; after the delay the holder may show another row.
            final int position = getPosition();

            // No connection means the tap has no effect.
            if(CustomRequest.hasConnection(context)){
                // Re-tapping the current selection just calls playsong, except for row 0 while
                // firstsongsugam is set.
                if (evviria.sugamaudioPosition == getPosition()){
                    if(evviria.sugamaudioPosition == 0){
                        // In that case the delayed full load runs once; firstsongsugam is cleared
                        // inside it, so later taps on row 0 call playsong directly.
                        if(evviria.firstsongsugam){
                            audioFragment.progressDialog.show();
                            // Posts to the looper of the thread running onClick, the main thread,
                            // so the run can redraw views.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    evviria.sugamaudioPosition = position;
                                    evviria.playtogalsugam = false;
                                    evviria.loadsongsugam = false;
                                    // Redraws every row so the old selection reverts to play and
                                    // the new one shows play because playtogalsugam is now false.
                                    // Example: a tap on row 4 while row 1 is selected makes
                                    // sugamaudioPosition 4 after 500 ms.
                                    notifyDataSetChanged();
                                    // stopsong and playsong run after the flags are reset, so
                                    // audioFragment sees the new position and a cleared
                                    // loadsongsugam.
                                    audioFragment.stopsong();
                                    audioFragment.playsong();

                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // Hides the soft keyboard using AudioSugamPage's search field
                                    // token.
                                    imm.hideSoftInputFromWindow(AudioSugamPage.searchLbl1.getWindowToken(),0);

                                    evviria.firstsongsugam = false;
                                }
                            }, 500);
                        }
                        else {
                            audioFragment.playsong();
                        }
                    }

                    else {
                        audioFragment.playsong();
                    }
                }
                else {
                    // A different row shows the progress dialog at once and switches 500 ms later
                    // with the position captured at tap time.
                    audioFragment.progressDialog.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            evviria.sugamaudioPosition = position;
                            evviria.playtogalsugam = false;
                            evviria.loadsongsugam = false;
                            notifyDataSetChanged();
                            audioFragment.stopsong();
                            audioFragment.playsong();

                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(AudioSugamPage.searchLbl1.getWindowToken(),0);
                        }
                    }, 500);
                }
            }
        }
    }
}
