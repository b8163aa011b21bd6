package com.talrozo.club.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrozo.club.phone.TGApplication;

/**
 * The app's own preferences, on the application context.
 */
public class TGSP {
    private static final String SP_NAME = "tg_sp";

    private static SharedPreferences getSP() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return TGApplication.getAppInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** null when the key was never written. */
    public static String getString(String key) {
        return getSP().getString(key, null);
    }

    public static void putString(String key, String value) {
        // commit() writes to disk on the calling thread; its result is ignored.
        getSP().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        // false when the key was never written.
        return getSP().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    /** Returns the value written, so a caller can store and keep it in one step. */
    public static boolean putBoolean(String key, boolean value) {
        // Stored synchronously before the value is returned.
        getSP().edit().putBoolean(key, value).commit();
        return value;
    }

    public static int getInt(String key, int defValue) {
        return getSP().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSP().edit().putInt(key, value).commit();
    }

    public static long getLong(String key) {
        // 0 both when the key is missing and when 0 was stored.
        return getSP().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        getSP().edit().putLong(key, value).commit();
    }
}
