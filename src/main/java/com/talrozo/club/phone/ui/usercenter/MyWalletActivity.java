/*
 * Shows the wallet screen: the account balance and four rows leading to the balance, gift card,
 * red paychecks and exempts postal pages. The balance is read from the logged-in user in
 * UserManager when the screen opens, and read again on event 4097. It therefore follows reloads of
 * the user info without a request of its own.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的钱包：余额、礼品卡、红包、免邮券
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private TGTextView tbTitle;
    private ImageView ivNewBack;
    private TGTextView tvBalance;

    @Override
    protected String getHttpTag() {
        return MyWalletActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.usercenter_my_wallet));
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        tvBalance = (TGTextView) findViewById(R.id.tvBalance);
        // The four rows are kept in no fields. onClick tells them apart by id.
        findViewById(R.id.rlBalance).setOnClickListener(this);
        findViewById(R.id.rlGiftCard).setOnClickListener(this);
        findViewById(R.id.rlRedPaychecks).setOnClickListener(this);
        findViewById(R.id.rlExemptsPostal).setOnClickListener(this);
        showBalance();
    }

    private void showBalance() {
        // loginUser is read without a null check, so this screen needs a logged-in user. money
        // fills the one argument of format_money_rmb.
        tvBalance.setText(getString(R.string.format_money_rmb, UserManager.getInstance().loginUser.money));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.rlBalance:
                TGGT.gotoMyBalance(this);
                break;
            case R.id.rlGiftCard:
                // Flag 0 opens the gift cards to browse only, without the payment bar.
                TGGT.gotoMyGiftCard(this, 0);
                break;
            case R.id.rlRedPaychecks:
                TGGT.gotoMyRedPaychecks(this);
                break;
            case R.id.rlExemptsPostal:
                TGGT.gotoMyExemptsPostal(this);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        switch (event.tag) {
            // The user info was loaded again: the balance may have changed.
            case 4097:
                showBalance();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page start pairs with the page end in onDestroy.
        TCAgent.onPageStart(this, "MyWalletActivity");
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
        TCAgent.onPageEnd(this, "MyWalletActivity");
    }
}
