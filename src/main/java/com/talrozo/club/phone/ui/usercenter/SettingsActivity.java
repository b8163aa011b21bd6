/*
 * Settings screen that shows the cache size and the app version, offers rows that lead to other
 * screens, and has a logout button. initView routes every row to one click handler and starts the
 * cache size lookup. onClick dispatches on the view id: it opens another screen through TGGT,
 * clears the cache and shows the new size, starts a version check, or asks before logging out. The
 * version check shows a loading indicator, calls the server, and passes the reply to
 * versionCallback, which hides the indicator and then either offers the store page or reports that
 * the app is up to date.
 */
package com.talrozo.club.phone.ui.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.interfaces.CacheSizeCallback;
import com.talrozo.club.phone.interfaces.CleanCacheCallback;
import com.talrozo.club.phone.manager.CacheManager;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 设置：缓存、修改密码、意见反馈、关于我们、服务协议、应用推荐、检查更新、退出登录
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private TGTextView tbTitle;
    private ImageView ivNewBack;
    private TGTextView tvCacheSize;
    private TGTextView tvVersion;
    private TGButton btLogout;

    @Override
    protected String getHttpTag() {
        return SettingsActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        tbTitle = (TGTextView) findViewById(R.id.tbTitle);
        tbTitle.setText(getString(R.string.usercenter_settings));
        ivNewBack = (ImageView) findViewById(R.id.ivNewBack);
        ivNewBack.setVisibility(View.VISIBLE);
        ivNewBack.setOnClickListener(this);
        tvCacheSize = (TGTextView) findViewById(R.id.tvCacheSize);
        tvVersion = (TGTextView) findViewById(R.id.tvVersion);
        // The installed version name is placed into a formatted string resource.
        tvVersion.setText(getString(R.string.usercenter_version_format,
                TGApplication.getAppInstance().getVersionName()));
        btLogout = (TGButton) findViewById(R.id.btLogout);
        btLogout.setOnClickListener(this);
        // Log out is offered only to a logged-in user.
        btLogout.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        findViewById(R.id.rlClearCache).setOnClickListener(this);
        findViewById(R.id.rlChangePassword).setOnClickListener(this);
        findViewById(R.id.rlFeedback).setOnClickListener(this);
        findViewById(R.id.rlAboutUs).setOnClickListener(this);
        findViewById(R.id.rlAgreement).setOnClickListener(this);
        findViewById(R.id.rlAppRecommend).setOnClickListener(this);
        findViewById(R.id.rlCheckVersion).setOnClickListener(this);
        // The size appears when the callback arrives; until then the text view keeps whatever text
        // the layout gives it.
        loadCacheSize();
    }

    /**
     * The size is computed off the main thread; the callback runs on the main thread.
     */
    private void loadCacheSize() {
        CacheManager.getInstance().getAppCacheSize(new CacheSizeCallback() {
            @Override
            public void onGetCacheSize(String cacheSize) {
                // The size already arrives as formatted text, so it is shown unchanged.
                tvCacheSize.setText(cacheSize);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivNewBack:
                finish();
                break;
            case R.id.rlClearCache:
                // After a successful clear, the size is read again so the row shows the value left
                // after clearing.
                CacheManager.getInstance().cleanAppCache(new CleanCacheCallback() {
                    @Override
                    public void onSuccess() {
                        // The signed-in user's profile was cached in the cleared folder: keep the
                        // session for the next start.
                        if (UserManager.getInstance().isLogin()) {
                            UserManager.getInstance().saveUserInfo();
                        }
                        TGToast.show(getString(R.string.usercenter_clean_cache_success));
                        loadCacheSize();
                    }
                });
                break;
            case R.id.rlChangePassword:
                // Changing a password needs an account, so a user who is not logged in is sent to
                // the login screen instead.
                if (UserManager.getInstance().isLogin()) {
                    TGGT.gotoUpdatePassword(this);
                } else {
                    TGGT.gotoLogin(this);
                }
                break;
            case R.id.rlFeedback:
                TGGT.gotoSuggestionFeedback(this);
                break;
            case R.id.rlAboutUs:
                TGGT.gotoAboutUs(this);
                break;
            case R.id.rlAgreement:
                TGGT.gotoServiceAgreement(this);
                break;
            case R.id.rlAppRecommend:
                TGGT.gotoAppRecommend(this);
                break;
            case R.id.rlCheckVersion:
                // Each callback path, success or error, dismisses this indicator.
                showLoading();
                APIUser.checkNewVersions(getHttpTag(), versionCallback);
                break;
            case R.id.btLogout:
                // Only the dialog's left button has a listener; that button logs the user out and
                // closes settings, and the other button just dismisses the dialog.
                TGGT.gotoTips(this, getString(R.string.usercenter_logout_confirm), new TipsDialog.OnLeftButtonClickListener() {
                    @Override
                    public void onClick() {
                        UserManager.getInstance().logout();
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Reads data.version_code (an int as text) and data.type ("0" optional update, else forced), as
     * the start-up check in MainActivity does.
     */
    ResponseCallback versionCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // The indicator is dismissed first so that every outcome, including a failure code,
            // ends the loading state.
            dismissLoading();
            JSONObject data = jsonObject.optJSONObject("data");
            // A nonzero code or a missing data object counts as a failure, and the server's own
            // message is shown to the user.
            if (code != 0 || data == null) {
                TGToast.show(message);
                return;
            }
            // optInt also parses a numeric string and falls back to 1. With installed code 5, a
            // reply of "7" gives 5 < 7 and shows the update dialog. A missing value gives 1, so 5
            // < 1 is false and the up-to-date toast is shown.
            int version = data.optInt("version_code", 1);
            TLog.e("check version " + version);
            if (TGApplication.getAppInstance().getVersionCode() < version) {
                TipsDialog.OnLeftButtonClickListener listener = new TipsDialog.OnLeftButtonClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // A market: URI asks an installed store app to open this package's listing
                        // page.
                        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                        startActivity(intent);
                    }
                };
                // Only the exact text "0" gets the ordinary tips dialog. Any other value,
                // including a missing type that optString turns into "", gets gotoTipsMoStyle with
                // the must-update text.
                if ("0".equals(data.optString("type"))) {
                    TGGT.gotoTips(SettingsActivity.this, getString(R.string.new_version), listener);
                } else {
                    TGGT.gotoTipsMoStyle(SettingsActivity.this, getString(R.string.new_version_must), listener);
                }
            } else {
                TGToast.show(getString(R.string.usercenter_latest_version));
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            // Network errors go to the shared handler, which shows its own notice.
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses a fixed name that matches the one passed to onPageEnd in onDestroy.
        TCAgent.onPageStart(this, "SettingsActivity");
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
        TCAgent.onPageEnd(this, "SettingsActivity");
    }
}
