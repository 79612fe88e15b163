/*
 * Shows a YouTube channel page in a WebView, with a tinted spinner that is visible while a page
 * loads and hidden once it finishes.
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

public class YouTubePage extends Fragment  {
    WebView webviewFB;
    ProgressBar progress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.socialpage,container,false);
        webviewFB=(WebView)rootView.findViewById(R.id.webSocial);
        progress=(ProgressBar)rootView.findViewById(R.id.progressSocial);
        // Tints the indeterminate spinner with the app's progressbar_color.
        progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.progressbar_color), PorterDuff.Mode.SRC_IN);
        webviewFB.setWebViewClient(new myBrowser());
        webviewFB.getSettings().setJavaScriptEnabled(true);
        webviewFB.getSettings().setLoadsImagesAutomatically(true);
        webviewFB.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Without a connection, nothing is loaded and the WebView stays empty.
        if(CustomRequest.hasConnection(getActivity())){
            webviewFB.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            webviewFB.loadUrl("https://www.youtube.com/channel/UCexampleChannel0000000");
        }
        return rootView;
    }
    /**
     * Drives the spinner from page events and keeps followed links inside this WebView.
     */
    private class myBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progress.setVisibility(View.VISIBLE);

        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progress.setVisibility(View.VISIBLE);
            // Loading the link here and returning true keeps every followed link in this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the spinner when any page, including a followed link, finishes loading.
            progress.setVisibility(View.GONE);
        }
    }
}
