/*
 * Lists events with a name, date, venue and a remotely loaded picture, and opens EventsDetails
 * with the tapped event's fields. The constructor configures the Universal Image Loader singleton.
 * onBindViewHolder then uses it to load each row's "EventsImage" URI into that row's ImageView
 * while a tinted spinner shows progress. Taps are taken by each row's btnMain layout, which copies
 * the row map into a Bundle and starts the activity.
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
import com.evviria.osmanmir.osmanmir.EventsDetails;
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

public class EventsPageAdapter extends RecyclerView.Adapter<EventsPageAdapter.MyViewHolder> {

    Context context;
    ArrayList<HashMap<String,String>> eventsDetails;
    LayoutInflater inflater;
    /**
     * Holds the process-wide ImageLoader instance, so its configuration and caches are shared with
     * any other user of the library.
     */
    ImageLoader imageLoader;

    public EventsPageAdapter(Context context,ArrayList<HashMap<String,String>> eventsDetails)  {

        this.context = context;
        this.eventsDetails = eventsDetails;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        // Bitmaps kept in memory are capped at 480 by 800 pixels, and images are resized to that
        // size before being written to disk; three loader threads run below normal priority and
        // take tasks first in, first out.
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

        // Called on every adapter construction; because ImageLoader is a singleton, the
        // configuration applies process-wide.
        imageLoader.init(config);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylistevents, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Name, date and venue come straight from the row map; the venue key is spelled
        // "EventsVanue".
        holder.lblEventsName.setText(eventsDetails.get(position).get("EventsName"));

        holder.lblEventsDate.setText(eventsDetails.get(position).get("EventsDate"));

        holder.lblEventsPlace.setText(eventsDetails.get(position).get("EventsVanue"));

        // The spinner shows while loading and is hidden once loading completes or fails.
        imageLoader.displayImage(eventsDetails.get(position).get("EventsImage"),holder.imgViewEvents, new SimpleImageLoadingListener() {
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
        return eventsDetails.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ProgressBar progressBar;
        public TextView lblEventsName;
        public TextView lblEventsDate;
        public TextView lblEventsPlace;
        public ImageView imgViewEvents;
        public LinearLayout btnMain;

        public MyViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            imgViewEvents = (ImageView) itemView.findViewById(R.id.imgviewphotos);
            lblEventsName = (TextView) itemView.findViewById(R.id.lbleventsname);
            lblEventsDate = (TextView) itemView.findViewById(R.id.lbleventsdate);
            lblEventsPlace = (TextView) itemView.findViewById(R.id.lbleventsplace);
            btnMain = (LinearLayout) itemView.findViewById(R.id.btnMain);

            // Tints the indeterminate spinner with progressbar_color, resolved through the
            // adapter's context.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.progressbar_color), PorterDuff.Mode.SRC_IN);

            // Only btnMain handles taps, not the whole item view.
            btnMain.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {

            // Example: a row whose EventsType is "Tour" gets the header "Tour Details", while any
            // other value, or a missing key, gives "Event Details", since "Tour".equals(null) is
            // false.
            Intent i = new Intent(context, EventsDetails.class);
            Bundle bundle = new Bundle();
            // EventsDetails labels the name row "Event Name" only for the header "Event Details".
            bundle.putString("Header", "Tour".equals(eventsDetails.get(getPosition()).get("EventsType")) ? "Tour Details" : "Event Details");
            bundle.putString("eventsName", eventsDetails.get(getPosition()).get("EventsName"));
            bundle.putString("eventsSinger", eventsDetails.get(getPosition()).get("EventsSinger"));
            bundle.putString("eventsDate", eventsDetails.get(getPosition()).get("EventsDate"));
            // The extras key "eventsVenue" reads the map key "EventsVanue", and
            // "eventsDescription" reads "EventsDesc"; a missing map key passes null.
            bundle.putString("eventsVenue", eventsDetails.get(getPosition()).get("EventsVanue"));
            bundle.putString("eventsCountry", eventsDetails.get(getPosition()).get("EventsCountry"));
            bundle.putString("eventsDescription", eventsDetails.get(getPosition()).get("EventsDesc"));
            // Passes the same URI that the list row loaded its picture from.
            bundle.putString("eventsImage", eventsDetails.get(getPosition()).get("EventsImage"));
            i.putExtras(bundle);
            context.startActivity(i);

        }
    }
}
