/*
 * Shows the signed-in user's invitation link and lets the user copy it or open the app's share
 * screen with it. initView builds the link once from a fixed address and the logged-in user's uid
 * and stores it in a field. The click handler reads that same field for both the copy action and
 * the share action.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的推荐：显示邀请链接（与 GetRedPackageActivity 分享的链接相同），可复制或分享
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    private TGTextView tbTitle;
    private ImageView ivNewBack;
    private TGTextView tvRecommendLink;
    private TGButton btCopyLink, btShare;
    /**
     * Built once in initView and read by both the copy and the share buttons.
     */
    private String link;

    @Override
    protected String getHttpTag() {
        return RecommendActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.usercenter_my_recommend));
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        tvRecommendLink = (TGTextView) findViewById(R.id.tvRecommendLink);
        btCopyLink = (TGButton) findViewById(R.id.btCopyLink);
        btShare = (TGButton) findViewById(R.id.btShare);
        btCopyLink.setOnClickListener(this);
        btShare.setOnClickListener(this);
        // The uid is appended directly after "?" as the whole query string; it is read from
        // UserManager's loginUser, so a login must exist before this screen opens.
        link = "http://m.test.example/app-recomends?" + UserManager.getInstance().loginUser.uid;
        tvRecommendLink.setText(link);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.btCopyLink:
                // This is android.content.ClipboardManager; setText places the link on the
                // clipboard as plain text.
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(link);
                TGToast.show(getString(R.string.usercenter_link_copied));
                break;
            case R.id.btShare:
                // The award string is passed as both the first and the second text argument, and
                // the link is the address being shared.
                TGGT.gotoShare(this,
                        this.getString(R.string.recommend_award),
                        this.getString(R.string.recommend_award),
                        link,
                        null,
                        "");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses a fixed name that matches the one passed to onPageEnd in onDestroy.
        TCAgent.onPageStart(this, "RecommendActivity");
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
        TCAgent.onPageEnd(this, "RecommendActivity");
    }
}
