/*
 * Callback interface whose implementers receive a selected Result through onItemAlipaySelected.
 */
package com.talrozo.club.phone.alipay;

public interface OnItemAlipayListener {

    void onItemAlipaySelected(Result alipayResult);
}
