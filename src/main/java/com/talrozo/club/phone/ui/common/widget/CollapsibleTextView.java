/*
 * Vertical LinearLayout holding a description TextView and a toggle TextView, both built in code.
 * setDesc shows the full text, then after layout counts its lines; only if there are more than
 * MAX_LINES does it show the toggle and fold the text. Tapping the toggle flips expanded, and
 * showState applies the matching line limit and toggle label.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text folded to a few lines; when it is longer, a "全文" toggle below unfolds it ("收起" folds it
 * again).
 */
public class CollapsibleTextView extends LinearLayout {

    private static final int MAX_LINES = 4;

    private TextView tvDesc;
    private TextView tvToggle;
    private boolean expanded = false;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvDesc.setTextColor(Color.parseColor("#333333"));
        addView(tvDesc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvToggle = new TextView(context);
        tvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvToggle.setTextColor(Color.parseColor("#4A6FA5"));
        tvToggle.setVisibility(GONE);
        tvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                showState();
            }
        });
        addView(tvToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDesc(CharSequence text, TextView.BufferType bufferType) {
        expanded = false;
        // The limit is lifted first so that the line count measured after layout is the full count
        // of the new text, not one capped by the previous fold.
        tvDesc.setMaxLines(Integer.MAX_VALUE);
        tvDesc.setText(text, bufferType);
        tvToggle.setVisibility(GONE);
        // getLineCount is only valid once the text has been laid out, so the check runs in a post.
        // A 4-line text keeps the toggle hidden; a 5-line text shows the toggle and is folded to 4
        // lines.
        tvDesc.post(new Runnable() {
            @Override
            public void run() {
                if (tvDesc.getLineCount() > MAX_LINES) {
                    tvToggle.setVisibility(VISIBLE);
                    showState();
                }
            }
        });
    }

    private void showState() {
        tvDesc.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        tvToggle.setText(expanded ? "收起" : "全文");
    }
}
