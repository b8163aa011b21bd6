/*
 * PagerIndicator built as a horizontal LinearLayout of plain Views, one per page. setNum rebuilds
 * the dots, and setSelected repaints each one with a fresh oval drawable, so a dot's position
 * among the children is its index.
 */
package com.talrozo.club.phone.ui.common.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of round dots, one per banner page; the selected one is white, the others grey.
 */
public class DotView extends LinearLayout implements PagerIndicator {

    private int total = 0;
    private int current = 0;
    private int dotSize;
    private int dotSpace;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // Dots are 6dp wide with half that as margin on each side, so neighbouring dots sit one
        // dot width apart.
        dotSpace = dotSize / 2;
    }

    @Override
    public int getCurrentIndex() {
        return current;
    }

    @Override
    public void setNum(int num) {
        removeAllViews();
        total = Math.max(0, num);
        for (int i = 0; i < total; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotSpace;
            lp.rightMargin = dotSpace;
            addView(dot, lp);
        }
        // Keeps the selection when it still fits the new count, otherwise falls back to the first
        // dot; with num 0, setSelected leaves everything as it is.
        if (current >= total) current = 0;
        setSelected(current);
    }

    @Override
    public void setSelected(int index) {
        // Out-of-range indexes are ignored, so the current dot stays unchanged.
        if (index < 0 || index >= total) return;
        current = index;
        for (int i = 0; i < total; i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == index ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            getChildAt(i).setBackgroundDrawable(drawable);
        }
    }

    @Override
    public int getTotal() {
        return total;
    }
}
