package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that keeps one of its views (set by id with setTopView) pinned to its top once the
 * content has been scrolled past that view.
 */
public class MyHoveringScrollView extends ScrollView {

    private View topView;

    public MyHoveringScrollView(Context context) {
        super(context);
    }

    public MyHoveringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopView(int id) {
        // Searches this view's descendants, so call it after the content exists; an unknown id
        // leaves nothing pinned.
        topView = findViewById(id);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateTopView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Also on layout, so the pin holds when the content changes size without scrolling.
        updateTopView();
    }

    private void updateTopView() {
        if (topView == null) return;
        // top of the view inside the scrolled content, without the pinning translation
        int top = topView.getTop();
        View parent = (View) topView.getParent();
        // Adds the tops of the ancestors below the scroll view's direct child; that child's own
        // top is left out.
        while (parent != null && parent != this && parent.getParent() != this) {
            top += parent.getTop();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        // How far the scroll has passed the view's top; 0 while the view is still below the top.
        int translation = Math.max(0, getScrollY() - top);
        topView.setTranslationY(translation);
        if (Build.VERSION.SDK_INT >= 21) {
            // Raises the pinned view above the later content on API 21 and up.
            topView.setTranslationZ(translation > 0 ? 1 : 0);
        }
    }
}
