/*
 * Shows one film's details and its songs in a full-screen activity. onCreate binds the views, sets
 * up the shared image loader and reads the film's list index, category and name from the launching
 * intent, then getSongList posts the category to the filmography endpoint with Volley. The
 * response handler picks the film at that index from the returned data array, fills the labels,
 * loads its photo while a progress bar spins, and hands the song and singer pairs to
 * filmographyPlayerAdapter. The header shows the intent's film name until the response replaces it
 * with the server's name.
 */
package com.evviria.osmanmir.osmanmir;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.filmographyPlayerAdapter;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.utils.CustomRequest;
import com.evviria.osmanmir.utils.DividerItemDecoration;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class filmographyDetails extends Activity implements View.OnClickListener{

    private RecyclerView recyclerView;
    TextView lblHeader,lblNameDetails,lblStarCastDetails,lblMusicDirectorDetails,lblDirectorDetails,lblProducerDetails,lblLyricistDetails;
    Typeface font,fontChivo;
    RelativeLayout rlBackView;

    /**
     * Rows for the song list, one map per song under the keys FilmSong and FilmSinger; the adapter
     * receives this same list once the last row has been added.
     */
    ArrayList<HashMap<String, String>> SongList;

    /**
     * pos is the film's index in the server's data array and page is the category id sent as
     * filmcategoryid; both come from the intent extras.
     */
    int pos,page;
    ImageLoader imageLoader;

    ImageView imgFilm;

    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.filmographydetails);
        font = Typeface.createFromAsset(getAssets(), "fonts/ChivoLight.ttf");
        fontChivo = Typeface.createFromAsset(getAssets(), "fonts/Chivo.ttf");
        rlBackView = (RelativeLayout) findViewById(R.id.rlbackviewFilmo);
        rlBackView.setOnClickListener(this);

        lblHeader = (TextView) findViewById(R.id.lblHeaderFilmography);


        imgFilm=(ImageView) findViewById(R.id.imgFilmography);

        lblNameDetails = (TextView) findViewById(R.id.lblFilmographyName);

        lblStarCastDetails = (TextView) findViewById(R.id.lblFilmographyStar);

        lblMusicDirectorDetails = (TextView) findViewById(R.id.lblFilmographyMusicDir);

        lblDirectorDetails = (TextView) findViewById(R.id.lblFilmographyDirec);

        lblProducerDetails = (TextView) findViewById(R.id.lblFilmographyPro);

        lblLyricistDetails = (TextView) findViewById(R.id.lblFilmographyLyri);

        recyclerView = (RecyclerView) findViewById(R.id.listviewplayer);
        // A vertical linear layout plus the divider decoration gives a single column of song rows
        // separated by lines.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        // SRC_IN recolours the indeterminate spinner with the app's progressbar_color while
        // keeping the spinner's shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressbar_color), PorterDuff.Mode.SRC_IN);
        imageLoader = ImageLoader.getInstance();
        // Decoded images are capped at 480x800 for the memory cache. Three download threads run
        // below normal priority in FIFO order. Memory holds 2 MB in an LRU cache, and the disk
        // cache holds up to 50 MB or 100 files named by the URL's hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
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
                .imageDownloader(new BaseImageDownloader(this))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();

        // ImageLoader is a process-wide singleton; once it has a configuration, later init calls
        // from any screen keep the first one.
        imageLoader.init(config);

        SongList=new ArrayList<>();

        Bundle bundle=getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so absent extras select the first film of
        // category 0.
        pos=bundle.getInt("position");
        page=bundle.getInt("Page");
        String filmName=bundle.getString("filmname");
        // Set at once so the header is not blank while the request is in flight.
        lblHeader.setText(filmName);

        getSongList(pos);

    }

    // Method to Get Song List & Fetch Data using VOLLEY
    private void getSongList(final int pos) {
        // Without a connection no request is made and only a toast appears, leaving the labels and
        // the list empty.
        if (CustomRequest.hasConnection(filmographyDetails.this)) {
            String api = Api.baseurl + Api.filmography;
            Map<String, String> params = new HashMap<>();
            // Only the category is sent; the server returns the films in it and one is chosen
            // locally by pos.
            params.put("filmcategoryid", String.valueOf(page));
            CustomRequest jsObjRequest = new CustomRequest( Request.Method.POST, api, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try
                    {
                        JSONArray jsonarray = response.getJSONArray("data");

                        // The film is picked by its position in the returned array, so pos must
                        // index the same list and order the previous screen showed. An index out
                        // of range throws JSONException, which is caught below, and the screen
                        // stays unfilled.
                        JSONObject jsonObject=jsonarray.getJSONObject(pos);

                        // The header is overwritten with the server's name for this entry.
                        lblHeader.setText(jsonObject.getString("name").toString());

                        lblNameDetails.setText(jsonObject.getString("name").toString());

                        lblStarCastDetails.setText(jsonObject.getString("starcast").toString());

                        lblMusicDirectorDetails.setText(jsonObject.getString("musicdirector").toString());

                        lblDirectorDetails.setText(jsonObject.getString("director").toString());

                        lblProducerDetails.setText(jsonObject.getString("producer").toString());

                        lblLyricistDetails.setText(jsonObject.getString("lyricist").toString());

                        // The progress bar is visible only while the photo loads: it is shown on
                        // start and hidden on both failure and completion.
                        imageLoader.displayImage(jsonObject.getString("photo").toString(), imgFilm, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                        // A missing songlist key throws JSONException after the labels and photo
                        // are already set, so those stay on screen with an empty list.
                        JSONArray jsonArray1=jsonObject.getJSONArray("songlist");

                        for(int j=0;j<jsonArray1.length();j++)
                        {
                            JSONObject jsonObject1=jsonArray1.getJSONObject(j);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("FilmSong", jsonObject1.getString("song"));
                            map.put("FilmSinger", jsonObject1.getString("singer"));

                            // adding HashList to ArrayList
                            SongList.add(map);

                            // The adapter is attached once, after the last row is added. With an
                            // empty songlist the loop never runs and no adapter is set, so the
                            // list shows nothing.
                            if (j==jsonArray1.length()-1)
                            {
                                recyclerView.setAdapter(new filmographyPlayerAdapter(filmographyDetails.this,SongList));

                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                // Volley failures are ignored, leaving the screen as onCreate left it.
                @Override
                public void onErrorResponse(VolleyError error)
                {

                }
            })
            {

            };
            // Response caching is off, so each opening of the screen fetches data from the server.
            jsObjRequest.setShouldCache(false);
            // CustomRequest.queue supplies the queue; adding the request to it is what sends it.
            RequestQueue requestQueue = CustomRequest.queue(this);
            requestQueue.add(jsObjRequest);


        }
        else {

            Toast.makeText(filmographyDetails.this, "NO Internet COnn", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // The back area at the top closes this screen and returns to the activity below it.
            case R.id.rlbackviewFilmo:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }
}
