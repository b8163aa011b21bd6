/*
 * Binds a list of DaRenGood entries to RecyclerView rows that show an avatar, name, date, text,
 * goods name and goods picture, loading both pictures through the Universal Image Loader
 * singleton. Each bind attaches click handlers that capture the row position: the share icon
 * starts sharing for that goods, the goods area opens its detail page, and when a listener was
 * registered before binding the whole row reports to it. The adapter keeps the caller's list
 * object itself, so the caller's changes to that list appear after a notify call.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.interfaces.RecycItemClickListener;
import com.talrozo.club.phone.model.DaRenGood;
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

public class KaPaiAdapter extends RecyclerView.Adapter<KaPaiAdapter.MyViewHolder> {
    private ArrayList<DaRenGood> list;
    private Context context;
    private RecycItemClickListener itemClickListener;
    private View v;
    private Activity activity;
    /**
     * The last position bound in onBindViewHolder, read only by getPostion for logging.
     */
    private int postion;

    public KaPaiAdapter(Context context, ArrayList<DaRenGood> list, Activity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        // Initialises the shared ImageLoader singleton with a default configuration each time an
        // adapter is built. The four image fields declared further down are set here, before any
        // bind uses them.
        configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        // Images are requested at a 100 by 100 target size, cached in memory and on disk, and
        // decoded as RGB_565, two bytes per pixel instead of the four of ARGB_8888.
        mImageSize = new ImageSize(100, 100);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Inflating against the parent without attaching gives the row the parent's layout params
        // and leaves it to RecyclerView to add the view.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_kapai, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        //找到控件
        viewHolder.ivGoodsDaRenGood = (NetImageView) view.findViewById(R.id.ivGoodsDaRenGood);
        viewHolder.ivShare = (ImageView) view.findViewById(R.id.ivShare);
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

        TLog.e("potho"+list.get(position).photo);
        // The avatar url is used as given, while main_img goes through APIServer.getImageUrl
        // first.
        showImage(list.get(position).photo, holder.ivHeadDaRenGood);//头像
        showImage(APIServer.getImageUrl(list.get(position).main_img), holder.ivGoodsDaRenGood);//商品主图
        holder.tvNameDaRenGood.setText(list.get(position).nickname);//用户名
        holder.tvTimeDaRenGood.setText(list.get(position).date);//日期
        // These handlers capture the bound position, and a later bind of the same holder replaces
        // them.
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TGGT.gotoShare(activity, list.get(position).goods_name, list.get(position).clean, APIServer.SHARE_GOODS_DETAIL + list.get(position).goods_id,
                        "", "");
            }
        });

        holder.tvContentDaRenGood.setText(list.get(position).description);//内容
        holder.tvGoodNameDaRenGood.setText(list.get(position).name);//商品名
        postion = position;
        // Rows bound before setItemListener is called get no row click handler until they are
        // bound again, so register the listener before the list is shown.
        if (itemClickListener != null) {
            // Each row's own view reports its click with the position it was bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar view, not the clicked row, is passed to the listener.
                    itemClickListener.onItemLick(holder.ivHeadDaRenGood, position);

                }
            });
        }
        holder.rlGoodsDaRenGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoGoodsDetail(context,list.get(position).goods_id,"",null,null);
            }
        });

    }

    @Override
    public int getItemCount() {
        // list must be non-null, because the constructor stores it without a check.
        return list.size();
    }



    ImageLoaderConfiguration configuration;
    ImageLoader imageLoader;

    /**
     * Loads the image asynchronously and sets the bitmap when loading completes, only if the view
     * is still bound to the same url. The view is cleared before loading, so a failure leaves it
     * empty.
     */
    private void showImage(final String imageUrl, final ImageView imageView) {

        // Tagging with the url first lets a late callback detect reuse. If a row is bound to url A
        // and then recycled and rebound to B before A finishes, the tag holds B and A's bitmap is
        // dropped. The ivGoodsDaRenGood id serves only as the tag key on both image views.
        imageView.setTag(R.id.ivGoodsDaRenGood, imageUrl);
        imageView.setImageDrawable(null);
        // loadImage does not attach the result to the view, so the tag check in onLoadingComplete
        // is the only place the bitmap gets set.
        imageLoader.loadImage(imageUrl, mImageSize, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (TextUtils.equals(imageUrl, (String) imageView.getTag(R.id.ivGoodsDaRenGood))) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    ImageSize mImageSize;
    DisplayImageOptions options;

    /**
     * 自定义holder
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Assigned by onCreateViewHolder after construction, not by the constructor.
         */
        NetImageView ivGoodsDaRenGood;
        ImageView ivShare;
        RoundedImageView ivHeadDaRenGood;
        TGTextView tvNameDaRenGood;
        TGTextView tvTimeDaRenGood;
        TGTextView tvContentDaRenGood;
        TGTextView tvGoodNameDaRenGood;
        RelativeLayout rlGoodsDaRenGood;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * v is kept for reference; item clicks are reported from each row's own view.
     */
    public void setItemListener(RecycItemClickListener itemClickListener, View v) {
        this.itemClickListener = itemClickListener;
        this.v = v;
    }

    /**
     * Logs the most recently bound position, which need not be the clicked or visible one.
     */
    public void getPostion(){
        TLog.e("getPostion"+postion);
    }
}
