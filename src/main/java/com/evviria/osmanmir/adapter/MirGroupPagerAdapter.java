package com.evviria.osmanmir.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One image page per row, loaded from the row's "ImageName" url.
 */
public class MirGroupPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<HashMap<String, String>> imageList;
    ImageLoader imageLoader;

    public MirGroupPagerAdapter(Context context, ArrayList<HashMap<String, String>> imageList) {
        this.context = context;
        this.imageList = imageList;
        imageLoader = ImageLoader.getInstance();
        // The singleton keeps the first configuration it is given; this one applies only if no
        // page has set it up yet.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(imageList.get(position).get("ImageName"), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
