/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView (the X5 browser core is not rebuilt): the
 * platform android.webkit.WebView, whose getSettings() answers our X5 WebSettings wrapping the platform
 * settings. setWebViewClient takes our X5 WebViewClient, which is a platform WebViewClient.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike X5's FrameLayout-based WebView, this is a platform WebView.
 */
public class WebView extends android.webkit.WebView {

    private WebSettings mSettings;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(super.getSettings());
        }
        return mSettings;
    }
}
