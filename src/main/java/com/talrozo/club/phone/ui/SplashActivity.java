/*
 * Launch screen. It asks for a top promotion in the background, runs the app's startup setup once
 * both storage permissions are granted, and then shows the guide pager on the first start or
 * forwards to home. The promotion callback fills data and the img, name, url, share and
 * description fields. The forward reads these fields only at the moment it runs. So the promotion
 * page opens only if a well-formed reply has arrived by then; otherwise the plain home screen
 * opens.
 */
package com.talrozo.club.phone.ui;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.adapter.GuidePagerAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGSP;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private ViewPager   vpGuide;          // 引导页面
    /**
     * Set when the instance is constructed, before onCreate, and compared against in
     * _startActivity.
     */
    private long        startTime=System.currentTimeMillis();    // 记录启动时间
    /**************获取活动*****************/
    private String img="";//图片地址
    /**
     * A non-empty value means a promotion was fully parsed, and it selects the promotion route to
     * home. It stays empty when the request fails, the code is nonzero, or the reply has no data
     * string.
     */
    private String data="";
    private String name="";//活动名
    private String url="";//活动地址
    private String share="";//分享标题
    private String  description="";//分享说明


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing in the startup path waits for this callback; the forward just reads whatever it
        // has stored by then.
        APIUser.activityTop(null, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                if (code == 0) {
                    try {
                        data = jsonObject.getString("data");
                        if (data != null && !data.equals("")) {
                            JSONObject d = new JSONObject(data);
                            img = d.getString("top_img");
                            name = d.getString("name");
                            url = d.getString("url");
                            share = d.getString("share");
                            description = d.getString("description");
                        }
                    } catch (JSONException e) {
                        // A data that is not a whole promotion opens no promotion page.
                        data = "";
                        e.getStackTrace();
                    }
                }
                TLog.e("SplashActivity" + data);                            }
            @Override
            public void onError(VolleyError volleyError) { }
        });

    }

    @Override
    protected String getHttpTag() {
        return SplashActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        vpGuide = (ViewPager) findViewById(R.id.vpGuide);
        // Both read and write storage must be granted. If either is refused, the splash finishes
        // without running any setup step or forwarding.
        performCodeWithPermission("特购社请求访问存储权限", new BaseActivity.PermissionCallback() {
            @Override
            public void hasPermission() {
                setINIT();
            }

            @Override
            public void noPermission() {
                finish();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Each TGConfig step is called in sequence on the calling thread, and the next screen is
     * started only after all of them return.
     */
    public void setINIT() {
        //1，初始化文件路径
        TGConfig.initDirectory();
        //2，初始网络请求
        TGConfig.initHttp();
        //3，初始化图片加载
        TGConfig.initImageLoader();
        //4，初始化数据库
        TGConfig.initDataBase(this);
        //6, 初始化默认UI参数
        TGConfig.initUiParams(this);
        //7, 初始化日志功能
        TGConfig.initLog();
        //8, 初始化字体
        TGConfig.initTypeface(this);
        //9,全局数据初始化
        TGConfig.initUserData();
        _startActivity();


    }

    /**
     * 首次启动显示引导页，否则跳转到首页
     */
    private void _startActivity() {
        // The default true means a fresh install shows the guide. The flag is cleared as soon as
        // the guide appears, so the guide shows once even if the user leaves it early. This branch
        // neither forwards nor finishes the splash.
        boolean isFirstStart = TGSP.getBoolean("sp_is_first_start", true);
        if (isFirstStart) {
            vpGuide.setVisibility(View.VISIBLE);
            vpGuide.setAdapter(new GuidePagerAdapter(this));
            TGSP.putBoolean("sp_is_first_start", false);
        } else {
            //判断以获取的时间小于两秒就等待到两秒再跳
            if (System.currentTimeMillis() - startTime > 2000) {
                if (data != null && !data.equals("")) {
                    TGGT.gotoHomeActiv(SplashActivity.this,img,name,description,url,share);
                }else {
                    TGGT.gotoHome(SplashActivity.this);
                }
                finish();
            } else {
                // The runnable checks data when it fires, so a promotion that arrives during the
                // delay is still used.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (data != null && !data.equals("")) {
                            TGGT.gotoHomeActiv(SplashActivity.this,img,name,description,url,share);
                        }else {
                            TGGT.gotoHome(SplashActivity.this);
                        }
                        finish();
                    }
                }, 2000);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this,"SplashActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this,"SplashActivity");
    }
}
