/*
 * Offers static get, save, delete and clear helpers over one SharedPreferences file named by
 * DOWNLOADLISTPRODUCT. The file is opened in mode 0 (private) on every call, and each write is
 * committed synchronously.
 */
package com.talrozo.club.phone.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrozo.club.phone.utils.TGCheck;

/**
 * 用于保存键值对，专用于保存固定层级的少量的值对，
 * 切记不可用于保存动态数据，而且把握保存处理度值
 */
public class SharedPreferencesManager {
    /**
     * Used as the name of the preferences file, not as a key inside it.
     */
    public static String DOWNLOADLISTPRODUCT = "DOWNLOADLISTPRODUCT";
    // 购物车中未付款的商品数量
    public static String KEY_SHOP_BAG_COUNT = "KEY_SHOP_BAG_COUNT";

    /**
     * 根据键值得到一个存储的值
     *
     * @param context
     * @param key
     * @return
     */
    public static String getMsg(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(
                DOWNLOADLISTPRODUCT, 0);
        // Returns null when the key was never saved or has been deleted.
        return sp.getString(key, null);
    }

    /**
     * 按键值保存一个对象
     *
     * @param context
     * @param key
     * @param msg
     */
    public static void saveMsg(Context context, String key, String msg) {
        // Writes only when TGCheck.strIsNull returns true for both key and msg; otherwise nothing
        // is stored and no error is reported.
        if (TGCheck.strIsNull(key) && TGCheck.strIsNull(msg)) {
            SharedPreferences settings = context.getSharedPreferences(
                    DOWNLOADLISTPRODUCT, 0);
            SharedPreferences.Editor localEditor = settings.edit();
            localEditor.putString(key, msg);
            localEditor.commit();
        }
    }

    /**
     * 删除特定键值的内容
     *
     * @param context
     * @param key
     */
    public static void delMsg(Context context, String key) {
        if (TGCheck.strIsNull(key)) {
            SharedPreferences settings = context.getSharedPreferences(
                    DOWNLOADLISTPRODUCT, 0);
            SharedPreferences.Editor localEditor = settings.edit();
            localEditor.remove(key);
            localEditor.commit();
        }
    }

    /**
     * 清空该缓存文件
     *
     * @param context
     */
    public static void clearMsg(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                DOWNLOADLISTPRODUCT, 0);
        SharedPreferences.Editor localEditor = settings.edit();
        // Removes every key in this file, not only those written by saveMsg.
        localEditor.clear();
        localEditor.commit();
    }

}
