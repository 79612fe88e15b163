/*
 * Shows a film's song list in a RecyclerView, one row per map with the keys "FilmSong" and
 * "FilmSinger". Each row also shows its 1-based number in a separate label.
 */
package com.evviria.osmanmir.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evviria.osmanmir.R;

import java.util.ArrayList;
import java.util.HashMap;

public class filmographyPlayerAdapter extends RecyclerView.Adapter<filmographyPlayerAdapter.MyViewHolder> {

    Context context;
    /**
     * The list is held by reference, so the row count and the bound text follow any changes made
     * to it elsewhere.
     */
    ArrayList<HashMap<String, String>> songList;
    LayoutInflater inflater;

    public filmographyPlayerAdapter(Context context, ArrayList<HashMap<String, String>> songList) {
        this.context = context;
        this.songList = songList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public filmographyPlayerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylistfilmographymusic,
                parent, false);
        return new filmographyPlayerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(filmographyPlayerAdapter.MyViewHolder holder, int position) {
        holder.lblMusicName.setText(songList.get(position).get("FilmSong"));
        holder.lblSingerName.setText(songList.get(position).get("FilmSinger"));
        // The number is position + 1, so the first row shows "1" and the tenth row shows "10".
        // Numbers follow the list order, not any value stored in the map.
        String songno = String.valueOf(position + 1);
        holder.lblsongno.setText(songno);
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView lblsongno;
        public TextView lblMusicName;
        public TextView lblSingerName;

        public MyViewHolder(View view) {
            super(view);
            // The circularTextView view shows only the row number set in onBindViewHolder.
            lblsongno = (TextView)view.findViewById(R.id.circularTextView);
            lblMusicName = (TextView)view.findViewById(R.id.lblmusicname);
            lblSingerName = (TextView) view.findViewById(R.id.lblsingername);
        }

    }
}
