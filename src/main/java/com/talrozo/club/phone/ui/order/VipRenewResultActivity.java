/*
 * Shows the result of a VIP purchase with the membership end time. It is titled as a renewal when
 * the logged-in user's status is 1 and as a new opening otherwise. On start it posts event 4099
 * and requests fresh user info, and when event 4097 arrives it redraws the end time from the
 * refreshed profile. The back icon and the confirm button both simply go back.
 */
package com.talrozo.club.phone.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class VipRenewResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tbTitle;
    private ImageView ivBack;
    private TextView tvVipEndTime;
    private Button btConfirm;
    private TGTextView tvSuccess;


    @Override
    protected String getHttpTag() {
        return VipRenewResultActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_vip_renew_result;
    }

    @Override
    protected void initView() {
        tbTitle = (TextView) findViewById(R.id.tbTitle);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvVipEndTime = (TextView) findViewById(R.id.tvVipEndTime);
        btConfirm = (Button) findViewById(R.id.btConfirm);
        tvSuccess = (TGTextView) findViewById(R.id.tvSuccess);
        ivBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        // First shown from the cached profile, then replaced when event 4097 arrives.
        tvVipEndTime.setText(UserManager.getInstance().loginUser.renewRipEndTime);
        // Only status 1 gets the renewal title; any other status also replaces the success text,
        // which otherwise keeps its layout value.
        if (UserManager.getInstance().loginUser.status == 1) {
            tbTitle.setText(getString(R.string.vip_renew_success));
        } else {
            tbTitle.setText("开通成功");
            tvSuccess.setText("开通成功");
        }

        EventEngine.post(new EventObj(4099));
        // loginUser still holds the profile from before paying: reload it for the new end time (4097).
        UserManager.getUserInfo(null, null);

    }

    @Override
    public void onEventMainThread(EventObj event) {
        // All other event tags are ignored, and this override does not call the base handler.
        if (event.tag == 4097) {
            tvVipEndTime.setText(UserManager.getInstance().loginUser.renewRipEndTime);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btConfirm:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "VipRenewResultActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page timing ends in onDestroy rather than here, matching the start in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "VipRenewResultActivity");
    }
}
