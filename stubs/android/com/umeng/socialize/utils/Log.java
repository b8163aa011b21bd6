/*
 * Stand-in for the Umeng share SDK's logger com.umeng.socialize.utils.Log: hands on to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {

    private static final String TAG = "umengsocial";

    private Log() {
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
