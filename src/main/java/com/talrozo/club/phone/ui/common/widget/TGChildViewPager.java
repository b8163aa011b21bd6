/*
 * A ViewPager for nesting inside another scrolling view that turns confirmed single taps into a
 * listener callback and publishes whether automatic page turning may run. Every touch event first
 * goes to a GestureDetector, and events it reports as handled are consumed without reaching the
 * pager. Otherwise the event toggles the auto-scroll flag and asks the parent not to intercept,
 * then the pager scrolls as usual.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicBoolean;

public class TGChildViewPager extends ViewPager {

    /**
     * Starts true; as an AtomicBoolean, reads from other threads see the latest write.
     */
    private AtomicBoolean isCanAutoScroll = new AtomicBoolean(true);
    private Handler handler;
    private GestureDetector mGesture;

    public TGChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TGChildViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
        mGesture = new GestureDetector(getContext(), new MyGestureDetector());
    }

    public boolean isCanAutoScroll() {
        return isCanAutoScroll.get();
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (mGesture.onTouchEvent(arg0)) { // 屏蔽点击，实现单击监听
            return true;
        }else{
            // Down and move events switch auto-scroll off while a finger is on the pager; up and
            // cancel switch it back on.
            switch (arg0.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // 开启轮播
                    isCanAutoScroll.set(true);
                    break;
                default:
                    // 关闭轮播
                    isCanAutoScroll.set(false);
                    break;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(arg0);
        }

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The detector confirms a tap only after the double-tap timeout has passed, separately
            // from the touch handling above.
            onSingleTouch();
            return true;
        }
    }

    public void onSingleTouch(){
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }

    public  interface OnSingleTouchListener{
        public void onSingleTouch();
    }

    OnSingleTouchListener onSingleTouchListener;

    public void setOnSingleTouchListener(
            OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

}
