package com.talrozo.club.phone.api;

import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.network.ResponseCallback;

/**
 * @desc 公用接口
 *       1.首页的TAB列接口
 */

public class APICommon {

    /**
     * 1.首页的TAB列接口
     * @param callback
     *            success callback fail callback homeTab
     **/
    public static void getMainTab(String requestTAG, ResponseCallback callback) {

        // A fresh parameter set with no extra fields; the tab list needs no input from the caller.
        TGParam params = new TGParam();

        // encrypt() runs only after all fields are set. Any field added after this line would not
        // reach the server.
        HttpClient.getInstance().post(APIServer.getURL("v14/home/classes-show"), params.encrypt(), requestTAG, callback);
    }

}
