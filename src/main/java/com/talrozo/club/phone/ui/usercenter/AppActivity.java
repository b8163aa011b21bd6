/*
 * Shows a web page inside the app, taking the header title from the launching intent's "name"
 * extra and the page from its "url" extra. The custom WebViewClient keeps every followed link
 * inside the same WebView instead of handing it to an outside browser. The back image is made
 * visible and closes the activity.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AppActivity extends BaseActivity
{
    @Override
    protected String getHttpTag()
    {
        return AppActivity.class.getName();
    }

    // 头部TextView
    private TGTextView tbTitle;

    private ImageView ivNewBack;

    private WebView wb;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_app;
    }

    @Override
    protected void initView()
    {

        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        wb = (WebView) findViewById(R.id.wb);

        // Loading the URL here and returning true keeps link navigation in this WebView; without
        // the client, tapped links could leave the activity.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        Intent intent = getIntent();
        // Title and page are set only when an intent is present; a missing extra gives null to
        // both calls.
        if (intent != null) {
            tbTitle.setText(intent.getStringExtra("name"));
            wb.loadUrl(intent.getStringExtra("url"));
        }

        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
