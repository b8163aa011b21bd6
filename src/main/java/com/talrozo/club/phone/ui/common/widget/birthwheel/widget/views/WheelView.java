/*
 * LinearLayout that holds no scrolling content. buildItems discards all rows and creates exactly
 * visibleItems new rows from the adapter, centred on currentItem. It runs whenever the current
 * item, adapter, row count, cyclic mode or adapter data changes. Every touch is taken from the
 * children. A drag past the touch slop steps the current item by whole row heights through
 * setCurrentItem, which notifies the changing listeners. A tap without a drag reports the tapped
 * row's adapter index, and scrolling listeners hear only the start and end of a drag.
 */
package com.talrozo.club.phone.ui.common.widget.birthwheel.widget.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.talrozo.club.phone.ui.common.widget.birthwheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件: shows the visible items of its WheelViewAdapter around the current item (in the middle
 * row, between two lines). Dragging up or down moves the current item one row per item height;
 * a tap on a row tells the clicking listeners that row's index.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;
    private int itemHeight;
    private int touchSlop;
    /**
     * Y where the last whole-row step was taken; it moves by whole rows so leftover drag carries
     * into the next step.
     */
    private float lastY;
    private float downY;
    private boolean isScrollingPerformed;
    private Paint linePaint = new Paint();

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    /**
     * Any data change rebuilds the rows at once, since they are created fresh from the adapter
     * rather than recycled.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildItems();
        }

        @Override
        public void onInvalidated() {
            buildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        buildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item (wrapped when cyclic, else clamped) and tells the changing listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // The cyclic wrap keeps negatives in range: with 12 items, -1 becomes 11 and 13
                // becomes 1. Otherwise -1 clamps to 0 and 13 to 11.
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(count - 1, index));
            }
        }
        // No rebuild or listener call happens when the index is unchanged, so clamping at an end
        // is silent.
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        buildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void buildItems() {
        removeAllViews();
        int count = getItemsCount();
        if (count == 0) return;
        // A shrunken adapter pulls currentItem back to its last item here without telling the
        // changing listeners.
        if (currentItem >= count) currentItem = count - 1;
        // With 5 visible rows and current item 7, the rows show items 5 to 9, with item 7 in the
        // middle row. In non-cyclic mode, rows before 0 or past the end get the adapter's empty
        // item.
        int first = currentItem - visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            int index = first + i;
            View item;
            if (isCyclic) {
                item = viewAdapter.getItem(((index % count) + count) % count, null, this);
            } else if (index < 0 || index >= count) {
                item = viewAdapter.getEmptyItem(null, this);
            } else {
                item = viewAdapter.getItem(index, null, this);
            }
            // A null from the adapter still takes a row, so the middle row stays aligned with
            // currentItem.
            if (item == null) item = new View(getContext());
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly visibleItems rows whatever the parent asks, so the two lines
        // in dispatchDraw always frame the middle row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * visibleItems, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The lines are drawn after the children so they sit on top; with 5 rows of 40 px they
        // fall at 80 px and 120 px.
        int top = itemHeight * (visibleItems / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every event goes to onTouchEvent, so the row views never receive touches themselves.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes every event, so touches do not pass on to its
        // parent.
        if (!isEnabled() || getItemsCount() == 0) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an enclosing scroll container from taking the gesture away mid-drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                downY = lastY = event.getY();
                isScrollingPerformed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed && Math.abs(event.getY() - downY) > touchSlop) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (isScrollingPerformed) {
                    // Dragging up moves to later items: 90 px up with 40 px rows gives 2 rows, and
                    // the 10 px left over stays in lastY for the next move.
                    int rows = (int) ((lastY - event.getY()) / itemHeight);
                    if (rows != 0) {
                        setCurrentItem(currentItem + rows);
                        lastY -= rows * itemHeight;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap maps its y to a row, then back to an item: tapping row 0 of 5 with
                    // current item 7 gives item 5. In non-cyclic mode, taps on empty rows fall
                    // outside 0 to count-1 and report nothing.
                    int row = (int) (event.getY() / itemHeight);
                    int index = currentItem + row - visibleItems / 2;
                    int count = getItemsCount();
                    if (isCyclic) index = ((index % count) + count) % count;
                    if (index >= 0 && index < count) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                break;
        }
        return true;
    }
}
