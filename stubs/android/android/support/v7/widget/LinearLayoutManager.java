/*
 * Replacement for recyclerview-v7's android.support.v7.widget.LinearLayoutManager: holds the orientation in
 * which our RecyclerView lays out its items (vertical by default).
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * Keeps only the orientation, and reverseLayout is ignored, whereas the real manager then lays the
 * items out from the end.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;

    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation == mOrientation) {
            return;
        }
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.onLayoutManagerChanged();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }
}
