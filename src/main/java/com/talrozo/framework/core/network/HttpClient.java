/*
 * getInstance lazily creates one shared client, and getRequestQueue lazily builds one Volley queue
 * on the application context. post wraps the URL, form params and callback in a FormRequest, tags
 * it, and turns off caching and retries. parseNetworkResponse decodes the body into a JSONObject
 * on Volley's worker thread. deliverResponse then passes code, message and body to onSuccess,
 * while transport and parse failures go to onError. cancel drops every pending request with a
 * given tag.
 */
package com.talrozo.framework.core.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.talrozo.club.phone.TGApplication;
import com.talrozo.framework.core.utils.TLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley singleton. post() sends a form POST and hands the reply body, parsed as JSON, to the
 * callback on the main thread.
 */
public class HttpClient {
    private static final int TIMEOUT_MS = 15000;
    /**
     * volatile is needed for double-checked locking, so another thread cannot see a partly
     * constructed instance.
     */
    private static volatile HttpClient instance = null;
    private RequestQueue requestQueue;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronizing stops two threads from each building their own queue.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(TGApplication.getAppInstance());
        }
        return requestQueue;
    }

    public void post(String url, Map<String, String> params, String tag, ResponseCallback callback) {
        TLog.d("HttpClient", "post " + url);
        FormRequest request = new FormRequest(url, params, callback);
        request.setTag(tag);
        request.setShouldCache(false);
        // A POST is not sent twice: the cart and order paths are not idempotent.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        getRequestQueue().add(request);
    }

    public void cancel(String tag) {
        // Volley rejects cancelAll with a null tag, so a null tag is ignored here.
        if (tag != null) {
            getRequestQueue().cancelAll(tag);
        }
    }

    private static class FormRequest extends Request<JSONObject> {
        private final Map<String, String> params;
        private final ResponseCallback callback;

        FormRequest(String url, Map<String, String> params, final ResponseCallback callback) {
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    TLog.e("HttpClient", "error " + error);
                    // Without a callback, errors are only logged.
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            });
            this.params = params;
            this.callback = callback;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley form-encodes this map into the POST body as UTF-8.
            return params;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header and falls back to utf-8.
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                // The null cache entry fits the disabled caching.
                return Response.success(new JSONObject(text), null);
            } catch (UnsupportedEncodingException e) {
                // A non-JSON body, such as an HTML error page, fails here and reaches the
                // callback's onError as a ParseError.
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject body) {
            if (callback != null) {
                // optInt yields 0 when "code" is missing or not numeric, so a body without a code
                // is treated as success by callers that test for code 0.
                callback.onSuccess(body.optInt("code"), body.optString("message"), body);
            }
        }
    }
}
