/*
 * Hands a listener the list of Tab objects through getTabCid.
 */
package com.talrozo.club.phone.interfaces;

import com.talrozo.club.phone.model.Tab;

import java.util.ArrayList;

public interface TabCidInterface {
    void getTabCid(ArrayList<Tab> list);
}
