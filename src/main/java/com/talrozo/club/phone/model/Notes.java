/*
 * Holds one business-district advert: the banner target address and the image address, read from
 * banner_url and img_url.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class Notes {
    public String bannerUrl;//商圈广告的地址
    public String imageUrl;//图片地址

    public Notes() {

    }

    public Notes(JSONObject ex) {
        if (ex != null) {
            bannerUrl = ex.optString("banner_url");
            imageUrl = ex.optString("img_url");
        }
    }
}
