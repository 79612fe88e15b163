/*
 * Shows a list of videos, where each row is a map of strings, in a RecyclerView. Each row fills
 * three text labels and loads a thumbnail in the background through the Universal Image Loader,
 * showing a spinner until the load ends. Tapping a row opens YoutubePlayer with the video's name
 * and link. The constructor configures the loader before any row is bound. The view holder is an
 * inner class, so it reads the adapter's context and list directly.
 */
package com.evviria.osmanmir.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evviria.osmanmir.R;
import com.evviria.osmanmir.osmanmir.YoutubePlayer;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoPageAdapter extends RecyclerView.Adapter<VideoPageAdapter.MyViewHolder> {

    Context context;
    /**
     * Each row is read by the keys "VideoMovie", "VideoSinger", "VideoName", "VideoImage" and
     * "VideoLink". The list is kept by reference, so changes made to it elsewhere show up in
     * getItemCount and in later binds.
     */
    ArrayList<HashMap<String, String>> videoDetails;
    LayoutInflater inflater;
    /**
     * getInstance returns the library's process-wide singleton, so the configuration below applies
     * to every caller of getInstance.
     */
    ImageLoader imageLoader;

    public VideoPageAdapter(Context context, ArrayList<HashMap<String, String>> videoDetails) {
            this.context = context;
            this.videoDetails = videoDetails;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance();
            // Decoded images are capped at 480x800 in memory and on disk. Three download threads
            // run at priority NORM_PRIORITY - 2 (5 - 2 = 3) and take tasks first in, first out.
            // The disk cache allows 50 * 1024 * 1024 = 52,428,800 bytes and up to 100 files, each
            // named by the hash code of its URI.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
            // The loader must be initialised before displayImage in onBindViewHolder can run,
            // which holds because an adapter is built before any of its rows are bound.
            imageLoader.init(config);
    }

    @Override
    public VideoPageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the RecyclerView's layout params without attaching
        // the view, since RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylistvideo,
                parent, false);
        return new VideoPageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoPageAdapter.MyViewHolder holder, int position) {
        //set the data in the views
        holder.lblVideoMovieName.setText(videoDetails.get(position).get("VideoMovie"));
        holder.lblVideoSinger.setText(videoDetails.get(position).get("VideoSinger"));
        holder.lblVideoSongName.setText(videoDetails.get(position).get("VideoName"));

        // The spinner shows while loading and is hidden once loading completes or fails.
        imageLoader.displayImage(videoDetails.get(position).get("VideoImage"), holder.imgViewVideo, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list.
        return videoDetails.size();
    }

    /**
     * Only the btnMain layout listens for taps, so a tap elsewhere in the row does nothing.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView lblVideoMovieName,lblVideoSongName,lblVideoSinger;
        public ImageView imgViewVideo;
        public ProgressBar progressBar;
        public LinearLayout btnMain;

        public MyViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
            imgViewVideo = (ImageView)view.findViewById(R.id.imgviewphotos);
            lblVideoMovieName = (TextView)view.findViewById(R.id.lblvideomovie);
            lblVideoSongName = (TextView) view.findViewById(R.id.lblvideoname);
            lblVideoSinger = (TextView) view.findViewById(R.id.lblvideosinger);
            btnMain = (LinearLayout)view.findViewById(R.id.btnMain);
            btnMain.setOnClickListener(this);
            // SRC_IN keeps the spinner drawable's shape and alpha and replaces its colour with
            // progressbar_color.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context,
                    R.color.progressbar_color), PorterDuff.Mode.SRC_IN);
        }

        @Override
        public void onClick(View view) {
            //passing data to the video player page
            Intent i = new Intent(context, YoutubePlayer.class);
            Bundle bundle = new Bundle();
            // getPosition gives this holder's row at the moment of the click, so the extras come
            // from the row that was tapped. The "VideoLink" value is sent under the extra key
            // "VideoCode".
            bundle.putString("VideoName", videoDetails.get(getPosition()).get("VideoName"));
            bundle.putString("VideoCode", videoDetails.get(getPosition()).get("VideoLink"));
            i.putExtras(bundle);
            context.startActivity(i);
        }


    }
}
