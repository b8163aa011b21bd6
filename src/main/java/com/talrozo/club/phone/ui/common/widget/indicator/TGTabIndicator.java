/*
 * Builds a row of equal-width text tabs and paints a 2 dp underline under the checked one in
 * dispatchDraw. setTitles rebuilds the tabs and should follow setShowVerticalLine, because the
 * divider setting is read only while the tabs are built. setCheckedItem and scrollTo share
 * linePosition, a tab index that may be fractional, which dispatchDraw multiplies by tabWidth to
 * place the underline. A tap goes through setCheckedItem before the listener is called, so the
 * listener sees the new state.
 */
package com.talrozo.club.phone.ui.common.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fixed tab strip: one equal-width tab per title over the given total width, with an underline
 * under the checked tab (moved by scrollTo while a pager scrolls) and optional vertical lines
 * between tabs. A tap checks the tab and tells the listener.
 */
public class TGTabIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_CHECKED = Color.parseColor("#E4393C");

    private OnTabCheckedChangeListener listener;
    /**
     * Holds only the TextViews, not the divider views, so index i is the tab position even when
     * dividers sit between the children.
     */
    private TextView[] tabs = new TextView[0];
    private int tabWidth;
    /**
     * Kept across setTitles calls so a rebuilt strip keeps its selection, clamped to the new
     * count.
     */
    private int checkedItem = 0;
    /**
     * Tab index the underline sits under; fractional while a pager scrolls, so 1.5 puts the
     * underline's left edge at 1.5 * tabWidth.
     */
    private float linePosition = 0;
    private boolean bottomLineAllSize = false;
    private boolean showVerticalLine = false;
    private Paint linePaint = new Paint();
    private int lineHeight;

    public TGTabIndicator(Context context) {
        this(context, null);
    }

    public TGTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        lineHeight = dp(2);
        linePaint.setColor(COLOR_CHECKED);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnTabCheckedChangeListener(OnTabCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * true: the underline spans the whole tab; false: only the title text.
     */
    public void setBottomLineAllSize(boolean allSize) {
        bottomLineAllSize = allSize;
        invalidate();
    }

    public void setShowVerticalLine(boolean show) {
        // Only read by setTitles, so it has no effect on tabs that are already built.
        showVerticalLine = show;
    }

    /**
     * Builds one tab per title, each totalWidth / titles.length wide.
     */
    public void setTitles(String[] titles, int totalWidth) {
        removeAllViews();
        int count = titles == null ? 0 : titles.length;
        tabs = new TextView[count];
        if (count == 0) return;
        // A non-positive width falls back to the screen width.
        if (totalWidth <= 0) totalWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer division drops the remainder: 1080 px over 7 titles gives 154 px tabs and leaves
        // 2 px unused at the end.
        tabWidth = totalWidth / count;
        for (int i = 0; i < count; i++) {
            if (i > 0 && showVerticalLine) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                LayoutParams lp = new LayoutParams(1, dp(16));
                lp.gravity = Gravity.CENTER_VERTICAL;
                addView(line, lp);
            }
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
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
            // Each divider is 1 px wide, so the tab after it is 1 px narrower; every
            // divider-plus-tab pair then spans tabWidth and position * tabWidth stays aligned with
            // the tabs.
            int width = (i > 0 && showVerticalLine) ? tabWidth - 1 : tabWidth;
            addView(tab, new LayoutParams(width, LayoutParams.MATCH_PARENT));
            tabs[i] = tab;
        }
        // Reapplies the previous selection, clamped to the last tab: checked item 4 with 3 new
        // titles checks tab 2.
        setCheckedItem(Math.min(checkedItem, count - 1));
    }

    /**
     * Marks the tab as checked without calling the listener.
     */
    public void setCheckedItem(int position) {
        // Negative positions are ignored.
        if (position < 0) return;
        checkedItem = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? COLOR_CHECKED : COLOR_NORMAL);
        }
        linePosition = position;
        invalidate();
    }

    /**
     * Moves the underline to position + offset (as given by a pager's onPageScrolled).
     */
    public void scrollTo(int position, float offset) {
        // Only the underline moves; the title colours and checkedItem change only through
        // setCheckedItem.
        linePosition = position + offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabs.length == 0) return;
        // With tabWidth 200 and linePosition 1.5, the full-width underline runs from 300 to 500.
        float left = linePosition * tabWidth;
        float right = left + tabWidth;
        if (!bottomLineAllSize) {
            // The text width comes from the tab nearest the underline, clamped into the array;
            // mid-scroll at 1.5 Math.round picks tab 2.
            TextView tab = tabs[Math.max(0, Math.min(tabs.length - 1, Math.round(linePosition)))];
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            // Shrinks the bar evenly to the text width: a 200 px tab with 80 px of text gives a 60
            // px margin on each side, and text wider than the tab keeps the full width.
            float margin = Math.max(0, (tabWidth - textWidth) / 2);
            left += margin;
            right -= margin;
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), linePaint);
    }

    public interface OnTabCheckedChangeListener {
        void onTabCheckedChange(int position);
    }
}
