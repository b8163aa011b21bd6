/*
 * A screen-less step of third-party login. The caller names a platform in the "plarm" extra, and
 * this activity registers that platform's app keys with the Umeng social SDK and starts OAuth.
 * After authorization succeeds, getPlarmInfo fetches the user's profile, and getLoginMap picks out
 * id, name, avatar and type, closes the activity and calls UserManager.goLoginThirdParty.
 * onActivityResult passes results back into UMShareAPI, the route by which the SDK reports the
 * authorization outcome to the listeners.
 */
package com.talrozo.club.phone.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Activity登录回调第三方通道返回值的Activity
 */
public class LoginHuidiaoActivity extends Activity {
    private Map<String, String> login_map;
    private UMShareAPI mShareAPI;
    /**
     * getStringExtra returns null when the extra is absent, and in that case no platform is
     * configured.
     */
    private String strPlarm="";
    /**
     * Stays null for any value other than exactly "QQ", "weixin" or "sina".
     */
    private SHARE_MEDIA platform;
    private UMAuthListener umAuthListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       if (getIntent()!=null) {
           strPlarm = getIntent().getStringExtra("plarm");
       }
       if (strPlarm!=null) {
           // Matching is exact and case-sensitive, so for example "qq" configures nothing.
           if (strPlarm.equals("QQ")) {
               PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
               platform= SHARE_MEDIA.QQ;
           } else if (strPlarm.equals("weixin")) {
               PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
               platform= SHARE_MEDIA.WEIXIN;
           } else if (strPlarm.equals("sina")) {
               platform= SHARE_MEDIA.SINA;
               PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
           }
       }
        mShareAPI = UMShareAPI.get(this);
        // Its onComplete uses this activity's platform field, not the callback argument, to choose
        // the profile request.
        umAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                TLog.e("map" + data.toString());
                //当用户授权成功的时候用于获取用户信息
                getPlarmInfo(LoginHuidiaoActivity.this.platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
           finish();
            }
        };
       // Authorization starts straight from onCreate; there is no layout to show first.
       mShareAPI.doOauthVerify(this, platform, umAuthListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the platform's authorization or profile result never reaches
        // the listeners, so the activity would never finish.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private void getPlarmInfo(final SHARE_MEDIA plarm) {
        mShareAPI.getPlatformInfo(this,plarm,new UMAuthListener()  {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                getLoginMap(data, plarm);
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Unlike success or cancel, a failed profile fetch shows a "fail" toast and leaves
                // the activity open.
                Toast.makeText(getApplicationContext(), "fail", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "LoginHuidiaoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取第三方登录返回的信息
     *
     * @param map
     */
    private void getLoginMap(Map<String, String> map, SHARE_MEDIA plarm) {
        // All fields default to empty strings, but map.get may replace them with null when a key
        // is missing. union_id is filled only for WEIXIN, so other platforms send "".
        String user_Id = "";// 有openid就直接用，
        String union_id = "";// 微信还有这个参数
        String name = "";
        String image_url = "";
        String type = "";
        TLog.e("map--" + map);
        // Each platform uses its own keys: Sina's id is "uid", QQ's and WeChat's is "openid".
        // WeChat also uses "nickname" and "headimgurl" in place of "screen_name" and
        // "profile_image_url". Any other platform falls through to default and sends all empty
        // values.
        switch (plarm) {
            case SINA:
                user_Id = map.get("uid");
                name = map.get("screen_name");
                image_url = map.get("profile_image_url");
                type = "sina";
                break;
            case QQ:
                user_Id = map.get("openid");
                name = map.get("screen_name");
                image_url = map.get("profile_image_url");
                TLog.d("image=====>", image_url);
                type = "qq";
                break;
            case WEIXIN:
                union_id = map.get("unionid");
                TLog.e("union_id=======" + union_id);
                user_Id = map.get("openid");
                name = map.get("nickname");
                image_url = map.get("headimgurl");
                type = "weixin";

                break;
            default:
                break;
        }

        // finish() only schedules the close, so the login call below still runs after it.
        finish();
        UserManager.goLoginThirdParty(user_Id, type, name, image_url, union_id, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "LoginHuidiaoActivity");
    }
}
