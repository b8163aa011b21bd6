/*
 * Entry point for WeChat callbacks, handled entirely by the Umeng base activity.
 */
package com.talrozo.club.phone.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
