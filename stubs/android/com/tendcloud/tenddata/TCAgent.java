/*
 * Stand-in for TalkingData's analytics SDK class com.tendcloud.tenddata.TCAgent (a host service that is
 * not rebuilt): every call is accepted and nothing is recorded or sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void init(Context context, String appId, String channelId) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
