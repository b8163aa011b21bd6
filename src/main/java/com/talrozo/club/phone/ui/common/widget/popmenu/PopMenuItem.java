package com.talrozo.club.phone.ui.common.widget.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One row of a PopMenu (root of item_popmenu): the title with the left and right icons beside it.
 */
public class PopMenuItem extends TextView {

    public PopMenuItem(Context context) {
        super(context);
    }

    public PopMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The icons must already have bounds (PopMenuParam sets them).
     */
    public void setData(CharSequence title, Drawable left, Drawable right) {
        setText(title);
        // Drawables without bounds are not drawn. Either icon may be null to leave that side
        // empty.
        setCompoundDrawables(left, null, right, null);
    }
}
