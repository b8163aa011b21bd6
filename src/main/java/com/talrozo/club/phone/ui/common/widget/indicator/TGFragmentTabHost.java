package com.talrozo.club.phone.ui.common.widget.indicator;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Bottom tab host of the home screen: support-v4's FragmentTabHost (one fragment per tab, shown in
 * the container given to setup; the tab-change listener is told after each switch). Its layout
 * needs @android:id/tabs and the container.
 */
public class TGFragmentTabHost extends FragmentTabHost {

    public TGFragmentTabHost(Context context) {
        super(context);
    }

    /**
     * Constructor used when inflated from XML. As with any FragmentTabHost, tabs can only be added
     * after setup has been called.
     */
    public TGFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
