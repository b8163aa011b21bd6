/*
 * Shows a payment success screen for an order or VIP purchase, with the amount and order number
 * from the intent and the current device time. On opening it sends two red-packet requests that
 * share one callback: giveRedpackage every time, then an order or a VIP request depending on
 * whether order_id is present. Each reply may show a red-packet dialog and posts event 4099. The
 * buttons lead back, to the order detail or to the main screen, and page views are reported to
 * TCAgent and MobclickAgent.
 */
package com.talrozo.club.phone.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.dialog.PayRedPackageDialog;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class OrderPayResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView tbTitle;
    private ImageView ivBack;
    private TextView tvMoney;
    private TextView tvMerchant;
    private TextView tvOrder;
    private TextView tvDate;
    private Button btSeeOrder;
    private Button btBuy;

    private ImageView ivNewBack;

    private String orderSn;
    private String order_id;
    private String moneyPaid;
    /**
     * Both requests in initView use this callback, so it can run twice. Each reply posts event
     * 4099 whether or not its code is 0, each qualifying reply shows its own dialog, and network
     * errors post nothing.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.d("----->",jsonObject.toString());
            if (code == 0) {
                // Shows the dialog only when data.red_money is a positive number. A missing data
                // object or an empty or unreadable amount shows nothing.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null && data.optDouble("red_money", 0) > 0) {
                    PayRedPackageDialog dialog = new PayRedPackageDialog(OrderPayResultActivity.this,jsonObject.optJSONObject("data").optString("red_money"));
                    dialog.show();
                }
            }
            EventObj eventObj = new EventObj(4099);
            EventEngine.post(eventObj);
        }

        @Override
        public void onError(VolleyError volleyError) {
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    protected String getHttpTag() {
        return OrderPayResultActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_pay_result;
    }

    @Override
    protected void initView() {
        // Extras stay null when absent; TextView shows null text as empty, so the amount and order
        // views are then blank.
        if (getIntent() != null) {
            orderSn = getIntent().getStringExtra("order_sn");
            order_id = getIntent().getStringExtra("order_id");
            moneyPaid = getIntent().getStringExtra("money_paid");
        }
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvMerchant = (TextView) findViewById(R.id.tvMerchant);
        tvOrder = (TextView) findViewById(R.id.tvOrder);
        tvDate = (TextView) findViewById(R.id.tvDate);
        btSeeOrder = (Button) findViewById(R.id.btSeeOrder);
        btBuy = (Button) findViewById(R.id.btBuy);
        ivNewBack=(ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setOnClickListener(this);
        tvMoney.setText(moneyPaid);
        tvOrder.setText(orderSn);
        ivBack.setOnClickListener(this);

        btSeeOrder.setOnClickListener(this);
        btBuy.setOnClickListener(this);

        APIUser.giveRedpackage(orderSn,getHttpTag(),callback);


        // The time shown is the device clock when the screen opens, formatted for the default
        // locale, not a time taken from the server.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        tvDate.setText(sdf.format(new Date()));
        tbTitle.setText(getString(R.string.pay_success));
        // A non-empty order_id selects the order request, which passes orderSn; a null or empty
        // order_id selects the VIP request.
        if (order_id != null && ! order_id.equals("")) {
            APIOrder.getPayOrderRedPackage(orderSn,getHttpTag(),callback);
        } else {
            APIOrder.getPayVipRedPackage(getHttpTag(),callback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivNewBack:
                onBackPressed();
                break;
            // Opening the detail closes this screen, while btBuy does not call finish here.
            case R.id.btSeeOrder:
                TGGT.gotoMyOrderDetail(OrderPayResultActivity.this,order_id,null);
                finish();
                break;
            case R.id.btBuy:
                TGGT.gotoMainActivity(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TCAgent page start here is paired with its page end in onDestroy, and the
        // MobclickAgent resume with its pause in onPause.
        TCAgent.onPageStart(this, "OrderPayResultActivity");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "OrderPayResultActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
