/*
 * Static request helpers for the member club screens: a main page, a list, a follow list, and
 * adding or cancelling a follow. Every method builds a new TGParam, puts its string arguments
 * unchanged, and logs the params at info level. It then posts params.encrypt() to a path under
 * v14/rotariansremit/ resolved by APIServer.getURL. Nothing is stored between calls, and results
 * reach the caller only through the ResponseCallback.
 */
package com.talrozo.club.phone.api;

import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

/**
 * @desc 华人俱乐部
 */

public class APIMemberClub {

    /**
     * @param 2.1 俱乐部主页面
     **/
    public static void memberClubMain(String type, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();

        // Only type is put; the main page sends no id.
        params.put("type", type);

        // Logging happens before the post, so the params are in the log even when the request
        // later fails.
        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/rotariansremit/user-ploy"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 2.2 俱乐部详情 id
     * @function 1. 俱乐部ID
     **/
    public static void memberClubList(String type, String id,
            String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();

        // memberClubList and memberClubAttention send the same two fields, id and type, and differ
        // only in the path they post to.
        params.put("id", id);
        params.put("type", type);

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/rotariansremit/ploy-list"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 2.3 关注列表
     * @function 1. 关注列表的接口
     **/
    public static void memberClubAttention(String type, String id,
            String requestTAG, ResponseCallback callback) {

        TGParam params = new TGParam();

        params.put("id", id);
        params.put("type", type);

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/rotariansremit/user-list"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 2.4 添加关注
     * @function 1.添加关注的接口
     **/
    public static void memberClubAttentionAdd(String id, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();

        // Adding and cancelling a follow each send just the id, so the value used to add is the
        // one needed to cancel.
        params.put("id", id);

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/rotariansremit/add-tg-ploy-class"),
                params.encrypt(), requestTAG, callback);
    }

    /**
     * @param 2.5 取消关注的接口
     * @function 1.取消关注
     **/
    public static void memberClubAttentionCancel(String id, String requestTAG,
            ResponseCallback callback) {

        TGParam params = new TGParam();
        params.put("id", id);

        TLog.i(params.toString());
        HttpClient.getInstance().post(
                APIServer.getURL("v14/rotariansremit/cancel-ploy"),
                params.encrypt(), requestTAG, callback);
    }
}
