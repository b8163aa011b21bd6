/*
 * Lets a view ask its host to show the register, login or find-password view, or to dismiss the
 * parent.
 */
package com.talrozo.club.phone.interfaces;

public interface ViewSwitchListener {
    void gotoPhoneRegisterView();
    void gotoLoginView();
    void dismissParent();
    void gotoFindPasswordView();
}
