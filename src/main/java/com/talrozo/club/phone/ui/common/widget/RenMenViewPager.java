/*
 * ViewPager that keeps its parent from intercepting drags while it holds more than one page, and
 * reports short taps through OnSingleTouchListener.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RenMenViewPager extends ViewPager {

    PointF downPoint = new PointF();
    OnSingleTouchListener onSingleTouchListener;

    public RenMenViewPager(Context context) {
        super(context);
    }

    public RenMenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = evt.getX();
                downPoint.y = evt.getY();
                if (getChildCount() > 1) {
                    // With one child there is nothing to swipe, so the parent may keep handling
                    // its own scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                //当两个Action_down 和Action_up 曲线之间的距离小于5
                //我们认为 它不是拖动,而是点击事件
                if (PointF.length(evt.getX() - downPoint.x, evt.getY() - downPoint.y) < 5) {
                    // For example, down at (100, 50) and up at (102, 53) are about 3.6 pixels
                    // apart, so this counts as a tap. The UP is then consumed and never reaches
                    // ViewPager.
                    onSingleTouch(this);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(evt);
    }

    /// 下面是我们单击触摸的代码
    public void onSingleTouch(View v) {
        if (onSingleTouchListener != null) {
            // Without a registered listener, the tap is still consumed but nothing else happens.
            onSingleTouchListener.onSingleTouch(v);
        }
    }

    //单击接口
    public interface OnSingleTouchListener {
        public void onSingleTouch(View v);

    }

    //单击事件注册函数
    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }


}
