/*
 * Shows one review already left for one goods item of an order. initView reads order_id and
 * goods_id from the launching intent, binds the views and the image grid's adapter, and only then
 * sends the request, so the callback can fill the picture, name, category, text and grid as soon
 * as the reply arrives. The back arrow leaves the screen, and the lifecycle methods report the
 * page to two analytics services.
 */
package com.talrozo.club.phone.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.SeeAppraise;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.NoScrollGridView;
import com.talrozo.club.phone.ui.order.adapter.AppraiseImageAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGFormat;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 查看评价页
 */
public class AppraiseDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tbTitle;
    private String orderId, goods_id;

    private ImageView ivNewBack;
    private NetImageView ivGoodsIcon;
    private TextView tvGoodsName;
    private TextView tvGoodsSort;
    private SeeAppraise seeAppraise;
    private TextView tvAppraise;
    private NoScrollGridView gvImages;
    private AppraiseImageAdapter adapter;
    private Goods goods = new Goods();
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int status, String msg, JSONObject data) {

            // Only a status of 0 builds seeAppraise, from the first element of the reply's data
            // array. Any other status leaves the null set in initView, so the check below returns
            // and the views keep their initial text.
            if (status == 0) {
                seeAppraise = new SeeAppraise((JSONObject) data.optJSONArray("data").opt(0));
            }
            if (seeAppraise == null) {
                return;
            }
            // The image path from the reply is turned into a full URL by APIServer, and
            // ic_default_goods is passed as the default image resource.
            ImageLoader.getInstance().loadImage(APIServer.getImageUrl(seeAppraise.goodsImg), ivGoodsIcon, R.mipmap.ic_default_goods);
            tvGoodsName.setText(seeAppraise.name);
            tvGoodsSort.setText("品类:" + seeAppraise.color);
            tvAppraise.setText(seeAppraise.content);
            // The grid adapter already exists here, because initView creates it before sending the
            // request.
            adapter.loadData(seeAppraise.imgUrls);
        }

        @Override
        public void onError(VolleyError error) {
            TGCheck.showNotNetWork(error);
        }
    };

    @Override
    protected String getHttpTag() {
        return AppraiseDetailActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_appraise_detail;
    }

    @Override
    protected void initView() {
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.see_appraise));
        // Without an intent, orderId and goods_id stay null, and the request below is still sent
        // with them.
        if (getIntent() != null) {
            Intent data = getIntent();
            orderId = data.getStringExtra("order_id");
            goods_id = data.getStringExtra("goods_id");
        }

        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setOnClickListener(this);
        ivGoodsIcon = (NetImageView) findViewById(R.id.ivGoodsIcon);
        tvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
        tvGoodsSort = (TextView) findViewById(R.id
                .tvGoodsSort);
        gvImages = (NoScrollGridView) findViewById(R.id.gvImages);
        tvAppraise = (TextView) findViewById(R.id.tvAppraise);


        // Cleared before the request so that only a reply with status 0 lets the callback fill the
        // views.
        seeAppraise = null;
        adapter = new AppraiseImageAdapter(this, AppraiseImageAdapter.TYPE_DETAIL);
        // goods is a new Goods object here, so these two lines show its field values until the
        // reply overwrites the views.
        tvGoodsName.setText(TGFormat.formatGoodsName(goods.name));
        tvGoodsSort.setText(getResources().getString(R.string.lable_sort, goods.color));
        gvImages.setAdapter(adapter);


        // Kept last, because the callback writes to the views and the adapter assigned above.
        APIOrder.seeAppraise(orderId, goods_id, getHttpTag(), callback);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                onBackPressed();
                break;
        }
    }


    /**
     * A page start is recorded on every resume, but a page end only in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "AppraiseDetailActivity");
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
        TCAgent.onPageEnd(this, "AppraiseDetailActivity");
    }
}
