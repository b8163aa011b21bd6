/*
 * Fills a grid of goods cells from a list of Goods. For each row it picks the activity badge, the
 * activity name and description and the price label from the row's numeric activity type and
 * display style, and then lets the depot type override the badge and texts. loadData replaces the
 * held items and triggers a redraw, and getView reuses recycled cells through a ViewHolder kept in
 * each cell's tag. A single click listener, the adapter itself, serves the add-to-bag button of
 * every cell and reads the goods id and depot type back from tags that getView set on that button.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.widget.CustomDigitalClock;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;
import com.lidroid.xutils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GoodsGridRecommendAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Created once in the constructor and refilled in place by loadData, so it is never null after
     * construction.
     */
    private ArrayList<Goods> goodsArray;
    private int dyept_type = 0;
    /**
     * Holds the item most recently bound in getView and is overwritten for every row, so onClick
     * takes the goods id from the button's tags rather than from here.
     */
    private Goods goods;
    /**
     * Loads goods pictures and server-supplied activity logos, showing the default goods picture
     * while loading and when a load fails.
     */
    private BitmapUtils bitmapUtils;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoodsGridRecommendAdapter(Context context) {
        this.context = context;
        goodsArray = new ArrayList<Goods>();
        bitmapUtils = new BitmapUtils(context);
        // The same bitmap serves as both the loading placeholder and the failure placeholder.
        bitmapUtils.configDefaultLoadingImage(TGCheck.readBitMap(context, R.mipmap.ic_default_goods));
        bitmapUtils.configDefaultLoadFailedImage(TGCheck.readBitMap(context, R.mipmap.ic_default_goods));
    }

    public void loadData(ArrayList<Goods> goodsArray) {
        // Clearing first means a null argument leaves the grid empty instead of showing the
        // previous items. Elements are copied into the adapter's own list, so later changes to the
        // caller's list are not seen until the next loadData.
        this.goodsArray.clear();
        if (goodsArray != null) {
            this.goodsArray.addAll(goodsArray);
        }
        TLog.e("goodsArray" +goodsArray);
        // Without this the grid would not call getCount and getView again for the new contents.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsArray == null ? 0 : goodsArray.size();
    }

    @Override
    public Goods getItem(int position) {
        // Valid only for positions 0 to getCount() - 1; ArrayList throws IndexOutOfBoundsException
        // otherwise.
        return goodsArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a slot rather than a goods item across
        // loadData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no cell is free for reuse. The layout is then inflated, its
        // child views are looked up once and cached in a ViewHolder stored as the cell's tag, and
        // the shared click listener is attached only here because recycled cells already carry it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview_theme_sort, null);
            holder = new ViewHolder();
            holder.ivGoodsImage = (NetImageView) convertView.findViewById(R.id.ivGoodsImage);
            holder.iv_GoodsActivitStyle = (NetImageView) convertView.findViewById(R.id.iv_GoodsActivitStyle);
            holder.iv_overseasBuy = (NetImageView) convertView.findViewById(R.id.iv_overseasBuy);
            holder.tvGoosDetails = (TGTextView) convertView.findViewById(R.id.tvGoosDetails);
            holder.tvVIPPrice = (TGTextView) convertView.findViewById(R.id.tvVIPPrice);
            holder.tvFullReduction = (TGTextView) convertView.findViewById(R.id.tvFullReduction);
            holder.tvFullReductionContent = (TGTextView) convertView.findViewById(R.id.tvFullReductionContent);
            holder.tvRealPrice = (TGTextView) convertView.findViewById(R.id.tvRealPrice);
            holder.tvSaveMoney = (TGTextView) convertView.findViewById(R.id.tvSaveMoney);
            holder.tvSave = (TGTextView) convertView.findViewById(R.id.tvSave);
            holder.ivAddToBag = (ImageView) convertView.findViewById(R.id.ivAddToBag);
            holder.timeCountdown = (CustomDigitalClock) convertView.findViewById(R.id.timeCountdown);
            holder.ivAddToBag.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image, name and price are set for every row whatever its activity type; the price is
        // formatted through the format_money_rmb string resource.
        goods = getItem(position);
        bitmapUtils.display(holder.ivGoodsImage, APIServer.getImageUrl(goods.goodsImg));
        holder.tvGoosDetails.setText(goods.name);
        holder.tvRealPrice.setText(context.getString(R.string.format_money_rmb, goods.vPrice));

        // A null or empty act_type counts as 0, no activity. Any other value must be decimal
        // integer text, or Integer.valueOf throws NumberFormatException. For example "3" selects
        // the time-limited case.
        int type = 0;
        if (goods.getAct_type() != null && !goods.getAct_type().equals("")) {
            type = Integer.valueOf(goods.getAct_type());
        }

        // Hidden for every row first because a recycled cell may have shown a countdown; only case
        // 3 makes it visible again.
        holder.timeCountdown.setVisibility(View.GONE);
        // Any type without a case here (9 and above, or a negative value) changes no other view,
        // so those rows keep state left over from recycling.
        switch (type) {
            //无活动类型
            case 0:
                // A null or empty price_name falls back to the default label; each branch that
                // sets the label repeats this rule.
                if (goods.price_name != null && !goods.price_name.equals("")) {
                    holder.tvVIPPrice.setText(goods.price_name);
                } else {
                    holder.tvVIPPrice.setText("会员价:");
                }
                // With no activity the badge and both activity texts become invisible but keep
                // their space in the layout.
                holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
                holder.tvFullReduction.setVisibility(View.INVISIBLE);
                holder.tvFullReductionContent.setVisibility(View.INVISIBLE);
                break;
            //特价活动
            case 1:
                // With act_style "1" the activity name and description are shown, the badge shows
                // the server's act_logo, and with no act_logo the local logo is set but the badge
                // stays invisible. Any other act_style shows the local logo, hides the name, and
                // leaves the description and price label as they were. Cases 2, 3, 4, 5, 7 and 8
                // follow the same pattern with their own logo.
                if (goods.act_style.equals("1")) {
                    if (goods.act_logo == null || goods.act_logo.equals("")) {
                        holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
                        holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_favourable_logo);
                    } else {
                        holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                        bitmapUtils.display(holder.iv_GoodsActivitStyle,
                                APIServer.getImageUrl(goods.act_logo));
                    }
                    holder.tvFullReduction.setVisibility(View.VISIBLE);
                    holder.tvFullReductionContent.setVisibility(View.VISIBLE);
                    holder.tvFullReduction.setText(goods.act_name + "");
                    holder.tvFullReductionContent.setText(goods.act_description + "");

                    if (goods.price_name != null && !goods.price_name.equals("")) {
                        holder.tvVIPPrice.setText(goods.price_name);
                    } else {
                        holder.tvVIPPrice.setText("会员价:");
                    }

                } else {
                    holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                    holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_favourable_logo);
                    holder.tvFullReduction.setVisibility(View.INVISIBLE);
                }
                break;
            //满减活动
            case 2:
                if (goods.act_style.equals("1")) {
                    if (goods.act_logo == null || goods.act_logo.equals("")) {
                        holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
                        holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_reduction_logo);
                    } else {
                        holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                        bitmapUtils.display(holder.iv_GoodsActivitStyle,
                                APIServer.getImageUrl(goods.act_logo));
                    }
                    holder.tvFullReduction.setVisibility(View.VISIBLE);
                    holder.tvFullReductionContent.setVisibility(View.VISIBLE);
                    holder.tvFullReduction.setText(goods.act_name + "");
                    holder.tvFullReductionContent.setText(goods.act_description + "");
                    if (goods.price_name != null && !goods.price_name.equals("")) {
                        holder.tvVIPPrice.setText(goods.price_name);
                    } else {
                        holder.tvVIPPrice.setText("会员价:");
                    }
                } else {
                    // Unlike the other activity cases, the non-"1" style here hides the badge with
                    // GONE, so it takes no layout space even though a logo is still set.
                    holder.iv_GoodsActivitStyle.setVisibility(View.GONE);
                    holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_reduction_logo);
                    holder.tvFullReduction.setVisibility(View.INVISIBLE);
                }
                break;
            //限时抢活动
            case 3:
                if (goods.act_style.equals("1")) {
                    if (goods.act_logo == null || goods.act_logo.equals("")) {
                        holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
                        holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_time_limit_logo);
                    } else {
                        holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                        bitmapUtils.display(holder.iv_GoodsActivitStyle,
                                APIServer.getImageUrl(goods.act_logo));
                    }
                    holder.tvFullReduction.setVisibility(View.VISIBLE);
                    holder.tvFullReductionContent.setVisibility(View.VISIBLE);
                    holder.tvFullReduction.setText(goods.act_name + "");
                    holder.tvFullReductionContent.setText(goods.act_description + "");
                    if (goods.price_name != null && !goods.price_name.equals("")) {
                        holder.tvVIPPrice.setText(goods.price_name);
                    } else {
                        holder.tvVIPPrice.setText("会员价:");
                    }

                } else {
                    holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                    holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_time_limit_logo);
                    holder.tvFullReduction.setVisibility(View.INVISIBLE);
                }

                // Time-limited rows always hide the description and show the countdown, whatever
                // act_style is. timeCountdown is hidden before the switch for every other type.
                holder.tvFullReductionContent.setVisibility(View.INVISIBLE);
                holder.timeCountdown.setVisibility(View.VISIBLE);

                // end_time must be in yyyy-MM-dd HH:mm:ss form and is read in the device's default
                // time zone. Text that does not parse raises ParseException, which is printed, and
                // the clock stays visible with whatever end time it held before.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateNew = null;
                try {
                    // Adds three hours, 3 * 60 * 60 * 1000 = 10,800,000 ms, to the parsed end
                    // time. For example an end_time of 10:00:00 on some day gives an end instant
                    // of 13:00:00 that day.
                    Long ltime = 3 * 60 * 60 * 1000 + sdf.parse(goods.end_time).getTime();
                    dateNew = new Date(ltime);
                    String currTime = sdf.format(new Date());
                    // The round trip through the formatter keeps only whole seconds, and ltime has
                    // no milliseconds to lose because parse yields whole seconds; lendTime, in
                    // epoch milliseconds, is what the countdown receives.
                    String endTime = sdf.format(dateNew);
                    Long lendTime = sdf.parse(endTime).getTime();
                    Long lcurrTime = sdf.parse(currTime).getTime();
                    holder.timeCountdown.setIsDay(false);
                    holder.timeCountdown.setEndTime(lendTime);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            //限时抢活动
            case 4:
                if (goods.act_style.equals("1")) {
                    if (goods.act_logo == null || goods.act_logo.equals("")) {
                        holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
                        holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_limited_grab_logo);
                    } else {
                        holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                        bitmapUtils.display(holder.iv_GoodsActivitStyle,
                                APIServer.getImageUrl(goods.act_logo));
                    }
                    holder.tvFullReduction.setVisibility(View.VISIBLE);
                    holder.tvFullReductionContent.setVisibility(View.VISIBLE);
                    holder.tvFullReduction.setText(goods.act_name + "");
                    holder.tvFullReductionContent.setText(goods.act_description + "");
                    if (goods.price_name != null && !goods.price_name.equals("")) {
                        holder.tvVIPPrice.setText(goods.price_name);
                    } else {
                        holder.tvVIPPrice.setText("会员价:");
                    }

                } else {
                    holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                    holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_limited_grab_logo);
                    holder.tvFullReduction.setVisibility(View.INVISIBLE);
                }
                break;
            case 5:
                if (goods.act_style.equals("1")) {
                    if (goods.act_logo == null || goods.act_logo.equals("")) {
                        holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
                        holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_reduction_logo);
                    } else {
                        holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                        bitmapUtils.display(holder.iv_GoodsActivitStyle,
                                APIServer.getImageUrl(goods.act_logo));
                    }
                    holder.tvFullReduction.setVisibility(View.VISIBLE);
                    holder.tvFullReductionContent.setVisibility(View.VISIBLE);
                    holder.tvFullReduction.setText(goods.act_name + "");
                    holder.tvFullReductionContent.setText(goods.act_description + "");
                    if (goods.price_name != null && !goods.price_name.equals("")) {
                        holder.tvVIPPrice.setText(goods.price_name);
                    } else {
                        holder.tvVIPPrice.setText("会员价:");
                    }

                } else {
                    holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                    holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_reduction_logo);
                    holder.tvFullReduction.setVisibility(View.INVISIBLE);
                }
                break;
            // The badge and the activity texts are hidden here, and the price label is set.
            case 6:
                holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
                holder.tvFullReduction.setVisibility(View.INVISIBLE);
                holder.tvFullReductionContent.setVisibility(View.INVISIBLE);
                if (goods.price_name != null && !goods.price_name.equals("")) {
                    holder.tvVIPPrice.setText(goods.price_name);
                } else {
                    holder.tvVIPPrice.setText("会员价:");
                }
                break;
            //赠送赠品活动
            case 7:
                if (goods.act_style.equals("1")) {
                    if (goods.act_logo == null || goods.act_logo.equals("")) {
                        holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
                        holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_presented_logo);
                    } else {
                        holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                        bitmapUtils.display(holder.iv_GoodsActivitStyle,
                                APIServer.getImageUrl(goods.act_logo));
                    }
                    holder.tvFullReduction.setVisibility(View.VISIBLE);
                    holder.tvFullReductionContent.setVisibility(View.VISIBLE);
                    holder.tvFullReduction.setText(goods.act_name + "");
                    holder.tvFullReductionContent.setText(goods.act_description + "");
                    if (goods.price_name != null && !goods.price_name.equals("")) {
                        holder.tvVIPPrice.setText(goods.price_name);
                    } else {
                        holder.tvVIPPrice.setText("会员价:");
                    }

                } else {
                    holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                    holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_full_presented_logo);
                    holder.tvFullReduction.setVisibility(View.INVISIBLE);
                }
                break;


            //买赠活动
            case 8:
                if (goods.act_style.equals("1")) {
                    if (goods.act_logo == null || goods.act_logo.equals("")) {
                        holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
                        holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_buy_gifts_logo);
                    } else {
                        holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                        bitmapUtils.display(holder.iv_GoodsActivitStyle,
                                APIServer.getImageUrl(goods.act_logo));
                    }
                    holder.tvFullReduction.setVisibility(View.VISIBLE);
                    holder.tvFullReductionContent.setVisibility(View.VISIBLE);
                    holder.tvFullReduction.setText(goods.act_name + "");
                    holder.tvFullReductionContent.setText(goods.act_description + "");
                    if (goods.price_name != null && !goods.price_name.equals("")) {
                        holder.tvVIPPrice.setText(goods.price_name);
                    } else {
                        holder.tvVIPPrice.setText("会员价:");
                    }
                } else {
                    holder.iv_GoodsActivitStyle.setVisibility(View.VISIBLE);
                    holder.iv_GoodsActivitStyle.setImageResource(R.mipmap.ic_buy_gifts_logo);
                    holder.tvFullReduction.setVisibility(View.INVISIBLE);
                }
                break;

        }
        // The button is served by the one shared listener, so each bind stores this row's goods id
        // and depot type on it, and onClick reads them back.
        holder.ivAddToBag.setTag(R.id.tag_first, goods.goodsId);
        holder.ivAddToBag.setTag(R.id.tag_second, goods.depotType);

        // Runs after the switch, so for depot type "90" it overrides whatever the activity branch
        // chose. The badge is hidden, the overseas icon is shown, the description is GONE,
        // tvFullReduction ends INVISIBLE because the later call wins, and the button gets a
        // different icon. depotType must be non-null here.
        if (goods.depotType.equals("90")) {
            holder.iv_GoodsActivitStyle.setVisibility(View.INVISIBLE);
            holder.iv_overseasBuy.setVisibility(View.VISIBLE);
            holder.tvFullReduction.setVisibility(View.GONE);
            holder.tvFullReductionContent.setVisibility(View.GONE);
            holder.ivAddToBag.setImageResource(R.mipmap.ic_goods_commit);
            holder.tvFullReduction.setVisibility(View.INVISIBLE);
            holder.tvFullReductionContent.setVisibility(View.GONE);

        } else {
            dyept_type = 0;
            // Other depot types hide the overseas icon and restore the shopping bag icon, which a
            // cell recycled from an overseas row may have changed.
            holder.iv_overseasBuy.setVisibility(View.GONE);
            holder.ivAddToBag.setImageResource(R.mipmap.ic_shopping_bag);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the add-to-bag button is handled, since getView attaches this listener to nothing
        // else.
        switch (v.getId()) {
            case R.id.ivAddToBag:
                    //表示海外购产品
                    if (v.getTag(R.id.tag_second).equals("90")) {
                        String tag = (String) v.getTag(R.id.tag_first);
                    } else {
                        // Adds one unit of the row's goods, using the id that getView stored on
                        // the button.
                        String goodsId = (String) v.getTag(R.id.tag_first);
                        ShoppingBagManager.addGoodsToShoppingBag(goodsId, 1, context);
                    }
                break;
        }
    }

    /**
     * Caches a cell's child views so that recycled cells skip findViewById; it lives in the cell's
     * tag.
     */
    class ViewHolder {


        LinearLayout llAct;
        ImageView ivAddToBag;
        NetImageView ivGoodsImage, iv_GoodsActivitStyle, iv_overseasBuy;
        TGTextView tvGoosDetails, tvVIPPrice, tvFullReduction,
                tvFullReductionContent, tvRealPrice, tvSaveMoney, tvSave;
        CustomDigitalClock timeCountdown;
    }

}
