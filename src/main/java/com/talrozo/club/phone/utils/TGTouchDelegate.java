/*
 * Grows the touch area of a view by a pixel margin on every side through its parent's
 * TouchDelegate; getfPx turns a dp margin into pixels for that call.
 */
package com.talrozo.club.phone.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges the touch area of a small view through its parent's TouchDelegate.
 */
public class TGTouchDelegate {

    /**
     * A parent holds only one TouchDelegate, so expanding a second child of the same parent
     * replaces the first.
     */
    public static void expandViewTouchDelegate(final View view, final int extraPx) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posting defers the read until after layout, when getHitRect returns the view's real
        // bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= extraPx;
                bounds.bottom += extraPx;
                bounds.left -= extraPx;
                bounds.right += extraPx;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /** dp to pixels. */
    public static int getfPx(int dp, Context context) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
