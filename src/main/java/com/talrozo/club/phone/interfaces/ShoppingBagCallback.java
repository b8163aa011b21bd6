/*
 * Passes a count, roIId, a sale price and a Goods item to a listener.
 */
package com.talrozo.club.phone.interfaces;

import com.talrozo.club.phone.model.Goods;

public interface ShoppingBagCallback {
    void shoppingBagCallBack(int num, String roIId,int salePrice,Goods good);
}
