/*
 * Binds a list of shopping bag Goods to reusable row views for an Android list, and groups
 * consecutive items into activity sections that each start with a banner row. setData replaces the
 * adapter's copies of the goods and gift lists and asks the list to rebind. For each row, getView
 * inflates or reuses a view and uses isTitle to decide whether the row opens a group. It then
 * fills the banner, the warehouse or invalid styling, the select button, the image, name and
 * price, and the tier hint. Last, it installs a fresh count stepper. Selection and count changes
 * are written into the bound Goods object and reported through ShoppingBagCallback, with is_edit
 * choosing whether editCheck or orderCheck drives the select button.
 */
package com.talrozo.club.phone.ui.shoppingbag.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.interfaces.ShoppingBagCallback;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.model.Gift;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.ui.common.widget.AddAndSubView;
import com.talrozo.club.phone.ui.common.widget.CustomDigitalClock;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGTouchDelegate;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShoppingBagListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ShoppingBagCallback bagCallback;
    /**
     * Backing list for every position used here; getView, isTitle and the click and count
     * listeners all index into it by position, so it should only change through setData, which
     * rebinds afterwards.
     */
    ArrayList<Goods> goodsBags = new ArrayList<>();
    /**
     * Adapter-owned copy of the gift list passed to setData, cleared and refilled on each call.
     */
    ArrayList<Gift> typeList = new ArrayList<>();

    DisplayImageOptions options;
    ImageLoaderConfiguration configuration;
    ImageLoader imageLoader;
    /**
     * Chooses editCheck over orderCheck for the select button and is passed to each AddAndSubView;
     * it is auto-unboxed in the if tests, so setData must not receive null here.
     */
    Boolean is_edit = false;
    /**
     * Per-row scratch value holding the parsed next_num of the row currently being bound; 0 means
     * the row has no next price tier.
     */
    int nextNum = 0;
    /**
     * Set by isGotoVip and read only in the non-member price branch of getView.
     */
    boolean flag = false;

    /**
     * Initialises the shared Universal Image Loader singleton with a default configuration for
     * this context each time an adapter is built. The display options cache in memory and on disk
     * and decode as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    public ShoppingBagListAdapter(Context context, ShoppingBagCallback bagCallback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bagCallback = bagCallback;

        configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Clears both lists before copying, so the adapter keeps its own lists rather than the
     * caller's; loadOrders must be non-null because addAll would throw, while a null gift list
     * simply leaves typeList empty. The final notify makes the list call getView again for the
     * visible rows.
     */
    public void setData(ArrayList<Goods> loadOrders, Boolean isedit, ArrayList<Gift> typeList) {
        this.is_edit = isedit;
        this.goodsBags.clear();
        this.typeList.clear();
        goodsBags.addAll(loadOrders);
        if(typeList != null) {
            this.typeList.addAll(typeList);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsBags.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsBags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when setData reorders or
        // replaces the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all rows: every row uses the same layout, so a recycled row must reset
        // each visibility and text that another row may have changed.
        return super.getItemViewType(position);
    }

    /**
     * The annotation only silences lint for API-level checks; no runtime version test is made
     * here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // First inflation looks up each child once and stores the holder in the view's tag;
        // recycled views fetch it back instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflating with a null parent means the root's layout params from XML are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.fragment_shopping_bag_list_item, null);
            viewHolder.butSelect = (ImageButton) convertView.findViewById(R.id.butSelect);
            viewHolder.tvShiXiao = (TGTextView) convertView.findViewById(R.id.tvShiXiao);
            viewHolder.tvGiftCount = (TGTextView) convertView.findViewById(R.id.tvGiftCount);
            viewHolder.tvGiftDetail = (TGTextView) convertView.findViewById(R.id.tvGiftDetail);
            viewHolder.ivGoodsImage = (ImageView) convertView.findViewById(R.id.ivGoodsImage);
            viewHolder.ivOverseasLogo = (ImageView) convertView.findViewById(R.id.ivOverseasLogo);
            viewHolder.ivGift = (NetImageView) convertView.findViewById(R.id.ivGift);
            viewHolder.tvGoosDetails = (TextView) convertView.findViewById(R.id.tvGoosDetails);
            viewHolder.tvRealPrice = (TextView) convertView.findViewById(R.id.tvRealPrice);
            viewHolder.tv_activity_style = (TGTextView) convertView.findViewById(R.id.tv_activity_style);
            viewHolder.tv_activity_style_detail = (TGTextView) convertView.findViewById(R.id.tv_activity_style_detail);
            viewHolder.tvColor = (TextView) convertView.findViewById(R.id.tvColor);
            viewHolder.ll_activity = (LinearLayout) convertView.findViewById(R.id.ll_activity);
            viewHolder.vLine = (LinearLayout) convertView.findViewById(R.id.vLine);
            viewHolder.rl_activity = (RelativeLayout) convertView.findViewById(R.id.rl_activity);
            viewHolder.rlGift = (RelativeLayout) convertView.findViewById(R.id.rlGift);
            viewHolder.linAddSub = (LinearLayout) convertView.findViewById(R.id.linAddSub);
            viewHolder.tv_waitTime_myOrderDetail = (CustomDigitalClock) convertView.findViewById(R.id.tv_waitTime_myOrderDetail);
            viewHolder.rel_View = convertView.findViewById(R.id.rel_View);
            viewHolder.vLines = convertView.findViewById(R.id.vLines);

            viewHolder.vLinex = convertView.findViewById(R.id.vLinex);
            viewHolder.vLinesrl = convertView.findViewById(R.id.vLinesrl);
            // Widens the select button's touch area by the pixel amount TGTouchDelegate.getfPx
            // returns for 20, so small taps near the checkbox still register.
            TGTouchDelegate.expandViewTouchDelegate(viewHolder.butSelect, TGTouchDelegate.getfPx(20, context));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first row of each group shows the activity banner; the else branch at the
        // bottom hides it on every other row.
        if (isTitle(position)) {
            // Any ploy_type other than "0" or the empty string counts as an activity and gets the
            // banner.
            if (!goodsBags.get(position).ploy_type.equals("0") && !goodsBags.get(position).ploy_type.equals("") && goodsBags.get(position).ploy_type != null) {
                // The vLinex separator divides one group from the previous one, so it stays hidden
                // on position 0, where nothing comes above.
                if (position == 0) {
                    viewHolder.vLinex.setVisibility(View.GONE);
                }else{
                    viewHolder.vLinex.setVisibility(View.VISIBLE);
                }
                viewHolder.ll_activity.setVisibility(View.VISIBLE);
                viewHolder.rl_activity.setVisibility(View.VISIBLE);
                viewHolder.vLine.setVisibility(View.VISIBLE);
                // Type "3" shows a countdown. end_time is parsed as yyyy-MM-dd HH:mm:ss in the
                // device's default time zone and handed to the clock in epoch milliseconds with
                // day display on. If parsing fails, setEndTime is not called for this bind.
                if (goodsBags.get(position).ploy_type.equals("3")) {
                    viewHolder.tv_activity_style_detail.setText("价格将恢复至原价");
                    viewHolder.vLinesrl.setVisibility(View.GONE);
                    // 倒计时
                    viewHolder.tv_waitTime_myOrderDetail.setVisibility(View.VISIBLE);
                    viewHolder.rlGift.setVisibility(View.GONE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = sdf.parse(goodsBags.get(position).end_time);
                        long lendTime = date.getTime();
                        viewHolder.tv_waitTime_myOrderDetail.setIsDay(true);
                        viewHolder.tv_waitTime_myOrderDetail.setEndTime(lendTime);
                    } catch (ParseException e) {
                    }
                }else if(goodsBags.get(position).ploy_type.equals("4")){
                    //剩余xx件
                    viewHolder.rlGift.setVisibility(View.GONE);
                    // Type "4" shows the remaining stock instead of a countdown or a gift.
                    viewHolder.tv_waitTime_myOrderDetail.setVisibility(View.GONE);
                    viewHolder.tv_activity_style_detail.setVisibility(View.VISIBLE);
                    viewHolder.vLinesrl.setVisibility(View.GONE);
                    // For left = 5 the text is "剩5件", length 3, so TGCheck.setTextColor receives
                    // the range 1 to 3, which starts after the first character.
                    String text ="剩"+ goodsBags.get(position).left+"件";
                    viewHolder.tv_activity_style_detail.setText(TGCheck.setTextColor(text,1,text.length()));
                } else if (goodsBags.get(position).ploy_type.equals("8") || goodsBags.get(position).ploy_type.equals("7")) {
                    // 赠品活动，显示赠品
                    TLog.e("typeList" + typeList.size());
                    // Types "7" and "8" show the activity description, plus a gift row when
                    // gift.name is non-empty; gift itself must be non-null for these types.
                    viewHolder.tv_waitTime_myOrderDetail.setVisibility(View.GONE);
                    viewHolder.tv_activity_style_detail.setText(goodsBags.get(position).act_description);
                    if (goodsBags.get(position).gift.name != null && !goodsBags.get(position).gift.name.equals("")) {
                        viewHolder.rlGift.setVisibility(View.VISIBLE);
                        viewHolder.vLinesrl.setVisibility(View.VISIBLE);
                        viewHolder.tvGiftDetail.setText(goodsBags.get(position).gift.name);
                        viewHolder.tvGiftCount.setText("X" + goodsBags.get(position).gift.goods_count);
                        // Uses the framework's own image loader with a default placeholder, not
                        // the Universal Image Loader instance held in the imageLoader field.
                        com.talrozo.framework.core.imageload.ImageLoader.getInstance().loadImage(APIServer.getImageUrl(goodsBags.get(position).gift.main_img), viewHolder.ivGift, R.mipmap.ic_default_goods); // 加载图片
                        // A tap on the gift row opens the detail page of the gift's goods_id.
                        viewHolder.rlGift.setOnClickListener(new MyDetailClick(goodsBags.get(position).gift));
                    } else {
                        viewHolder.rlGift.setVisibility(View.GONE);
                        viewHolder.vLinesrl.setVisibility(View.GONE);
                    }
                } else {
                    // Other activity types show only the description text, with the countdown and
                    // gift rows hidden.
                    viewHolder.vLinesrl.setVisibility(View.GONE);
                    viewHolder.rlGift.setVisibility(View.GONE);
                    viewHolder.vLinesrl.setVisibility(View.GONE);
                    viewHolder.tv_waitTime_myOrderDetail.setVisibility(View.GONE);
                    viewHolder.tv_activity_style_detail.setVisibility(View.VISIBLE);
                    viewHolder.tv_activity_style_detail.setText(goodsBags.get(position).act_description);
                }
                // act_name must be non-null here; an empty name hides the activity tag label.
                if (goodsBags.get(position).act_name.equals("")) {
                    viewHolder.tv_activity_style.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_activity_style.setVisibility(View.VISIBLE);
                    viewHolder.tv_activity_style.setText("" + goodsBags.get(position).act_name);
                }
            } else {
                // A header row with no activity still separates groups with vLinex, but hides the
                // whole banner.
                if (position == 0) {
                    viewHolder.vLinex.setVisibility(View.GONE);
                }else{
                    viewHolder.vLinex.setVisibility(View.VISIBLE);
                }
                viewHolder.ll_activity.setVisibility(View.GONE);
                viewHolder.rl_activity.setVisibility(View.GONE);
                viewHolder.vLine.setVisibility(View.GONE);
            }
        } else {
            // Rows inside a group hide the banner, gift row and separators and show the vLines
            // divider instead.
            viewHolder.vLinex.setVisibility(View.GONE);
            viewHolder.rl_activity.setVisibility(View.GONE);
            viewHolder.vLine.setVisibility(View.GONE);
            viewHolder.vLines.setVisibility(View.VISIBLE);
            viewHolder.rlGift.setVisibility(View.GONE);
            viewHolder.ll_activity.setVisibility(View.GONE);
            viewHolder.vLinesrl.setVisibility(View.GONE);
        }
        TLog.e("goodsBags" + goodsBags);

        // depot_type "90" gets the overseas logo and a light purple background; equals("90")
        // already implies the value is non-empty.
        if (goodsBags.get(position).depot_type != null && !goodsBags.get(position).depot_type.equals("") && goodsBags.get(position).depot_type.equals("90")) {// 海外仓 or 保税仓 logo
            viewHolder.ivOverseasLogo.setVisibility(View.VISIBLE);
            viewHolder.rel_View.setBackgroundColor(Color.rgb(246, 242, 253));
            viewHolder.tvShiXiao.setVisibility(View.GONE);
            viewHolder.butSelect.setVisibility(View.VISIBLE);
        } else if (goodsBags.get(position).act_name.equals("失效")) { //失效配色
            viewHolder.tv_activity_style.setBackgroundColor(Color.rgb(178, 178, 178));
            viewHolder.rel_View.setBackgroundColor(Color.rgb(233, 233, 233));
            viewHolder.butSelect.setVisibility(View.INVISIBLE);
            viewHolder.tvShiXiao.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivOverseasLogo.setVisibility(View.GONE);
            viewHolder.rel_View.setBackgroundColor(Color.rgb(255, 255, 255));
            viewHolder.tv_activity_style.setBackgroundColor(context.getResources().getColor(R.color.colorOversear));
            viewHolder.tvShiXiao.setVisibility(View.GONE);
            viewHolder.butSelect.setVisibility(View.VISIBLE);


            viewHolder.rel_View.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        //选中
        setShoppingBagChecked(position, viewHolder, goodsBags.get(position));

        //商品图片
        showImage(APIServer.getImageUrl(goodsBags.get(position).main_img), (NetImageView) viewHolder.ivGoodsImage);
        //商品名称
        viewHolder.tvGoosDetails.setText(formatGoodsName(goodsBags.get(position).name));
        //商品价格
        TLog.e("price" + goodsBags.get(position).price);
        // A loginUser.status of 1 marks a member. Each branch formats price through
        // R.string.format_money_rmb.
        if (UserManager.getInstance().loginUser.status == 1) {// 如果是会员
            if (goodsBags.get(position).ploy_type.equals("9")) {// 会员秒杀
                viewHolder.tvRealPrice.setText(context.getString(R.string.format_money_rmb, goodsBags.get(position).price));
            } else {// 会员
                viewHolder.tvRealPrice.setText(context.getString(R.string.format_money_rmb, goodsBags.get(position).price));
            }
        } else {
            if (!flag) { // 非会员
                viewHolder.tvRealPrice.setText(context.getString(R.string.format_money_rmb, goodsBags.get(position).price));
            } else {//点击了  开通会员
                viewHolder.tvRealPrice.setText(context.getString(R.string.format_money_rmb, goodsBags.get(position).price));
            }
        }

        // goods_count arrives as a string: null or empty gives 0, and a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        int count = 0;
        if (goodsBags.get(position).goods_count != null && !goodsBags.get(position).goods_count.equals("")) {
            count = Integer.valueOf(goodsBags.get(position).goods_count);
        }

        // next_num is parsed with the same rule as goods_count; a missing value resets nextNum to
        // 0 so the previous row's value does not carry over.
        if (goodsBags.get(position).next_num != null && !goodsBags.get(position).next_num.equals("")) {
            // nextNum is a single adapter field, overwritten for every bound row. The count
            // listeners in setShopBagCount keep their own copy of it, taken when their row is bound.
            nextNum = Integer.valueOf(goodsBags.get(position).next_num);
            TLog.e("next_num" + nextNum);
        } else {
            nextNum = 0;
        }

        // Tier hint rule: with is_line "0", or with no activity, next_num 3 and count 2 shows
        // "(next_msg)" in plain text, while count 3 shows vprice struck through. For activity
        // rows, is_line other than "0" always shows struck vprice, and an empty is_line leaves
        // tvColor untouched.
        if (!goodsBags.get(position).ploy_type.equals("0") && !goodsBags.get(position).ploy_type.equals("") && goodsBags.get(position).ploy_type != null) {
            if (goodsBags.get(position).is_line != null && !goodsBags.get(position).is_line.equals("")) {
                if (goodsBags.get(position).is_line.equals("0")) {//不是分仓价格
                    if (nextNum == 0) {
                        viewHolder.tvColor.setText("");
                    } else if (count < nextNum) {
                        viewHolder.tvColor.setText("(" + goodsBags.get(position).next_msg + ")");
                        // setFlags(0) replaces every paint flag, so it also removes a
                        // strike-through left from an earlier bind of this recycled view.
                        viewHolder.tvColor.getPaint().setFlags(0);
                    } else {
                        viewHolder.tvColor.setText(goodsBags.get(position).vprice);
                        viewHolder.tvColor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    viewHolder.tvColor.setVisibility(View.VISIBLE);
                    viewHolder.tvColor.setText(goodsBags.get(position).vprice);
                    viewHolder.tvColor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

        } else {
            if (nextNum == 0) {
                viewHolder.tvColor.setText("");
            } else if (count < nextNum) {
                viewHolder.tvColor.setText("(" + goodsBags.get(position).next_msg + ")");
                viewHolder.tvColor.getPaint().setFlags(0);
            } else {
                viewHolder.tvColor.setText(goodsBags.get(position).vprice);
                viewHolder.tvColor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // Each bind installs a new click listener that holds this row's Goods, replacing the one
        // from the row's previous item.
        viewHolder.rel_View.setOnClickListener(new MyViewClick(goodsBags.get(position)));
        // 设置数量
        setShopBagCount(position, viewHolder, goodsBags.get(position));
        return convertView;
    }

    /**
     * Puts a space outside each full-width bracket, so "A【B】C" becomes "A 【B】 C", which gives the
     * text view places to break lines; str must be non-null.
     */
    private String formatGoodsName(String str) {
        return str.replace("【", " 【").replace("】", "】 ").replace("（", " （").replace("）", "） ");
    }


    /**
     * 编辑模式使用editCheck，否则使用orderCheck
     */
    public void setShoppingBagChecked(final int position, final ViewHolder holder, final Goods bag) {
        // 是否设置为选中状态
        setSelectColor(holder, bag, position);

        // 是否显示失效
        if (is_edit) {
            // In edit mode the select button is always shown and the invalid label hidden,
            // overriding the invalid styling set earlier in getView so those rows can be selected
            // too.
            holder.butSelect.setVisibility(View.VISIBLE);
            holder.tvShiXiao.setVisibility(View.GONE);
        }
        // The button's tag holds the current check string written by setSelectColor. A tag of "1"
        // toggles to "0" and any other value toggles to "1". Both the field and its setter are
        // written, the callback is told the position, new state and goodsCount, and then
        // setSelectColor redraws the button and stores the new tag, so the next tap toggles back.
        holder.butSelect.setOnClickListener(new View.OnClickListener() {// 设置选中状态

            @Override
            public void onClick(View v) {
                TLog.e("is_edit" + is_edit);
                if (is_edit) {//编辑模式
                    if (v.getTag().equals("1")) {
                        bag.editCheck = "0"; //编辑   选中状态
                        bag.setEditCheck("0");
                    } else {
                        bag.editCheck = "1"; //编辑   选中状态
                        bag.setEditCheck("1");
                    }
                    bagCallback.shoppingBagCallBack(position, bag.editCheck, bag.goodsCount, bag);
                } else {
                    if (v.getTag().equals("1")) {
                        bag.orderCheck = "0"; //非编辑   选中状态
                        bag.setOrderCheck("0");
                    } else {
                        bag.orderCheck = "1"; //非编辑   选中状态
                        bag.setOrderCheck("1");
                    }
                    bagCallback.shoppingBagCallBack(position, bag.orderCheck, bag.goodsCount, bag);
                }
                setSelectColor(holder, bag, position);
            }
        });
    }

    /**
     * Picks editCheck or orderCheck by mode, stores it as the button's tag for the click listener,
     * and shows the red check only for "1"; the chosen field must be non-null.
     */
    public void setSelectColor(ViewHolder holder, Goods bag, int position) {
        String stutas;
        String orderCheck = bag.orderCheck;
        if (is_edit) {
            holder.butSelect.setTag(bag.editCheck); // 编辑   选中状态
            stutas = bag.editCheck;
        } else {//非编辑
            holder.butSelect.setTag(bag.orderCheck);//非编辑   选中状态
            stutas = bag.orderCheck;

        }
        if (stutas.equals("1")) {
            holder.butSelect.setImageResource(R.mipmap.ic_red_check);
        } else {
            holder.butSelect.setImageResource(R.drawable.bg_button_round_corner_oval_gray);
        }
    }


    /**
     * 数量加减设置
     */
    public void setShopBagCount(final int position, final ViewHolder holder, final Goods bag) {
        // A recycled row already holds the stepper from its last item, so it is removed before a
        // new AddAndSubView is built with this item's goodsCount and the current mode.
        holder.linAddSub.removeAllViews();
        final AddAndSubView subView = new AddAndSubView(context, bag.goodsCount, is_edit);
        // This method must run after getView has set nextNum for this row; if it were called on
        // its own, it would capture the value of whichever row was bound last.
        final int rowNextNum = nextNum;
        holder.linAddSub.addView(subView);
        subView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {
                // The new count is written straight into the bound Goods. The tier hint is then
                // recomputed with the same rule as getView, using num instead of the parsed
                // goods_count: num 2 with rowNextNum 3 shows "(next_msg)", and num 3 shows struck
                // vprice.
                bag.goodsCount = num;
                if (!goodsBags.get(position).ploy_type.equals("0") && !goodsBags.get(position).ploy_type.equals("") && goodsBags.get(position).ploy_type != null) {
                    if (goodsBags.get(position).is_line != null && !goodsBags.get(position).is_line.equals("")) {
                        if (goodsBags.get(position).is_line.equals("0")) {//不是分仓价格
                            if (rowNextNum == 0) {
                                holder.tvColor.setText("");
                            } else if (num < rowNextNum) {
                                holder.tvColor.setText("(" + goodsBags.get(position).next_msg + ")");
                                holder.tvColor.getPaint().setFlags(0);
                            } else {
                                holder.tvColor.setText(goodsBags.get(position).vprice);
                                holder.tvColor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            holder.tvColor.setVisibility(View.VISIBLE);
                            holder.tvColor.setText(goodsBags.get(position).vprice);
                            holder.tvColor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }

                } else {
                    if (rowNextNum == 0) {
                        holder.tvColor.setText("");
                    } else if (num < rowNextNum) {
                        holder.tvColor.setText("(" + goodsBags.get(position).next_msg + ")");
                        holder.tvColor.getPaint().setFlags(0);
                    } else {
                        holder.tvColor.setText(goodsBags.get(position).vprice);
                        holder.tvColor.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
                // Reports orderCheck together with the new count, in both edit and non-edit mode.
                bagCallback.shoppingBagCallBack(position, bag.orderCheck, bag.goodsCount, bag);
            }
        });

    }

    /**
     * A row starts a group when it is position 0, or when its ploy_type differs from the previous
     * row's. When both rows are type "3", it starts a group if end_time differs; for any other
     * shared type, if act_description differs. For example, types 3,3,3 with end times X,X,Y give
     * headers at positions 0 and 2.
     */
    private boolean isTitle(int pos) {
        if (pos == 0) { // first is title
            return true;
        }
        boolean isTitle = false;
        if (pos < 0) {
            return false;
        }
        Goods goods = goodsBags.get(pos);
        Goods goods1 = goodsBags.get(pos - 1);
        // A null item or null previous item is never treated as a header.
        if (goods == null || goods1 == null) {
            return false;
        }
        String type = goods.ploy_type;
        String type2 = goods1.ploy_type;
        String act_name = goods.act_description;
        String act_name2 = goods1.act_description;
        if (!type.equals(type2)) {
            isTitle = true;
        } else {
            if (type.equals("3") && type2.equals("3")) {// 类型3按结束时间分组
                String end_time = goods.end_time;
                String end_time2 = goods1.end_time;
                isTitle = !end_time.equals(end_time2);
            } else {// 其他按活动描述分组
                isTitle = !act_name.equals(act_name2);
            }

        }
        return isTitle;
    }


    /**
     * Loads into the view with RGB_565 and memory and disk caching. The view is cleared when
     * loading starts or fails, and the bitmap is set when loading completes.
     */
    private void showImage(String uri, final NetImageView imageView) {
        imageLoader.displayImage(uri, imageView, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // Clearing at start keeps a recycled row from briefly showing the previous
                        // item's picture while the new one loads.
                        imageView.setImageDrawable(null);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        imageView.setImageDrawable(null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        imageView.setImageBitmap(loadedImage);
                    }

                    // A cancelled load leaves the view as onLoadingStarted left it, that is,
                    // empty.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }
    
    /**
     * Holds the gift of a group's header row so a tap can open that gift's detail page by
     * goods_id.
     */
    class MyDetailClick implements View.OnClickListener {

        private Gift gf;

        public MyDetailClick(Gift goods) {
            this.gf = goods;
        }

        @Override
        public void onClick(View v) {
            TGGT.gotoGoodsDetail(context, gf.goods_id, null, null, null);
        }
    }

    /**
     * Holds the row's Goods and passes both its goodsId and the object itself to the detail page.
     */
    class MyViewClick implements View.OnClickListener {

        Goods goodBean;

        public MyViewClick(Goods goods) {
            this.goodBean = goods;
        }

        @Override
        public void onClick(View v) {
            TGGT.gotoGoodsDetail(context, goodBean.goodsId, null, goodBean, null);
        }
    }

    /**
     * Only stores the flag and does not notify the list, so the price branch reads it at the next
     * getView call.
     */
    public void isGotoVip(boolean flag) {
        this.flag = flag;
    }


    /**
     * Caches the child views of one inflated row. It is stored in the row's tag and is filled only
     * when the row is first inflated.
     */
    class ViewHolder {
        NetImageView ivGift;
        TGTextView tvGiftDetail;
        TGTextView tvGiftCount;
        TextView tvGoosDetails;
        TextView tvColor;
        TGTextView tv_activity_style;
        TextView tvRealPrice;
        ImageView ivOverseasLogo;
        TGTextView tv_activity_style_detail;
        ImageView ivGoodsImage;
        TGTextView tvShiXiao;
        View vLines, rel_View, vLinex, vLinesrl;

        LinearLayout vLine;
        LinearLayout ll_activity, linAddSub;
        RelativeLayout rl_activity, rlGift;
        ImageButton butSelect;
        CustomDigitalClock tv_waitTime_myOrderDetail;
    }

}
