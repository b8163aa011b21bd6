/*
 * LinearLayout whose first child is a header TextView, added after inflation with a top margin of
 * minus its own height so it sits hidden above the inflated children. onInterceptTouchEvent takes
 * over a downward move once the content cannot scroll up. onTouchEvent then pulls the header down
 * by half the finger travel. On release with the header fully shown, it enters the refreshing
 * state and calls the listener. While refreshing, no new pull starts until finishRefresh hides the
 * header again.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh column: a header made here above the content child of the layout. Pulling the
 * content down from its top past the header height calls the RefreshListener; finishRefresh
 * hides the header again.
 */
public class NLPullRefreshView extends LinearLayout {

    private TextView header;
    private int headerHeight;
    private int touchSlop;
    private float downY;
    private float dragStartY;
    private boolean dragging = false;
    private boolean refreshing = false;
    private RefreshListener refreshListener;

    public NLPullRefreshView(Context context) {
        this(context, null);
    }

    public NLPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.GRAY);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.setText("下拉刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // The header is exactly headerHeight tall, so this negative margin hides it fully; the
        // margin is the one value the drag and release code moves.
        lp.topMargin = -headerHeight;
        addView(header, 0, lp);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Ends the refresh and hides the header.
     */
    public void finishRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderMargin(-headerHeight);
    }

    private void setHeaderMargin(int margin) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = margin;
        header.setLayoutParams(lp);
    }

    /**
     * An AbsListView can scroll up when its first visible row is not row 0 or that row's top sits
     * above the top padding; an empty list counts as being at the top. Other views use
     * canScrollVertically and then check every visible descendant, so a scrolling view nested in a
     * plain layout still blocks the pull.
     */
    private static boolean canScrollUp(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == VISIBLE && canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Skips the header and is true only when no content child can scroll up.
     */
    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && canScrollUp(child)) return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop is taken, so taps and upward scrolls
                // still reach the children. The drag origin is reset to this point so the header
                // starts from hidden.
                if (!refreshing && ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                    dragStartY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Reached when no child consumed the down event, so the drag starts here
                    // instead of in the intercept.
                    if (refreshing || ev.getY() - downY <= touchSlop) return true;
                    dragging = true;
                    dragStartY = ev.getY();
                }
                // The header follows half the finger travel and never goes above hidden. With
                // headerHeight 150 px, 300 px of travel gives margin 0 (fully shown, so a release
                // refreshes), and 80 px gives margin -110.
                int margin = Math.max(-headerHeight, (int) ((ev.getY() - dragStartY) / 2) - headerHeight);
                setHeaderMargin(margin);
                header.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Refreshes only when the header was pulled fully into view; otherwise the
                    // header snaps back hidden with no callback.
                    if (((LayoutParams) header.getLayoutParams()).topMargin >= 0) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        setHeaderMargin(0);
                        if (refreshListener != null) {
                            refreshListener.onRefresh(this);
                        }
                    } else {
                        setHeaderMargin(-headerHeight);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface RefreshListener {
        void onRefresh(NLPullRefreshView view);
    }
}
