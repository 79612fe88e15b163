/*
 * Shows the video full screen in a WebView. The header shows the video name from the extras, the
 * embed url is built from the video code, and a tap on the back area closes the activity.
 */
package com.evviria.osmanmir.osmanmir;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evviria.osmanmir.R;

/**
 * Plays the video whose YouTube code VideoPageAdapter sends, in its embed page.
 */
public class YoutubePlayer extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.youtubeplayer);

        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.lblheaderVideo)).setText(bundle.getString("VideoName"));
        findViewById(R.id.rlbackviewVideo).setOnClickListener(this);

        WebView webVideo = (WebView) findViewById(R.id.webVideo);
        // The embedded player needs JavaScript to run.
        webVideo.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps page loads inside this WebView instead of handing them to a
        // browser.
        webVideo.setWebViewClient(new WebViewClient());
        webVideo.setWebChromeClient(new WebChromeClient());
        webVideo.loadUrl("https://www.youtube.com/embed/" + bundle.getString("VideoCode") + "?autoplay=1");
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
