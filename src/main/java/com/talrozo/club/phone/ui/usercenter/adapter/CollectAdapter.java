/*
 * Renders ShopMallGoods as item_shopmall_goods rows, reusing views through a MyViewHolder stored
 * in the row tag. getView fills in the name and subtitle. It then picks one of three price
 * displays from act_type, act_price and lowest_price: plain vprice, a lowest price with vprice and
 * lowest_name beside it, or an activity price with vprice struck through. An overseas marker shows
 * when depot_type is "90", and the goods image and optional activity logo load through the
 * framework ImageLoader. The constructor also initialises the Universal Image Loader singleton and
 * prepares 100 by 100 RGB_565 options.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.ShopMallGoods;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CollectAdapter extends BaseAdapter {
    private int value;
    private Context context;
    private ArrayList<ShopMallGoods> list;
    private LayoutInflater inflater;

    /**
     * Universal Image Loader state built in the constructor: the default configuration, the
     * singleton instance, a 100 by 100 target size and display options that cache in memory and on
     * disk.
     */
    ImageLoaderConfiguration configuration;
    ImageLoader imageLoader;
    ImageSize mImageSize;
    DisplayImageOptions options;

    public CollectAdapter(Context context, ArrayList<ShopMallGoods> list, int value) {
        this.value=value;
        this.list=list;
        // size() is called on the list while logging, so the list must be non-null when the
        // adapter is constructed.
        TLog.e("list.size" + list.size());
        this.context = context;
        inflater = LayoutInflater.from(context);
        configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader=ImageLoader.getInstance();
        // init runs on the shared singleton each time an adapter is built, using a default
        // configuration created from this context.
        imageLoader.init(configuration);
        mImageSize = new ImageSize(100, 100);
        // RGB_565 stores each pixel in two bytes instead of four and has no alpha channel.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getCount() {
        // Nothing guards against a null list, so the list must stay non-null for as long as the
        // adapter is attached.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder ;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = inflater.inflate(R.layout.item_shopmall_goods, null);
            viewHolder.ivGoodImg = (NetImageView) convertView.findViewById(R.id.ivGoodImg);
            viewHolder.ivActiv = (NetImageView) convertView.findViewById(R.id.ivActiv);
            viewHolder.tvGoodName = (TGTextView)convertView.findViewById(R.id.tvGoodName);
            viewHolder.tvGoodIntroduce = (TGTextView)convertView.findViewById(R.id.tvGoodIntroduce);
            viewHolder.tvShowMoney = (TGTextView)convertView.findViewById(R.id.tvShowMoney);
            viewHolder.shopPrice = (TGTextView)convertView.findViewById(R.id.shopPrice);
            viewHolder.tvSaleMoney = (TGTextView)convertView.findViewById(R.id.tvSaleMoney);
            viewHolder.ivOVerSea = (ImageView) convertView.findViewById(R.id.ivOVerSea);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        viewHolder.tvGoodName.setText(list.get(position).name);
        // subtitle must be non-null. The literal text "null" is treated as having no subtitle and
        // is shown as empty.
        if(list.get(position).subtitle.equals("null")){
            viewHolder.tvGoodIntroduce.setText("");
        }else {
            viewHolder.tvGoodIntroduce.setText(list.get(position).subtitle);
        }
        DecimalFormat mDecimalFormat=new DecimalFormat("#.##");
        mDecimalFormat.applyPattern("0.00");
        // The strike-through flag is cleared on every bind first, because a recycled row's
        // shopPrice may still carry it from an activity-price row. Only the act_price branch sets
        // the flag again.
        viewHolder.shopPrice.getPaint().setFlags(viewHolder.shopPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        if (list.get(position).act_type!=null){
                    // act_type "0" prefers the lowest price. When lowest_price is set, it becomes
                    // the headline, vprice appears beside it and lowest_name labels it. Otherwise
                    // only vprice shows.
                    if (list.get(position).act_type.equals("0")) {
                        if (list.get(position).lowest_price==null||list.get(position).lowest_price.equals("")) {
                            viewHolder.tvShowMoney.setText("￥" + list.get(position).vprice);
                            // INVISIBLE rather than GONE keeps the space of the hidden price
                            // views, so the row layout does not shift between items.
                            viewHolder.shopPrice.setVisibility(View.INVISIBLE);
                            viewHolder.tvSaleMoney.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.tvShowMoney.setText("￥" + list.get(position).lowest_price);
                            viewHolder.shopPrice.setText("￥" + list.get(position).vprice);
                            viewHolder.shopPrice.setVisibility(View.VISIBLE);
                            viewHolder.tvSaleMoney.setVisibility(View.VISIBLE);
                            viewHolder.tvSaleMoney.setText(list.get(position).lowest_name);
                        }
                    } else if (list.get(position).act_price!=null&&!list.get(position).act_price.equals("")) {
                                        viewHolder.tvSaleMoney.setVisibility(View.INVISIBLE);
                                        viewHolder.tvShowMoney.setText("￥"+list.get(position).act_price);
                                        viewHolder.shopPrice.setText("￥"+list.get(position).vprice);
                                        viewHolder.shopPrice.setVisibility(View.VISIBLE);
                                        viewHolder.shopPrice.getPaint().setFlags(viewHolder.shopPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }else {
                        // Without an act_price the row falls back to the same choice as act_type
                        // "0": the lowest price with its name if present, otherwise vprice alone.
                        if (list.get(position).lowest_price!=null&&!list.get(position).lowest_price.equals("")) {
                            viewHolder.tvShowMoney.setText("￥" + list.get(position).lowest_price);
                            viewHolder.shopPrice.setText("￥" + list.get(position).vprice);
                            viewHolder.shopPrice.setVisibility(View.VISIBLE);
                            viewHolder.tvSaleMoney.setVisibility(View.VISIBLE);
                            viewHolder.tvSaleMoney.setText(list.get(position).lowest_name);
                        } else {
                            viewHolder.tvShowMoney.setText("￥" + list.get(position).vprice);
                            viewHolder.shopPrice.setVisibility(View.INVISIBLE);
                            viewHolder.tvSaleMoney.setVisibility(View.INVISIBLE);
                        }
                    }
        } else {
            // With a null act_type only the plain vprice is shown.
            viewHolder.tvShowMoney.setText("￥" + list.get(position).vprice);
            viewHolder.shopPrice.setVisibility(View.INVISIBLE);
            viewHolder.tvSaleMoney.setVisibility(View.INVISIBLE);
        }
        // Only a depot_type of exactly "90" shows the overseas icon. Null, empty or any other
        // value hides it with GONE.
        if (list.get(position).depot_type!=null&&!list.get(position).depot_type.equals("")&&
                list.get(position).depot_type.equals("90")){
            viewHolder.ivOVerSea.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ivOVerSea.setVisibility(View.GONE);
        }
        // The goods image is loaded through the framework ImageLoader, not the Universal Image
        // Loader instance set up in the constructor, with ic_default_goods as the fallback.
        com.talrozo.framework.core.imageload.ImageLoader.getInstance().loadImage(APIServer.getImageUrl(list.get(position).goods_img), viewHolder.ivGoodImg,
                R.mipmap.ic_default_goods);
        // With no act_logo the activity image is hidden.
        if (list.get(position).act_logo!=null&&!list.get(position).act_logo.equals("")){
            // The logo view is made visible before loading, because a recycled row may have had it
            // hidden by the else branch.
            viewHolder.ivActiv.setVisibility(View.VISIBLE);
            com.talrozo.framework.core.imageload.ImageLoader.getInstance().loadImage(APIServer.getImageUrl(list.get(position).act_logo), viewHolder.ivActiv,
                    R.mipmap.ic_default_goods);
        } else {
            viewHolder.ivActiv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void showImage(String url, final ImageView imageView){
        imageLoader.loadImage(url, mImageSize,options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
           });
    }
    /**
     * Holds the eight row views, which are looked up once for each inflated row and reused on
     * every later bind.
     */
    class MyViewHolder {
        private NetImageView ivGoodImg;
        private NetImageView ivActiv;
        private TGTextView tvGoodName;
        private TGTextView tvGoodIntroduce;
        private TGTextView tvShowMoney;
        private TGTextView shopPrice;
        private TGTextView tvSaleMoney;
        private ImageView ivOVerSea;
    }
}
