/*
 * Hosts the app's five bottom tabs in a fragment tab host and keeps the tab buttons' selected
 * state in step with the current tab. Every switch goes through onTabChanged. There, a logged-out
 * user who picks tab 3 after the first resume is sent to login and back to the last other tab, and
 * events are posted for other screens. Each resume asks the server for the latest version code and
 * shows an update prompt that opens the store page when that code is newer. An event tagged 12561
 * returns to the first tab, and Back only sends the task to the background.
 */
package com.talrozo.club.phone.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.interfaces.OnFragmentInteractionListener;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.widget.TGTabButton;
import com.talrozo.club.phone.ui.common.widget.indicator.TGFragmentTabHost;
import com.talrozo.club.phone.ui.home.fragment.ShareOrderFragment;
import com.talrozo.club.phone.ui.home.fragment.ShoppingBagFragment;
import com.talrozo.club.phone.ui.home.fragment.ShoppingMallFragmentNew2;
import com.talrozo.club.phone.ui.home.fragment.UserCenterFragment;
import com.talrozo.club.phone.ui.shoppingmall.fragment.TGAllSortListFragment;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements OnFragmentInteractionListener, TabHost.OnTabChangeListener {

    private LayoutInflater layoutInflater;
    private TGFragmentTabHost mTabHost;
    private TGTabButton lastSelectedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionUpdate();
    }

    @Override
    protected String getHttpTag() {
        return MainActivity.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    /**
     * The three tab arrays are parallel. Index i of each gives one tab's fragment, icon and label,
     * and that index is also the tab's position in the widget.
     */
    private Class<?> tabFragments[] = {
            ShoppingMallFragmentNew2.class,
            TGAllSortListFragment.class,
            ShareOrderFragment.class,
            ShoppingBagFragment.class,
            UserCenterFragment.class
    };

    private int[] tabImages = {
            R.drawable.icon_bottom_tab_shopping_mall,
            R.drawable.icon_bottom_tab_member_club,
            R.mipmap.ic_home_shai,
            R.drawable.icon_bottom_tab_shopping_bag,
            R.drawable.icon_bottom_tab_user_center
    };

    private int[] tabNames = {
            R.string.home_shopping_mall,
            R.string.home_member_club,
            R.string.share_order,
            R.string.home_shopping_bag,
            R.string.home_user_center
    };

    /**
     * Maps each tab's label text, which also serves as its tag, to its index. onTabChanged uses it
     * to turn a tag back into a position.
     */
    private HashMap<String, Integer> tabIndexMap;

    @Override
    protected void initView() {
        layoutInflater = LayoutInflater.from(this);
        tabIndexMap = new HashMap<String, Integer>();

        mTabHost = (TGFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        mTabHost.setOnTabChangedListener(this);
        // The fragment array sets the count, so the image and name arrays must be at least as
        // long.
        int count = tabFragments.length;
        for (int i = 0; i < count; i++) {
            String tabName = getString(tabNames[i]);
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabName).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, tabFragments[i], null);
            tabIndexMap.put(tabName, i);
        }
        // Switching to tab 2 before settling on tab 0 makes onTabChanged run for index 2 at
        // startup. That posts event 12293 before the first tab is shown.
        mTabHost.setCurrentTab(2);
        mTabHost.setCurrentTab(0);
    }

    private View getTabItemView(int index) {
        TGTabButton tabButton = (TGTabButton) layoutInflater.inflate(R.layout.button_home_bottom_tab, null);
        TLog.e("getTabItemView"+tabImages[index]);
        tabButton.setTabIcon(tabImages[index]);
        tabButton.setTabName(tabNames[index]);
        return tabButton;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Stays false until the first onResume, so tab changes made while the view is being set up
     * skip the login check for tab 3.
     */
    private boolean flag= false;
    /**
     * The tab index read at the start of each onTabChanged. It is copied into id1 when the new tab
     * is not tab 3.
     */
    private int id = 0;
    /**
     * Last tab index reached, other than tab 3. A refused move to tab 3 returns
     * the host here.
     */
    private int id1 = 0;
    @Override
    public void onTabChanged(String tabId) {
        id=  mTabHost.getCurrentTab();
        Integer index = tabIndexMap.get(tabId);
        // Tab 3 needs a login once the screen has resumed. For example, on tab 1 with id1 = 1, a
        // logged-out tap on tab 3 sets the host back to tab 1 and opens login; id1 stays 1 because
        // index is 3.
        if (flag&&index!=null&&index== 3&& !UserManager.getInstance().isLogin()) {
            mTabHost.setCurrentTab(id1);;
            TGGT.gotoLogin(this);

        }else {
            int i;
            // An unknown tag falls back to the first button, so the selection state is still
            // updated.
            if (index == null) {
                i = 0;
            } else {
                i = index;
            }
            TGTabButton tabButton = (TGTabButton) mTabHost.getTabWidget().getChildAt(i);
            if (lastSelectedButton == null) {
                tabButton.setSelected(true);
                lastSelectedButton = tabButton;
            } else {
                // The previously selected button is cleared and the new one becomes the one to
                // clear on the next switch.
                if (!lastSelectedButton.equals(tabButton)) {
                    lastSelectedButton.setSelected(false);
                    tabButton.setSelected(true);
                    lastSelectedButton = tabButton;
                }
            }
            // Event 24577 is posted on every accepted switch, and 12293 is posted as well when
            // index 2 is reached.
            EventEngine.post(new EventObj(24577));
            if (i == 2) {
                EventEngine.post(new EventObj(12293));
            }
        }

        // Only non-bag tabs are remembered.
        if (index!=null&&index!=3){
            id1=id;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing this activity, so Back does
        // not tear down the tabs.
        this.moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        flag = true;
        // The version check runs on every resume, so on first launch it runs in both onCreate and
        // onResume.
        versionUpdate();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * Returns the installed versionCode. It returns 1 instead when the package lookup throws or
     * versionName is null or empty.
     */
    public static int getAppVersionName(Context context) {
        int versioncode = 1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;
            versioncode = pi.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                versioncode = 1;
            }
        } catch (Exception e) {
        }
        return versioncode;
    }

    /**
     * 版本更新
     */
    private void versionUpdate() {
        final int curVersion = getAppVersionName(MainActivity.this);
        APIUser.checkVersion(null, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jobj) {
                JSONObject jsonObject = jobj.optJSONObject("data");
                jsonObject.optString("version");
                String newVersionCode = jsonObject.optString("version_code");
                final String type = jsonObject.optString("type");
                TLog.e("curVersion" + curVersion);
                int version = 1;
                // An empty version_code leaves version at 1, so no installed code of 1 or more
                // gets a prompt. For example, installed 12 against "13" prompts, while against
                // "12" it does not.
                if (newVersionCode != null && !newVersionCode.equals("")) {
                    version = Integer.valueOf(newVersionCode);
                }
                if (curVersion < version) {
                    // Type "0" shows the ordinary prompt with the new_version text. Any other type
                    // uses the other dialog style with the new_version_must text. Both buttons
                    // open the store page for this package.
                    if (type.equals("0")) {
                        TGGT.gotoTips(MainActivity.this, getString(R.string.new_version), new TipsDialog.OnLeftButtonClickListener() {

                            @Override
                            public void onClick() {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                /** 设置网址*/
                                intent.setData(Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                                /** 开始跳转*/
                                startActivity(intent);

                            }
                        });

                    } else {
                        TGGT.gotoTipsMoStyle(MainActivity.this, getString(R.string.new_version_must), new TipsDialog.OnLeftButtonClickListener() {

                            @Override
                            public void onClick() {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                /** 设置网址*/
                                intent.setData(Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                                /** 开始跳转*/
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                TLog.e(volleyError.getMessage());
            }
        });
    }

    @Override
    public void onEventMainThread(EventObj event) {
        super.onEventMainThread(event);
        // Only tag 12561 is handled. It returns the host to the first tab, which runs onTabChanged
        // for index 0.
        switch (event.tag) {
            case 12561:
                TLog.e("mTabHost"+mTabHost.getCurrentTabTag());
                mTabHost.setCurrentTab(0);
                break;

            default:
                break;
        }
    }

}
