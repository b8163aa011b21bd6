/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebViewClient (the X5 browser core is not rebuilt): a
 * platform android.webkit.WebViewClient whose URL check is handed on to the X5 form
 * shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView, String) that the app's clients override.
 */
package com.tencent.smtt.sdk;

/**
 * Unlike X5's, this extends the platform WebViewClient.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        if (view instanceof WebView) {
            return shouldOverrideUrlLoading((WebView) view, url);
        }
        return false;
    }
}
