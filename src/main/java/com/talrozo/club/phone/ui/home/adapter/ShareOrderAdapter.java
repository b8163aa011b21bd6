/*
 * Fills one list row per share order with the poster's avatar and nickname, the post time,
 * collapsible content, a like count and a strip of up to four pictures. The number of images
 * decides which picture views show and how large they are. Rows are recycled through a ViewHolder
 * kept in each view's tag, so getView sets visibility, text and listeners on every bind instead of
 * relying on the inflated defaults. Picture taps gather the row's usable img_url values into the
 * shared path list, pass a copy to TGGT.gotoPreview with a start position from previewIndex, and
 * then empty the list. For orders whose type_id is "1", the first picture opens the goods detail
 * instead, and a price label is shown.
 */
package com.talrozo.club.phone.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.ImageMessage;
import com.talrozo.club.phone.model.ShareOrder;
import com.talrozo.club.phone.ui.common.widget.CollapsibleTextView;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the list passed to the constructor directly. getCount treats a null list as empty, while
 * getItem and getView index into it without a check.
 */
public class ShareOrderAdapter extends BaseAdapter {

    private Context context;
    private List<ShareOrder> shareOrders;
    /**
     * Created once for the adapter. The picture listeners of every row capture the adapter and
     * share this one buffer rather than a list per row.
     */
    private ArrayList<String> path;

    public ShareOrderAdapter(Context context, List<ShareOrder> shareOrders) {
        this.context = context;
        this.shareOrders = shareOrders;
        path = new ArrayList<>();
        TLog.e("shareOrders" + shareOrders);
    }

    public int getCount() {
        // A null list gives zero rows, so the list view asks for no items.
        return shareOrders == null ? 0 : shareOrders.size();
    }

    public Object getItem(int position) {
        return shareOrders.get(position);
    }

