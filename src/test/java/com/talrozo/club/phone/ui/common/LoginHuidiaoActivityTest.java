/*
 * Runs third-party sign-in through the login dialog that Settings' change-password row opens while
 * signed out. Tapping an icon closes the dialog and starts LoginHuidiaoActivity, which finishes on
 * its own. UMShareAPI.grantForTest sets the profile a platform hands back. QQ, given no profile,
 * ends without a login. A WeChat profile logs the user in with its nickname and avatar, and event
 * 28673 then carries an image URL that the test server serves.
 */
package com.talrozo.club.phone.ui.common;

import android.content.Intent;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.ServerTest;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.manager.UserManager;
import com.talrozo.club.phone.ui.common.dialog.LoginSystemDialog;
import com.talrozo.club.phone.ui.usercenter.SettingsActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-in with QQ, WeChat or Weibo through the login dialog's icons. */
public class LoginHuidiaoActivityTest extends ServerTest {

    /** Catches the first-login red-packet event the user center shows. */
    public static class RedPacket {
        /**
         * Set when event 28673 arrives; read after login to fetch the image it points to.
         */
        String url;

        public void onEventMainThread(EventObj e) {
            if (e.tag == 28673) {
                url = (String) e.obj;
            }
        }
    }

    @After
    public void takeBack() {
        // Clears the WeChat profile after every test, even one that fails, so it cannot reach
        // other tests.
        UMShareAPI.grantForTest(SHARE_MEDIA.WEIXIN, null);
    }

    /** Taps the platform's icon in the login dialog and starts the screen it asks for. */
    private LoginHuidiaoActivity tapIcon(int icon) {
        // While signed out, the change-password row brings up the login dialog, which is then
        // taken as the latest dialog.
        launch(SettingsActivity.class, new Intent()).findViewById(R.id.rlChangePassword).performClick();
        LoginSystemDialog dialog = (LoginSystemDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(icon).performClick();
        // The dialog closes on the tap, before the platform screen starts.
        assertFalse(dialog.isShowing());
        Intent intent = nextStarted();
        assertEquals(LoginHuidiaoActivity.class.getName(), intent.getComponent().getClassName());
        return launch(LoginHuidiaoActivity.class, intent);
    }

    @Test
    public void cancelledOnThePlatformClosesWithoutLogin() {
        LoginHuidiaoActivity activity = tapIcon(R.id.ivQQLogin);
        // With no profile granted, the activity finishes without logging anyone in.
        await(activity::isFinishing);
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void weixinProfileLogsInAndGivesTheFirstLoginRedPacket() throws Exception {
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "wx-openid-1");
        profile.put("unionid", "wx-union-1");
        profile.put("nickname", "微信用户");
        // The avatar URL points at the test server, so the image is served locally.
        profile.put("headimgurl", server.base() + "images/wx-head.png");
        UMShareAPI.grantForTest(SHARE_MEDIA.WEIXIN, profile);
        RedPacket red = new RedPacket();
        EventEngine.register(red);
        try {
            LoginHuidiaoActivity activity = tapIcon(R.id.ivWeiXinLogin);
            // Login finishes asynchronously, so the test waits until the nickname shows the
            // profile has reached the user record.
            await(() -> "微信用户".equals(UserManager.getInstance().loginUser.nickname));
            assertTrue(activity.isFinishing());
            assertEquals(profile.get("headimgurl"), UserManager.getInstance().loginUser.avatar);
            // Opening the red-packet URL shows that it names a PNG the server really serves.
            HttpURLConnection image = (HttpURLConnection) new URL(red.url).openConnection();
            assertEquals("image/png", image.getContentType());
        } finally {
            EventEngine.unregister(red);
        }
    }
}
