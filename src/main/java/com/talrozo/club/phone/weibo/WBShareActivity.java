/*
 * Takes Weibo share callbacks through the Umeng base activity and adds nothing of its own.
 */
package com.talrozo.club.phone.weibo;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
