/*
 * Shows the about screen: a titled bar with a back arrow that closes it, the app name, and the
 * version name read from the application object. Analytics follow the lifecycle: TCAgent starts
 * the page in onResume and ends it in onDestroy, while MobclickAgent gets the resume and pause
 * calls.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们：显示应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TGTextView tbTitle;
    private ImageView ivNewBack;
    private TGTextView tvAppName;
    private TGTextView tvVersion;

    @Override
    protected String getHttpTag() {
        return AboutUsActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.usercenter_about_us));
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        tvAppName = (TGTextView) findViewById(R.id.tvAppName);
        tvVersion = (TGTextView) findViewById(R.id.tvVersion);
        tvAppName.setText(getString(R.string.app_name));
        // usercenter_version_format takes the version name as its one format argument.
        tvVersion.setText(getString(R.string.usercenter_version_format,
                TGApplication.getAppInstance().getVersionName()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                // The back arrow is the only click handled; finish returns to the screen below.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page start is matched by the page end in onDestroy, not in onPause, so the TCAgent
        // page spans the whole life of the screen.
        TCAgent.onPageStart(this, "AboutUsActivity");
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
        TCAgent.onPageEnd(this, "AboutUsActivity");
    }
}
