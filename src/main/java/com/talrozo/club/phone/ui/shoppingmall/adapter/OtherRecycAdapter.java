/*
 * Fills a RecyclerView with NewBean items, each row showing a product image, a name and a price
 * prefixed with the yuan sign. onCreateViewHolder inflates a row and looks up its views once, and
 * onBindViewHolder fills them for a position. Binding starts an asynchronous image load through
 * the Universal Image Loader singleton, which the constructor sets up. Each load tags the
 * ImageView with its URL, so a finished load only paints a view that still carries that URL. Image
 * clicks go to a listener registered with setItemListener, which has to be set before rows are
 * bound for those rows to get a click handler.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.interfaces.RecycItemClickListener;
import com.talrozo.club.phone.model.NewBean;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.utils.TLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class OtherRecycAdapter extends RecyclerView.Adapter<OtherRecycAdapter.ViewHolder> {

    @Override
    public OtherRecycAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the XML root's layout params apply, while
        // RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.item_other_recycle, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ivNewFirstImg = (ImageView) view.findViewById(R.id.ivNewFirstImg);
        viewHolder.tvNewFirstName = (TGTextView) view.findViewById(R.id.tvNewFirstName);
        viewHolder.tvNewFirstMoney = (TGTextView) view.findViewById(R.id.tvNewFirstMoney);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OtherRecycAdapter.ViewHolder holder, int position) {
        // The click listener captures this final copy, so it reports the position the row had when
        // it was bound, not any later one.
        final int mPosition = position;
        // The loaded bitmap is set only if the view is still bound to that URL, but a recycled row
        // can briefly show an earlier item's image until its own load completes.
        showImage(APIServer.getImageUrl(list.get(position).main_img), holder.ivNewFirstImg);
        holder.tvNewFirstMoney.setText("￥" + list.get(position).vprice);
        holder.tvNewFirstName.setText(list.get(position).name);
        // A listener is only attached when one was registered before this bind; a row bound
        // earlier keeps the click handler it had then.
        if (itemClickListener != null){
            holder.ivNewFirstImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemLick(holder.ivNewFirstImg, mPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // list is the caller's ArrayList held by reference, so changes the caller makes show up
        // only after it notifies the adapter.
        return list.size();
    }

    /**
     * Holds the three views that onCreateViewHolder assigns from outside, so binding avoids
     * repeated findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivNewFirstImg;

        TGTextView tvNewFirstName, tvNewFirstMoney;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    private Context context;
    private ArrayList<NewBean> list;
    private LayoutInflater inflater;
    ImageLoaderConfiguration configuration;
    ImageLoader imageLoader;
    ImageSize mImageSize;
    DisplayImageOptions options;

    public OtherRecycAdapter(Context context, ArrayList<NewBean> list) {
        TLog.e("OtherRecycAdapter" + list);
        // list must not be null, because getItemCount calls size on it.
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader = ImageLoader.getInstance();
        // Builds a default configuration from the context and initialises the shared ImageLoader
        // singleton with it.
        imageLoader.init(configuration);
        // Every load asks for a 100 by 100 target size, so bitmaps are decoded near that size
        // rather than at full resolution.
        mImageSize = new ImageSize(100, 100);
        // Results are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel instead
        // of 4.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    private void showImage(final String url, final ImageView imageView) {
        // The tag records the most recent URL requested for this view, and the completion check at
        // 113 compares against it.
        imageView.setTag(url);
        imageLoader.loadImage(url, mImageSize, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            // A failed load leaves whatever image the view already shows.
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // If the row was rebound to another URL before this load finished, the bitmap is
                // dropped; a null url never paints.
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }

        });
    }

    private RecycItemClickListener itemClickListener;

    //设置Item点击监听
    public void setItemListener(RecycItemClickListener listener) {
        // Replaces any earlier listener; the new one only takes effect on rows bound after this
        // call.
        this.itemClickListener = listener;
    }

}
