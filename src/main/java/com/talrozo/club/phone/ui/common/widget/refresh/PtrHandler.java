package com.talrozo.club.phone.ui.common.widget.refresh;

import android.view.View;

/**
 * Asked by PtrFrameLayout whether a pull may start, and told when a refresh begins.
 */
public interface PtrHandler {

    /**
     * True when the content is at its top so that a pull down should refresh.
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * The refresh has started; the handler ends it with frame.refreshComplete().
     */
    public void onRefreshBegin(final PtrFrameLayout frame);
}
