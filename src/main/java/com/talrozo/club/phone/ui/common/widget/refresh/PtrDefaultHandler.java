package com.talrozo.club.phone.ui.common.widget.refresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * PtrHandler whose pull check is "the content is scrolled to its top".
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean canChildScrollUp(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) view;
            // An empty list never counts as scrollable. Otherwise the list can scroll up when its
            // first row is past item 0 or sits above the top padding.
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        }
        // For other views, direction -1 asks whether the view can scroll up.
        return view.canScrollVertically(-1);
    }

    /**
     * True when the content can not scroll further up, so a pull down belongs to the frame.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // Only the content view is examined.
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
