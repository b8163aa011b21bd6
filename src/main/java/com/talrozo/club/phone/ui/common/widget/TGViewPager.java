/*
 * A ViewPager that settles touch conflicts with a scrolling parent by toggling whether the parent
 * may intercept. On touch down it keeps the gesture for itself, and when the user drags past the
 * first or last page it lets the parent take over. It releases the parent on up and cancel, and on
 * every event when the adapter is null or empty. A separate switch, setScrollable(false), stops
 * the pager from intercepting or handling touches at all.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @Description: 处理ViewPager与父控件的滑动冲突
 */
public class TGViewPager extends ViewPager {
    private float firstDownX;
    private float firstDownY;
    /**
     * X of the last down event; moves are measured from this point, not from the previous move.
     */
    private float mLastMotionX;

    private boolean down = false;

    public TGViewPager(Context context) {
        super(context);
    }

    public TGViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean flag = false;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() == null)
            return super.dispatchTouchEvent(ev);

        if (getAdapter() != null && getAdapter().getCount() > 0) {
            final float x = ev.getX();

            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    down = true;
                    mLastMotionX = x;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // down is cleared after the first hand-off, so later moves in the same gesture
                    // leave the parent's state alone.
                    if (!down) {
                        break;
                    }
                    // 滑向右侧
                    if ((x - mLastMotionX) > 5 && getCurrentItem() == 0) {
                        down = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // 滑向左侧
                    if ((x - mLastMotionX) < -5 && getCurrentItem() == getAdapter().getCount() - 1) {
                        down = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }


                    break;
            }

            return super.dispatchTouchEvent(ev);

        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.dispatchTouchEvent(ev);
        }

    }

    private boolean isScrollable = true;

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // When not scrollable the pager never takes the gesture from its children, and
        // onTouchEvent below declines events as well.
        if (!isScrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(arg0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (!isScrollable) {
            return false;
        }
        return super.onTouchEvent(arg0);
    }

    @Override
    public void setAdapter(PagerAdapter arg0) {
        super.setAdapter(arg0);
    }
}
