/*
 * Passes debug, info and error messages to android.util.Log, dropping every one while the public
 * isDebug flag is false; the one-argument forms use the tag "TG".
 */
package com.talrozo.framework.core.utils;

import android.util.Log;

/**
 * App log. Silent until TGConfig.initLog() switches it on.
 */
public class TLog {
    private static final String TAG = "TG";
    public static boolean isDebug = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            // String.valueOf passes a null message on as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
