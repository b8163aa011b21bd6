/*
 * Binds each ShopMallBean in the caller's list to a card showing its image and name, and reports
 * taps by position to the listener set through setItemListener. The list is held by reference, and
 * a null list gives no cards.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.interfaces.RecycItemClickListener;
import com.talrozo.club.phone.model.ShopMallBean;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

/**
 * 首页横向活动列表适配器：每张卡片显示活动图片和名称，点击交给RecycItemClickListener
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ShopMallBean> list;
    private LayoutInflater inflater;
    /**
     * Read at tap time, so it may be set before or after cards are bound; while it is null, taps
     * are ignored.
     */
    private RecycItemClickListener itemClickListener;

    public GalleryAdapter(Context context, ArrayList<ShopMallBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    //设置Item点击监听
    public void setItemListener(RecycItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gallery, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Views are looked up once per holder here, so binding only sets content.
        viewHolder.ivGalleryImg = (NetImageView) view.findViewById(R.id.ivGalleryImg);
        viewHolder.tvGalleryName = (TGTextView) view.findViewById(R.id.tvGalleryName);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GalleryAdapter.ViewHolder holder, int position) {
        // The position is captured at bind time and is what onItemLick receives on a tap.
        final int mPosition = position;
        ShopMallBean bean = list.get(position);
        // The URL comes from APIServer.getImageUrl on bean.img, with ic_default_exercise passed as
        // the default resource.
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(bean.img), holder.ivGalleryImg, R.mipmap.ic_default_exercise);
        holder.tvGalleryName.setText(bean.name);
        // Each bind sets a new click listener, replacing the one left by the card's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLick(holder.itemView, mPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        NetImageView ivGalleryImg;
        TGTextView tvGalleryName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
