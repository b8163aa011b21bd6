/*
 * TextView that recomputes the remaining time in tick. setEndTime calls tick at once, and tick
 * then reposts itself through the view's handler while the view is attached to a window. The flags
 * ended and fiveMinutesTold limit each ClockListener callback to one call per end time, and
 * setEndTime resets both flags.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown text to an end time (epoch ms), updated every second while shown: "d天HH:mm:ss", or
 * "HH:mm:ss" with all hours when days are off (setIsDay(false)). At the end it shows 00:00:00
 * and tells the ClockListener once.
 */
public class CustomDigitalClock extends TextView {

    private long endTime = 0;
    private boolean isDay = true;
    private boolean ended = false;
    private boolean fiveMinutesTold = false;
    private ClockListener clockListener;

    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false: no day part, the hours count past 24.
     */
    public void setIsDay(boolean isDay) {
        this.isDay = isDay;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        ended = false;
        fiveMinutesTold = false;
        tick();
    }

    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    private void tick() {
        // Clears any pending tick so that a call from setEndTime or onAttachedToWindow never
        // leaves two ticks queued.
        removeCallbacks(ticker);
        long left = endTime - System.currentTimeMillis();
        if (left <= 0) {
            setText(isDay ? "0天00:00:00" : "00:00:00");
            if (!ended) {
                ended = true;
                if (clockListener != null) clockListener.timeEnd();
            }
            return;
        }
        if (!fiveMinutesTold && left <= 5 * 60 * 1000) {
            fiveMinutesTold = true;
            if (clockListener != null) clockListener.remainFiveMinutes();
        }
        long seconds = left / 1000;
        long days = seconds / 86400;
        // Example: 90061 s left gives 1天01:01:01 with days on, or 25:01:01 with days off, because
        // the hours then take the whole count.
        long hours = isDay ? (seconds % 86400) / 3600 : seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (isDay) {
            setText(String.format(Locale.CHINA, "%d天%02d:%02d:%02d", days, hours, minutes, secs));
        } else {
            setText(String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs));
        }
        if (getWindowToken() != null) {
            // The delay lands just past the next whole second: with 12345 ms left it waits 346 ms,
            // leaving 11999 ms, which shows as 11 s. Without a window nothing is queued, and
            // onAttachedToWindow restarts the ticking.
            postDelayed(ticker, left % 1000 + 1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An endTime still at 0 means setEndTime was never called, so there is nothing to count.
        if (endTime > 0) tick();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    public interface ClockListener {
        void timeEnd();

        void remainFiveMinutes();
    }
}
