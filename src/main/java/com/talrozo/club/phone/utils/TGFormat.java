/*
 * Puts a space before each full-width opening bracket and after each closing one, so "A【B】C"
 * becomes "A 【B】 C". A null input throws.
 */
package com.talrozo.club.phone.utils;

public class TGFormat {
	
	public static String formatGoodsName(String goodsName){
        String resultName = goodsName;
        
        resultName = resultName.replace("【", " 【");
        resultName = resultName.replace("】", "】 ");
        resultName = resultName.replace("（", " （");
        resultName = resultName.replace("）", "） ");
        return resultName;
    }
}
