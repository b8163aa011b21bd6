/*
 * Binds a list of Goods into product rows of R.layout.fragment_tg_cereal_list_item_one, one row
 * per list entry. For each row, getView sizes the image from the screen dimensions and loads it,
 * shows or hides the activity logo, and fills the name and subtitle with a fixed fallback text
 * when they are missing. It then picks one of three price layouts (act_price, lowest_price, or
 * vPrice alone) and toggles the overseas marker. Each branch sets every view's visibility, so a
 * recycled row never keeps state from the goods it showed before. gotoChange is separate from
 * binding: it adds one unit of a goods id, read from TGSP preferences, to the shopping bag.
 */
package com.talrozo.club.phone.ui.search.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public class GoodsSortAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stored as passed, not copied, so getCount and getView always read the caller's current list
     * contents.
     */
    private ArrayList<Goods> goodses;

    ImageSize mImageSize;
    Activity context;
    private String getHttpTag;

    public GoodsSortAdapter(ArrayList<Goods> goodses, Activity context, String getHttpTag) {
        this.goodses = goodses;
        this.context = context;
        this.getHttpTag = getHttpTag;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return goodses.size();
    }

    @Override
    public Object getItem(int position) {
        return goodses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views looked up only once; recycled rows reuse the
        // ViewHolder stored in the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_tg_cereal_list_item_one, null);
            viewHolder = new ViewHolder();
            viewHolder.ivGoodsImage = (NetImageView) convertView.findViewById(R.id.ivGoodsImage);
            viewHolder.ivOverSea = (ImageView) convertView.findViewById(R.id.ivOverSea);
            viewHolder.ivNewP = (ImageView) convertView.findViewById(R.id.ivNewP);
            viewHolder.tvName = (TGTextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvGoodsIntroduce = (TGTextView) convertView.findViewById(R.id.tvGoodsIntroduce);
            viewHolder.tvPrice1 = (TGTextView) convertView.findViewById(R.id.tvPrice1);
            viewHolder.tvPrice2 = (TGTextView) convertView.findViewById(R.id.tvIdentity2);
            viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            viewHolder.tvIdentity1 = (TGTextView) convertView.findViewById(R.id.tvIdentity1);
            viewHolder.fl = (FrameLayout) convertView.findViewById(R.id.fl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Goods goods = goodses.get(position);

        // Sizes come from the screen: on a 1080x1920 screen, the frame and image are 384 px tall
        // and the image is 360 px wide.
        viewHolder.fl.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 5;
        viewHolder.ivGoodsImage.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 5;
        viewHolder.ivGoodsImage.getLayoutParams().width = TGConfig.SCREEN_WIDTH / 3;
        // The image URL is built from goodsImg, with R.mipmap.ic_default_goods passed as the
        // default resource.
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.goodsImg), viewHolder.ivGoodsImage,
                R.mipmap.ic_default_goods);



        // The logo view is hidden when act_logo is null or empty. Otherwise it is cast to
        // NetImageView for loading, which relies on the layout element being a NetImageView.
        if (goods.act_logo == null || goods.act_logo.equals("")) {
            viewHolder.ivNewP.setVisibility(View.GONE);
        } else {
            viewHolder.ivNewP.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.act_logo), (NetImageView)
                    viewHolder.ivNewP, 0);
        }

        // The literal text "null" counts as missing, alongside null and empty, and the fixed
        // placeholder text is shown instead.
        if (goods.name == null || goods.name.equals("") || goods.name.equals("null")) {
            viewHolder.tvName.setText("特购社商品");
        } else {
            viewHolder.tvName.setText(goods.name);
        }

        // Same fallback rule as the name, applied to subTitle.
        if (goods.subTitle == null || goods.subTitle.equals("") || goods.subTitle.equals("null")) {
            viewHolder.tvGoodsIntroduce.setText("特购社商品");
        } else {
            viewHolder.tvGoodsIntroduce.setText(goods.subTitle);
        }
        // Price precedence: act_price first. When act_price is set, vPrice is shown struck through
        // as the reference price, and the lowest-price label is hidden.
        if (goods.act_price != null && !goods.act_price.equals("")) {
            // For example, act_price "59" and vPrice "99" give "¥59" with "¥99" struck through
            // beside it.
            viewHolder.tvPrice1.setText("¥" + goods.act_price);
            viewHolder.tvIdentity1.setVisibility(View.GONE);
            if (goods.vPrice != null && !goods.vPrice.equals("")) {
                viewHolder.tvPrice2.setVisibility(View.VISIBLE);
                viewHolder.tvPrice2.setText("¥" + goods.vPrice);
                viewHolder.tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces every paint flag, so this second call decides the final state:
                // strike-through plus anti-aliasing.
                viewHolder.tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                viewHolder.tvPrice2.setVisibility(View.INVISIBLE);
            }
        } else if (goods.lowest_price != null && !goods.lowest_price.equals("")) {
            // For example, lowest_price "69" and vPrice "99" show "¥69" and a plain "¥99", plus
            // lowest_name as a label if it is present.
            viewHolder.tvPrice1.setText("¥" + goods.lowest_price);
            if (goods.vPrice != null && !goods.vPrice.equals("")) {
                viewHolder.tvPrice2.setVisibility(View.VISIBLE);
                viewHolder.tvPrice2.setText("¥" + goods.vPrice);
                // Flags are cleared to 0 because a recycled row may still carry strike-through
                // from an act_price row. This also turns off anti-aliasing.
                viewHolder.tvPrice2.getPaint().setFlags(0);
            } else {
                viewHolder.tvPrice2.setVisibility(View.INVISIBLE);
            }
            if (goods.lowest_name != null && !goods.lowest_name.equals("")) {
                viewHolder.tvIdentity1.setVisibility(View.VISIBLE);
                viewHolder.tvIdentity1.setText(goods.lowest_name);
            } else {
                viewHolder.tvIdentity1.setVisibility(View.GONE);
            }
        } else {
            // When only vPrice exists, it becomes the main price; with no price at all the main
            // price is blank. tvPrice2 becomes INVISIBLE, so it keeps its space in the layout.
            viewHolder.tvIdentity1.setVisibility(View.GONE);
            viewHolder.tvPrice2.setVisibility(View.INVISIBLE);
            if (goods.vPrice != null && !goods.vPrice.equals("")) {
                viewHolder.tvPrice1.setText("¥" + goods.vPrice);
            } else {
                viewHolder.tvPrice1.setText("");
            }
        }
        // A null depot_type hides the marker, just like any value other than "90".
        if (goods.depot_type != null) {
            if (goods.depot_type.equals("90")) {//海外购
                viewHolder.ivOverSea.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivOverSea.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ivOverSea.setVisibility(View.GONE);
        }
        return convertView;
    }

    /*去联想购物车*/
    public void gotoChange() {
        // Both values come from TGSP storage, not from this adapter's list, so the goods added is
        // whichever id was last saved under "myGoodId".
        String dypt = TGSP.getString("myDepotType");
        String myGid = TGSP.getString("myGoodId");
        // Nothing is added when the stored depot type is null or "90". Otherwise exactly one unit
        // is added through ShoppingBagManager.
        if (dypt != null && !dypt.equals("90")) {
            ShoppingBagManager.addGoodsToShoppingBag(myGid, 1, context);
        }
    }

    /**
     * Caches one row's child views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        private NetImageView ivGoodsImage;
        private ImageView ivOverSea;
        private ImageView ivNewP;
        private TGTextView tvName;
        private TGTextView tvGoodsIntroduce;
        private TGTextView tvPrice1;
        private TGTextView tvPrice2;
        private TGTextView tvIdentity1;
        private RelativeLayout rl;
        private FrameLayout fl;
    }


}
