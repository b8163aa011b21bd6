/*
 * Collects a return reason for one order item and sends a return request. initView reads the
 * Order, goods serial and goods count from the launching intent and wires the views. The submit
 * button calls submitServer only when the reason field is not empty, and submitServer sends those
 * intent values together with the typed reason. Whatever code the server returns, the callback
 * posts two events, shows the server message and closes the screen. A network error skips the
 * events but also closes the screen after a notice.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.Order;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MyOrderReturnGoodsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * goods_sn and goods_count come from the launching intent in initView and are sent unchanged
     * with the return request.
     */
    private String goods_sn;
    private String goods_count;
    private String reason_content;

    @Override
    protected String getHttpTag() {
        return MyOrderDetailActivity.class.getName();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_order_return_goods;

    }

    private EditText etMessage;
    private TextView tvMessageCount;
    private Button btCommitOrder;
    /**
     * The order being returned, read from the Serializable intent extra under the key orderSn and
     * passed whole to the request API.
     */
    private Order orderSn;
    private ImageView ivBack;
    private ImageView ivNewBack;

    @Override
    protected void initView() {
        etMessage = (EditText) findViewById(R.id.etMessage);
        tvMessageCount = (TextView) findViewById(R.id.tvMessageCount);
        btCommitOrder = (Button) findViewById(R.id.btCommitOrder);
        btCommitOrder.setOnClickListener(this);
        orderSn = (Order) getIntent().getSerializableExtra("orderSn");
        goods_sn = getIntent().getStringExtra("goods_sn");
        goods_count = getIntent().getStringExtra("goods_count");

        TextView tbTitles = (TextView) findViewById(R.id.tbTitle);
        tbTitles.setText(getString(R.string.return_package_request));
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etMessage.addTextChangedListener(new TextWatcher() {
            int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recomputed from the full text after every edit, so pasting or deleting stays
                // accurate: typing 12 characters shows 12/240.
                tvMessageCount.setText(s.length() + "/240");

            }
        });

    }

    /**
     * The loading indicator is shown first, and both callbacks dismiss it before anything else, so
     * it does not stay up once the request ends.
     */
    public void submitServer() {
        showLoading();
        APIOrder.getReturnGoodsReq(orderSn, goods_sn, goods_count, etMessage.getText().toString(), getHttpTag(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message,
                                  JSONObject jsonObject) {
                dismissLoading();

                // Code 0 and every other code take the same steps: post both events, show the
                // server message and finish. Only the order of the toast and finish differs
                // between the two branches.
                if (code == 0) {
                    EventEngine.post(new EventObj(16385));
                    EventEngine.post(new EventObj(4099));

                    TGToast.show(message);

                    finish();
                    TLog.i(message);
                } else {
                    EventEngine.post(new EventObj(16385));
                    EventEngine.post(new EventObj(4099));

                    finish();

                    TGToast.show(message);

                    TLog.i(message);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                dismissLoading();
                TGCheck.showNotNetWork(volleyError);
                finish();

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both back icons simply finish. The submit button sends only when a reason is present and
        // otherwise shows a prompt instead.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btCommitOrder:
                TLog.i(etMessage.getText().toString());
                // An empty reason keeps the screen open with a toast, so no request goes out with
                // a blank reason. Text made only of spaces still counts as non-empty and is sent.
                if (!"".equals(etMessage.getText().toString()) && etMessage.getText().toString() != null) {
                    submitServer();
                } else {
                    TGToast.show(getString(R.string.return_package_reason_bkwk));
                }
                break;
            case R.id.ivNewBack:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TCAgent page start is paired with the page end in onDestroy rather than onPause,
        // while MobclickAgent is paired across onResume and onPause.
        TCAgent.onPageStart(this, "MyOrderReturnGoodsActivity");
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
        TCAgent.onPageEnd(this, "MyOrderReturnGoodsActivity");
    }
}
