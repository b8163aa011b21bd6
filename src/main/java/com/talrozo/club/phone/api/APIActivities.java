/*
 * Sends one request. It takes an empty TGParam, passes it through encrypt(), and posts it to the
 * v14/goods/tg-activity path built by APIServer.getURL, with the response handed to the caller's
 * ResponseCallback.
 */
package com.talrozo.club.phone.api;

import com.talrozo.framework.core.network.HttpClient;
import com.talrozo.framework.core.network.ResponseCallback;

public class APIActivities
{
    /**
     * @param callback success callback fail callback. 1.==活动列表接口==
     **/
    public static void getTGActivitiesList(String requestTAG,
            ResponseCallback callback)
    {
        TGParam params = new TGParam();

        HttpClient.getInstance().post(
                APIServer.getURL("v14/goods/tg-activity"),
                params.encrypt(), requestTAG, callback);
    }

}
