/*
 * Keeps its own copy of the member list, filled by loadData, and binds each entry's picture and
 * name in getView. mode picks the layout when a view is created and is fixed for the adapter, so
 * any recycled view already has the right layout. Both layouts must contain ivAttentionHead and
 * tvAttentionName.
 */
package com.talrozo.club.phone.ui.memberclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Topic;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

/**
 * Members of a club: mode 0 draws grid cells (the preview of the first members), mode 1 draws
 * list rows (the full list). Each member shows its picture (img_url) and its name.
 */
public class MemberClubAttentionAdpter extends BaseAdapter {
    private Context context;
    /**
     * 0 selects the grid cell layout; any other value selects the list row layout.
     */
    private int mode;
    private LayoutInflater inflater;
    private ArrayList<Topic> list;

    public MemberClubAttentionAdpter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        // Never null, so getCount needs no null check.
        list = new ArrayList<>();
    }

    /**
     * Replaces the whole contents; null empties the list.
     */
    public void loadData(ArrayList<Topic> topics) {
        // Entries are copied, so later changes to the caller's list do not show until loadData is
        // called again.
        list.clear();
        if (topics != null) {
            list.addAll(topics);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Topic getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (mode == 0) {
                convertView = inflater.inflate(R.layout.item_member_club_attention_grid, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_member_club_attention_list, parent, false);
            }
            holder = new ViewHolder();
            holder.ivAttentionHead = (NetImageView) convertView.findViewById(R.id.ivAttentionHead);
            holder.tvAttentionName = (TGTextView) convertView.findViewById(R.id.tvAttentionName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Topic topic = list.get(position);
        // The URL is built by APIServer.getImageHeadUrl from topic.imageUrl, and the default
        // avatar resource is passed with it; the load is requested on every bind, whether the view
        // is new or recycled.
        ImageLoader.getInstance().loadImage(APIServer.getImageHeadUrl(topic.imageUrl),
                holder.ivAttentionHead, R.mipmap.ic_default_avatar);
        holder.tvAttentionName.setText(topic.name);
        return convertView;
    }

    static class ViewHolder {
        NetImageView ivAttentionHead;
        TGTextView tvAttentionName;
    }
}
