/*
 * Holds one menu row's title, optional left and right icons, and integer type and count values.
 * The icon constructors give each non-null drawable bounds equal to its intrinsic size, while the
 * count constructor leaves both icons null and type at 0.
 */
package com.talrozo.club.phone.ui.common.widget.popmenu;

import android.graphics.drawable.Drawable;

public class PopMenuParam {

    public int type;
    public int count;
    public CharSequence title;
    public Drawable leftIcon;
    public Drawable rightIcon;

    public PopMenuParam(CharSequence title, Drawable leftIcon, Drawable rightIcon) {
        this.title = title;
        this.rightIcon = rightIcon;
        this.leftIcon = leftIcon;
        // Null icons are skipped; bounds start at 0,0 with the drawable's intrinsic width and
        // height.
        if (rightIcon != null)
            rightIcon.setBounds(0, 0, rightIcon.getIntrinsicWidth(), rightIcon.getIntrinsicHeight());
        if (leftIcon != null)
            leftIcon.setBounds(0, 0, leftIcon.getIntrinsicWidth(), leftIcon.getIntrinsicHeight());
    }

    public PopMenuParam(int count, CharSequence title) {
        this.count  = count;
        this.title = title;
    }

    public PopMenuParam(CharSequence title, Drawable leftIcon, Drawable rightIcon, int type) {
        // Chains to the icon constructor so bounds are set before type is stored.
        this(title,leftIcon,rightIcon);
        this.type = type;
    }
}
