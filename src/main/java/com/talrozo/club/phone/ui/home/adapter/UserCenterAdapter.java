/*
 * Feeds a grid from two parallel resource id arrays given by the caller: images[i] becomes the
 * icon and titles[i] the label of cell i. The cell count comes from images, so titles must be at
 * least as long.
 */
package com.talrozo.club.phone.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;

/**
 * Shortcut grid of the user center: one cell per entry of the two parallel arrays, an icon over
 * its label. An icon id may also be a colour resource (the blank filler cell).
 */
public class UserCenterAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the adapter never copies or changes these arrays.
     */
    private int[] images;
    private int[] titles;
    private LayoutInflater inflater;

    public UserCenterAdapter(Context context, int[] images, int[] titles) {
        this.context = context;
        this.images = images;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.length;
    }

    @Override
    public Integer getItem(int position) {
        // Returns the label's string resource id, not its text.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell looks up its views once and caches them in its tag; a recycled cell reuses
        // that holder and is only rebound.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_user_center_grid, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ivIcon.setImageResource(images[position]);
        holder.tvTitle.setText(titles[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
    }
}
