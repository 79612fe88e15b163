package com.evviria.osmanmir.utils;

import android.content.Context;

/**
 * Row dividers for the lists; the support library's decoration does the drawing.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
