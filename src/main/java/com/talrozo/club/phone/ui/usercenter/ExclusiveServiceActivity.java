/*
 * Shows the user's dedicated service contact, with name, photo, job title, working hours and
 * WeChat number loaded from the server. Both content panels start hidden and a loading indicator
 * runs until the reply arrives; on code 0 the panels are shown and filled from "data". Users whose
 * login status is 0 or 2 get the llNoGold panel instead of llGold, whose button leads to VIP
 * renewal. The copy button puts the displayed WeChat number on the clipboard.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.network.ResponseCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ExclusiveServiceActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected String getHttpTag() {
        return ExclusiveServiceActivity.class.getName();
    }

    // 头部文案
    private TGTextView tbTitle, tvCEOName, tvWork, tvOnLineTime,tvWeiXinNumber;

    // 头部返回Button
    private ImageView ivBack, ivNewBack;
    // 非黄金用户状态提示布局
    private LinearLayout llNoGold, llGold;

    private NetImageView ivCEO;

    private RelativeLayout rlAll, rlAll1;

    private TGButton btLogin, btCopy;

    @Override
    protected int getContentView() {
        return R.layout.activity_exclusive_service;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(R.string.dedicated_customer_service);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        llNoGold = (LinearLayout) findViewById(R.id.llNoGold);
        llGold = (LinearLayout) findViewById(R.id.llGold);
        tvCEOName = (TGTextView) findViewById(R.id.tvCEOName);
        tvWork = (TGTextView) findViewById(R.id.tvWork);
        ivCEO = (NetImageView) findViewById(R.id.ivCEO);
        tvOnLineTime = (TGTextView) findViewById(R.id.tvOnLineTime);
        rlAll = (RelativeLayout) findViewById(R.id.rlAll);
        rlAll1 = (RelativeLayout) findViewById(R.id.rlAll1);
        btCopy = (TGButton) findViewById(R.id.btCopy);
        tvWeiXinNumber = (TGTextView) findViewById(R.id.tvWeiXinNumber);
        btCopy.setOnClickListener(this);

        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);

        // Hidden until a reply with code 0 arrives, so an error or a rejected request never
        // reveals the empty contact panels.
        rlAll.setVisibility(View.GONE);
        rlAll1.setVisibility(View.GONE);

        // Reads loginUser without a null check, so a logged-in user is expected here. Only
        // statuses 0 and 2 swap the panels; any other status keeps the layout's own visibility.
        if (UserManager.getInstance().loginUser.status == 0 || UserManager.getInstance().loginUser.status == 2) {
            llNoGold.setVisibility(View.VISIBLE);
            llGold.setVisibility(View.GONE);
        }
        // Every path in the callback below calls dismissLoading, on success with any code and on
        // error, so the indicator cannot stay up after a reply.
        showLoading();

        APIOrder.exclusiveService(getHttpTag(), callback);

        btLogin = (TGButton) findViewById(R.id.btLogin);
        btLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.btLogin:
                TGGT.gotoVIPRenew(this);
                break;

            case R.id.btCopy:
                // Copies whatever the number view shows at the moment of the tap. Before a
                // successful reply, that is the layout's initial text.
                ClipboardManager cmb = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tvWeiXinNumber.getText().toString());
                TGToast.show("微信号复制成功");
                break;

            case R.id.ivNewBack:
                finish();
                break;

            default:
                break;
        }
    }
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // Dismissed before the code check, so a non-zero code also clears the indicator.
            dismissLoading();
            // The panels become visible on code 0 even when "data" turns out to be absent. In that
            // case the views keep their layout text.
            if (code == 0) {
                rlAll.setVisibility(View.VISIBLE);
                rlAll1.setVisibility(View.VISIBLE);
                // optJSONObject yields null when "data" is missing or is not an object, and that
                // skips all filling.
                if (jsonObject.optJSONObject("data") != null) {
                    JSONObject jso = jsonObject.optJSONObject("data");
                    tvCEOName.setText(jso.optString("name"));
                    // The relative "head_img" path is turned into a full URL by
                    // APIServer.getImageUrl, and ic_not_login is given to the loader as its
                    // fallback image. A missing key makes optString return "", so a text view is
                    // set empty rather than failing.
                    ImageLoader.getInstance().loadImage(APIServer.getImageUrl(jso.optString("head_img")), ivCEO, R.mipmap.ic_not_login);
                    tvWeiXinNumber.setText(jso.optString("wxno"));
                    tvWork.setText(jso.optString("title"));
                    tvOnLineTime.setText(jso.optString("working_time"));
                }
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is sent on every resume, but page end only in onDestroy.
        TCAgent.onPageStart(this, "ExclusiveServiceActivity");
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
        TCAgent.onPageEnd(this, "ExclusiveServiceActivity");
    }
}
