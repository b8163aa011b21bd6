/*
 * Turns a button into a send-code control with a timed lockout. init reads text and background
 * attributes, falls back to app resources when they are missing, and shows the "before" state.
 * start switches to the "after" background, disables clicks and runs a CountDownTimer whose ticks
 * write textAfter plus the seconds left. onFinish, like restore, brings back textBefore, clicking
 * and the "before" background. cancel only stops the timer and resets timeState, so restore is the
 * call that also resets the look.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.talrozo.club.phone.R;

/**
 * desc  : 发送验证码按钮
 **/
public class CountDownButton extends Button {

    private static final int TIME_STATE_END = 0;
    private static final int TIME_STATE_START = 1;

    private CountDownTimer countDownTimer;
    /**
     * timeState and countDownTimer together mark a running countdown; start needs both to show
     * idle, so a second start during a run is ignored.
     */
    private int timeState = TIME_STATE_END;

    private String textAfter = "";
    private String textBefore = "";
    private int backgroundAfter = -1;
    private int backgroundBefore = -1;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        // Attributes are read by index, so 0 to 3 must follow the order of the CountDownButton
        // styleable entries; unset resource ids come back as -1 and are replaced by the defaults
        // below.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CountDownButton, 0, 0);
        try {
            textAfter = a.getString(0);
            textBefore = a.getString(1);
            backgroundAfter = a.getResourceId(2, -1);
            backgroundBefore = a.getResourceId(3, -1);

            if (TextUtils.isEmpty(textAfter)) {
                textAfter = getContext().getString(R.string.resend);
            }
            if (TextUtils.isEmpty(textBefore)) {
                textBefore = getContext().getString(R.string.send_vcode);
            }
            if (backgroundBefore < 0) {
                backgroundBefore = R.drawable.bg_button_round_corner_common;
            }
            if (backgroundAfter < 0) {
                backgroundAfter = R.drawable.bg_button_round_corner_disable_common;
            }

            setText(textBefore);
            setBackgroundResource(backgroundBefore);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            a.recycle();
        }
    }

    /**
     * 设置倒计时后的文字变化
     */
    public CountDownButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /**
     * 设置倒计时前的文字变化
     */
    public CountDownButton setTextBefore(String textBefore) {
        // Unlike setTextAfter, which only shows on the next tick, this also updates the displayed
        // text at once.
        this.textBefore = textBefore;
        setText(textBefore);
        return this;
    }

    /**
     * 倒计时开始
     */
    public void start(final long millisInFuture, final long countDownInterval) {
        if (countDownTimer == null && timeState == TIME_STATE_END) {
            timeState = TIME_STATE_START;

            setClickable(false);
            setBackgroundResource(backgroundAfter);

            // Both arguments are seconds and are turned into milliseconds, so start(60, 1) runs
            // 60000 ms with a tick every 1000 ms.
            countDownTimer = new CountDownTimer(millisInFuture * 1000, countDownInterval * 1000) {

                @Override
                public void onTick(long l) {
                    // The tick value is milliseconds left, cut to whole seconds by integer
                    // division, e.g. 59400 ms shows 59.
                    CountDownButton.this.setText(textAfter + getContext().getString(R.string.count_down_second, l / 1000));
                }

                @Override
                public void onFinish() {
                    countDownTimer = null;
                    timeState = TIME_STATE_END;

                    restore();
                }
            }.start();
        }
    }

    /**
     * 取消倒计时
     */
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timeState = TIME_STATE_END;
    }

    /**
     * 恢复初始化状态
     */
    public void restore() {
        cancel();
        setText(textBefore);
        setClickable(true);
        setBackgroundResource(backgroundBefore);
    }
}
