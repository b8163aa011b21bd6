/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat is not rebuilt; nothing
 * is sent anywhere). The IWXAPI it makes answers as a phone without WeChat: isWXAppInstalled and
 * isWXAppSupportAPI false, sendReq false. Only a test's own call to setWXAppInstalledForTest(true) makes
 * it answer as a phone with WeChat (the request is then accepted, true, and goes nowhere).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile boolean installed;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // This ignores appId and checkSignature; the WeChat SDK keeps the ID and, when asked,
        // verifies WeChat's signature.
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return installed && req != null && req.checkArgs();
            }
        };
    }

    /** For tests only: true makes the IWXAPI answer as a phone with WeChat, false (the default) without. */
    public static void setWXAppInstalledForTest(boolean wxAppInstalled) {
        installed = wxAppInstalled;
    }
}
