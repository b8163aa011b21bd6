/*
 * Delivers a total amount, already turned into text, to a listener.
 */
package com.talrozo.club.phone.interfaces;

public interface TotalMoneyCallBack {
    void setTotal(String total);
}
