/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.media.WBShareCallBackActivity, the screen Weibo
 * returns to after a share; sharing is not rebuilt, so it is a plain Activity.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