    public long getItemId(int position) {
        // The row position serves as the id, so an id follows its position and not its order when
        // the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once. A recycled row takes the holder
        // stored in its tag, which avoids findViewById on every scroll.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_oder, null);
            holder = new ViewHolder();
            holder.ivUserPicture = (NetImageView) convertView.findViewById(R.id.ivUserPicture);
            holder.tvName = (TGTextView) convertView.findViewById(R.id.tvName);
            holder.ivPJ = (ImageView) convertView.findViewById(R.id.ivPJ);
            holder.tvTime = (TGTextView) convertView.findViewById(R.id.tvTime);
            holder.tvContent = (CollapsibleTextView) convertView.findViewById(R.id.tvContent);
            holder.fl = (FrameLayout) convertView.findViewById(R.id.fl);
            holder.ivPic1 = (NetImageView) convertView.findViewById(R.id.ivPic1);
            holder.ivPic2 = (NetImageView) convertView.findViewById(R.id.ivPic2);
            holder.ivPic3 = (NetImageView) convertView.findViewById(R.id.ivPic3);
            holder.ivPic4 = (NetImageView) convertView.findViewById(R.id.ivPic4);
            holder.vBackground = convertView.findViewById(R.id.vBackground);
            holder.tvPrice = (TGTextView) convertView.findViewById(R.id.tvPrice);
            holder.tvNO = (TGTextView) convertView.findViewById(R.id.tvNO);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These are final because the anonymous listeners capture them. Each bind installs new
        // listeners, so a recycled row acts on its current order and never on the one it showed
        // before.
        final ShareOrder shareOrder = shareOrders.get(position);
        final List<ImageMessage> images = shareOrder.images;
        ImageLoader.getInstance().loadImage(APIServer.getImageHeadUrl(shareOrder.head_img), holder.ivUserPicture, R.mipmap.ic_disp_imagedefult);
        // Both equals calls run on the literals, so a null nickname gets past them to the null
        // check. The literal text "null" counts as missing, just like an empty string. The else
        // branch clears the name a recycled row may still show.
        if (!"".equals(shareOrder.nickname) && !"null".equals(shareOrder.nickname) && null != shareOrder.nickname) {
            holder.tvName.setText(shareOrder.nickname);
        } else {
            holder.tvName.setText("");
        }
        // The listeners on ivPic2 to ivPic4 are replaced only when the order has images. With no
        // images the whole picture frame is hidden further down.
        if (null != images && images.size() > 0) {
            // ivPic2..ivPic4 open the preview of every image in the row at the tapped picture.
            holder.ivPic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != images && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            if (null != images.get(i).img_url && !"".equals(images.get(i).img_url) && !"null".equals(images.get(i).img_url)) {
                                path.add(images.get(i).img_url);
                            }
                        }
                        TLog.e("ivPic2" + path.size());
                        // previewIndex(images, 1) opens the preview on images[1]. For a type "1"
                        // order whose images[0] has no img_url, images[1] is at position 0 of
                        // path, so the start index is 0.
                        TGGT.gotoPreview(context, new ArrayList<>(path), previewIndex(images, 1), 0);
                        // path is one list shared by the whole adapter. It is filled, copied to
                        // the preview (an intent that is not parcelled keeps the list itself) and
                        // cleared on each tap, so it must be empty before the next tap adds to it.
                        path.clear();
                    }
                }
            });
            holder.ivPic3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != images && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            if (null != images.get(i).img_url && !"".equals(images.get(i).img_url) && !"null".equals(images.get(i).img_url)) {
                                path.add(images.get(i).img_url);
                            }
                        }
                        TLog.e("ivPic2" + path.size());
                        TGGT.gotoPreview(context, new ArrayList<>(path), previewIndex(images, 2), 0);
                        path.clear();
                    }
                }
            });
            holder.ivPic4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != images && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            if (null != images.get(i).img_url && !"".equals(images.get(i).img_url) && !"null".equals(images.get(i).img_url)) {
                                path.add(images.get(i).img_url);
                            }
                        }
                        TLog.e("ivPic2" + path.size());
                        TGGT.gotoPreview(context, new ArrayList<>(path), previewIndex(images, 3), 0);
                        path.clear();
                    }
                }
            });
            // The frame is shown first. Only the one-image type "1" case without a usable main_img
            // hides it again.
            holder.fl.setVisibility(View.VISIBLE);
            // The first picture comes from main_img through getImageUrl for type "1" and from
            // img_url otherwise. The other pictures always come from img_url through getImageUrl2.
            if (images.size() == 4) {
                holder.ivPic4.setVisibility(View.VISIBLE);
                holder.ivPic3.setVisibility(View.VISIBLE);
                holder.ivPic2.setVisibility(View.VISIBLE);
                holder.ivPic1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(APIServer.getImageUrl(shareOrder.type_id.equals("1") ? images.get(0).main_img : images.get(0).img_url), holder.ivPic1, R.mipmap.ic_disp_imagedefult);
                ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(1).img_url), holder.ivPic2, R.mipmap.ic_disp_imagedefult);
                ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(2).img_url), holder.ivPic3, R.mipmap.ic_disp_imagedefult);
                ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(3).img_url), holder.ivPic4, R.mipmap.ic_disp_imagedefult);
            } else if (images.size() == 3) {
                holder.ivPic4.setVisibility(View.GONE);
                holder.ivPic3.setVisibility(View.VISIBLE);
                holder.ivPic2.setVisibility(View.VISIBLE);
                holder.ivPic1.setVisibility(View.VISIBLE);
                if (shareOrder.type_id.equals("1")) {
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl(images.get(0).main_img), holder.ivPic1, R.mipmap.ic_disp_imagedefult);
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(1).img_url), holder.ivPic2, R.mipmap.ic_disp_imagedefult);
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(2).img_url), holder.ivPic3, R.mipmap.ic_disp_imagedefult);
                } else {
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl(images.get(0).img_url), holder.ivPic1, R.mipmap.ic_disp_imagedefult);
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(1).img_url), holder.ivPic2, R.mipmap.ic_disp_imagedefult);
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(2).img_url), holder.ivPic3, R.mipmap.ic_disp_imagedefult);
                }

            } else if (images.size() == 2) {
                holder.ivPic4.setVisibility(View.GONE);
                holder.ivPic3.setVisibility(View.GONE);
                holder.ivPic2.setVisibility(View.VISIBLE);
                holder.ivPic1.setVisibility(View.VISIBLE);
                if (shareOrder.type_id.equals("1")) {
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl(images.get(0).main_img), holder.ivPic1, R.mipmap.ic_disp_imagedefult);
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(1).img_url), holder.ivPic2, R.mipmap.ic_disp_imagedefult);
                } else {
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl(images.get(0).img_url), holder.ivPic1, R.mipmap.ic_disp_imagedefult);
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(1).img_url), holder.ivPic2, R.mipmap.ic_disp_imagedefult);
                }

            } else if (images.size() == 1) {
                TLog.e("ivPic4" + APIServer.getImageUrl(images.get(0).img_url) + shareOrder.type_id);
                // With a single picture the three unused views stay INVISIBLE and keep their
                // space. In the two- and three-picture cases they are GONE and take up none.
                holder.ivPic4.setVisibility(View.INVISIBLE);
                holder.ivPic3.setVisibility(View.INVISIBLE);
                holder.ivPic2.setVisibility(View.INVISIBLE);
                holder.ivPic1.setVisibility(View.VISIBLE);
                if (shareOrder.type_id.equals("1")) {
                    // The same usable-string test as for nicknames decides this. A type "1" order
                    // without a usable main_img hides the whole frame instead of showing a
                    // placeholder.
                    if (null != images.get(0).main_img && !"".equals(images.get(0).main_img) && !"null".equals(images.get(0).main_img)) {
                        holder.fl.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(images.get(0).main_img), holder.ivPic1, R.mipmap.ic_disp_imagedefult);
                    } else {
                        holder.fl.setVisibility(View.GONE);
                    }
                } else {
                    holder.fl.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl2(images.get(0).img_url), holder.ivPic1, R.mipmap.ic_disp_imagedefult);
                }


            } else {
                // More than four images hide all four picture views, while fl stays visible from
                // the earlier step.
                holder.ivPic4.setVisibility(View.GONE);
                holder.ivPic3.setVisibility(View.GONE);
                holder.ivPic2.setVisibility(View.GONE);
                holder.ivPic1.setVisibility(View.GONE);
            }
            if (images.size() == 4) {
                // The layout params are changed in place. With SCREEN_WIDTH 1080, four pictures
                // get 216 by 270 pixels each.
                holder.ivPic4.getLayoutParams().width = TGConfig.SCREEN_WIDTH / 5;
                holder.ivPic3.getLayoutParams().width = TGConfig.SCREEN_WIDTH / 5;
                holder.ivPic2.getLayoutParams().width = TGConfig.SCREEN_WIDTH / 5;
                holder.fl.getLayoutParams().width = TGConfig.SCREEN_WIDTH / 5;
                holder.ivPic4.getLayoutParams().height = TGConfig.SCREEN_WIDTH / 4;
                holder.ivPic3.getLayoutParams().height = TGConfig.SCREEN_WIDTH / 4;
                holder.ivPic2.getLayoutParams().height = TGConfig.SCREEN_WIDTH / 4;
                holder.fl.getLayoutParams().height = TGConfig.SCREEN_WIDTH / 4;
            } else {
                // Fewer than four pictures get larger cells. With SCREEN_WIDTH 1080 each is 270 by
                // 360 pixels. ivPic4 keeps whatever size it had before.
                holder.ivPic3.getLayoutParams().width = TGConfig.SCREEN_WIDTH / 4;
                holder.ivPic2.getLayoutParams().width = TGConfig.SCREEN_WIDTH / 4;
                holder.fl.getLayoutParams().width = TGConfig.SCREEN_WIDTH / 4;
                holder.ivPic3.getLayoutParams().height = TGConfig.SCREEN_WIDTH / 3;
                holder.ivPic2.getLayoutParams().height = TGConfig.SCREEN_WIDTH / 3;
                holder.fl.getLayoutParams().height = TGConfig.SCREEN_WIDTH / 3;
            }
        } else {
            // With no images the frame is hidden, and ivPic2 to ivPic4 keep the listeners from the
            // row's earlier bind.
            holder.fl.setVisibility(View.GONE);
        }
        // Only type "1" orders show the price label and its background. The price is read from the
        // vprice of the first image.
        if (shareOrder.type_id.equals("1")) {
            holder.vBackground.setVisibility(View.VISIBLE);
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText("¥：" + shareOrder.images.get(0).vprice);
        } else {
            holder.vBackground.setVisibility(View.GONE);
            holder.tvPrice.setVisibility(View.GONE);
        }
        holder.tvTime.setText(shareOrder.create_time);
        holder.tvContent.setDesc(shareOrder.content, TextView.BufferType.NORMAL);
        holder.tvNO.setText(shareOrder.like);
        // Set on every bind whatever the image count, because ivPic1 is the one picture that can
        // either open the goods detail or start the preview.
        holder.ivPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareOrder.type_id.equals("1")) {
                    // The goods id, depot_type and the goods object itself all come from
                    // shareOrder.goods.
                    TGGT.gotoGoodsDetail(context, shareOrder.goods.id, shareOrder.goods.depot_type, shareOrder.goods, null);
                } else {
                    if (null != images && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            if (null != images.get(i).img_url && !"".equals(images.get(i).img_url) && !"null".equals(images.get(i).img_url)) {
                                path.add(images.get(i).img_url);
                            }
                        }
                        // The first picture always opens the preview at position 0, the first
                        // usable img_url in the row.
                        TGGT.gotoPreview(context, new ArrayList<>(path), 0, 0);
                        path.clear();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * The place of images[k] in the preview list: the number of valid img_urls before it (for type
     * "1", images[0] is the goods picture without one).
     */
    private int previewIndex(List<ImageMessage> images, int k) {
        int n = 0;
        // The loop stops at k or at the end of the list, whichever comes first. It counts only
        // img_url values that pass the same test the listeners use to build path, so the count is
        // an index into that list. For img_url values "", "a" and "b" with k = 2, it counts only
        // "a" and returns 1, the position of "b".
        for (int i = 0; i < k && i < images.size(); i++) {
            if (null != images.get(i).img_url && !"".equals(images.get(i).img_url) && !"null".equals(images.get(i).img_url)) {
                n++;
            }
        }
        return n;
    }

    /**
     * One instance is attached as the tag of each inflated row and reused on every later bind of
     * that row.
     */
    public class ViewHolder {
        //用户头像
        NetImageView ivUserPicture;
        //用户名
        TGTextView tvName;
        //图片
        NetImageView ivPic1;
        NetImageView ivPic2;
        NetImageView ivPic3;
        NetImageView ivPic4;
        //点赞人数
        TGTextView tvNO;
        ImageView ivPJ;
        /**
         * The frame around the pictures. getView shows, hides and resizes it together with the
         * picture views.
         */
        FrameLayout fl;
        /**
         * Shown and hidden together with tvPrice, so both appear only for type "1" orders.
         */
        View vBackground;
        //价格
        TGTextView tvPrice;
        //发布时间
        TGTextView tvTime;
        //内容
        CollapsibleTextView tvContent;

    }


}
