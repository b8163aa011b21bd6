/*
 * Fills a ListView with ShopMallGoods rows, each showing a name, a subtitle, a price block, an
 * overseas icon and an activity logo. The int value passed to the constructor selects the name
 * field and decides whether the main image loads: at 0 the row uses name and main_img, and
 * otherwise goods_name with no main image loaded here. On every path, getView sets the visibility
 * of the price, sale, overseas and logo views, and it resets the strike-through flag. This matters
 * because recycled rows keep the previous item's state. Main images load through Universal Image
 * Loader with a keyed URL tag check, and activity logos load through the framework's own
 * ImageLoader.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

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

public class ShopMallGoodsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShopMallGoods> list;
    private LayoutInflater inflater;
    ImageLoaderConfiguration configuration;
    ImageLoader imageLoader;
    ImageSize mImageSize;
    DisplayImageOptions options;
    /**
     * Mode switch used at 515 and 586: 0 selects name and main_img, and any other value selects
     * goods_name and skips the main image.
     */
    private int value;

    public ShopMallGoodsAdapter(Context context, ArrayList<ShopMallGoods> list, int value) {
        this.value = value;
        this.list = list;
        // list must not be null, because its size is read here and in getCount.
        TLog.e("list.size" + list.size());
        this.context = context;
        inflater = LayoutInflater.from(context);
        configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        mImageSize = new ImageSize(100, 100);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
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
        MyViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            // The row is inflated with no parent, so the root's XML layout params are not applied
            // when it is created.
            convertView = inflater.inflate(R.layout.item_shopmall_goods, null);
            //商品图片
            viewHolder.ivGoodImg = (NetImageView) convertView.findViewById(R.id.ivGoodImg);
            //活动Logo
            viewHolder.ivActiv = (NetImageView) convertView.findViewById(R.id.ivActiv);
            viewHolder.tvGoodName = (TGTextView) convertView.findViewById(R.id.tvGoodName);
            viewHolder.tvGoodIntroduce = (TGTextView) convertView.findViewById(R.id.tvGoodIntroduce);
            //商品价格
            viewHolder.tvShowMoney = (TGTextView) convertView.findViewById(R.id.tvShowMoney);
            viewHolder.shopPrice = (TGTextView) convertView.findViewById(R.id.shopPrice);
            viewHolder.tvSaleMoney = (TGTextView) convertView.findViewById(R.id.tvSaleMoney);
            //海淘图标
            viewHolder.ivOVerSea = (ImageView) convertView.findViewById(R.id.ivOVerSea);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // value 0 shows name, and any other value shows goods_name.
        if (value == 0) {
            viewHolder.tvGoodName.setText(list.get(position).name);
        } else {
            viewHolder.tvGoodName.setText(list.get(position).goods_name);
        }
        // The server may send the literal text "null" or no subtitle at all; both are shown as
        // empty.
        if (list.get(position).subtitle == null || list.get(position).subtitle.equals("null")) {
            viewHolder.tvGoodIntroduce.setText("");
        } else {
            viewHolder.tvGoodIntroduce.setText(list.get(position).subtitle);
        }


        DecimalFormat df = new DecimalFormat("#.##");
        df.applyPattern("0.00");
        // Clears the strike-through before the price branches, so a recycled row that last showed
        // an activity price does not keep a line through a plain price.
        viewHolder.shopPrice.getPaint().setFlags(viewHolder.shopPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        //活动类型
        if (list.get(position).act_type != null) {
            // act_type "0" treats a null or empty lowest_price as having no lowest price.
            if (list.get(position).act_type.equals("0")) {
                //最低活动类型价格
                if (list.get(position).lowest_price == null || list.get(position).lowest_price.equals("")) {
                    viewHolder.tvShowMoney.setText("￥" + list.get(position).vprice);
                    viewHolder.shopPrice.setVisibility(View.INVISIBLE);
                    viewHolder.tvSaleMoney.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tvShowMoney.setText("￥" + list.get(position).lowest_price);
                    viewHolder.shopPrice.setText("￥" + list.get(position).vprice);
                    viewHolder.shopPrice.setVisibility(View.VISIBLE);
                    viewHolder.tvSaleMoney.setVisibility(View.VISIBLE);
                    viewHolder.tvSaleMoney.setText(list.get(position).lowest_name);
                }
            } else if (list.get(position).act_price != null && !list.get(position).act_price.equals("")) {
                // For example, with act_type "1", act_price "59" and vprice "99", this shows ￥59
                // with a struck-through ￥99, and the sale label is hidden.
                viewHolder.tvSaleMoney.setVisibility(View.INVISIBLE);
                viewHolder.tvShowMoney.setText("￥" + list.get(position).act_price);
                viewHolder.shopPrice.setText("￥" + list.get(position).vprice);
                viewHolder.shopPrice.setVisibility(View.VISIBLE);
                // The strike-through is added to the paint flags here and cleared above for the
                // other branches.
                viewHolder.shopPrice.getPaint().setFlags(viewHolder.shopPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                //最低活动类型价格
            } else if (list.get(position).lowest_price != null && !list.get(position).lowest_price.equals("")) {
                // For example, with act_type "1", an empty act_price and lowest_price "79", this
                // shows ￥79 and a plain ￥99, with lowest_name as the sale label.
                viewHolder.tvShowMoney.setText("￥" + list.get(position).lowest_price);
                viewHolder.shopPrice.setText("￥" + list.get(position).vprice);
                viewHolder.shopPrice.setVisibility(View.VISIBLE);
                viewHolder.tvSaleMoney.setVisibility(View.VISIBLE);
                viewHolder.tvSaleMoney.setText(list.get(position).lowest_name);

            } else {
                // With neither an activity price nor a lowest price, only vprice is shown, and the
                // comparison views are hidden but keep their space.
                viewHolder.tvShowMoney.setText("￥" + list.get(position).vprice);
                viewHolder.shopPrice.setVisibility(View.INVISIBLE);
                viewHolder.tvSaleMoney.setVisibility(View.INVISIBLE);
            }
        } else {
            // A null act_type skips all activity pricing and shows only vprice.
            viewHolder.tvShowMoney.setText("￥" + list.get(position).vprice);
            viewHolder.shopPrice.setVisibility(View.INVISIBLE);
            viewHolder.tvSaleMoney.setVisibility(View.INVISIBLE);
        }

        //商品类型 depot_type,90-海外商品
        if (list.get(position).depot_type != null && !list.get(position).depot_type.equals("")) {
            if (list.get(position).depot_type.equals("90")) {
                viewHolder.ivOVerSea.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivOVerSea.setVisibility(View.GONE);
            }
        } else {
            // A null or empty depot_type hides the icon, the same as any value other than "90".
            viewHolder.ivOVerSea.setVisibility(View.GONE);
        }
        TLog.e("shucang" + APIServer.getImageUrl(list.get(position).goods_img) + value);
        // Only value 0 loads a main image; for other values this adapter sets no image on
        // ivGoodImg.
        if (value == 0) {
            showImage(APIServer.getImageUrl(list.get(position).main_img), viewHolder.ivGoodImg);
        }


        // With no act_logo the activity logo is hidden.
        if (list.get(position).act_logo != null && !list.get(position).act_logo.equals("")) {
            viewHolder.ivActiv.setVisibility(View.VISIBLE);
            // The fully qualified name is needed because the imported Universal Image Loader class
            // has the same simple name.
            com.talrozo.framework.core.imageload.ImageLoader.getInstance().loadImage(APIServer.getImageUrl(list.get(position).act_logo), viewHolder.ivActiv, R.mipmap.ic_default_goods);
        } else {
            // INVISIBLE keeps the logo's space in the layout, so rows with and without a logo line
            // up.
            viewHolder.ivActiv.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void showImage(final String url, final ImageView imageView) {
        // The tag is keyed by R.id.ivGoodImg, a resource id as setTag(int, Object) requires, which
        // leaves the view's plain tag free for other uses.
        imageView.setTag(R.id.ivGoodImg, url);
        imageLoader.loadImage(url, mImageSize, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Object current = imageView.getTag(R.id.ivGoodImg);
                // The comparison is null-safe: a null url paints only while the tag is still null,
                // and a row rebound to a different URL drops this bitmap.
                if (url == null ? current == null : url.equals(current)) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }

        });
    }

    /**
     * Caches the row's views once per inflated row, and the row keeps it as its tag.
     */
    class MyViewHolder {
        private NetImageView ivGoodImg, ivActiv;
        private TGTextView tvGoodName, tvGoodIntroduce, tvShowMoney, shopPrice, tvSaleMoney;
        private ImageView ivOVerSea;
    }

}
