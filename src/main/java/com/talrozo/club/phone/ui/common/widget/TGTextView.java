/*
 * A text view whose constructors all route through initTypeface, which sets the shared typeface
 * TGConfig.tf after the superclass constructor so it overrides any typeface from XML attributes or
 * style.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.talrozo.club.phone.TGConfig;

public class TGTextView extends AppCompatTextView {
    public TGTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface();
    }

    public TGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public TGTextView(Context context) {
        super(context);
        initTypeface();
    }

    private void initTypeface() {
        setTypeface(TGConfig.tf);
    }

}
