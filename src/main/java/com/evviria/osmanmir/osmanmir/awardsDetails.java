/*
 * Shows one award's header, name, date, venue, description and photo full screen, each read from
 * an intent extra. A tap on the back area closes the screen.
 */
package com.evviria.osmanmir.osmanmir;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evviria.osmanmir.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Full-screen screen for one award or nomination, filled from the extras AwardPageAdapter sends.
 */
public class awardsDetails extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_awards_details);

        // Each key read below must match the key the sender puts. A missing key yields null, which
        // a TextView shows as empty text.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.lblheaderAward)).setText(bundle.getString("Header"));
        ((TextView) findViewById(R.id.lblAwardsName)).setText(bundle.getString("awardsName"));
        ((TextView) findViewById(R.id.lblAwardsDate)).setText(bundle.getString("awardsDate"));
        ((TextView) findViewById(R.id.lblAwardsVenue)).setText(bundle.getString("awardsVanue"));
        ((TextView) findViewById(R.id.lblAwardsDesc)).setText(bundle.getString("awardsDesc"));

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The ImageLoader singleton keeps only the first configuration it is given. This one
        // therefore applies only if no other screen has initialised it.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The photo url is loaded into the view asynchronously.
        imageLoader.displayImage(bundle.getString("awardsPhoto"), (ImageView) findViewById(R.id.imageViewAward));

        findViewById(R.id.relativBackAward).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
