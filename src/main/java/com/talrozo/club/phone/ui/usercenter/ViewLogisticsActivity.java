/*
 * Shows an order's delivery tracking. initView binds the header views, attaches a
 * LogisticsListAdapter to the logisticsSites list and shows a loading indicator. It then reads the
 * carrier id, waybill number, carrier name and page type from the launching intent and fires
 * APIGoods.getLogisticsMessage, and fills the header from those intent values. When the reply
 * arrives, LogisticsCallBack dismisses the indicator, appends each tracking entry to the shared
 * list, overwrites the carrier name and phone from the response and loads the goods image. When
 * the request fails, returns a non-zero errno or yields no entries, the list is hidden and tvCar
 * is shown in its place.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.LogisticsSite;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.LogisticsListAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的订单物流信息
 */
public class ViewLogisticsActivity extends BaseActivity implements View.OnClickListener {
    private ListView lvLogisticsInformation;

    /**
     * The adapter holds a reference to logisticsSites, so entries the callback appends to that
     * list appear once notifyDataSetChanged runs.
     */
    private LogisticsListAdapter adapter;

    /**
     * Created empty in initView before the adapter, so the adapter and the callback share this one
     * instance. It is only ever appended to.
     */
    private ArrayList<LogisticsSite> logisticsSites;

    private TGTextView tbTitle;

    private ImageView ivBack;

    //物流公司名
    private TGTextView tvCompanyName;
    //运单号
    private TGTextView tvNumber;
    //车
    private TGTextView tvCar;

    private NetImageView ivGoods;
    //物流配送人的电话
    private TGTextView tvPhoneNumber;

    private TGTextView tvState;

    /**
     * Both come from the intent and are sent as the request parameters. depot_sn is also shown as
     * the waybill number.
     */
    private String shipping_id;
    private String depot_sn;

    private ImageView ivNewBack;

    //物流名
    private String shipping_name;

    private String goodsImg;

    //页面类型
    private int type;

    @Override
    protected String getHttpTag() {
        return ViewLogisticsActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_view_logistics;
    }

    @Override
    protected void initView() {
        logisticsSites = new ArrayList<>();
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getResources().getString(R.string.view_logistics));
        lvLogisticsInformation = (ListView) findViewById(R.id.lvLogisticsInformation);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvCompanyName = (TGTextView) findViewById(R.id.tvCompanyName);
        tvNumber = (TGTextView) findViewById(R.id.tvNumber);
        //填充数据所需
        adapter = new LogisticsListAdapter(this, logisticsSites);
        lvLogisticsInformation.setAdapter(adapter);
        tvCar = (TGTextView) findViewById(R.id.tvCar);
        ivGoods = (NetImageView) findViewById(R.id.ivGoods);
        tvPhoneNumber = (TGTextView) findViewById(R.id.tvPhoneNumber);
        tvState = (TGTextView) findViewById(R.id.tvState);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        // Both callback paths dismiss this indicator, so each finished request clears it whether
        // it succeeded or failed.
        showLoading();
        // If the intent is null, the string fields stay null and type keeps its default of 0. The
        // request is still sent, with null parameters.
        if (getIntent() != null) {
            //物流公司id
            shipping_id = getIntent().getStringExtra("shipping_id");
            //配送单号
            depot_sn = getIntent().getStringExtra("depot_sn");
            //物流名字
            shipping_name = getIntent().getStringExtra("shipping_name");
            //物流的图片
            goodsImg = getIntent().getStringExtra("img");
            //默认类型
            type = getIntent().getIntExtra("type", -1);
        }
        // The callback is delivered after initView returns. So when the response carries an
        // express object, its carrier name replaces the shipping_name that is set from the intent
        // just below.
        APIGoods.getLogisticsMessage(shipping_id, depot_sn, getHttpTag(), LogisticsCallBack);
        // Type 5 shows the finished label. Any other value, including -1 from a missing extra,
        // shows the in-transit label.
        if (type == 5) {
            tvState.setText("已完成");
        } else {
            tvState.setText("运输中");
        }
        tvCompanyName.setText(shipping_name);
        TLog.e("depot_sn" + depot_sn);
        // A missing number, an empty string and the literal text "null" all show the placeholder.
        // For example, an extra of "null" shows 暂无, while "12345" is shown as is.
        if (depot_sn == null || depot_sn.equals("") || depot_sn.equals("null")) {
            tvNumber.setText("暂无");
        } else {
            tvNumber.setText(depot_sn);
        }
    }


    /**
     * Appends to logisticsSites without clearing it first. This holds because initView sends
     * exactly one request per screen.
     */
    ResponseCallback LogisticsCallBack = new ResponseCallback() {
        @Override
        public void onSuccess(int errno, String desc, JSONObject rsp) {
            dismissLoading();
            if (errno == 0) {
                // These chained opt calls assume the data object is always present; a missing one
                // throws a NullPointerException here.
                JSONObject express = rsp.optJSONObject("data").optJSONObject("express");
                // Entries are parsed only when express carries a non-empty data array. Each parsed
                // item is added to the shared list and the adapter is refreshed after every
                // addition, so n entries cause n refreshes.
                if (express != null && express.optJSONArray("data") != null && express.optJSONArray("data").length() > 0) {
                    TGJson.parseJSONArray(express.optJSONArray("data"), new TGJson.JSONArrayParser<LogisticsSite>() {
                        @Override
                        public void parse(ArrayList<LogisticsSite> logisticsSiteArrayList, Object item) {
                            logisticsSites.add(new LogisticsSite((JSONObject) item));
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                // The list is empty here only when nothing was parsed. So an express object with a
                // missing or empty data array still shows tvCar in place of the list.
                if (logisticsSites == null || logisticsSites.size() == 0 || logisticsSites.isEmpty()) {
                    lvLogisticsInformation.setVisibility(View.GONE);
                    tvCar.setVisibility(View.VISIBLE);
                }
                // optString returns an empty string for a missing key. So when express exists but
                // has no tel or expTextName, that text view is cleared rather than kept.
                if (express != null) {
                    tvPhoneNumber.setText(express.optString("tel"));
                    tvCompanyName.setText(express.optString("expTextName"));
                }
                // The image address comes from the response data, not the img intent extra. It is
                // loaded whether or not express was present.
                ImageLoader.getInstance().loadImage(rsp.optJSONObject("data").optString("express_img"), ivGoods, R.mipmap.ic_default_goods);
            } else {
                // A non-zero errno gets the same empty state as a reply with no entries, and no
                // message is shown.
                lvLogisticsInformation.setVisibility(View.GONE);
                tvCar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // A failed request has added nothing to the list, so the same empty state is shown,
            // plus the network message from TGCheck.
            lvLogisticsInformation.setVisibility(View.GONE);
            tvCar.setVisibility(View.VISIBLE);
            TGCheck.showNotNetWork(error);
            dismissLoading();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivNewBack:
                finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ViewLogisticsActivity.this, "ViewLogisticsActivity");
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(ViewLogisticsActivity.this, "ViewLogisticsActivity");
    }
}
