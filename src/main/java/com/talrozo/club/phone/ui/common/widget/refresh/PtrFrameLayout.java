/*
 * Moves the header and content together by one shared offset, mOffset; moveTo applies it by
 * shifting every child, and onLayout applies it again after each layout pass. dispatchTouchEvent
 * sees touches before the children. When no refresh is running and the PtrHandler agrees, a
 * downward move past the touch slop becomes a drag: the children get a cancel and the offset
 * follows the finger at a reduced rate. Releasing at or past the header height calls startRefresh,
 * which holds the header open and calls onRefreshBegin. refreshComplete closes it, but no sooner
 * than mLoadingMinTime after the start.
 */
package com.talrozo.club.phone.ui.common.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh frame: its first child from the layout is the content; a header made here sits
 * above it. Pulling the content down past the header height (while the PtrHandler allows it)
 * starts a refresh, which the caller ends with refreshComplete().
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * Finger travel is divided by this: a 170 px pull beyond the slop moves the content 100 px.
     */
    private static final float RESISTANCE = 1.7f;

    private TextView mHeader;
    private View mContent;
    private PtrHandler mPtrHandler;
    private int mHeaderHeight;
    private int mOffset = 0;
    private int mTouchSlop;
    /**
     * Milliseconds the refresh header stays open at least, counted from startRefresh.
     */
    private int mLoadingMinTime = 500;
    private long mRefreshStartTime;
    private boolean mRefreshing = false;
    private boolean mDisableWhenHorizontalMove = false;
    private boolean mPreventForHorizontal = false;
    private boolean mDragging = false;
    private float mDownX, mDownY;

    /**
     * Posted by refreshComplete when the minimum time has not yet passed; each refreshComplete
     * call removes it first, so only one close is pending.
     */
    private Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.GRAY);
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeader.setText("下拉刷新");
        // Added in the constructor, before inflation adds the layout's children, so findContent
        // skips it by identity rather than by index.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        // Runs from onFinishInflate and again on each touch, so content added in code is still
        // found; once set, it is never replaced.
        if (mContent != null) return;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeader) {
                mContent = getChildAt(i);
                return;
            }
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * The header stays at least this long (ms) after a refresh started before refreshComplete
     * hides it.
     */
    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    /**
     * When true a mostly horizontal move (e.g. in a pager inside) never starts a pull.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /**
     * Shows the header and begins a refresh as if the user had pulled; does nothing while a
     * refresh is running.
     */
    public void autoRefresh(boolean atOnce) {
        if (mRefreshing) return;
        startRefresh();
    }

    /**
     * Ends the refresh; the header is hidden once the loading min time has passed.
     */
    public void refreshComplete() {
        removeCallbacks(mCompleteRunnable);
        if (!mRefreshing) {
            // With no refresh running, a header left partly open is closed, but not in the middle
            // of a drag.
            if (!mDragging && mOffset != 0) moveTo(0);
            return;
        }
        // With a 500 ms minimum and 120 ms since startRefresh, 380 ms remain before the header
        // closes.
        long left = mLoadingMinTime - (SystemClock.uptimeMillis() - mRefreshStartTime);
        if (left > 0) {
            postDelayed(mCompleteRunnable, left);
        } else {
            performRefreshComplete();
        }
    }

    private void performRefreshComplete() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
        moveTo(0);
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshStartTime = SystemClock.uptimeMillis();
        mHeader.setText("正在刷新...");
        // Opens the header fully, the same offset at which a released pull starts a refresh.
        moveTo(mHeaderHeight);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void moveTo(int y) {
        int delta = y - mOffset;
        // mOffset is the only record of where the children sit, so it must change together with
        // every shift.
        if (delta == 0) return;
        mOffset = y;
        for (int i = 0; i < getChildCount(); i++) {
            // offsetTopAndBottom shifts a child without a new layout, which is why onLayout has to
            // apply mOffset again.
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader) {
                // Places the header just above the content's top: hidden at offset 0 and fully
                // shown at offset mHeaderHeight.
                child.layout(child.getLeft(), mOffset - mHeaderHeight, child.getRight(), mOffset);
            } else {
                // FrameLayout's layout put every child back at its resting place, so the current
                // pull offset is added again.
                child.offsetTopAndBottom(mOffset);
            }
        }
    }

    private void sendCancelEvent(MotionEvent e) {
        // Sends a copy of the move as a cancel, so the children drop their pressed state and their
        // own scrolling once the frame takes over the gesture.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        findContent();
        if (!isEnabled() || mContent == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDragging = false;
                mPreventForHorizontal = false;
                super.dispatchTouchEvent(e);
                // Returning true keeps the rest of this gesture coming here even if no child
                // handled the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                float dy = e.getY() - mDownY;
                if (!mDragging) {
                    if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop
                            && Math.abs(dx) > Math.abs(dy)) {
                        // Once a gesture is judged horizontal it stays blocked until the next down
                        // resets the flag.
                        mPreventForHorizontal = true;
                    }
                    // Any of these hands the move to the children unchanged: a horizontal gesture,
                    // a running refresh, a downward move not yet past the slop, or content the
                    // handler says can still scroll up.
                    if (mPreventForHorizontal || mRefreshing || dy <= mTouchSlop
                            || (mPtrHandler != null && !mPtrHandler.checkCanDoRefresh(this, mContent, mHeader))) {
                        return super.dispatchTouchEvent(e);
                    }
                    mDragging = true;
                    sendCancelEvent(e);
                }
                // The offset counts from the point where the slop was passed: with slop 16 and dy
                // 101, (101 - 16) / 1.7 = 50 px; moving back above the start clamps it to 0.
                moveTo(Math.max(0, (int) ((dy - mTouchSlop) / RESISTANCE)));
                mHeader.setText(mOffset >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A release at or past the header height starts a refresh; a shorter pull
                    // snaps back.
                    if (mOffset >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        moveTo(0);
                        mHeader.setText("下拉刷新");
                    }
                    return true;
                }
                // An up or cancel of a gesture the frame never took goes to the children as usual.
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }
}
