/*
 * A LinearLayout that holds one inner vertical LinearLayout with padding, the pop-menu background
 * and centred gravity. The addView overloads used by PopMenu forward children into that inner
 * layout, so getChild and removeChild index only the menu rows and dividers, not the wrapper.
 */
package com.talrozo.club.phone.ui.common.widget.popmenu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrozo.club.phone.R;

public class PopMenuLayout extends LinearLayout {
    /**
     * Full width, zero height and weight 1, so each child added with these params takes an equal
     * share of the leftover height.
     */
    public final static LinearLayout.LayoutParams DEFAULT_LAYOUT_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,0,1);
    private LinearLayout content;

    public PopMenuLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        // The field has no initializer, so this check is true on every construction and the inner
        // layout is always built here.
        if (content == null) {
            content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            int padding=getResources().getDimensionPixelSize(R.dimen.popmenu_pading);
            content.setPadding(padding,padding,padding,padding);
            content.setBackgroundDrawable(getContext().getApplicationContext().getResources()
                    .getDrawable(R.drawable.bg_pop_menu));
            content.setGravity(Gravity.CENTER);
            super.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Forwards to the inner layout, so children added this way are indexed by getChild and
     * removeChild.
     */
    public void addView(View child, int width, int height) {
        content.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        content.addView(child, params);
    }

    public View getChild(int index) {
        return content.getChildAt(index);
    }

    public void removeChild(int index) {
        content.removeViewAt(index);
    }

    public void setMenu() {

    }

    @Override
    protected void onFocusChanged(boolean gainFocus,
                                  int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
