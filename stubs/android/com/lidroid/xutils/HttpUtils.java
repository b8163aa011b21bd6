/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (xUtils is not served by a registry): send() makes
 * the request over HttpURLConnection on a background thread - a POST carries the RequestParams as a
 * multipart/form-data body - and calls the RequestCallBack back on the main thread: onStart,
 * onLoading(total, sent, true) once the body is written, then onSuccess with the body text as
 * responseInfo.result (status below 300) or onFailure(HttpException(status or 0), message).
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final int TIMEOUT = 15 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * Returns nothing, whereas xUtils 2's send returns an HttpHandler through which the caller can
     * cancel the request; here a request, once started, cannot be stopped.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(method, url, params, callBack);
            }
        }, "xutils-http").start();
    }

    @SuppressWarnings("unchecked")
    private <T> void execute(HttpRequest.HttpMethod method, String url, RequestParams params,
                             final RequestCallBack<T> callBack) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method.toString());
            if (method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT) {
                String boundary = "----xutils" + System.currentTimeMillis();
                final byte[] body = (params != null ? params : new RequestParams()).toMultipartBody(boundary);
                conn.setDoOutput(true);
                // Text-only fields are sent as multipart here too, while xUtils 2 sends a
                // url-encoded form when no file was added and switches to multipart only when
                // there are files.
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This fires once, after the whole body is sent, with total equal to
                        // current. xUtils 2 reports upload progress repeatedly at its callback
                        // rate, so callers here see no progress in between.
                        callBack.onLoading(body.length, body.length, true);
                    }
                });
            }
            final int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            final String text = in != null ? read(in) : "";
            if (status < 300) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>((T) text));
                    }
                });
            } else {
                String reason = conn.getResponseMessage();
                fail(callBack, new HttpException(status, reason != null ? reason : "HTTP " + status));
            }
        } catch (IOException e) {
            fail(callBack, new HttpException(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException error) {
        final String msg = error.getMessage() != null ? error.getMessage() : String.valueOf(error.getCause());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
