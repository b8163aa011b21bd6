/*
 * Binds each MembersManager to a row with an image, a name and an optional coloured label. The
 * label shows only when bannerContent holds real text, and its background comes from the item's
 * colour string or a fixed orange.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.MembersManager;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

/**
 * 会员管理列表适配器；持有调用方的列表，调用方添加数据后notifyDataSetChanged即可显示
 */
public class MembersManagerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MembersManager> list;

    public MembersManagerAdapter(Context context, ArrayList<MembersManager> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MembersManager getItem(int position) {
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
            convertView = View.inflate(context, R.layout.item_members_manager, null);
            holder = new ViewHolder();
            holder.ivImage = (NetImageView) convertView.findViewById(R.id.ivImage);
            holder.tvLabel = (TGTextView) convertView.findViewById(R.id.tvLabel);
            holder.tvName = (TGTextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MembersManager item = getItem(position);
        // The URL comes from APIServer.getImageUrl on imgUrl, with ic_default_exercise passed as
        // the default resource.
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(item.imgUrl), holder.ivImage, R.mipmap.ic_default_exercise);
        holder.tvName.setText(item.name);
        // The literal text "null" also counts as missing. Visibility is set in both branches
        // because a recycled row may carry the other state.
        if (item.bannerContent == null || item.bannerContent.equals("") || item.bannerContent.equals("null")) {
            holder.tvLabel.setVisibility(View.GONE);
        } else {
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvLabel.setText(item.bannerContent);
            /**
             * 色值为空或无法解析时使用橙色作为背景色
             */
            int color = Color.rgb(250, 128, 10);
            // The same three missing cases as for bannerContent keep the default.
            if (item.color != null && !item.color.equals("") && !item.color.equals("null")) {
                // parseColor throws IllegalArgumentException on text such as "abc", which this
                // catch absorbs; "#FF0000" replaces the orange with red.
                try {
                    color = Color.parseColor(item.color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Set on every shown label, so a recycled row never keeps the previous item's colour.
            holder.tvLabel.setBackgroundColor(color);
        }
        return convertView;
    }

    class ViewHolder {
        NetImageView ivImage;
        TGTextView tvLabel;
        TGTextView tvName;
    }
}
