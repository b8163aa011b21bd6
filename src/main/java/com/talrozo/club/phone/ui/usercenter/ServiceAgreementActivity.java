/*
 * Opens the service agreement as a web page. initView sets the toolbar title, shows the back arrow
 * and loads an address built from the server base URL into an embedded WebView. The back arrow,
 * the only click this class handles, closes the screen.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.tencent.smtt.sdk.WebView;

/**
 * 服务协议：与 UserServiceActivity 相同的协议页面，用同一个地址在 WebView 中加载
 */
public class ServiceAgreementActivity extends BaseActivity implements View.OnClickListener {

    private TGTextView tbTitle;
    private ImageView ivNewBack;
    /**
     * This WebView comes from com.tencent.smtt.sdk rather than android.webkit.
     */
    private WebView wvAgreement;

    @Override
    protected String getHttpTag() {
        return ServiceAgreementActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_service_agreement;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.usercenter_service_agreement));
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        // The view with this id in the layout must be of the SDK WebView class, or the cast throws
        // ClassCastException.
        wvAgreement = (WebView) findViewById(R.id.wvAgreement);
        // Same fixed agreement address as UserServiceActivity.
        wvAgreement.loadUrl(APIServer.BASE_URL + "page/agreement");
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view that registers this listener, so its case is the only
        // one needed.
        switch (v.getId()) {
            case R.id.ivNewBack:
                finish();
                break;
        }
    }
}
