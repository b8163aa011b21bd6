/*
 * Shows a list of goods sections, one row per Cereal handed in through setData, each row with a
 * name, a more button and a container of goods views. getView reuses or inflates the row, pads the
 * last one and wires the more button to TGGT.gotoShoppingListSort. It then has
 * setLinearCerealContext rebuild the container, inflating a child view for each CerealType by its
 * type: one goods, up to two goods, or one picture per goods. setLinearResult binds each goods to
 * its child view: image, name, prices, promotion badge and texts, the bag button, and taps that
 * open goods screens. The holder and flag fields carry state from getView into setLinearResult, so
 * for each row the calls must run in this order. Images load through the shared Universal Image
 * Loader singleton in showImage.
 */
package com.talrozo.club.phone.ui.shoppingmall.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.manager.ShoppingBagManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Cereal;
import com.talrozo.club.phone.model.CerealType;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.widget.CustomDigitalClock;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.imageload.NetImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CerealListAdapter extends BaseAdapter {
    /**
     * A list owned by the adapter: setData empties and refills it, so later edits to the caller's
     * list show only after another setData call.
     */
    ArrayList<Cereal> loadOrders = new ArrayList<>();
    Activity context;
    LayoutInflater inflater;
    /**
     * Holder of the row currently being bound; setLinearResult reads this field to hide the more
     * button, so getView must set it before the section's child views are built.
     */
    ViewHolder holder;
    /**
     * Only read by the more button, which passes it as text to the sort screen.
     */
    int p_cid;
    /**
     * Set to true for each section in setLinearCerealContext and cleared by any type 1 or 2 entry;
     * type 3 goods hide the more button only while it is still true, e.g. types [3, 1] hide it but
     * [1, 3] do not.
     */
    private boolean flag = true;

    ImageLoaderConfiguration configuration;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Target size handed to every load in showImage; the loader decodes images against it, so
     * bitmaps may come back smaller than the source.
     */
    ImageSize mImageSize ;


    /**
     * Runs ImageLoader.init on the process-wide singleton each time an adapter is built; the
     * library keeps the first configuration and ignores a later init, so whichever configuration
     * was set first stays in effect.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CerealListAdapter(Activity context, int p_cid) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.p_cid = p_cid;
      /*
        * 显示ImageLoder的缓存数据。
        * */
        configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        mImageSize = new ImageSize(100, 100);

        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888, so
        // transparent areas of images are not kept.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Clears before copying, so a null argument throws at addAll after the old rows are already
     * gone; notifyDataSetChanged then makes the list rebind its visible rows.
     */
    public void setData(ArrayList<Cereal> loadOrders) {
        this.loadOrders.clear();
        this.loadOrders.addAll(loadOrders);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return loadOrders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Cereal at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Left at the default single view type, so any recycled convertView has the row layout and
        // its tag holds a ViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null root, the layout_ attributes on the row's root element are not applied;
            // the list supplies default layout params when it adds the row.
            convertView = inflater.inflate(R.layout.fragment_tg_cereal_list_item, null);
            holder = new ViewHolder();
            holder.tvShopName = (TGTextView) convertView.findViewById(R.id.tvShopName);
            holder.linearCerealContext = (LinearLayout) convertView.findViewById(R.id.linearCerealContext);
            holder.btShopMore = (TGButton) convertView.findViewById(R.id.btShopMore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //最后一个设置间距
        if (position == loadOrders.size() - 1) {
            Resources r = context.getResources();
            // getDimension returns pixels as a float, and the int casts drop the fraction, e.g.
            // 12.75 becomes 12.
            convertView.setPadding(
                    (int) r.getDimension(R.dimen.list_item_padding),
                    (int) r.getDimension(R.dimen.list_item_padding_top),
                    (int) r.getDimension(R.dimen.list_item_padding),
                    (int) r.getDimension(R.dimen.list_item_padding_bottom));
        }

        // position is below getCount, so get stays within the list.
        final Cereal cereal = loadOrders.get(position);
        holder.tvShopName.setText(cereal.name);
        // Order matters: setButtonMore shows the button first, and setLinearCerealContext may then
        // hide it for a section led by type 3 entries.
        setButtonMore(holder, cereal);
        setLinearCerealContext(holder, cereal);
        return convertView;
    }

    public void setButtonMore(final ViewHolder holder, final Cereal cereal) {
        // A recycled row may come from an all-picture section, which hid the button.
        holder.btShopMore.setVisibility(View.VISIBLE);
        // A new listener is set on each bind, so a recycled row opens its current section and not
        // the one it showed before.
        holder.btShopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGGT.gotoShoppingListSort(context, cereal.id, String.valueOf(p_cid), cereal.name);
            }
        });
    }

    public void setLinearCerealContext(ViewHolder holder, Cereal cereal) {
        // Drops the child views of whatever section this row showed before; without this, a
        // recycled row would stack old goods under the new ones.
        holder.linearCerealContext.removeAllViews();

        // Resets flag for this section. Child views are then appended in goodsList order: one for
        // each type 1 or 2 entry, and one for each goods of a type 3 entry.
        flag = true;

        //循环遍历集合
        for (CerealType cType : cereal.goodsList) {
            //通过遍历类型，判断填入那个布局
            switch (cType.type) {

                // Type 3 leaves flag unchanged, and an empty goods list adds no view.
                case 3:
                    //如果是类型3，那么就是循环填入所有商品。
                    for (final Goods goods : cType.goods) {
                        View v1 = View.inflate(context, R.layout.fragment_tg_cereal_list_item_three, null);
                        setLinearResult(v1, goods, cType.type);
                        holder.linearCerealContext.addView(v1);
                    }
                    break;
                // The goods list must hold at least one item, since setLinearTwoResolve reads item
                // 0.
                case 2:
                    flag = false;
                    //如果是类型2，那么就是填入最多2个商品。
                    View v2 = View.inflate(context, R.layout.fragment_tg_cereal_list_item_content, null);
                    setLinearTwoResolve(v2, cType, cType.type);
                    holder.linearCerealContext.addView(v2);
                    break;
                // Only item 0 is shown, and an empty goods list throws IndexOutOfBoundsException
                // here.
                case 1:
                    //如果是类型1，那么就是填入1个商品。
                    flag = false;
                    View v3 = View.inflate(context, R.layout.fragment_tg_cereal_list_item_one, null);
                    setLinearResult(v3, cType.goods.get(0), cType.type);
                    holder.linearCerealContext.addView(v3);
                    break;

                // Unknown types add no view and leave flag as it was.
                default:
                    break;
            }

        }

    }

    /**
     * Binds lineOne from item 0 always and lineTwo from item 1 only when the list holds exactly
     * two; with one or three items lineTwo is INVISIBLE, keeping its space, and a third item is
     * never shown.
     */
    public void setLinearTwoResolve(View view, CerealType cType, int type) {
        View lineOne = view.findViewById(R.id.lineOne);
        setLinearResult(lineOne, cType.goods.get(0), type);

        View lineTwo = view.findViewById(R.id.lineTwo);

        if (cType.goods.size() == 2) {
            lineTwo.setVisibility(View.VISIBLE);
            setLinearResult(lineTwo, cType.goods.get(1), type);
        } else {
            lineTwo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds one goods to a child view that setLinearCerealContext has just inflated, so any view
     * not touched here keeps its layout default. For types other than 3 it fills the prices, the
     * promotion block and the bag button; for type 3 it fills only the picture and its click. In
     * every case it sets the name and the tap that opens goods detail, and a type 3 goods may hide
     * the more button of the row held in the holder field.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setLinearResult(View view, final Goods goods, final int type) {

        NetImageView ivGoodsImage = (NetImageView) view.findViewById(R.id.ivGoodsImage);
        // Types other than 3 load the main goods image. Type 3 loads goods.img into the same view
        // further down.
        if (type != 3) {
            showImage(APIServer.getImageUrl(goods.goodsImg), ivGoodsImage);
        }
        TGTextView tvGoosDetails = (TGTextView) view.findViewById(R.id.tvGoosDetails);
        tvGoosDetails.setText(goods.name);

        if (type != 3) {
            TGTextView tvRealPrice = (TGTextView) view.findViewById(R.id.tvRealPrice);
            // The price and the saved amount share the format_money_rmb string, filled from vPrice
            // and savePrice.
            tvRealPrice.setText(context.getString(R.string.format_money_rmb, goods.vPrice));
            TGTextView tvSaveMoney = (TGTextView) view.findViewById(R.id.tvSaveMoney);
            TGTextView tvVIPPrice = (TGTextView) view.findViewById(R.id.tvVIPPrice);//会员价
            tvSaveMoney.setText(context.getString(R.string.format_money_rmb, goods.savePrice));
            ImageView ivAddToBag = (ImageView) view.findViewById(R.id.ivAddToBag);  //添加购物车按钮
            NetImageView ivGoodsLogo = (NetImageView) view.findViewById(R.id.iv_GoodsActivitStyle);  //商品促销活动类型
            TGTextView tvFullReduction = (TGTextView) view.findViewById(R.id.tvFullReduction);  //促销活动标题
            TGTextView tvFullReductionContent = (TGTextView) view.findViewById(R.id.tvFullReductionContent);  //促销活动副标
            CustomDigitalClock timeCountdown = (CustomDigitalClock) view.findViewById(R.id.timeCountdown);    //时间

            // act_type arrives as text: null or empty maps to 0, "3" selects case 3, and text that
            // is not an integer makes Integer.valueOf throw NumberFormatException.
            int typeActivity = 0;
            if (goods.act_type != null && !goods.act_type.equals("")) {
                typeActivity = Integer.valueOf(goods.act_type.toString());
            }
            // Values outside 0 to 8 match no case and leave the promotion views as inflated.
            switch (typeActivity) {
                // No promotion: both promotion texts are gone, and the price label is price_name,
                // or the fixed member price label when price_name is empty.
                case 0:
                    tvFullReduction.setVisibility(View.GONE);
                    tvFullReductionContent.setVisibility(View.GONE);
                    if (goods.price_name != null && !goods.price_name.equals("")) {
                        tvVIPPrice.setText(goods.price_name);
                    } else {
                        tvVIPPrice.setText("会员价:");
                    }
                    break;
                // act_style must not be null, since equals is called on it. Style "1" shows the
                // act_logo image when one is given, or else loads the local badge but keeps it
                // INVISIBLE, and it shows the activity name and description. Cases 2 to 5, 7 and 8
                // repeat this with their own badge; for any other style, case 1 ends INVISIBLE
                // while those cases end GONE.
                case 1:
                    if (goods.act_style.equals("1")) {//活动样式
                        if (goods.act_logo == null || goods.act_logo.equals("")) {
                            ivGoodsLogo.setVisibility(View.INVISIBLE);
                            ivGoodsLogo.setImageResource(R.mipmap.ic_favourable_logo);
                        } else {
                            ivGoodsLogo.setVisibility(View.VISIBLE);
                            showImage(APIServer.getImageUrl(goods.act_logo), ivGoodsLogo);
                        }
                        tvFullReduction.setVisibility(View.VISIBLE);
                        tvFullReductionContent.setVisibility(View.VISIBLE);
                        // Concatenating with "" shows a null name as the text null.
                        tvFullReduction.setText(goods.act_name + "");
                        tvFullReductionContent.setText(goods.act_description + "");

                        if (goods.price_name != null && !goods.price_name.equals("")) {
                            tvVIPPrice.setText(goods.price_name);
                        } else {
                            tvVIPPrice.setText("会员价:");
                        }

                    } else {
                        // Both visibility calls run, so the badge ends INVISIBLE and still takes
                        // its space.
                        ivGoodsLogo.setVisibility(View.VISIBLE);
                        ivGoodsLogo.setImageResource(R.mipmap.ic_favourable_logo);
                        ivGoodsLogo.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2://限时购
                    if (goods.act_style.equals("1")) {
                        if (goods.act_logo == null || goods.act_logo.equals("")) {
                            ivGoodsLogo.setVisibility(View.INVISIBLE);
                            ivGoodsLogo.setImageResource(R.mipmap.ic_time_limit_logo);
                        } else {
                            ivGoodsLogo.setVisibility(View.VISIBLE);
                            showImage(APIServer.getImageUrl(goods.act_logo), ivGoodsLogo);
                        }
                        tvFullReduction.setVisibility(View.VISIBLE);
                        tvFullReductionContent.setVisibility(View.VISIBLE);
                        tvFullReduction.setText(goods.act_name + "");
                        tvFullReductionContent.setText(goods.act_description + "");
                        if (goods.price_name != null && !goods.price_name.equals("")) {
                            tvVIPPrice.setText(goods.price_name);
                        } else {
                            tvVIPPrice.setText("会员价:");
                        }

                    } else {
                        ivGoodsLogo.setVisibility(View.GONE);
                        ivGoodsLogo.setImageResource(R.mipmap.ic_time_limit_logo);
                        ivGoodsLogo.setVisibility(View.GONE);
                    }
                    break;
                // Same as the other styled cases, then it hides the description again and shows
                // the countdown clock in its place.
                case 3://倒计时
                    if (goods.act_style.equals("1")) {
                        if (goods.act_logo == null || goods.act_logo.equals("")) {
                            ivGoodsLogo.setVisibility(View.INVISIBLE);
                            ivGoodsLogo.setImageResource(R.mipmap.ic_time_limit_logo);
                        } else {
                            ivGoodsLogo.setVisibility(View.VISIBLE);
                            showImage(APIServer.getImageUrl(goods.act_logo), ivGoodsLogo);
                        }
                        tvFullReduction.setVisibility(View.VISIBLE);
                        tvFullReductionContent.setVisibility(View.VISIBLE);
                        tvFullReduction.setText(goods.act_name + "");
                        tvFullReductionContent.setText(goods.act_description + "");
                        if (goods.price_name != null && !goods.price_name.equals("")) {
                            tvVIPPrice.setText(goods.price_name);
                        } else {
                            tvVIPPrice.setText("会员价:");
                        }
                        tvFullReductionContent.setVisibility(View.GONE);
                        timeCountdown.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            // Adds 10800000 ms, which is three hours, to end_time; e.g. an
                            // end_time at 10:00:00 gives the clock an end of 13:00:00. The format
                            // and parse that follow turn the Date back into milliseconds with the
                            // same pattern.
                            Long ltime = sdf.parse(goods.end_time).getTime() + 10800000L;
                            Date dateNew = new Date(ltime);

                            String endTime = sdf.format(dateNew);
                            Long lendTime = sdf.parse(endTime).getTime();
                            timeCountdown.setIsDay(false);
                            timeCountdown.setEndTime(lendTime);
                        } catch (ParseException e) {
                            // A bad end_time only prints the trace; the clock stays visible with
                            // no end time set.
                            e.printStackTrace();
                        }
                    } else {
                        ivGoodsLogo.setVisibility(View.VISIBLE);
                        ivGoodsLogo.setImageResource(R.mipmap.ic_time_limit_logo);
                        ivGoodsLogo.setVisibility(View.GONE);
                    }
                    break;
                case 4://限量抢购
                    if (goods.act_style.equals("1")) {
                        if (goods.act_logo == null || goods.act_logo.equals("")) {
                            ivGoodsLogo.setVisibility(View.INVISIBLE);
                            ivGoodsLogo.setImageResource(R.mipmap.ic_limited_grab_logo);
                        } else {
                            ivGoodsLogo.setVisibility(View.VISIBLE);
                            showImage(APIServer.getImageUrl(goods.act_logo), ivGoodsLogo);
                        }
                        tvFullReduction.setVisibility(View.VISIBLE);
                        tvFullReductionContent.setVisibility(View.VISIBLE);
                        tvFullReduction.setText(goods.act_name + "");
                        tvFullReductionContent.setText(goods.act_description + "");
                        if (goods.price_name != null && !goods.price_name.equals("")) {
                            tvVIPPrice.setText(goods.price_name);
                        } else {
                            tvVIPPrice.setText("会员价:");
                        }

                    } else {
                        ivGoodsLogo.setVisibility(View.VISIBLE);
                        ivGoodsLogo.setImageResource(R.mipmap.ic_limited_grab_logo);
                        ivGoodsLogo.setVisibility(View.GONE);
                    }
                    break;
                case 5://订单满减
                    if (goods.act_style.equals("1")) {
                        if (goods.act_logo == null || goods.act_logo.equals("")) {
                            ivGoodsLogo.setVisibility(View.INVISIBLE);
                            ivGoodsLogo.setImageResource(R.mipmap.ic_full_reduction_logo);
                        } else {
                            ivGoodsLogo.setVisibility(View.VISIBLE);
                            showImage(APIServer.getImageUrl(goods.act_logo), ivGoodsLogo);
                        }
                        tvFullReduction.setVisibility(View.VISIBLE);
                        tvFullReductionContent.setVisibility(View.VISIBLE);
                        tvFullReduction.setText(goods.act_name + "");
                        tvFullReductionContent.setText(goods.act_description + "");
                        if (goods.price_name != null && !goods.price_name.equals("")) {
                            tvVIPPrice.setText(goods.price_name);
                        } else {
                            tvVIPPrice.setText("会员价:");
                        }

                    } else {
                        ivGoodsLogo.setVisibility(View.VISIBLE);
                        ivGoodsLogo.setImageResource(R.mipmap.ic_full_reduction_logo);
                        ivGoodsLogo.setVisibility(View.GONE);
                    }
                    break;
                // Hides both promotion texts and leaves the badge as inflated.
                case 6:
                    tvFullReduction.setVisibility(View.GONE);
                    tvFullReductionContent.setVisibility(View.GONE);
                    break;
                case 7://买满赠
                    if (goods.act_style.equals("1")) {
                        if (goods.act_logo == null || goods.act_logo.equals("")) {
                            ivGoodsLogo.setVisibility(View.INVISIBLE);
                            ivGoodsLogo.setImageResource(R.mipmap.ic_full_presented_logo);
                        } else {
                            ivGoodsLogo.setVisibility(View.VISIBLE);
                            showImage(APIServer.getImageUrl(goods.act_logo), ivGoodsLogo);
                        }
                        tvFullReduction.setVisibility(View.VISIBLE);
                        tvFullReductionContent.setVisibility(View.VISIBLE);
                        tvFullReduction.setText(goods.act_name + "");
                        tvFullReductionContent.setText(goods.act_description + "");
                        if (goods.price_name != null && !goods.price_name.equals("")) {
                            tvVIPPrice.setText(goods.price_name);
                        } else {
                            tvVIPPrice.setText("会员价:");
                        }

                    } else {
                        ivGoodsLogo.setVisibility(View.VISIBLE);
                        ivGoodsLogo.setImageResource(R.mipmap.ic_full_presented_logo);
                        ivGoodsLogo.setVisibility(View.GONE);
                    }
                    break;
                case 8:
                    if (goods.act_style.equals("1")) {
                        if (goods.act_logo == null || goods.act_logo.equals("")) {
                            ivGoodsLogo.setVisibility(View.INVISIBLE);
                            ivGoodsLogo.setImageResource(R.mipmap.ic_buy_gifts_logo);
                        } else {
                            ivGoodsLogo.setVisibility(View.VISIBLE);
                            showImage(APIServer.getImageUrl(goods.act_logo), ivGoodsLogo);
                        }
                        tvFullReduction.setVisibility(View.VISIBLE);
                        tvFullReductionContent.setVisibility(View.VISIBLE);
                        tvFullReduction.setText(goods.act_name + "");
                        tvFullReductionContent.setText(goods.act_description + "");
                        if (goods.price_name != null && !goods.price_name.equals("")) {
                            tvVIPPrice.setText(goods.price_name);
                        } else {
                            tvVIPPrice.setText("会员价:");
                        }

                    } else {
                        ivGoodsLogo.setVisibility(View.VISIBLE);
                        ivGoodsLogo.setImageResource(R.mipmap.ic_buy_gifts_logo);
                        ivGoodsLogo.setVisibility(View.GONE);
                    }
                    break;

            }

            // For depotType 90, type 1 shows the ivOverseasLogo tag, the bag icon and both
            // promotion texts, undoing any GONE set above; type 2 shows the iv_overseasBuy tag and
            // the bag icon. parseInt throws NumberFormatException on non-numeric text.
            if (goods.depotType != null && !goods.depotType.equals("")) {
                if (Integer.parseInt(goods.depotType) == 90 && type == 1) {
                    ImageView ivOverseasLogo = (ImageView) view.findViewById(R.id.ivOverseasLogo);  //海外购标签
                    ivOverseasLogo.setVisibility(View.VISIBLE);
                    ivAddToBag.setImageResource(R.mipmap.ic_shopping_bag);
                    tvFullReductionContent.setVisibility(View.VISIBLE);
                    tvFullReduction.setVisibility(View.VISIBLE);
                } else if (Integer.parseInt(goods.depotType) == 90 && type == 2) {

                    ImageView iv_overseasBuy = (ImageView) view.findViewById(R.id.iv_overseasBuy); //海外购标签
                    iv_overseasBuy.setVisibility(View.VISIBLE);
                    ivAddToBag.setImageResource(R.mipmap.ic_shopping_bag);
                }
            }

            // For depotType 90 goods nothing is added to the bag, and a logged-out user is sent to
            // login. Other goods go into the bag with quantity 1.
            ivAddToBag.setOnClickListener(new View.OnClickListener() {//购物车
                @Override
                public void onClick(View v) {
                    if (goods.depotType != null && !goods.depotType.equals("") && Integer.parseInt(goods.depotType) == 90) {//是海外购
                        if (!UserManager.getInstance().isLogin()) {
                            TGGT.gotoLogin(context);
                        }
                    } else {
                        ShoppingBagManager.addGoodsToShoppingBag(goods.goodsId, 1, context);
                    }

                }
            });
        } else {
            //如果是三个商品那么就是图片
            if (type == 3) {
                // Type 3 loads goods.img here in place of goodsImg.
                showImage(APIServer.getImageUrl(goods.img), ivGoodsImage);
                // Integer division runs first: a SCREEN_HEIGHT of 1919 gives 1919 / 4 = 479.
                // Setting the params field works without requestLayout because the view is added
                // to its parent only after this method returns.
                ivGoodsImage.getLayoutParams().height = TGConfig.SCREEN_HEIGHT / 4 * 1;
                // As a clickable child, the picture takes its own taps, so the whole-view detail
                // click below fires only outside it.
                ivGoodsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //--->商品跳转
                        TGGT.gotoLiquidGoods(context, goods.name, goods.id, null, goods, goods.main_img, 1, "", goods.act_description);
                    }
                });
            }


        }

        //判断是否是三个模块，如果是隐藏右边按钮
        if (type == 3 && flag) {
            // holder is the field set by the getView that is binding now, so this hides the button
            // of the row being built.
            holder.btShopMore.setVisibility(View.GONE);
        }

        // Opens goods detail, passing "90" as the depot argument for depotType 90 goods and null
        // otherwise; a non-numeric depotType throws at tap time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods.depotType != null && !goods.depotType.equals("") && Integer.parseInt(goods.depotType) == 90) {//是海外购
                    TGGT.gotoGoodsDetail(context, goods.goodsId, "90", goods, null);
                } else {
                    TGGT.gotoGoodsDetail(context, goods.goodsId, null, goods, null);
                }
            }
        });
    }


    class ViewHolder {
        TGTextView tvShopName;
        LinearLayout linearCerealContext;
        TGButton btShopMore;

    }


    /**
     * Uses loadImage, not displayImage, so the loader does not track the view: the bitmap is set
     * on whichever view was passed once loading completes, and a failure or cancellation leaves
     * that view's current image in place.
     */
    private void showImage(String url,final NetImageView imageView) {
        imageLoader.loadImage(
                    url ,
                    mImageSize,
                    options,
                    new ImageLoadingListener() {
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
                    }
            );

    }
}
