/*
 * Backs the navigation drawer's list. getView binds each slidingMenuItem's icon resource and title
 * into a row layout, which is either recycled or newly inflated.
 */
package com.evviria.osmanmir.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evviria.osmanmir.R;
import com.evviria.osmanmir.osmanmir.slidingMenuItem;

import java.util.ArrayList;

/**
 * Drawer rows, each showing its icon and title.
 */
public class SlidingMenuAdapter extends BaseAdapter {

    Context context;
    ArrayList<slidingMenuItem> slidingMenuItems;

    public SlidingMenuAdapter(Context context, ArrayList<slidingMenuItem> slidingMenuItems) {
        this.context = context;
        this.slidingMenuItems = slidingMenuItems;
    }

    @Override
    public int getCount() {
        return slidingMenuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return slidingMenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, because items carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has none to recycle. A recycled row keeps its
        // child views, and the binding below overwrites both the icon and the title.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; parent is passed so
            // the XML layout params still apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.slidingmenu_item, parent, false);
        }
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgmenuicon);
        TextView lblTitle = (TextView) convertView.findViewById(R.id.lblmenutitle);
        imgIcon.setImageResource(slidingMenuItems.get(position).getIcon());
        lblTitle.setText(slidingMenuItems.get(position).getTitle());
        return convertView;
    }
}
