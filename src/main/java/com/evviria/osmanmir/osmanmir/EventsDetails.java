/*
 * Shows one event or tour on a full-screen page. The starting intent supplies every text value and
 * the image URL as string extras, which are copied into labels. The image loads through the shared
 * image loader, which is configured here before its first use, while a progress bar spins. The
 * "Header" extra also picks the caption "Event Name" or "Tour Name". Tapping the back area or
 * pressing back closes the page.
 */
package com.evviria.osmanmir.osmanmir;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evviria.osmanmir.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class EventsDetails extends AppCompatActivity
{
    TextView lblHeader,eventName,lblEventsName,lblEventsSinger,lblEventsDate,lblEventsVenue,lblEventsCountry,lblEventsDesc;

    RelativeLayout back;
     ProgressBar progressBar;
    ImageLoader imageLoader;
    ImageView imgEventsPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and fullscreen flags are set before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_events_details);

        back = (RelativeLayout) findViewById(R.id.relativBackEvent);
        lblHeader = (TextView) findViewById(R.id.lblheaderEvent);
        eventName =(TextView) findViewById(R.id.nameEvent);
        lblEventsName = (TextView) findViewById(R.id.lblEventsName);
        lblEventsSinger = (TextView) findViewById(R.id.lblEventSinger);
        lblEventsDate = (TextView) findViewById(R.id.lblEventDate);
        lblEventsVenue = (TextView) findViewById(R.id.lblEventVenue);
        lblEventsCountry = (TextView) findViewById(R.id.lblEventCountry);
        lblEventsDesc = (TextView) findViewById(R.id.lblEventDescription);
        imgEventsPhoto = (ImageView)findViewById(R.id.imageViewEvent);
        
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and alpha but replaces its colour with the app's
        // progress bar colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this,R.color.progressbar_color), PorterDuff.Mode.SRC_IN);

        imageLoader = ImageLoader.getInstance();
        // Decoded images are kept at most 480x800 in memory and on disk, loaded by three threads
        // at priority 3 (NORM_PRIORITY 5 minus 2) in FIFO order. The memory cache is an LRU of
        // 2*1024*1024 = 2,097,152 bytes, and the disk cache holds up to 50 MB and 100 files named
        // by hash code.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480,800)
                .diskCacheExtraOptions(480,800,null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2*1024 * 1024))
                .memoryCacheSize(2*1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // The loader singleton only accepts its first configuration in the process, so opening
        // this page again keeps the settings already in place.
        ImageLoader.getInstance().init(imageLoaderConfiguration);

        // The caller must pass extras, and "Header" must not be null because it is compared below.
        // Without extras, getString on the null bundle throws.
        Bundle bundle = getIntent().getExtras();
        String header = bundle.getString("Header");
        String eventsName = bundle.getString("eventsName");
        String eventsSinger = bundle.getString("eventsSinger");
        String eventsDate = bundle.getString("eventsDate");
        String eventsVenue = bundle.getString("eventsVenue");
        String eventsCountry = bundle.getString("eventsCountry");
        String eventsDesc = bundle.getString("eventsDescription");
        String eventsPhoto = bundle.getString("eventsImage");

        // The match is exact and case-sensitive. Any other header, e.g. "Tour Details", gets the
        // "Tour Name" caption.
        if (header.equals("Event Details"))
        {
            eventName.setText("Event Name");
        }
        else
        {
            eventName.setText("Tour Name");
        }


        lblHeader.setText(header);
        lblEventsName.setText(eventsName);
        lblEventsSinger.setText(eventsSinger);
        lblEventsDate.setText(eventsDate);
        lblEventsVenue.setText(eventsVenue);
        lblEventsCountry.setText(eventsCountry);
        lblEventsDesc.setText(eventsDesc);

        // Loading is asynchronous, and only these callbacks change the progress bar. It shows when
        // loading starts and hides on success or failure. A cancelled load is not handled, so the
        // bar keeps its last state.
        imageLoader.displayImage(eventsPhoto, imgEventsPhoto, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Closing the activity returns to the screen that started it.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
}
