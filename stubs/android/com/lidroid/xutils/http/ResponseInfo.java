/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: the answer of a request; result holds
 * the body (a String for RequestCallBack<String>).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    /**
     * Unlike xUtils, no status code or headers are kept.
     */
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
