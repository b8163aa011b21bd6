/*
 * Shows the progress of a return request as a short stacked timeline. initView reads the order id
 * from the intent extra orderSn and immediately asks the server for the return record. A code 0
 * response goes to load, which keeps the response's data object in dataJson and then calls
 * setReturnGoodsTrack to rebuild the rows and the status line. Other codes are only logged, and
 * network errors are reported through TGCheck, so in both cases the timeline stays empty. The
 * numeric status field decides both how many rows appear and which status message is shown.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderReturnGoodsTrackActivity extends BaseActivity implements
        View.OnClickListener {

    @Override
    protected String getHttpTag() {
        return MyOrderDetailActivity.class.getName();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_order_return_goods_track;

    }

    private ImageView ivNewBack;
    private ImageView ivBack;
    LinearLayout linContext;
    /**
     * Shared between load and setReturnGoodsTrack. load must set it before the rows are built,
     * because setReturnGoodsTrack reads every field from it.
     */
    JSONObject dataJson = null;
    /**
     * Order identifier sent with the lookup. It is an empty string until initView copies it from
     * the intent.
     */
    String orderId = "";

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("orderSn");
        TextView tbTitles = (TextView) findViewById(R.id.tbTitle);
        tbTitles.setText(getString(R.string.return_package_follow));

        linContext = (LinearLayout) findViewById(R.id.linContext);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);

        // The request is sent once, when the screen is created. Nothing here repeats it, so the
        // timeline shows the response received at open.
        getServerOrderDetail();
    }

    public void getServerOrderDetail() {
        APIOrder.getReturnGoods(orderId, getHttpTag(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message,
                                  JSONObject jsonObject) {
                if (code == 0) {
                    TLog.i(jsonObject.toString());
                    load(jsonObject);
                } else {
                    TLog.i(message);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                TGCheck.showNotNetWork(volleyError);

            }
        });
    }

    public void load(JSONObject jsonObject) {

        try {
            // A response without a data object throws JSONException here. The exception is printed
            // and the timeline is left untouched.
            dataJson = jsonObject.getJSONObject("data");
            setReturnGoodsTrack();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setReturnGoodsTrack() {

        try {
            // The container is cleared first, so a repeated call replaces the rows instead of
            // appending a second copy.
            linContext.removeAllViews();
            int sizeStatus = Integer.parseInt(dataJson.getString("status"));

            // The loop runs up to and including the status, so the status is also the index of the
            // last row. Status 1 gives rows 0 and 1 (the request reason and the first reply).
            // Status 2 adds the second reply as a third row. A negative status builds no rows.
            for (int i = 0; i <= sizeStatus; i++) {
                View view = View.inflate(this,
                        R.layout.activity_my_order_return_goods_track_item,
                        null);
                TextView title = (TextView) view
                        .findViewById(R.id.tvMessageTitle);
                TextView name = (TextView) view.findViewById(R.id.tvMessageName);
                View lin = view.findViewById(R.id.lin);
                // Each row index has its own title, text field and background drawable. Rows with
                // an index above 2 are inflated with neither text nor background set here.
                if (i == 0) {
                    title.setText(getString(R.string.return_package_reason_mjsqth));
                    // getString throws JSONException when the field is missing. That aborts the
                    // remaining rows and the status line.
                    name.setText(dataJson.getString("reason_content"));
                    lin.setBackgroundResource(R.drawable.bg_roud_corner_return_goods_one);
                } else if (i == 1) {
                    title.setText(getString(R.string.return_package_reason_kfgj));
                    name.setText(dataJson.getString("reply1"));
                    lin.setBackgroundResource(R.drawable.bg_roud_corner_return_goods_two);
                } else if (i == 2) {
                    title.setText(getString(R.string.return_package_reason_wctk));
                    name.setText(dataJson.getString("reply2"));
                    lin.setBackgroundResource(R.drawable.bg_roud_corner_return_goods_three);
                }
                linContext.addView(view);
            }
            // The status text is set only for 0, 1 or 2. Any other value leaves whatever text the
            // layout already holds.
            TextView tvReturnGoodsStatus = (TextView) findViewById(R.id.tvReturnGoodsStatus);

            if (sizeStatus == 0) {
                tvReturnGoodsStatus
                        .setText(getString(R.string.return_package_reason_kfddcl));
            } else if (sizeStatus == 1) {
                tvReturnGoodsStatus
                        .setText(getString(R.string.return_package_reason_kfzzcl));
            } else if (sizeStatus == 2) {
                tvReturnGoodsStatus
                        .setText(getString(R.string.return_package_reason_kfclwc));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivNewBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The page end is reported in onDestroy, pairing with the page start sent on each
        // onResume.
        TCAgent.onPageEnd(this, "MyOrderReturnGoodsTrackActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "MyOrderReturnGoodsTrackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
