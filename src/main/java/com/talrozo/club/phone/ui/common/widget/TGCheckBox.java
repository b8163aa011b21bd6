/*
 * A checkbox whose three constructors each apply the shared typeface TGConfig.tf right after the
 * superclass constructor, so it replaces any typeface set from XML attributes or style.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.talrozo.club.phone.TGConfig;

public class TGCheckBox extends AppCompatCheckBox {

    public TGCheckBox(Context context) {
        super(context);
        setTypeface(TGConfig.tf);
    }

    public TGCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TGConfig.tf);
    }

    public TGCheckBox(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(TGConfig.tf);
    }


    private void initTypeface() {
        setTypeface(TGConfig.tf);
    }

}
