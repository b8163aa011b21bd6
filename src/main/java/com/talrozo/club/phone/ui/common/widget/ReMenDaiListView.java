package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the 热门达人 screen (articles under a header view, inside a load-more container).
 */
public class ReMenDaiListView extends ListView {

    public ReMenDaiListView(Context context) {
        super(context);
    }

    public ReMenDaiListView(Context context, AttributeSet attrs) {
        // Behaves as a plain ListView; it adds no measuring or touch handling.
        super(context, attrs);
    }
}
