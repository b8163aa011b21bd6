/*
 * Shows the detail screen for one order. initView binds the views and listeners, then
 * getServerOrderDetail requests the order by the serial number passed in the intent. On a zero
 * result code, load parses the response into the order, the logistics text and the goods bags. It
 * then fills the status header, address, goods rows and price/time summary, in that order. The
 * isCancle flag is shared by the unpaid-order countdown and load: once the payment window has
 * passed, the bottom buttons are configured in cancelled mode. When the order handed over from the
 * order list is present, it is used for the button setup instead of the fetched one.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.MyOrderManage;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.GoodsBag;
import com.talrozo.club.phone.model.Order;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.CustomDigitalClock;
import com.talrozo.club.phone.ui.common.widget.OrderGoodsItem;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGTouchDelegate;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class MyOrderDetailActivity extends BaseActivity {
    private TextView tbTitle;
    private ImageView ivNewBack;
    private TGButton btRelationService;//联系客服
    private TGButton tvGoDelOrder;
    private TGButton tvGoPayment;
    private String paid;
    private String orderSn;
    private LinearLayout linOrderContext;
    /**
     * Goods bags parsed from the response's orderGoods array; the logistics header click reads the
     * first bag's image from here.
     */
    private ArrayList<GoodsBag> goods = null;
    private CustomDigitalClock tv_waitTime_myOrderDetail;
    /**
     * Holds the raw express_info string first; load replaces it with the logistics context text
     * when the server sends an object.
     */
    private String express_info = "";
    private String express_time = "";
    private RelativeLayout rlTop;
    /**
     * Order parsed from the server response; it is null until load runs, and every setDetail
     * method reads it.
     */
    private Order order;
    private View scroll_veiw;
    /**
     * Becomes true once the three-hour payment window has passed or the countdown clock ends; load
     * then switches the button setup to cancelled mode.
     */
    private boolean isCancle = false;
    /**
     * Order carried in the intent extras under "order"; null when the extra is absent, in which
     * case load falls back to the fetched order.
     */
    private Order orders; // 从我的订单传过来的order
    private ImageView tvGoBack;

    /**
     * Tag attached to this screen's network requests and passed to the button setup, built from
     * the class name.
     */
    @Override
    protected String getHttpTag() {
        return MyOrderDetailActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected void initView() {
        // Starts as an empty list so the field is never null before the response arrives.
        goods = new ArrayList<GoodsBag>();
        orderSn = getIntent().getStringExtra("orderSn");
        Bundle bundle = getIntent().getExtras();
        orders = (Order) bundle.getSerializable("order");
        scroll_veiw = findViewById(R.id.scroll_veiw);
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        tv_waitTime_myOrderDetail = (CustomDigitalClock) findViewById(R.id.tv_waitTime_myOrderDetail);
        // When the countdown reaches zero, the title switches to cancelled and the delete button
        // appears; the payment button is left as it is here.
        tv_waitTime_myOrderDetail
                .setClockListener(new CustomDigitalClock.ClockListener() {

                    @Override
                    public void timeEnd() {
                        isCancle = true;
                        tbTitle.setText(getString(R.string.order_detail) + "已取消");
                        tvGoDelOrder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void remainFiveMinutes() {

                    }
                });
        tbTitle.setText(getString(R.string.order_detail));
        tvGoBack = (ImageView) findViewById(R.id.tvGoBack);

        tvGoBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Widens the tap area of the back icon using the size getfPx derives from 20.
        TGTouchDelegate.expandViewTouchDelegate(tvGoBack, TGTouchDelegate.getfPx(20, this));
        tvGoPayment = (TGButton) findViewById(R.id.tvGoPayment);// 去付款
        tvGoDelOrder = (TGButton) findViewById(R.id.tvGoDelOrder);
        btRelationService = (TGButton) findViewById(R.id.btRelationService);// 联系客服
        linOrderContext = (LinearLayout) findViewById(R.id.linOrderContext);
        rlTop = (RelativeLayout) findViewById(R.id.rlTop);
        btRelationService.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TGGT.gotoCallPhone(MyOrderDetailActivity.this);
            }
        });
        ivNewBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is sent only after every view reference above is bound, because the response
        // handlers write into those views.
        getServerOrderDetail();
    }

    /**
     * Handles event tag 16385 by posting event 4099 and closing the screen; the "del" check has an
     * empty body, so every payload is handled the same way.
     */
    @Override
    public void onEventMainThread(EventObj event) {
        switch (event.tag) {
            case 16385:
                EventEngine.post(new EventObj(4099));
                finish();
                if (event.obj != null && event.obj.toString().equals("del")) {
                }
                break;
        }
    }

    /**
     * 订单详情
     */
    public void getServerOrderDetail() {
        // The loading indicator is dismissed in both the success and the error callback.
        showLoading();
        APIOrder.getOrderDetail(orderSn, getHttpTag(), new ResponseCallback() {

            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                dismissLoading();
                // Only result code 0 fills the screen; any other code just logs the server message
                // and leaves the layout unfilled.
                if (code == 0) {
                    TLog.e("订单======" + jsonObject.toString());
                    load(jsonObject);
                } else {
                    TLog.i(message);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                dismissLoading();
                TGCheck.showNotNetWork(volleyError);
            }
        });
    }

    /**
     * Fills the whole screen from one response. The header must be set up before the type 1/3
     * hiding below, and the goods must be parsed before the rows and buttons are built.
     */
    public void load(JSONObject jsonObject) {
        scroll_veiw.setVisibility(View.VISIBLE);
        JSONObject dataJson = null;
        try {
            dataJson = jsonObject.getJSONObject("data");
            TLog.e("dataJson----" + dataJson);
            order = new Order(dataJson.getJSONObject("order"));
            express_info = dataJson.getString("express_info");
            // The value is kept as plain text when the no_logistics_msg resource text contains it,
            // which also covers an empty string. Otherwise express_info is read again as an object
            // for its context and time.
            if (!getString(R.string.no_logistics_msg).contains(express_info)) {
                JSONObject express_Object = dataJson.getJSONObject("express_info");
                express_info = express_Object.getString("context");
                express_time = express_Object.getString("time");
            }
            // Runs before the price section so that an expired unpaid order has already set
            // isCancle when the buttons are configured below.
            setDetailTopOrderState();
            // Unpaid (1) and type 3 orders show no logistics header.
            if (order.type == 3 || order.type == 1) {
                rlTop.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each element of orderGoods becomes one GoodsBag; this result feeds
        // setDetailOrderShopping and the logistics click.
        goods = TGJson.parseJSONArray(dataJson.optJSONArray("orderGoods"), new TGJson.JSONArrayParser<GoodsBag>() {
            @Override
            public void parse(ArrayList<GoodsBag> list, Object object) {
                list.add(new GoodsBag((JSONObject) object));
            }
        });
        setDetailOrderAddress();
        setDetailOrderShopping(goods);
        setDetailOrderPrice();
        // In cancelled mode the button setup gets the fetched order, a null payment button and the
        // mode string "cancle".
        if (!isCancle) {
            TLog.e("orderssssssss^^^^" + orders);
            if (orders != null && !orders.equals("")) {
                MyOrderManage.configOrderButton(this, getHttpTag(), orders, null, tvGoDelOrder, tvGoPayment, "");
            } else {
                MyOrderManage.configOrderButton(this, getHttpTag(), order, null, tvGoDelOrder, tvGoPayment, "");
            }

        } else {
            MyOrderManage.configOrderButton(this, getHttpTag(), order, null, tvGoDelOrder, null, "cancle");
        }

    }

    /**
     * Maps an order type code to the status suffix shown after the title; types 2 and any unlisted
     * code give "", leaving only the order_detail title.
     */
    private String getOrderTypeName(int odType) {
        TLog.e("type" + odType);
        String typeName = "";
        switch (odType) {
            case 1:
                typeName = getString(R.string.wait_payment);
                break;
            case 3:
                typeName = getString(R.string.wait_take);
                break;
            case 4:
                typeName = getString(R.string.wait_evaluate);
                break;
            case 5:
                typeName = getString(R.string.sales_return);
                break;
            case 6:
                typeName = getString(R.string.desc_sales_cancle);
                break;
            case 7:
                typeName = getString(R.string.desc_sales_finish);
                break;
            case 8:
                typeName = getString(R.string.desc_wait_sale);
                break;
        }
        return typeName;
    }

    /**
     * Fills the header by type. Type 1 shows a payment countdown that ends three hours after
     * creation. Type 6 hides the top area. Every other type shows the logistics text and time and
     * opens the logistics screen on tap.
     */
    public void setDetailTopOrderState() {
        //标题栏
        tbTitle.setText(getString(R.string.order_detail) + getOrderTypeName(order.type));

        //订单状态 和时间
        ImageView ivIcon = (ImageView) findViewById(R.id.ivIcon);
        TextView tvOrderSign = (TextView) findViewById(R.id.tvOrderSign);
        TextView tvOrderSignTime = (TextView) findViewById(R.id.tvOrderSignTime);

        RelativeLayout rlWaitPay = (RelativeLayout) findViewById(R.id.rlWaitPay);

        if (1 == order.type) {
            rlWaitPay.setVisibility(View.VISIBLE);
            tvOrderSign.setText(getString(R.string.desc_wait_payment));
            tvOrderSignTime.setText(getString(R.string.order_pay_time_left_hint));
            // createTime must match "yyyy-MM-dd HH:mm:ss"; if parsing fails, the countdown is
            // never given an end time and the order is not marked cancelled here.
            String createTime = order.createTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 解析日期字符串
            try {
                Date date = sdf.parse(createTime);
                Long ltime = date.getTime();
                // Adds 10,800,000 ms. For example, an order created at 10:15:30 gets a deadline of
                // 13:15:30 on the same day.
                ltime += 3 * 60 * 60 * 1000;
                Date dateNew = new Date(ltime);
                // Both times go through the same formatter and are parsed back, so they are
                // compared at whole-second precision with the milliseconds of the current time
                // dropped.
                String currTime = sdf.format(new Date());
                String endTime = sdf.format(dateNew);
                Long lendTime = sdf.parse(endTime).getTime();
                Long lcurTime = sdf.parse(currTime).getTime();
                TLog.e("lcurTime" + lcurTime + "," + "lendTime" + lendTime);
                tv_waitTime_myOrderDetail.setIsDay(false);// 不要天
                // The clock is given the deadline even when it has already passed; the check below
                // decides the cancelled display.
                tv_waitTime_myOrderDetail.setEndTime(lendTime);
                // Past the deadline, the order is shown as cancelled: the countdown box and
                // payment button are hidden and the delete button is shown.
                if (lcurTime > lendTime) {
                    isCancle = true;
                    tbTitle.setText(getString(R.string.order_detail) + "已取消");
                    rlWaitPay.setVisibility(View.GONE);
                    tvGoDelOrder.setVisibility(View.VISIBLE);
                    tvGoPayment.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (6 == order.type) {
            rlTop.setVisibility(View.GONE);
            rlWaitPay.setVisibility(View.GONE);
        } else {
            rlWaitPay.setVisibility(View.GONE);
            ivIcon.setImageResource(R.mipmap.ic_order_express);
            TLog.e("express_info" + express_info);
            tvOrderSign.setText(express_info);
            tvOrderSignTime.setText(express_time);
            rlTop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the first goods bag's image, so it relies on load having filled goods
                    // before the header is tapped.
                    TGGT.gotoViewLogistics(MyOrderDetailActivity.this, MyOrderDetailActivity.this.order.orderStatus, goods.get(0).goodsImg, MyOrderDetailActivity.this.order.shipping_id, MyOrderDetailActivity.this.order.depot_sn, MyOrderDetailActivity.this.order.shipping_name);
                }
            });
        }

    }

    /**
     * Prefixes the consignee name and address with their label strings.
     */
    public void setDetailOrderAddress() {
        TextView tvOrderConsigneeName = (TextView) findViewById(R.id.tvOrderConsigneeName);
        TextView tvOrderShippingAddress = (TextView) findViewById(R.id.tvOrderShippingAddress);
        tvOrderConsigneeName.setText(getString(R.string.order_detail_consignee) + order.consignee);
        tvOrderShippingAddress.setText(getString(R.string.order_detail_consignee_address) + order.newAddress);
    }

    /**
     * Rebuilds the goods list. Each goods item in each bag becomes one row, and a header is shown
     * only at the start of a run of items with the same act_type, as decided by isTitle. For
     * example, items with act_types A, A, B get headers at positions 0 and 2, with a divider only
     * above position 2.
     */
    public void setDetailOrderShopping(ArrayList<GoodsBag> goods) {
        ArrayList<Goods> list = new ArrayList<Goods>();
        linOrderContext.removeAllViews();
        list.clear();
        for (int i = 0; i < goods.size(); i++) {

            // Each pass replaces list with the current bag's own goods list, so indexes j refer to
            // positions inside that bag.
            list = goods.get(i).goods_list;
            String acttype = goods.get(i).act_type;

            for (int j = 0; j < list.size(); j++) {
                OrderGoodsItem item = (OrderGoodsItem) View.inflate(this, R.layout.item_order_list_goods, null);
                LinearLayout ll = (LinearLayout) item.findViewById(R.id.ll);
                RelativeLayout rlGift = (RelativeLayout) item.findViewById(R.id.rlGift);
                CustomDigitalClock tv_waitTime_myOrderDetails = (CustomDigitalClock) item.findViewById(R.id.tv_waitTime_myOrderDetail);
                View divider1 = (View) item.findViewById(R.id.divider1);

                if (isTitle(j, list)) {
                    // Bag act_type "0" never shows the header block; it only controls the divider.
                    if (acttype.equals("0")) {
                        if (j == 0) {
                            divider1.setVisibility(View.GONE);
                        } else {
                            divider1.setVisibility(View.VISIBLE);
                        }
                        ll.setVisibility(View.GONE);
                    } else {
                        if (j == 0) {
                            divider1.setVisibility(View.GONE);
                        } else {
                            divider1.setVisibility(View.VISIBLE);
                        }
                        ll.setVisibility(View.VISIBLE);
                        // Type "3" shows a countdown, including days, to the item's end_time; if
                        // the time cannot be parsed, the clock is shown without an end time.
                        if (acttype.equals("3")) {
                            tv_waitTime_myOrderDetails.setVisibility(View.VISIBLE);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // 解析日期字符串
                            try {
                                long lendTime = sdf.parse(list.get(j).end_time).getTime();
                                tv_waitTime_myOrderDetails.setIsDay(true);
                                tv_waitTime_myOrderDetails.setEndTime(lendTime);
                            } catch (ParseException e) {
                            }

                        } else if (acttype.equals("8")) {// 满就赠
                            rlGift.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ll.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);

                }
                item.loadData(list.get(j));

                // The row index is stored as a tag, and both click listeners look it up in the
                // list captured for this bag.
                item.setTag(j);
                // The return-goods button is shown on every row only when the order's return_apply
                // is exactly "1".
                if (order.return_apply.equals("1")) {
                    Button butOrderReturnGoods = (Button) item.findViewById(R.id.butOrderReturnGoods);
                    butOrderReturnGoods.setTag(j);
                    butOrderReturnGoods.setVisibility(View.VISIBLE);
                    butOrderReturnGoods.setOnClickListener(new MyOnclickButton(list));
                }
                item.setOnClickListener(new MyOnclick(list));
                linOrderContext.addView(item);
            }

        }
    }

    /**
     * Click handler for a return button. It keeps the goods list of one bag and uses the button's
     * integer tag as the index into it.
     */
    class MyOnclickButton implements OnClickListener {
        ArrayList<Goods> lists = new ArrayList<Goods>();

        public MyOnclickButton(ArrayList<Goods> ArrayList) {
            lists = ArrayList;
        }

        @Override
        public void onClick(View v) {
            gotoMyOrderReturnGoods((Integer) v.getTag(), lists);
        }
    }

    /**
     * Click handler for a whole row. It opens the goods detail for the item at the row's tag index
     * within the captured bag list.
     */
    class MyOnclick implements OnClickListener {
        ArrayList<Goods> lists = new ArrayList<Goods>();

        public MyOnclick(ArrayList<Goods> ArrayList) {
            lists = ArrayList;
        }

        @Override
        public void onClick(View v) {
            TGGT.gotoGoodsDetail(MyOrderDetailActivity.this, lists.get((Integer) v.getTag()).goodsId, lists.get((Integer) v.getTag()).depot_type, lists.get((Integer) v.getTag()), null);
        }
    }

    /**
     * Does nothing while the order has not been loaded; otherwise it passes the item's group
     * serial and its count as a string to the return screen.
     */
    public void gotoMyOrderReturnGoods(int position, ArrayList<Goods> list) {
        if (order != null) {
            TGGT.gotoMyOrderReturnGoods(this, order, list.get(position).goodsGroupSn, String.valueOf(list.get(position).goodsCount));
        }
    }

    /**
     * Fills the cost and time summary. Most amount rows are hidden when the amount is exactly the
     * text "0.00", but their text is still set. Discounts are shown with a leading minus; balance
     * and totals are shown without one.
     */
    public void setDetailOrderPrice() {
        TextView tvOrderFreight = (TextView) findViewById(R.id.tvOrderFreight);
        TextView tvOrderAllCost = (TextView) findViewById(R.id.tvOrderAllCost);
        TextView tvShowRedpackets = (TextView) findViewById(R.id.tvShowRedpackets);
        TextView tvShowGiftCard = (TextView) findViewById(R.id.tvShowGiftCard);
        TextView tvShowBalance = (TextView) findViewById(R.id.tvShowBalance);
        TGTextView tvTotalMoney = (TGTextView) findViewById(R.id.tvTotalMoney);
        TGTextView tvIntegrationShow = (TGTextView) findViewById(R.id.tvIntegrationShow);
        TGTextView tvCashShow = (TGTextView) findViewById(R.id.tvCashShow);
        TGTextView tvShowTgCode = (TGTextView) findViewById(R.id.tvShowTgCode);
        TGTextView tvVipssss = (TGTextView) findViewById(R.id.tvVipssss);
        TGTextView tvVipSale = (TGTextView) findViewById(R.id.tvVipSale);
        TGTextView tvBnbSale = (TGTextView) findViewById(R.id.tvBnbSale);//本店优惠
        RelativeLayout rlFreight = (RelativeLayout) findViewById(R.id.rlFreight);
        RelativeLayout rlBnBSale = (RelativeLayout) findViewById(R.id.rlBnBSale);//本店优惠
        RelativeLayout rlVipss = (RelativeLayout) findViewById(R.id.rlVipss);
        RelativeLayout rlTGCode = (RelativeLayout) findViewById(R.id.rlTGCode);
        RelativeLayout rlPreferential = (RelativeLayout) findViewById(R.id.rlPreferential);

        RelativeLayout rlVipSale = (RelativeLayout) findViewById(R.id.rlVipSale);// 会员优惠

        RelativeLayout rlRedpackets = (RelativeLayout) findViewById(R.id.rlRedpackets);
        RelativeLayout rlGiftCard = (RelativeLayout) findViewById(R.id.rlGiftCard);
        RelativeLayout rlBalance = (RelativeLayout) findViewById(R.id.rlBalance);
        RelativeLayout rlIntegration = (RelativeLayout) findViewById(R.id.rlIntegration);
        RelativeLayout rlCash = (RelativeLayout) findViewById(R.id.rlCash);
        TextView tvShowCommodityTotal = (TextView) findViewById(R.id.tvShowCommodityTotal);
        // discount_money  本店优惠      vip_discount_money 会员优惠
        if (order.discount_money == null || order.discount_money.equals("0.00")) {
            rlBnBSale.setVisibility(View.GONE);
        }
        tvBnbSale.setText("-" + getString(R.string.format_money_rmb, order.discount_money));

        if (order.vip_discount_money == null || order.vip_discount_money.equals("0.00")) {
            rlVipSale.setVisibility(View.GONE);
        }
        tvVipSale.setText("-" + getString(R.string.format_money_rmb, order.vip_discount_money));


        // Recharge money uses a different zero test: null, "" or "0".
        if (order.order_recharge_money == null || order.order_recharge_money.equals("") || order.order_recharge_money.equals("0")) {
            rlVipss.setVisibility(View.GONE);
        }
        tvVipssss.setText("-" + getString(R.string.format_money_rmb, order.order_recharge_money));

        if (order.discount_code_money == null || order.discount_code_money.equals("0.00")) {
            rlTGCode.setVisibility(View.GONE);
        }
        tvShowTgCode.setText("-" + getString(R.string.format_money_rmb, order.discount_code_money));

        if (order.shippingFee.equals("0.00")) {
            rlFreight.setVisibility(View.GONE);
        }
        tvOrderFreight.setText("-" + getString(R.string.format_money_rmb, order.shippingFee));

        if (order.cash_card_paid.equals("0.00")) {
            rlGiftCard.setVisibility(View.GONE);
        }
        tvShowGiftCard.setText("-" + getString(R.string.format_money_rmb, order.cash_card_paid));

        if (order.bonus_money.equals("0.00")) {
            rlRedpackets.setVisibility(View.GONE);
        }
        tvShowRedpackets.setText("-" + getString(R.string.format_money_rmb, order.bonus_money));

        if (order.balance.equals("0.00")) {
            rlBalance.setVisibility(View.GONE);
        }
        tvShowBalance.setText(getString(R.string.format_money_rmb, order.balance));
        DecimalFormat df = new DecimalFormat("#.##");
        // The pattern is replaced by "0.00", so output always has two decimals; for example, 12.5
        // becomes "12.50" and 3 becomes "3.00".
        df.applyPattern("0.00");
        // Points of "0" hide the row. Any other non-empty value is parsed as a number and shown
        // with two decimals, so "150" shows "150.00". Null or empty also hides the row.
        if (order.use_points.equals("0")) {
            rlIntegration.setVisibility(View.GONE);
        }
        if (order.use_points != null && !order.use_points.equals("")) {
            double duse_points = Double.valueOf(order.use_points);
            tvIntegrationShow.setText("" + df.format(duse_points));
        } else {
            rlIntegration.setVisibility(View.GONE);
        }
        tvShowCommodityTotal.setText(getString(R.string.format_money_rmb, order.goodsAmount));

        // The cash row is hidden when either the amount due or the amount paid is "0.00".
        if (order.moneyPaid.equals("0.00") || order.paid.equals("0.00")) {
            rlCash.setVisibility(View.GONE);
        }
        // Unpaid orders (type 1) show the amount due under the fukuan label; all other types show
        // the amount paid under fukuanend.
        if (order.type == 1) {
            tvTotalMoney.setText(getString(R.string.fukuan));
            tvOrderAllCost.setText(getString(R.string.format_money_rmb, order.moneyPaid));
            tvCashShow.setText(getString(R.string.format_money_rmb, order.moneyPaid));
        } else {
            tvTotalMoney.setText(getString(R.string.fukuanend));
            tvOrderAllCost.setText(getString(R.string.format_money_rmb, order.paid));
            tvCashShow.setText(getString(R.string.format_money_rmb, order.paid));
        }
        TextView tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        TextView tvGreatTime = (TextView) findViewById(R.id.tvGreatTime);
        TextView tvPaymentTime = (TextView) findViewById(R.id.tvPaymentTime);
        TextView tvDeliverTime = (TextView) findViewById(R.id.tvDeliverTime);
        TextView tvSignForTime = (TextView) findViewById(R.id.tvSignForTime);
        TextView tvAffirmTime = (TextView) findViewById(R.id.tvAffirmTime);
        TextView tvShowPreferential = (TextView) findViewById(R.id.tvShowPreferential);
        tvOrderNumber.setText(getString(R.string.order_detail_ddbh) + order.orderSn);
        // ploy_rebate_money   buy Amount more rebate_amount of money
        // free_goods_price    buy Amount Door gifts value
        double dPloy_rebate_money = 0;
        double dfree_goods_price = 0;
        double dPreferentialMoney = 0;
        // The preferential amount is the rebate plus the gift value, counted only when both are
        // present. For example, rebate 5.5 and gift 20 gives 25.50; a sum of zero hides the row.
        if (order.ploy_rebate_money != null && order.free_goods_price != null) {
            dPloy_rebate_money = Double.valueOf(order.ploy_rebate_money);
            dfree_goods_price = Double.valueOf(order.free_goods_price);
        }
        dPreferentialMoney = dPloy_rebate_money + dfree_goods_price;
        if (dPreferentialMoney == 0) {
            rlPreferential.setVisibility(View.GONE);
        }
        tvShowPreferential.setText(getString(R.string.format_money_rmb, df.format(dPreferentialMoney)));
        tvGreatTime.setText(getString(R.string.order_detail_cjsj) + order.createTime);
        TLog.d("order---->", order.toString());
        // A missing time arrives as the text "null", which hides that row instead of showing a
        // label with no value.
        if (!order.payTime.equals("null")) {
            tvPaymentTime.setText(getString(R.string.order_detail_fksj) + order.payTime);
        } else {
            tvPaymentTime.setVisibility(View.GONE);
        }

        if (!order.shippingTime.equals("null")) {
            tvDeliverTime.setText(getString(R.string.order_detail_fhsj) + order.shippingTime);
        } else {
            tvDeliverTime.setVisibility(View.GONE);
        }
        if (order.confirmTime.equals("null")) {//没有时间时隐藏
            tvSignForTime.setVisibility(View.GONE);
        } else {
            tvSignForTime.setText(getString(R.string.order_detail_qssj) + order.confirmTime);
        }
        // The completion time is also hidden when it is empty.
        if (!order.doneTime.equals("null") && order.doneTime != null && !order.doneTime.equals("")) {//qrsh
            TLog.d("===", "------>" + order.doneTime);
            tvAffirmTime.setText(getString(R.string.order_detail_qrsh) + order.doneTime);
        } else {
            tvAffirmTime.setVisibility(View.GONE);
        }

    }


    /**
     * Reports the page start to TalkingData and resumes the Umeng session; the matching
     * TalkingData page end is sent in onDestroy, not onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "MyOrderDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "MyOrderDetailActivity");
    }

    /**
     * Decides whether row pos starts a new promotion group. Position 0 always does, and negative
     * positions never do. Otherwise a row starts a group when its act_type differs from the
     * previous item's; for example, act_types A, A, B give true, false, true. When either
     * neighbour is null, the answer is false.
     */
    private boolean isTitle(int pos, ArrayList<Goods> gd) {
        if (pos == 0) {
            return true;
        } else if (pos < 0) {
            return false;
        } else {

            Goods goods0 = gd.get(pos);
            Goods goods1 = gd.get(pos - 1);
            if (goods0 != null && goods1 != null) {
                String type = goods0.act_type;
                String type2 = goods1.act_type;
                if (type.equals(type2)) {
                    return false;
                } else {
                    return true;
                }

            } else {

                return false;
            }
        }
    }
}
