/*
 * Draws each member club item as a row with a network image, the item name and the club title
 * shared by every row. loadData refills the adapter's own list from the caller's list and tells
 * the ListView to redraw. Rows are recycled through a ViewHolder stored as the view's tag, so
 * lookups happen only when a row is first inflated.
 */
package com.talrozo.club.phone.ui.memberclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.MemberClubList;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

public class MemberClubListAdapter extends BaseAdapter {
    private ArrayList<MemberClubList> list;
    Context context;

    /**
     * name is kept as title and shown on every row's label.
     */
    public MemberClubListAdapter(Context context, String name) {
        title = name;
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Keeps its own list, so later changes to the caller's list show only after the next call;
     * null leaves the adapter empty.
     */
    public void loadData(ArrayList<MemberClubList> list) {
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MemberClubList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id; ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_member_club_list_item, null);
            holder = new ViewHolder();
            holder.ivImage = (NetImageView) convertView.findViewById(R.id.ivImage);
            // Division binds before the shift, so height is (SCREEN_HEIGHT / 7) * 2, e.g. 1920
            // gives 274 * 2 = 548 px. Set only when a row is inflated, and recycled rows keep it.
            holder.ivImage.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 7 << 1;
            holder.tvClubName = (TGTextView) convertView.findViewById(R.id.tvClubName);
            holder.tvClubtitle = (TGTextView) convertView.findViewById(R.id.tvClubtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Padding is reset on every bind because a recycled row may have been the last one; only
        // the last row gets bottom padding.
        int pading = context.getResources().getDimensionPixelOffset(R.dimen.margin_special_b);
        if (position == getCount() - 1) {
            convertView.setPadding(pading, pading, pading, pading);
        } else {
            convertView.setPadding(pading, pading, pading, 0);
        }

        MemberClubList item = getItem(position);
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(item.img_url), holder.ivImage, R.mipmap.ic_default_exercise);
        holder.tvClubName.setText(item.name);
        holder.tvClubtitle.setText(title);
        TLog.d("---", item.color);
        // Skips missing, empty and the literal "null" colour; a colour Color.parseColor rejects is
        // printed and the label keeps its current background.
        if (item.color != null && !item.color.equals("null") && !item.color.equals("")) {
            try {
                holder.tvClubtitle.setBackgroundColor(Color.parseColor(item.color.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    String title;

    class ViewHolder {
        NetImageView ivImage;
        TGTextView tvClubName;
        TGTextView tvClubtitle;
    }
}
