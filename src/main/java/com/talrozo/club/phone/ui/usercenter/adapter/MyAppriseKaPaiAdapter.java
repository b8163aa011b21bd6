/*
 * Binds a RecyclerView of shared order cards: each shows the author's avatar, nickname, time,
 * text, goods name and the first image of the order. Images go through Universal Image Loader,
 * which the constructor sets up with the default configuration, a 100 by 100 target size, memory
 * and disk caching and RGB_565 bitmaps. showImage ties each load to its view through a tag so a
 * late result cannot land on a recycled view. Tapping the goods area opens the detail page for the
 * goods of the first image.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.ShareOrder;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.roundimage.RoundedImageView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class MyAppriseKaPaiAdapter extends RecyclerView.Adapter<MyAppriseKaPaiAdapter.MyViewHolder> {
    private ArrayList<ShareOrder> shareOrders;
    private Context context;
    ImageLoaderConfiguration configuration;
    ImageSize mImageSize ;
    ImageLoader imageLoader ;
    DisplayImageOptions options;

    public MyAppriseKaPaiAdapter(Context context,ArrayList<ShareOrder> shareOrders) {
        this.shareOrders = shareOrders;
        this.context = context;
        // init configures the loader singleton returned by getInstance, which is shared beyond
        // this adapter.
        configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        // Target size passed to each load so decoding can scale images down near 100 by 100 pixels
        // instead of keeping full size.
        mImageSize = new ImageSize(100, 100);
        // RGB_565 uses 2 bytes per pixel, half of ARGB_8888's 4, which halves bitmap memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout's own size parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_kapai, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.ivGoodsDaRenGood = (NetImageView) view.findViewById(R.id.ivGoodsDaRenGood);
        viewHolder.ivHeadDaRenGood = (RoundedImageView) view.findViewById(R.id.ivHeadDaRenGood);
        viewHolder.tvNameDaRenGood = (TGTextView) view.findViewById(R.id.tvNameDaRenGood);
        viewHolder.tvTimeDaRenGood = (TGTextView) view.findViewById(R.id.tvTimeDaRenGood);
        viewHolder.tvContentDaRenGood = (TGTextView) view.findViewById(R.id.tvContentDaRenGood);
        viewHolder.tvGoodNameDaRenGood = (TGTextView) view.findViewById(R.id.tvGoodNameDaRenGood);
        viewHolder.rlGoodsDaRenGood = (RelativeLayout) view.findViewById(R.id.rlGoodsDaRenGood);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        TLog.e("shareOrders"+ APIServer.getImageHeadUrl(shareOrders.get(position).head_img));
        showImage(APIServer.getImageHeadUrl(shareOrders.get(position).head_img),holder.ivHeadDaRenGood);
        // Each order must carry at least one image: both the picture and the click target read
        // images.get(0).
        showImage(APIServer.getImageUrl(shareOrders.get(position).images.get(0).main_img),holder.ivGoodsDaRenGood);
        // A null, empty or literal null nickname string shows as empty text, so a recycled row
        // does not keep an earlier name.
        if (shareOrders.get(position).nickname!=null
                && !shareOrders.get(position).nickname.equals("")
                && !shareOrders.get(position).nickname.equals("null")) {
            holder.tvNameDaRenGood.setText(shareOrders.get(position).nickname);
        } else  {
            holder.tvNameDaRenGood.setText("");
        }
        holder.tvTimeDaRenGood.setText(shareOrders.get(position).create_time);
        holder.tvContentDaRenGood.setText(shareOrders.get(position).content);
        holder.tvGoodNameDaRenGood.setText(shareOrders.get(position).goods_name);
        // The listener captures this bind's position and reads the order from the list only when
        // tapped.
        holder.rlGoodsDaRenGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoGoodsDetail(context, shareOrders.get(position).images.get(0).goods_id,
                        "", shareOrders.get(position).goods, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shareOrders.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView ivHeadDaRenGood;
        NetImageView ivGoodsDaRenGood;
        TGTextView tvNameDaRenGood,tvTimeDaRenGood,tvContentDaRenGood
                ,tvGoodNameDaRenGood;
        RelativeLayout rlGoodsDaRenGood;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Clears the view, then sets the bitmap when loading completes, but only if the view is still
     * bound to the same url; a failure leaves the view empty.
     */
    private void showImage(final String url,final ImageView imageView){

        // Both image views use the same tag key; each view keeps its own tags, so the two do not
        // clash.
        imageView.setTag(R.id.ivHeadDaRenGood, url);
        imageView.setImageDrawable(null);
        imageLoader.loadImage(url, mImageSize, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Compared by reference: only the String object from the latest showImage call on
                // this view passes. An earlier load is dropped even if its url text is equal,
                // unless the same object was passed again.
                if (imageView.getTag(R.id.ivHeadDaRenGood) != url) {
                    return;
                }
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
