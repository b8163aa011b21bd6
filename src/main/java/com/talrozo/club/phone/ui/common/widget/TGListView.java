package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List placed inside a ScrollView: it measures itself tall enough to show every row.
 */
public class TGListView extends ListView {

    public TGListView(Context context) {
        super(context);
    }

    public TGListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec holds (30 bits, hence >> 2) gives the list
        // the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
