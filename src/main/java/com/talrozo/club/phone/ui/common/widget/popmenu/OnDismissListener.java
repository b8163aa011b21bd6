package com.talrozo.club.phone.ui.common.widget.popmenu;

/**
 * Told when a BasePopMenu's window has closed.
 */
public interface OnDismissListener {
    /**
     * Takes no arguments, so a shared listener cannot tell which menu closed.
     */
    void onDismiss();
}
