/*
 * Styles a padded, centred, single-line chip whose text and outline share one colour: red when the
 * Tag is checked, grey otherwise. The style is fixed at construction, so a later change to the
 * checked flag shows only when new views are built.
 */
package com.talrozo.club.phone.ui.common.widget.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One chip of a TagListView showing a Tag's title; a checked tag is drawn with a red frame.
 */
public class TagView extends TextView {

    public TagView(Context context, Tag tag) {
        super(context);
        int padH = dp(12);
        int padV = dp(5);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setText(tag.getTitle());
        int color = tag.isChecked() ? Color.parseColor("#E4393C") : Color.parseColor("#666666");
        setTextColor(color);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        // The stroke width is 1 raw pixel, not converted from dp.
        background.setStroke(1, color);
        background.setColor(Color.WHITE);
        setBackgroundDrawable(background);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
