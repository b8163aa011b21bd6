/*
 * Shows the user agreement as a web page. initView sets the title, makes both back icons finish
 * the screen, and loads the agreement path under APIServer.BASE_URL in the WebView.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.tencent.smtt.sdk.WebView;

public class UserServiceActivity extends BaseActivity implements View.OnClickListener {

    private TGTextView tbTitle;
    private ImageView ivBack;
    private WebView wvService;

    private ImageView ivNewBack;

    @Override
    protected String getHttpTag() {
        return UserServiceActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_service;
    }

    @Override
    protected void initView() {

        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText("用户协议");
        wvService = (WebView) findViewById(R.id.wvService);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        // The address is a relative path appended to APIServer.BASE_URL, so the page follows
        // whatever server that constant names. It is loaded once, when the view is set up.
        wvService.loadUrl(APIServer.BASE_URL + "page/agreement");
    }


    @Override
    public void onClick(View v) {

        // Both back icons do the same thing. No other view registers this listener, so no other
        // ids arrive here.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivNewBack:
                finish();
                break;
        }
    }



}
