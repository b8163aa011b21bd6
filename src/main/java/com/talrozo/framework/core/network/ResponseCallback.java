package com.talrozo.framework.core.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Answer of one request, on the main thread. jsonObject is the whole reply body {code, message, data}.
 */
public interface ResponseCallback {
    /**
     * A non-zero code, meaning the server refused, still arrives here and not in onError.
     */
    void onSuccess(int code, String message, JSONObject jsonObject);

    void onError(VolleyError error);
}
