package com.evviria.osmanmir.osmanmir;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxPageTransformer implements ViewPager.PageTransformer
{


    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();


        // position is the page's offset from the centred page: 0 is centred, -1 is one full page
        // left, and 1 is one full page right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
           view.setAlpha(1f);

        } else if (position <= 1) { // [-1,1]


        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(1f);
        }
    }
}
