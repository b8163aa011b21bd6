/*
 * Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI (third-party sign-in through QQ, WeChat
 * and Weibo is a host service that is not rebuilt; nothing is sent anywhere). doOauthVerify and
 * getPlatformInfo answer the listener on the main thread with onCancel, as the platform does when the
 * user cancels, unless a test's own call to grantForTest has given that platform a profile map: then
 * they answer onComplete with a copy of that map.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> granted =
            new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /**
     * Empty here; Umeng's hands the sign-in screen's result back to its SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> profile;
        synchronized (granted) {
            profile = granted.containsKey(platform) ? new HashMap<String, String>(granted.get(platform)) : null;
        }
        // Unlike Umeng, onError is never called by this stub.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) {
                    listener.onComplete(platform, action, profile);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }

    /** For tests only: sign-in on platform answers onComplete with this profile map; null takes it back. */
    public static void grantForTest(SHARE_MEDIA platform, Map<String, String> profile) {
        synchronized (granted) {
            if (profile == null) {
                granted.remove(platform);
            } else {
                granted.put(platform, new HashMap<String, String>(profile));
            }
        }
    }
}
