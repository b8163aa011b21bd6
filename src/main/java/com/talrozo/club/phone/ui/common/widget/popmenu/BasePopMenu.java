/*
 * Wraps a PopupWindow that opens at the top-right of the screen, offset down by the drop view's
 * bottom edge. Subclasses must create mWindow before show, hide or toggle are called. hasShow
 * tracks whether the menu was shown; onDismiss clears it and forwards to an optional listener.
 */
package com.talrozo.club.phone.ui.common.widget.popmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopMenu implements PopupWindow.OnDismissListener {
    protected ViewGroup contentView;

    protected Context mContext;
    protected View mDropView;
    protected PopupWindow mWindow;
    protected LayoutInflater mLayoutInflater;
    protected boolean hasShow = false;
    private OnDismissListener mdismisslistener;

    public BasePopMenu(Context context, View dropView) {
        mContext = context;
        mDropView = dropView;

        mLayoutInflater = LayoutInflater.from(context);


    }

    /**
     * Registers this object as the window's dismiss listener on every show; returns true even when
     * mDropView is null and nothing is shown.
     */
    public boolean show() {
        mWindow.setOnDismissListener(this);
        if (mDropView != null) {
            hasShow = true;
            mWindow.showAtLocation(mDropView, Gravity.RIGHT | Gravity.TOP, 0, mDropView.getBottom());
        }
        return true;
    }

    /**
     * Checks the window's own isShowing rather than hasShow, so a dismissal by an outside touch is
     * seen correctly.
     */
    public void toggle(){
        if(mWindow!=null&&mWindow.isShowing())
            hide();
        else
            show();

    }

    public boolean hide() {
        mWindow.dismiss();
        return true;
    }

    public boolean hasShow() {
        return hasShow;
    }

    /**
     * Runs for every dismissal, whether from hide() or from the window itself, so hasShow is reset
     * in all those cases.
     */
    @Override
    public void onDismiss() {
        hasShow = false;
        if (mdismisslistener != null)
            mdismisslistener.onDismiss();
    }

    public void setDismissListener(OnDismissListener dismisslistener) {
        mdismisslistener = dismisslistener;
    }
}
