/*
 * Replacement for support-v4's android.support.v4.view.ViewPager. support-v4 19.1.0 (on the class path)
 * lacks addOnPageChangeListener/removeOnPageChangeListener/clearOnPageChangeListeners, which the code
 * calls, so this small working pager of ours carries the same name; it is compiled with the app, whose
 * classes come before the jar, and so wins on the class path.
 * It shows the current page of a PagerAdapter full size, keeps setOffscreenPageLimit pages on each side
 * alive, follows the adapter's notifyDataSetChanged, changes page on a horizontal drag or fling and
 * reports to its OnPageChangeListeners. Pages are laid out side by side and the pager scrolls to the
 * current one, like the real pager; page changes jump without animation.
 * Works with support-v4 19.1.0's FragmentPagerAdapter/FragmentStatePagerAdapter (they use getId() and
 * startUpdate/finishUpdate with this container). PagerTitleStrip/PagerTabStrip are not supported.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the live pages in mItems, sorted by position, and populate brings them to the window
 * around mCurItem, while the touch handlers scroll and pick the target page. Unlike the real
 * ViewPager, this pager saves no instance state, so the current page is not restored when the view
 * is recreated. Arrow keys also do not turn pages here.
 */
public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;

    public static final int SCROLL_STATE_DRAGGING = 1;

    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int DEFAULT_OFFSCREEN_PAGES = 1;

    private static final int MIN_FLING_DISTANCE = 25; // dips

    static class ItemInfo {
        Object object;
        int position;
    }

    private static final Comparator<ItemInfo> COMPARATOR = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo lhs, ItemInfo rhs) {
            return lhs.position - rhs.position;
        }
    };

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    private PagerObserver mObserver;
    private boolean mFirstLayout = true;
    private boolean mInLayout;

    private OnPageChangeListener mOnPageChangeListener;
    private List<OnPageChangeListener> mOnPageChangeListeners;
    private int mScrollState = SCROLL_STATE_IDLE;

    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mFlingDistance;
    private VelocityTracker mVelocityTracker;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionX;
    private boolean mIsBeingDragged;
    private boolean mIsUnableToDrag;

    public ViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    private void initViewPager() {
        // The real pager sets this to false so that it can draw its page margin and edge glow, but
        // this pager draws neither.
        setWillNotDraw(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_FLING_DISTANCE * getContext().getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (adapter != null) {
            if (mObserver == null) {
                mObserver = new PagerObserver();
            }
            adapter.registerDataSetObserver(mObserver);
            if (mFirstLayout) {
                requestLayout();
            } else {
                populate();
                scrollToCurrent();
            }
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !mFirstLayout, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** smoothScroll is accepted for the real signature; the page is changed at once. */
    void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        if (!always && mCurItem == item && mItems.size() != 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= mAdapter.getCount()) {
            item = mAdapter.getCount() - 1;
        }
        boolean dispatchSelected = mCurItem != item;
        mCurItem = item;
        if (mFirstLayout) {
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
            return;
        }
        populate();
        if (dispatchSelected) {
            dispatchOnPageSelected(item);
        }
        scrollToCurrent();
        setScrollState(SCROLL_STATE_IDLE);
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < DEFAULT_OFFSCREEN_PAGES) {
            limit = DEFAULT_OFFSCREEN_PAGES;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<OnPageChangeListener>();
        }
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.remove(listener);
        }
    }

    public void clearOnPageChangeListeners() {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.clear();
        }
    }

    /**
     * Makes the pages from mCurItem - limit to mCurItem + limit exist and destroys the others, then tells
     * the adapter the primary item. Like the real pager it waits until the pager is in a window.
     */
    void populate() {
        if (mAdapter == null || getWindowToken() == null) {
            return;
        }
        int count = mAdapter.getCount();
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        mAdapter.startUpdate(this);
        for (Iterator<ItemInfo> it = mItems.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                it.remove();
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
        }
        Collections.sort(mItems, COMPARATOR);
        ItemInfo cur = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
        mAdapter.finishUpdate(this);
    }

    void dataSetChanged() {
        int adapterCount = mAdapter.getCount();
        int newCurrItem = mCurItem;
        boolean needPopulate = mItems.size() < mOffscreenPageLimit * 2 + 1 && mItems.size() < adapterCount;
        boolean isUpdating = false;
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                i--;
                if (!isUpdating) {
                    mAdapter.startUpdate(this);
                    isUpdating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (mCurItem == ii.position) {
                    newCurrItem = Math.max(0, Math.min(mCurItem, adapterCount - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    newCurrItem = newPos;
                }
                ii.position = newPos;
                needPopulate = true;
            }
        }
        if (isUpdating) {
            mAdapter.finishUpdate(this);
        }
        Collections.sort(mItems, COMPARATOR);
        if (mCurItem >= adapterCount) {
            newCurrItem = Math.max(0, adapterCount - 1);
            needPopulate = true;
        }
        if (needPopulate) {
            boolean dispatchSelected = newCurrItem != mCurItem;
            mCurItem = newCurrItem;
            populate();
            if (dispatchSelected) {
                dispatchOnPageSelected(newCurrItem);
            }
            scrollToCurrent();
            requestLayout();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToCurrent() {
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        scrollTo(width * mCurItem, 0);
        dispatchOnPageScrolled(mCurItem, 0, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        if (mInLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mInLayout = true;
        populate();
        mInLayout = false;
        // Every page gets the full client width, because the adapter's getPageWidth is never read,
        // whereas the real pager sizes each page by it.
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getClientWidth();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = infoForChild(child);
            if (ii == null) {
                continue;
            }
            int left = paddingLeft + width * ii.position;
            child.layout(left, paddingTop, left + child.getMeasuredWidth(), paddingTop + child.getMeasuredHeight());
        }
        if (!mIsBeingDragged) {
            if (mFirstLayout) {
                scrollToCurrent();
            } else {
                scrollTo(width * mCurItem, 0);
            }
        }
        mFirstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (mIsBeingDragged) {
                return true;
            }
            if (mIsUnableToDrag) {
                return false;
            }
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = x;
                mInitialMotionY = y;
                mIsBeingDragged = false;
                mIsUnableToDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDiff = Math.abs(x - mInitialMotionX);
                float yDiff = Math.abs(y - mInitialMotionY);
                // Unlike the real pager, this one does not first ask its child views whether they
                // can scroll sideways themselves, so a horizontal drag over such a child is taken
                // by the pager.
                if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
                    startDrag();
                    mLastMotionX = x;
                } else if (yDiff > mTouchSlop) {
                    mIsUnableToDrag = true;
                }
                break;
        }
        trackVelocity(ev);
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        // Only the first pointer's coordinates are read, and ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP are ignored, whereas the real pager follows the active pointer id as
        // fingers change.
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = x;
                mInitialMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float xDiff = Math.abs(x - mInitialMotionX);
                    float yDiff = Math.abs(y - mInitialMotionY);
                    if (xDiff > mTouchSlop && xDiff > yDiff) {
                        startDrag();
                        mLastMotionX = x;
                    }
                }
                if (mIsBeingDragged) {
                    performDrag(x);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    int totalDelta = (int) (x - mInitialMotionX);
                    int target = determineTargetPage(velocity, totalDelta);
                    resetTouch();
                    // The listeners get SETTLING and then IDLE within this same call, because the
                    // page is set at once and no settle animation runs as it does in the real
                    // pager.
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItemInternal(target, true, true);
                } else {
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    resetTouch();
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItemInternal(mCurItem, true, true);
                } else {
                    resetTouch();
                }
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void startDrag() {
        mIsBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void resetTouch() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** Scrolls by the finger's movement, no further than the pages next to the current one. */
    private void performDrag(float x) {
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        float delta = mLastMotionX - x;
        mLastMotionX = x;
        int first = Math.max(0, mCurItem - 1);
        int last = Math.min(mAdapter.getCount() - 1, mCurItem + 1);
        int scrollX = (int) (getScrollX() + delta);
        // At the first or last page the drag simply stops here, whereas the real pager shows an
        // edge glow there.
        scrollX = Math.max(first * width, Math.min(last * width, scrollX));
        scrollTo(scrollX, 0);
        int position = scrollX / width;
        int offsetPixels = scrollX - position * width;
        dispatchOnPageScrolled(position, (float) offsetPixels / width, offsetPixels);
    }

    private int determineTargetPage(int velocity, int deltaX) {
        int width = getClientWidth();
        if (width <= 0) {
            return mCurItem;
        }
        int currentPage = getScrollX() / width;
        float pageOffset = (float) (getScrollX() - currentPage * width) / width;
        int target;
        if (Math.abs(deltaX) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            target = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            float truncator = currentPage >= mCurItem ? 0.4f : 0.6f;
            target = (int) (currentPage + pageOffset + truncator);
        }
        return Math.max(0, Math.min(mAdapter.getCount() - 1, target));
    }

    private void setScrollState(int newState) {
        if (mScrollState == newState) {
            return;
        }
        mScrollState = newState;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(newState);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(mOnPageChangeListeners)) {
                listener.onPageScrollStateChanged(newState);
            }
        }
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(mOnPageChangeListeners)) {
                listener.onPageScrolled(position, offset, offsetPixels);
            }
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(mOnPageChangeListeners)) {
                listener.onPageSelected(position);
            }
        }
    }

    private class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    }

    /** Told when the pages scroll or the selected page changes. */
    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** An OnPageChangeListener whose methods do nothing. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
