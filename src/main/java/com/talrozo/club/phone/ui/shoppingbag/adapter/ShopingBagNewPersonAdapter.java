/*
 * Lists goods as single-choice rows, each with a select button, name, vprice and a 100x100 image
 * loaded directly through Universal Image Loader. The chosen goods id is kept in goodsId and read
 * back with getGoodsId. Until the first click, row 0 is marked checked on every bind. A click sets
 * flag, which stops that default for the rest of the adapter's life, and then either unchecks the
 * tapped item or makes it the only checked one. The check state lives on the Goods objects
 * themselves, so it survives row recycling and is visible through getGoodsList.
 */
package com.talrozo.club.phone.ui.shoppingbag.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ShopingBagNewPersonAdapter extends BaseAdapter {
    private ArrayList<Goods> list;
    private Context context;
    private String goodsId;
    LayoutInflater inflater;
    private boolean flag = false;
    ImageLoaderConfiguration configuration;
    ImageLoader imageLoader;
    ImageSize mImageSize;
    DisplayImageOptions options;

    public ShopingBagNewPersonAdapter(Context context, ArrayList<Goods> list) {
        // Builds a default configuration and initialises the shared ImageLoader singleton every
        // time an adapter is constructed.
        configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        mImageSize = new ImageSize(100, 100);
        options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // goodsId is filled here only for a one-item list. With several items, row 0 appears
        // checked by default but goodsId stays null until a click.
        if (list.size() == 1) {
            getGood(list.get(0));
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_new, null);
            viewHolder.butSelect = (ImageButton) convertView.findViewById(R.id.butSelect);
            viewHolder.ivGoodsImage = (NetImageView) convertView.findViewById(R.id.ivGoodsImage);
            viewHolder.tvGoosDetails = (TGTextView) convertView.findViewById(R.id.tvGoosDetails);
            viewHolder.tvRealPrice = (TGTextView) convertView.findViewById(R.id.tvRealPrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        viewHolder.tvGoosDetails.setText(list.get(position).name);
        viewHolder.tvRealPrice.setText("新手价:￥" + list.get(position).vprice);
        showImage(APIServer.getImageUrl(list.get(position).main_img), viewHolder.ivGoodsImage);

        // Until the user picks one, the first item is selected by default
        if (flag == false) {
            if (position == 0) {
                TLog.e("listssss");
                list.get(position).setCheck(true);
            }
        }
        if (list.get(position).isCheck() == true) {
            viewHolder.butSelect.setImageResource(R.mipmap.ic_dialog_new_select);
        } else {
            viewHolder.butSelect.setImageResource(R.drawable.bg_button_round_corner_oval_gray);
        }

        // The tag holds the row's current Goods, and a fresh listener is attached on every bind,
        // so a click always acts on the item shown, even in a recycled view.
        viewHolder.butSelect.setTag(list.get(position));
        viewHolder.butSelect.setOnClickListener(new MyClick(viewHolder.butSelect));
        return convertView;
    }

    private void getGood(Goods good) {
        goodsId = good.goodsId;
        TLog.e("goodsId" + goodsId);
    }


    /**
     * Null when nothing is selected, or when a multi-item list has not yet been clicked.
     */
    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Returns the adapter's own list, including the check flags set on its items.
     */
    public ArrayList<Goods> getGoodsList() {
        return list;
    }
    private void showImage(final String url, final NetImageView imageView) {

        // Loads asynchronously and sets the bitmap only on completion, and only if the view is
        // still bound to this url. On failure or cancel, the view keeps whatever it showed before.
        imageView.setTag(R.id.ivGoodsImage, url);
        // loadImage does not bind the bitmap to the view, which is why completion checks the url
        // tag before setting it.
        imageLoader.loadImage(url, mImageSize, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (url != null && url.equals(imageView.getTag(R.id.ivGoodsImage))) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    class MyClick implements View.OnClickListener {
        private ImageButton button;

        public MyClick(ImageButton button) {
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            flag = true;
            Goods good = (Goods) v.getTag();
            // Clicking the checked item unchecks it, leaving no row checked and no goodsId.
            if (good.isCheck()) {
                button.setImageResource(R.drawable.bg_button_round_corner_oval_gray);
                good.setCheck(false);
                goodsId = null;
            } else {
                // Every item is cleared before the tapped one is checked, so at most one item is
                // ever checked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                button.setImageResource(R.mipmap.ic_dialog_new_select);
                good.setCheck(true);
                getGood(good);
            }
            // The direct image change gives immediate feedback; this refresh redraws the other
            // rows so their buttons match the cleared flags.
            notifyDataSetChanged();
        }
    }


    /**
     * Caches one row's views so getView skips findViewById on recycled rows.
     */
    class MyViewHolder {
        private ImageButton butSelect;
        private NetImageView ivGoodsImage;
        private TGTextView tvGoosDetails;
        private TGTextView tvRealPrice;
    }


}
