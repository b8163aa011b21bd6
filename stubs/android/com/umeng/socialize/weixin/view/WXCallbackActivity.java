/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity, the screen WeChat
 * returns to after a sign-in or share; WeChat is not rebuilt, so it is a plain Activity.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
