/*
 * Shows one group member's profile. Text details passed in the launching intent fill the labels at
 * once, while the member's photos are fetched with Volley and shown in a ViewPager with a circle
 * indicator. After the photos arrive, a Timer advances the pager every three seconds and moves
 * onto the UI thread for each step, while onPageSelected keeps the shared page cursor in step with
 * manual swipes. The member is found by its index, position, in the returned data array, and the
 * timer is cancelled in onDestroy.
 */
package com.evviria.osmanmir.osmanmir;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evviria.osmanmir.R;
import com.evviria.osmanmir.adapter.MirGroupPagerAdapter;
import com.evviria.osmanmir.apipath.Api;
import com.evviria.osmanmir.utils.CustomRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mirGroupDetails extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener {
    PagerAdapter adapter;
    ViewPager viewPager;
    CirclePageIndicator titleIndicator;
    /**
     * page is the slideshow cursor, the next page to show, shared by the timer task and
     * onPageSelected.
     */
    int position,page=0;

    RelativeLayout rlBack;

    /**
     * Count of photos for the current member. It is set from the response and read by each timer
     * tick to know when to wrap. Being static, it is shared by every instance of this screen.
     */
    public static int imagepage;

    TextView lblHeader,lblName,lblOccupation,lblStudy,lblLives,lblDesc;

    /**
     * Photo rows, one map per image under the key ImageName; static, and rebuilt on each response.
     */
    public static ArrayList<HashMap<String, String>> actorimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mirgroupdetails);

        lblHeader=(TextView) findViewById(R.id.lblheader);
        lblName=(TextView) findViewById(R.id.lblnametext);
        lblOccupation=(TextView) findViewById(R.id.lbloccupation);
        lblStudy=(TextView) findViewById(R.id.lblstudied);
        lblLives=(TextView) findViewById(R.id.lbllivesin);
        lblDesc=(TextView) findViewById(R.id.lblDescription);

        viewPager = (ViewPager) findViewById(R.id.pager);
        titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(this);

        rlBack = (RelativeLayout) findViewById(R.id.rlbackview);
        rlBack.setOnClickListener(this);

        Bundle bundle=getIntent().getExtras();

        // Index of this member in the server's data array; Bundle.getInt gives 0 if the extra is
        // missing.
        position=bundle.getInt("position");

        String actorname=bundle.getString("actorname");

        String actorInst=bundle.getString("actorInst");

        String actorLive=bundle.getString("actorLive");

        String actorRel=bundle.getString("actorRel");

        String actorDesc=bundle.getString("actorDesc");


        // The fetch is asynchronous, so the labels below are filled before any photo arrives.
        getPagerPhoyo();

        lblHeader.setText(actorname);
        lblName.setText(actorname);
        lblOccupation.setText(actorInst);
        // Extras map to labels as set here: actorLive fills lblStudy and actorRel fills lblLives.
        lblStudy.setText(actorLive);
        lblLives.setText(actorRel);
        lblDesc.setText(actorDesc);



    }


    private void getPagerPhoyo() {
        String api = Api.baseurl + Api.mirgroup;
        if (CustomRequest.hasConnection(mirGroupDetails.this)) {
            // No parameters are sent; the server returns the members and one is picked by
            // position.
            Map<String, String> params = new HashMap<>();

            CustomRequest jsObjRequest = new CustomRequest(
                    Request.Method.POST,
                    api,
                    params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                JSONArray jsonarray = response
                                        .getJSONArray("data");

                                // An index beyond the data array, or a member without an image
                                // array, throws JSONException, which is caught below, and then no
                                // photos or slideshow appear.
                                JSONArray jsonArray1=jsonarray.getJSONObject(position).getJSONArray("image");

                                imagepage=jsonArray1.length();

                                actorimage = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {

                                    HashMap<String, String> map = new HashMap<>();

                                    map.put("ImageName",
                                            jsonArray1.getString(j));

                                    actorimage.add(map);

                                    // Adapter, indicator and timer are set up once, after the last
                                    // image. With an empty image array none of this runs and the
                                    // timer stays null.
                                    if (j == jsonArray1.length() - 1)
                                    {


                                        adapter = new MirGroupPagerAdapter(mirGroupDetails.this, actorimage);

                                        viewPager.setAdapter(adapter);
                                        // page is still 0 here, so the pager opens on the first
                                        // photo.
                                        viewPager.setCurrentItem(page);
                                        titleIndicator.setViewPager(viewPager);
                                        // The three-second slideshow starts only once the pager
                                        // has pages.
                                        pageSwitcher(3);


                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

            };
            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = CustomRequest.queue(this);
            requestQueue.add(jsObjRequest);

        } else {

            Toast.makeText(mirGroupDetails.this, "NO Internet COnn",
                    Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slideshow's timer thread stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }
    Timer timer;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rlbackview:

                finish();
                break;
        }
    }

    public void pageSwitcher(int seconds) {
        timer = new Timer(); // At this line a new Thread will be created
        // The first tick runs at once, with a delay of 0, and then every seconds*1000 ms; with 3
        // seconds that is every 3000 ms.
        timer.scheduleAtFixedRate(new RemindTask(), 0,seconds * 1000); // period in milliseconds
    }


    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // Ticks run on the Timer's own thread, so the pager is moved on the UI thread. This
            // also keeps every read and write of page on that one thread.
            runOnUiThread(new Runnable() {
                public void run() {

                    // With imagepage 3, ticks show pages 0, 1 and 2 while page becomes 1, 2 and 3.
                    // On the next tick page 3 exceeds 2, so page wraps to 0 and the first photo
                    // shows again.
                    if (page > imagepage - 1)
                    {
                        page = 0;
                        viewPager.setCurrentItem(page);

                    }
                    else
                    {
                        // The current value of page is shown and page moves one ahead.
                        viewPager.setCurrentItem(page++);
                    }
                }
            });

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The cursor points past the page shown, after a tick's own move or a manual swipe, so
        // each image stays one period and the slideshow goes on from the page the user swiped to.
        page=position + 1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
