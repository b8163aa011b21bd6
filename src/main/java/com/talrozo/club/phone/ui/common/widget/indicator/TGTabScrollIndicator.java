/*
 * Lays the tabs in an inner horizontal LinearLayout inside the scroll view and paints the
 * underline over them in dispatchDraw. linePosition, a possibly fractional tab index, is shared by
 * setCheckedItem and scrollTo. It is multiplied by tabWidth both to place the underline and to set
 * the scroll offset. A tap checks the tab first and then calls the listener.
 */
package com.talrozo.club.phone.ui.common.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontally scrolling tab strip for a pager: tabs of tabWidth each (at most five fill the
 * screen), an underline under the checked tab that follows scrollTo(position, offset), and a tap
 * that checks the tab and tells the listener.
 */
public class TGTabScrollIndicator extends HorizontalScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_CHECKED = Color.parseColor("#E4393C");
    private static final int MAX_VISIBLE_TABS = 5;

    /**
     * The same for every tab; set by setTitles and zero before it runs.
     */
    public int tabWidth;
    private LinearLayout tabLayout;
    private TextView[] tabs = new TextView[0];
    private ViewPager viewPager;
    private OnTabCheckedChangeListener listener;
    private float linePosition = 0;
    private Paint linePaint = new Paint();
    private int lineHeight;

    public TGTabScrollIndicator(Context context) {
        this(context, null);
    }

    public TGTabScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than the screen so the scroll view can scroll
        // it.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        linePaint.setColor(COLOR_CHECKED);
    }

    public void setOnTabCheckedChangeListener(OnTabCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setTitles(String[] titles) {
        tabLayout.removeAllViews();
        int count = titles == null ? 0 : titles.length;
        tabs = new TextView[count];
        if (count == 0) return;
        // The screen width is split over at most five tabs: 3 titles on a 1080 px screen give 360
        // px tabs, while 8 titles give 216 px tabs and the row scrolls.
        tabWidth = getResources().getDisplayMetrics().widthPixels / Math.min(count, MAX_VISIBLE_TABS);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setSingleLine(true);
            tab.setText(titles[i]);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedItem(position);
                    if (listener != null) {
                        listener.onTabCheckedChange(position);
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            tabs[i] = tab;
        }
        // Each rebuild resets the selection to the first tab.
        setCheckedItem(0);
    }

    /**
     * Marks the tab as checked and scrolls it into view, without calling the listener.
     */
    public void setCheckedItem(int position) {
        // Out-of-range positions are ignored, including every call while there are no tabs.
        if (position < 0 || position >= tabs.length) return;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? COLOR_CHECKED : COLOR_NORMAL);
        }
        // Calls this class's two-argument scrollTo, which moves the underline as well as the
        // scroll position.
        scrollTo(position, 0f);
    }

    /**
     * Moves the underline to position + offset and keeps that tab near the middle.
     */
    public void scrollTo(int position, float offset) {
        linePosition = position + offset;
        // Centres the underline's tab: with tabWidth 216, width 1080 and position 3, x = 648 - 432
        // = 216. Negative values are clamped to 0 below, and HorizontalScrollView's scrollTo keeps
        // the far end in range.
        int x = (int) (linePosition * tabWidth) - (getWidth() - tabWidth) / 2;
        super.scrollTo(Math.max(0, x), 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabs.length == 0) return;
        // Drawn in the scrolled content's coordinates, so the bar stays under its tab wherever the
        // row is scrolled.
        float left = linePosition * tabWidth;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }

    public interface OnTabCheckedChangeListener {
        void onTabCheckedChange(int position);
    }
}
