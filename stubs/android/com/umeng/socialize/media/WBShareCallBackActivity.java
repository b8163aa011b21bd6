/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.media.WBShareCallBackActivity, the screen Weibo
 * returns to after a share; sharing is not rebuilt, so it is a plain Activity that closes at once, as the
 * real callback screen closes once it has handled the result.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
