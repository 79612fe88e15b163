/*
 * Shows the static aboutus layout; it holds no logic and loads nothing.
 */
package com.evviria.osmanmir.osmanmir;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evviria.osmanmir.R;

/**
 * A page about the app.
 */
public class AboutusFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.aboutus, container, false);
    }
}
