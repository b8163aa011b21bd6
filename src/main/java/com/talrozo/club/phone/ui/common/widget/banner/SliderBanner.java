/*
 * RelativeLayout that, on inflation, finds the first ViewPager and the first DotView among its
 * descendants and links them. A page change listener maps each selected page through the
 * BannerAdapter to a dot. Auto-play is a single runnable that moves to the next page, wrapping to
 * 0, and reschedules itself. schedulePlay removes any pending runnable first and posts only while
 * mPlaying is set and the view has a window. A touch pauses play; release, reattachment or
 * beginPlay reschedules it.
 */
package com.talrozo.club.phone.ui.common.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Banner frame holding a ViewPager and a DotView from its layout; the dots follow the pages, and
 * after beginPlay the pages advance by themselves every few seconds (paused while touched).
 */
public class SliderBanner extends RelativeLayout {

    private static final int PLAY_INTERVAL = 4000;

    private ViewPager mViewPager;
    private DotView mDotView;
    private BannerAdapter mBannerAdapter;
    private boolean mPlaying = false;

    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // With one page or none nothing turns, but the loop is still rescheduled, so pages
            // added later start playing.
            if (mViewPager != null && mBannerAdapter != null && mBannerAdapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mBannerAdapter.getCount()) next = 0;
                mViewPager.setCurrentItem(next, true);
            }
            schedulePlay();
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mDotView != null && mBannerAdapter != null) {
                mDotView.setSelected(mBannerAdapter.getPositionForIndicator(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SliderBanner(Context context) {
        super(context);
    }

    public SliderBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren(this);
    }

    private void findChildren(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The first ViewPager found is taken without looking inside it, and later ViewPagers
            // or DotViews are not taken.
            if (mViewPager == null && child instanceof ViewPager) {
                mViewPager = (ViewPager) child;
            } else if (mDotView == null && child instanceof DotView) {
                mDotView = (DotView) child;
            } else if (child instanceof ViewGroup) {
                findChildren((ViewGroup) child);
            }
        }
    }

    public void setAdapter(BannerAdapter adapter) {
        mBannerAdapter = adapter;
        if (mViewPager == null) return;
        // The listener is added only while the pager has no adapter yet, so a second setAdapter
        // does not add it twice.
        if (mViewPager.getAdapter() == null) {
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        }
        mViewPager.setAdapter(adapter);
    }

    public void setDotNum(int num) {
        if (mDotView != null) {
            mDotView.setNum(num);
        }
    }

    /**
     * Shows the dots only for more than one page and marks the dot of the current page.
     */
    public void adjustDotPosition(int size) {
        if (mDotView == null) return;
        mDotView.setVisibility(size > 1 ? VISIBLE : INVISIBLE);
        // getPositionForIndicator turns the pager position into a dot index; the guard on size
        // skips this for an empty banner.
        if (mViewPager != null && mBannerAdapter != null && size > 0) {
            mDotView.setSelected(mBannerAdapter.getPositionForIndicator(mViewPager.getCurrentItem()));
        }
    }

    /**
     * Starts turning the pages automatically.
     */
    public void beginPlay() {
        mPlaying = true;
        schedulePlay();
    }

    private void schedulePlay() {
        removeCallbacks(mPlayRunnable);
        // Removing first keeps at most one pending advance, whichever path calls this.
        if (mPlaying && getWindowToken() != null) {
            postDelayed(mPlayRunnable, PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch cancels the pending advance so the page does not move under the finger; the
            // release restarts a full interval.
            removeCallbacks(mPlayRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedulePlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts play after the view returns to a window, but only if beginPlay has set
        // mPlaying.
        schedulePlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mPlayRunnable);
        super.onDetachedFromWindow();
    }
}
