/*
 * Intermediate screen shown before renewing or opening VIP membership. initView reads the
 * logged-in user from UserManager once. Status 1 sets the renew title and keeps the layout's own
 * label, button and content text. Any other status swaps all four to the open-membership strings.
 * Both cases show the user's renewRipEndTime. The confirm button hands off to TGGT.gotoVipRenew,
 * the back icons close the screen, and the lifecycle methods feed the two analytics agents.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.dialog.VipRenewDialog;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * VIP会员续期中间界面
 */
public class VIPRenewActivity extends BaseActivity implements View.OnClickListener {
    //返回
    private ImageView ivBack;

    //续期
    private TGButton btConfirmRenew;

    //标题
    private TGTextView tbTitles;

    private ImageView ivNewBack;

    //标签名
    private TGTextView tvLableYear;
    //服务协议内容
    private TGTextView tvContent;
    //VIP会员过期时间
    private TGTextView tvExpireTime;

    @Override
    protected String getHttpTag() {
        return VIPRenewActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_vip_renew;
    }

    @Override
    protected void initView() {
        tbTitles = (TGTextView) findViewById(R.id.tbTitle);
        btConfirmRenew = (TGButton) findViewById(R.id.btConfirmRenew);
        btConfirmRenew.setOnClickListener(this);
        tvLableYear = (TGTextView) findViewById(R.id.tvLableYear);
        tvContent = (TGTextView) findViewById(R.id.tvContent);
        tvExpireTime = (TGTextView) findViewById(R.id.tvExpireTime);
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        // Needs loginUser to be set. The status is read only here, so a change after the screen
        // opens does not update the texts. Any value other than 1, for example 0 or 2, takes the
        // open-membership branch.
        if (UserManager.getInstance().loginUser.status == 1) {
            //续期
            tbTitles.setText(getString(R.string.vip_renew));
        } else {
            //开通
            tbTitles.setText(getString(R.string.open_vip));
            tvLableYear.setText(getString(R.string.open_vip));
            btConfirmRenew.setText(getString(R.string.open_vip));
            tvContent.setText(getString(R.string.open_renew_expire));
        }

        // The end time is shown as the raw string from the user model, outside both branches, so
        // it appears for renewal and opening alike.
        tvExpireTime.setText(UserManager.getInstance().loginUser.renewRipEndTime);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.btConfirmRenew:
                // onCheckChange has an empty body, so this screen does not use the check state the
                // dialog reports.
                VipRenewDialog.OnCheckChangeListener onCheckChangeListener = new VipRenewDialog.OnCheckChangeListener() {
                    @Override
                    public void onCheckChange(boolean isChecked) {
                    }
                };
                // The activity itself is passed as the context along with the listener.
                TGGT.gotoVipRenew(this, onCheckChangeListener);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TCAgent page start is matched by the page end in onDestroy, while MobclickAgent
        // pairs resume with onPause.
        TCAgent.onPageStart(VIPRenewActivity.this, "VIPRenewActivity");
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
        TCAgent.onPageEnd(VIPRenewActivity.this, "VIPRenewActivity");
    }
}
