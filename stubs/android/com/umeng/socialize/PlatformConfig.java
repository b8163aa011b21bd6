/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.PlatformConfig (share and sign-in are host
 * services that are not rebuilt): takes the platform keys and keeps nothing, as nothing is sent anywhere.
 */
package com.umeng.socialize;

public class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
