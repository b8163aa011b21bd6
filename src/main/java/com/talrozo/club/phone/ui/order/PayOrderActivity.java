/*
 * Runs the checkout screen for one order. It reads the order identifiers from the launching
 * intent, asks the server for the amount and a signature, and lets the user choose WeChat Pay or
 * Alipay. Pressing pay first rebuilds an MD5 over key, order number, amount and user id in mate(),
 * and goes on only when that hash equals the server's sign. WeChat goes through a unified-order
 * request whose XML reply is flattened into unifiedorderResult to get the prepay id, while Alipay
 * reports a status string in a callback. A successful payment arrives as event 20481, which opens
 * either the VIP renewal result or the order result screen and closes this one.
 */
package com.talrozo.club.phone.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConstant;
import com.talrozo.club.phone.alipay.OnItemAlipayListener;
import com.talrozo.club.phone.alipay.Result;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIThirdParty;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.utils.Md5;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tbTitle;
    private LinearLayout llWeChatPay;
    private CheckBox cbWeChatPay;
    private LinearLayout llZhifubaoPay;
    private CheckBox cbZhifubaoPay;
    private TextView tvOrderMoney;
    private ImageView ivBack;
    private Button btPay;
    /**
     * Order number from the "order_sn" extra; used for the amount request, both payment calls and
     * the signature check.
     */
    private String orderSn;
    /**
     * Decimal amount string set only by the getOrderMoney response and null until then; it is
     * displayed, hashed in mate() and sent to both payment services.
     */
    private String amount;
    /**
     * Element name to text pairs taken from the WeChat unified-order XML reply; a repeated element
     * name keeps the last text seen.
     */
    private HashMap<String, String> unifiedorderResult = new HashMap<String, String>();
    private IWXAPI api;
    private String moneyPaid;
    private String order_id;
    /**
     * Server-supplied signature that mate() must reproduce; it stays null if the response never
     * arrives or has no data object.
     */
    private String sign;
    private int num = 0;


    @Override
    protected String getHttpTag() {
        return PayOrderActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void initView() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (getIntent() != null) {
            orderSn = getIntent().getStringExtra("order_sn");
            moneyPaid = getIntent().getStringExtra("money_paid");
            order_id = getIntent().getStringExtra("order_id");
            // Defaults to 0 when the extra is absent; here it is only logged.
            num = getIntent().getIntExtra("num", 0);
            TLog.e("num" + num);
        }
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        tvOrderMoney = (TextView) findViewById(R.id.tvOrderMoney);
        llWeChatPay = (LinearLayout) findViewById(R.id.llWeChatPay);
        cbWeChatPay = (CheckBox) findViewById(R.id.cbWeChatPay);
        llZhifubaoPay = (LinearLayout) findViewById(R.id.llZhifubaoPay);
        cbZhifubaoPay = (CheckBox) findViewById(R.id.cbZhifubaoPay);
        ivBack = (ImageView) findViewById(R.id.ivNewBack);
        btPay = (Button) findViewById(R.id.btPay);

        llWeChatPay.setOnClickListener(this);
        llZhifubaoPay.setOnClickListener(this);
        btPay.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        tbTitle.setText(getString(R.string.pay_order));

        // Amount and sign arrive asynchronously, and until this succeeds the pay button fails the
        // mate() check and shows the order-error toast. A reply without a data object lands in the
        // empty catch and leaves both fields null, and network errors are ignored.
        APIOrder.getOrderMoney(orderSn, null, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                TLog.e("getOrderMoney" + jsonObject);
                try {
                    JSONObject jb = jsonObject.getJSONObject("data");
                    sign = jb.optString("sign");
                    amount = jb.optString("amount");
                    tvOrderMoney.setText(getString(R.string.format_money_rmb, amount));
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });

        // WeChat Pay is the default, and the two row clicks keep the boxes mutually exclusive, so
        // exactly one stays checked.
        cbWeChatPay.setChecked(true);
        cbZhifubaoPay.setChecked(false);


    }

    @Override
    public void onEventMainThread(EventObj event) {
        // Both payment paths meet here; the Alipay callback posts 20481 itself when the status is
        // 9000.
        switch (event.tag) {
            // payment succeeded
            case 20481:
                TGToast.show(getString(R.string.pay_success));
                EventEngine.post(new EventObj(4099));
                // The global flag chooses the destination and is reset after use, so a later
                // ordinary order payment goes to the order result screen instead.
                if (TGConstant.IS_GO_VIP_RENEW) {
                    TGGT.gotoVipRenewResultActivity(this);
                    TGConstant.IS_GO_VIP_RENEW = false;
                } else {
                    TGGT.gotoOrderPayResult(this, orderSn, moneyPaid, order_id);
                }
                // finish() follows either navigation so that going back does not return to this
                // checkout screen.
                finish();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                TGSP.putBoolean("isVip", false);
                EventObj eventObj = new EventObj(37429);
                EventEngine.post(eventObj);
                EventEngine.post(new EventObj(12289));
                finish();
                break;
            case R.id.llWeChatPay:
                cbWeChatPay.setChecked(true);
                cbZhifubaoPay.setChecked(false);
                break;
            case R.id.llZhifubaoPay:
                cbWeChatPay.setChecked(false);
                cbZhifubaoPay.setChecked(true);
                break;
            case R.id.btPay:
                TLog.i("btpay" + cbWeChatPay.isChecked());
                // mate() gates both payment methods; because the rows always leave one box
                // checked, one of the two branches below always runs once the check passes.
                if (mate()) {

                    if (cbWeChatPay.isChecked()) {
                        // The fee is sent in fen (hundredths of a yuan): the amount is multiplied
                        // by 100 and truncated to int, so "12.5" becomes 1250.0 and then "1250". A
                        // non-numeric amount throws NumberFormatException here.
                        final String totalFee = String.valueOf((int) (Double.valueOf(amount) * 100));
                        TLog.e("totalFee" + amount);
                        APIThirdParty.unifiedorder(orderSn, getString(R.string.tg_shopping_online), totalFee, getHttpTag(),
                                new Response.Listener<XmlPullParser>() {
                                    @Override
                                    public void onResponse(XmlPullParser xmlPullParser) {
                                        try {
                                            String nodeName = "";
                                            String nodeText = "";
                                            TLog.i("xmlPullParser:" + xmlPullParser.toString());
                                            int eventType = xmlPullParser.getEventType();
                                            // Flattens the reply into name/text pairs. At each
                                            // start tag the parser is advanced once, and the pair
                                            // is stored only if that next event is text, so
                                            // container elements whose child is a tag add nothing.
                                            // The loop's own next() then moves past the event
                                            // already consumed.
                                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                                switch (eventType) {
                                                    case XmlPullParser.START_TAG:
                                                        nodeName = xmlPullParser.getName();
                                                        if (xmlPullParser.next() == XmlPullParser.TEXT) {
                                                            nodeText = xmlPullParser.getText();
                                                            TLog.d("TAG", nodeName + " = " + nodeText);
                                                            unifiedorderResult.put(nodeName, nodeText);
                                                        }
                                                        break;

                                                    case XmlPullParser.END_TAG:
                                                        break;
                                                    case XmlPullParser.TEXT:
                                                        break;
                                                }
                                                eventType = xmlPullParser.next();
                                            }


                                            TLog.i("xmlPullParser:" + xmlPullParser.toString());
                                            // Only result_code is checked; prepay_id comes from
                                            // the same map and is passed with btPay to
                                            // invokeWeChatPay.
                                            if ("SUCCESS".equals(unifiedorderResult.get("result_code"))) {
                                                String prepayid = unifiedorderResult.get("prepay_id");
                                                APIThirdParty.invokeWeChatPay(api, prepayid, btPay);
                                            } else {
                                                TGToast.show("微信处理订单失败");
                                            }

                                        } catch (XmlPullParserException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        TLog.e(volleyError.getMessage());
                                        TGCheck.showNotNetWork(volleyError);
                                    }
                                });
                    } else if (cbZhifubaoPay.isChecked()) {
                        // Alipay gets the amount as the decimal yuan string, unlike the fen value
                        // sent to WeChat.
                        APIThirdParty.invokeAlipay(this, orderSn, getString(R.string.tg_shopping_online), getString(R.string.tg_shopping_online), amount, new OnItemAlipayListener() {
                            @Override
                            public void onItemAlipaySelected(Result result) {
                                // Takes the text between "resultStatus=" and ";memo" in the raw
                                // result. Only "9000" counts as success and feeds the same 20481
                                // path; any other status shows the raw result string.
                                String desc = result.getResult("resultStatus=", ";memo");
                                if (desc.equals("9000")) {
                                    EventEngine.post(new EventObj(20481));
                                } else {
                                    TGToast.show(result.getResult());
                                }
                            }
                        });
                    }
                } else {
                    TGToast.show("订单异常");
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for the two analytics agents opens here and closes in onPause, so the calls
        // stay paired for each visible period.
        TCAgent.onPageStart(this, "PayOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "PayOrderActivity");
        MobclickAgent.onPause(this);
    }

    private boolean mate() {
        String key = getResources().getString(R.string.zhuying);
        // Field order and separators must match the server's: key K, order A1, amount "12.50" and
        // uid 7 hash the string "key=K&sn=A1&amount=12.50&uid=7". The amount is used as the exact
        // string received, so "12.5" and "12.50" give different hashes.
        String m5keyvalue = Md5.md5("key=" + key + "&sn=" + orderSn + "&amount=" + amount + "&uid=" + UserManager.getInstance().getUid());
        // String.equals(null) is false, so a sign that was never set always fails this check.
        if (m5keyvalue.equals(sign))
            return true;
        else
            return false;
    }

    /**
     * Formats a numeric string with the currency format of Locale.CHINA; Double.parseDouble throws
     * NumberFormatException on non-numeric text and NullPointerException on null.
     */
    public static String getMoneyType(String string) {
        Double numDouble = Double.parseDouble(string);
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        String numString = format.format(numDouble);
        return numString;
    }

}
