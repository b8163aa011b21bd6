/*
 * Fills an order line row from either a Goods or a GoodsBag. Child views are bound once in
 * onFinishInflate, so loadData and setDividerShow must run after inflation. loadData(Goods) shows
 * the full row: image, formatted name, activity tag and detail, discount, price, overseas logo and
 * quantity. loadData(GoodsBag) writes only the activity texts and then hides the goods block and
 * both dividers, which leaves a row showing the bag's activity. setDividerShow keeps exactly one
 * of the two dividers visible.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.GoodsBag;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;

import java.util.ArrayList;

public class OrderGoodsItem extends LinearLayout {

    private NetImageView ivGoodsIcon;
    private TextView tvGoodsName;
    private TextView tvGoodsSort;
    private TextView tvPrice;

    private TGTextView tvFreeMoney;
    private TextView tvCount;
    private TGTextView tvActivityStyle;
    private View divider;
    private RelativeLayout rl;
    private RelativeLayout rlAct;
    private TGTextView tvActivityStyleDetail;//右边活动描述
    private LinearLayout ll;

    private ArrayList<GoodsBag> goodsbg;
    private View divider1;
    private View vLine;

    public OrderGoodsItem(Context context) {
        super(context);
    }

    public OrderGoodsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderGoodsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        // Each lookup assumes the inflated layout holds that id with the cast type; a view of
        // another type makes the cast throw.
        ivGoodsIcon = (NetImageView) findViewById(R.id.ivGoodsIcon);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvGoodsSort = (TextView) findViewById(R.id.tvGoodsSort);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvFreeMoney = (TGTextView) findViewById(R.id.tvFreeMoney);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvActivityStyle = (TGTextView) findViewById(R.id.tvActivityStyle);
        divider = findViewById(R.id.divider);
        divider1 = findViewById(R.id.divider1);
        rl = (RelativeLayout) findViewById(R.id.rl);
        rlAct = (RelativeLayout) findViewById(R.id.rlAct);
        tvActivityStyle = (TGTextView) findViewById(R.id.tvActivityStyle);
        tvActivityStyleDetail = (TGTextView) findViewById(R.id.tvActivityStyleDetail);
    }

    public void loadData(Goods goods) {

        // The order image goodsImg is preferred. When it is null or empty, main_img is used
        // instead, and ic_default_goods is passed along as the default image in both cases.
        if (goods.goodsImg != null && !goods.goodsImg.equals("")) {
            ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.goodsImg), ivGoodsIcon, R.mipmap.ic_default_goods);

        } else {
            ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goods.main_img), ivGoodsIcon, R.mipmap.ic_default_goods);

        }


        // rl is made visible here because loadData(GoodsBag) hides it, so a view that earlier
        // showed a GoodsBag shows the goods block again.
        rl.setVisibility(VISIBLE);

        tvGoodsName.setText(formatGoodsName(goods.name));

        // Hiding is one-way: nothing in this method sets tvActivityStyle, tvActivityStyleDetail or
        // rlAct back to VISIBLE.
        if (goods.act_name != null && !goods.act_name.equals("")) {
            tvActivityStyle.setText(formatGoodsName(goods.act_name));
        } else {
            tvActivityStyle.setVisibility(GONE);
            rlAct.setVisibility(GONE);
        }
        if (goods.act_description != null && !goods.act_description.equals("")) {
            // ploy_type chooses the detail text. "3" shows a fixed notice that the price returns
            // to the original. "4" shows the remaining stock, e.g. left 5 gives "剩5件", coloured
            // over its whole length. Any other type shows the formatted description.
            if (goods.ploy_type.equals("3")) {
                tvActivityStyleDetail.setText("价格将恢复至原价");
            } else if (goods.ploy_type.equals("4")) {
                String text = "剩" + goods.left + "件";
                tvActivityStyleDetail.setText(TGCheck.setTextColor(text, 0, text.length()));
            } else {
                tvActivityStyleDetail.setText(formatGoodsName(goods.act_description));
            }
            //优惠金额
            if (goods.freeMoney != null && !goods.freeMoney.equals("")) {
                // The discount is appended after the detail with a leading comma, e.g. freeMoney
                // "10" gives ",已优惠:10元". An empty value clears text left from earlier data.
                tvFreeMoney.setText(",已优惠:" + goods.freeMoney + "元");
            } else {
                tvFreeMoney.setText("");
            }
        } else {
            tvActivityStyleDetail.setVisibility(GONE);
            rlAct.setVisibility(GONE);
        }

        // The rebate price wins over the list price when present; both go through
        // format_money_rmb.
        if (goods.rebatePrice != null && !goods.rebatePrice.equals("")) {
            tvPrice.setText(getResources().getString(R.string.format_money_rmb, goods.rebatePrice));
        } else {
            tvPrice.setText(getResources().getString(R.string.format_money_rmb, goods.price));
        }

        // Only depot type "90" changes tvGoodsSort: its text is cleared and the overseas logo is
        // drawn at its left. setBounds is needed because setCompoundDrawables uses the drawable's
        // existing bounds rather than setting them.
        if (goods.depotType.equals("90")) {
            tvGoodsSort.setText("");
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_overseas_logo);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvGoodsSort.setCompoundDrawables(drawable, null, null, null);
        }
        tvCount.setText(getResources().getString(R.string.lable_count, goods.goodsCount));

    }

    /**
     * act_id must be a decimal integer string, since parseInt throws otherwise. "0" means no
     * activity, and the activity texts are then left as they were. Here the description goes to
     * tvActivityStyle and the name to tvActivityStyleDetail, the reverse of loadData(Goods).
     */
    public void loadData(GoodsBag goods) {

        if (Integer.parseInt(goods.act_id) != 0) {
            tvActivityStyle.setText(goods.act_description);
            tvActivityStyleDetail.setText(goods.act_name);
            //优惠金额
            if (goods.freeMoney != null && !goods.freeMoney.equals("")) {
                tvFreeMoney.setText(",已优惠:" + goods.freeMoney + "元");
            } else {
                tvFreeMoney.setText("");
            }
        }

        // The goods block and both dividers are always hidden, so only the activity area remains;
        // a later setDividerShow call shows one divider again.
        rl.setVisibility(GONE);
        divider1.setVisibility(GONE);
        divider.setVisibility(GONE);


    }

    //接受数组参数
    public void loadData(ArrayList<GoodsBag> goodsBags) {
        // Only stores the list reference; no view is updated.
        goodsbg = goodsBags;
    }


    //格式化商品名称
    private String formatGoodsName(String name) {

        // Pads full-width brackets and parentheses with a space on their outer side, e.g. "A【B】C"
        // becomes "A 【B】 C".
        return name.replace("【", " 【").replace("】", "】 ").replace("（", " （").replace("）", "） ");
    }

    public void setDividerShow(boolean show) {
        // The two dividers are exclusive: true shows divider and hides divider1, and false does
        // the reverse.
        divider.setVisibility(show ? VISIBLE : GONE);
        divider1.setVisibility(!show ? VISIBLE : GONE);

    }
}
