/*
 * Keeps its own SortItem list, replaced as a whole by loadData, and binds each sub-category's
 * image and name to a grid cell. The list starts empty and is never null, so the grid shows
 * nothing until loadData runs.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.SortItem;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

/**
 * 分类子界面的网格适配器：每格显示一个子分类的图片和名称
 */
public class AllSortAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SortItem> list;

    public AllSortAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * 替换全部数据，传入null时清空
     */
    public void loadData(ArrayList<SortItem> items) {
        // Entries are copied, so later edits to the caller's list show only after another loadData
        // call.
        this.list.clear();
        if (items != null) {
            this.list.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortItem getItem(int position) {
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
            // Only new cells inflate and look up their views; recycled cells take the cached
            // holder from their tag.
            convertView = View.inflate(context, R.layout.item_all_sort, null);
            holder = new ViewHolder();
            holder.ivSortImg = (NetImageView) convertView.findViewById(R.id.ivSortImg);
            holder.tvSortName = (TGTextView) convertView.findViewById(R.id.tvSortName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortItem item = getItem(position);
        // The URL comes from APIServer.getImageUrl on item.img, with ic_default_goods passed as
        // the default resource; the load is requested on every bind.
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(item.img), holder.ivSortImg, R.mipmap.ic_default_goods);
        holder.tvSortName.setText(item.name);
        return convertView;
    }

    class ViewHolder {
        NetImageView ivSortImg;
        TGTextView tvSortName;
    }
}
