/*
 * WebView from the com.tencent.smtt SDK with JavaScript turned on in both constructors.
 * onScrollChanged passes each scroll change, with the new and old offsets, to the single listener
 * set last.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * Web view of the app (JavaScript on) that reports its scroll changes to an
 * OnScrollChangedListener.
 */
public class TGWebView extends WebView {

    private OnScrollChangedListener onScrollChangedListener;

    public TGWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public TGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional, and each setter call replaces it rather than adding another;
        // the base handling runs first either way.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
