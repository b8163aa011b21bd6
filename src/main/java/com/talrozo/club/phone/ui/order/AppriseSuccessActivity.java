/*
 * Shows a fixed confirmation screen after a review. The layout from getContentView supplies the
 * content, initView only sets the title, and getHttpTag just returns the class name.
 */
package com.talrozo.club.phone.ui.order;

import android.os.Bundle;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;

public class AppriseSuccessActivity extends BaseActivity {

    private TGTextView tbTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getHttpTag() {
        return AppriseSuccessActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_apprise_success;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText("评价成功");
    }
}
