/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (share and third-party sign-in
 * are host services that are not rebuilt): the platforms the code names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum has many more platforms.
     */
    SINA, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE
}
