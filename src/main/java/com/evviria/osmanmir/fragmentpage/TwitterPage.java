/*
 * Displays one fixed web page in a WebView with a tinted indeterminate ProgressBar over it.
 * onCreateView sets up the WebView with the inner client and starts loading only when
 * CustomRequest.hasConnection returns true; otherwise nothing loads. The inner client shows the
 * bar when a page starts or a link is followed, and hides it when a page finishes.
 */
package com.evviria.osmanmir.fragmentpage;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evviria.osmanmir.R;
import com.evviria.osmanmir.utils.CustomRequest;

public class TwitterPage extends Fragment {

    WebView webviewFB;
    /**
     * The inner client reads this on every page event, so it must be assigned before the first
     * load starts.
     */
    ProgressBar progress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.socialpage, container, false);
        webviewFB=(WebView)rootView.findViewById(R.id.webSocial);

        progress=(ProgressBar)rootView.findViewById(R.id.progressSocial);

        progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),
                R.color.progressbar_color), android.graphics.PorterDuff.Mode.SRC_IN);

        // The client is attached before loadUrl so that the first page's start and finish events
        // already reach the progress bar.
        webviewFB.setWebViewClient(new myBrowser());
        webviewFB.getSettings().setJavaScriptEnabled(true);
        webviewFB.getSettings().setLoadsImagesAutomatically(true);
        webviewFB.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);


        if (CustomRequest.hasConnection(getActivity())) {

            webviewFB.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);

            String url = "https://twitter.com/example_artist";
            webviewFB.loadUrl(url);

        }

        return rootView;
    }

    private class myBrowser extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            progress.setVisibility(View.VISIBLE);
            view.loadUrl(url);

            // Loading the URL here and returning true keeps each followed link inside this WebView
            // rather than leaving it to the system.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress.setVisibility(View.GONE);
        }
    }

}
