/*
 * A bottom-bar tab made of an icon and a label, both looked up by id once the layout is inflated.
 * Selection is forwarded to those two children instead of the layout itself, so their selector
 * drawables and colors change while the container's own selected state stays as it is.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrozo.club.phone.R;

/**
 * 类描述：主界面底部按钮类
 */
public class TGTabButton extends RelativeLayout {
    private ImageView ivTabIcon; //TabIV
    private TextView tvTabName;  //TabText说明

    public TGTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TGTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivTabIcon = (ImageView) findViewById(R.id.ivTabIcon);
        tvTabName = (TextView) findViewById(R.id.tvTabName);
        // Starts every tab unselected; this must come after the lookups, since setSelected
        // dereferences both children.
        setSelected(false);
    }


    public void setTabIcon(int resId) {
        ivTabIcon.setImageResource(resId);
    }

    public void setTabName(int resId) {
        tvTabName.setText(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        ivTabIcon.setSelected(selected);
        tvTabName.setSelected(selected);
    }
}
