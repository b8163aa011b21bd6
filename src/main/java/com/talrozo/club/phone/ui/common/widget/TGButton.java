/*
 * Button that applies the shared TGConfig.tf typeface in every constructor, so inflated and
 * code-created instances use the same font.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.talrozo.club.phone.TGConfig;

public class TGButton extends AppCompatButton {

    public TGButton(Context context) {
        super(context);
        initTypeface();
    }

    public TGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public TGButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        setTypeface(TGConfig.tf);
    }
}
