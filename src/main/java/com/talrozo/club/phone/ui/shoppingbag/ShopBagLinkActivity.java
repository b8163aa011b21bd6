/*
 * Supplies BaseActivity with a request tag and a layout id. In initView it wires a web view to the
 * address passed in and a back button that closes the screen.
 */
package com.talrozo.club.phone.ui.shoppingbag;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The shopping bag's usage notes: one web page, whose address comes in the "url" extra.
 */
public class ShopBagLinkActivity extends BaseActivity {

    private ImageView ivNewBack;
    private WebView wb;

    @Override
    protected String getHttpTag() {
        // The tag is this class's fully qualified name, which differs for each activity class.
        return ShopBagLinkActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_bag_link;
    }

    @Override
    protected void initView() {
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        wb = (WebView) findViewById(R.id.wb);

        // Links inside the notes open in this same page.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address in this same view and returning true keeps every link inside
                // this page instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        Intent intent = getIntent();
        // Without a "url" extra, nothing is loaded and the page stays blank.
        if (intent != null && intent.getStringExtra("url") != null) {
            wb.loadUrl(intent.getStringExtra("url"));
        }

        ivNewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
