/*
 * Shows, inside a TGWebView under the wish-pool title, the web page whose address arrives in the
 * launching intent's url extra. initView reads the address first, makes both back icons finish the
 * screen, and loads the page only when the address is not null. The MobclickAgent resume/pause
 * pair marks each period the screen is visible.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.common.widget.TGWebView;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 心愿池页面，加载传入的网址
 */
public class WishPoolActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;

    private TGTextView tbTitle;

    private TGWebView webWishPool;

    private String url;

    private ImageView ivNewBack;

    @Override
    protected String getHttpTag() {
        return WishPoolActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_wish_pool;
    }

    @Override
    protected void initView() {
        // The address is read before any view is bound. When the extra is absent the field stays
        // null, and the web view is left without a page.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }

        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tbTitle.setText(getResources().getString(R.string.member_club_wish_pool));
        webWishPool = (TGWebView) findViewById(R.id.webWishPool);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        // Logs the received address, including a null one, before the decision whether to load it.
        TLog.d("---", "url--->" + url);
        // Only null is filtered out. An empty string still reaches loadUrl.
        if (url != null) {
            webWishPool.loadUrl(url);
        }
    }


    @Override
    public void onClick(View v) {
        // Both back icons finish the screen. These two icons are the only views that register this
        // listener.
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
        // Paired with onPause, so MobclickAgent counts each visible stretch of this page.
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
