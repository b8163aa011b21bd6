/*
 * Binds each AllDaRen in the caller's list to a grid cell: an avatar in a RoundedImageView, the
 * nickname, the tag and one line of counts. The list is held by reference, not copied, so the cell
 * count follows it, and a null list gives an empty grid.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.AllDaRen;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.roundimage.RoundedImageView;
import com.talrozo.framework.core.imageload.ImageLoader;

import java.util.ArrayList;

/**
 * 全部达人网格适配器：头像、昵称、标签、文章数和粉丝数
 */
public class AllDaRenAdapter extends BaseAdapter {
    private ArrayList<AllDaRen> list;
    private Context context;

    public AllDaRenAdapter(ArrayList<AllDaRen> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AllDaRen getItem(int position) {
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
            // Inflated without a parent; the holder caches all four views so recycled cells only
            // rebind.
            convertView = View.inflate(context, R.layout.item_all_da_ren, null);
            holder = new ViewHolder();
            holder.ivHead = (RoundedImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TGTextView) convertView.findViewById(R.id.tvName);
            holder.tvTag = (TGTextView) convertView.findViewById(R.id.tvTag);
            holder.tvCount = (TGTextView) convertView.findViewById(R.id.tvCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllDaRen allDaRen = getItem(position);
        // The avatar URL is built by APIServer.getImageHeadUrl from head_img, with ic_default_tx
        // passed as the default image resource.
        ImageLoader.getInstance().loadImage(APIServer.getImageHeadUrl(allDaRen.head_img), holder.ivHead, R.mipmap.ic_default_tx);
        holder.tvName.setText(allDaRen.nickname);
        holder.tvTag.setText(allDaRen.tag);
        // 空的数量显示为0
        String articleNum = (allDaRen.article_num == null || allDaRen.article_num.equals("")) ? "0" : allDaRen.article_num;
        String fansNum = (allDaRen.follower_user_count == null || allDaRen.follower_user_count.equals("")) ? "0" : allDaRen.follower_user_count;
        // The two counts join into one line with two spaces between them; for example, article_num
        // "" and follower_user_count "12" give "0篇文章  12粉丝".
        holder.tvCount.setText(articleNum + "篇文章  " + fansNum + "粉丝");
        return convertView;
    }

    class ViewHolder {
        RoundedImageView ivHead;
        TGTextView tvName;
        TGTextView tvTag;
        TGTextView tvCount;
    }
}
