/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity, the screen WeChat
 * returns to after a sign-in or share; WeChat is not rebuilt, so it is a plain Activity that closes at once,
 * as the real callback screen closes once it has handled the result.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
