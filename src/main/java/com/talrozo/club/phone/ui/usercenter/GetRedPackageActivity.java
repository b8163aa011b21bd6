/*
 * Shows a received red package amount taken from the intent's "money" extra, once as is and once
 * with the 元 suffix. One button opens MainActivity. The other opens the share screen with a
 * recommendation link made by appending the logged-in user's uid.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.content.Intent;
import android.view.View;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.home.MainActivity;
import com.talrozo.club.phone.utils.TGGT;
import com.tendcloud.tenddata.TCAgent;

public class GetRedPackageActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected String getHttpTag() {
        return GetRedPackageActivity.class.getName();
    }

    private TGTextView tvMoney, tvMoney1;

    private TGButton btToGo, btToFriend;

    @Override
    protected int getContentView() {
        return R.layout.activity_get_red_package;
    }

    @Override
    protected void initView() {
        tvMoney = (TGTextView) findViewById(R.id.tvMoney);
        tvMoney1 = (TGTextView) findViewById(R.id.tvMoney1);
        btToGo = (TGButton) findViewById(R.id.btToGo);
        btToFriend = (TGButton) findViewById(R.id.btToFriend);
        btToGo.setOnClickListener(this);
        btToFriend.setOnClickListener(this);

        // If "money" is absent, getStringExtra returns null and the concatenation below shows
        // "null元".
        if (getIntent() != null) {
            tvMoney.setText(getIntent().getStringExtra("money"));
            tvMoney1.setText(getIntent().getStringExtra("money") + "元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btToGo:
                // Starts MainActivity without finishing this page, so this page stays in the back
                // stack below it.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;

            case R.id.btToFriend:
                // Title and description both use recommend_award, and the uid is appended directly
                // after the "?" of the link. Reading loginUser here expects a logged-in user.
                TGGT.gotoShare(this,
                        this.getString(R.string.recommend_award) ,
                        this.getString(R.string.recommend_award) ,
                        "http://m.test.example/app-recomends?"  + UserManager.getInstance().loginUser.uid ,
                        null,
                        "");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only TalkingData is reported here: page start on resume and page end in onDestroy.
        TCAgent.onPageStart(this, "GetRedPackageActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "GetRedPackageActivity");

    }

}
