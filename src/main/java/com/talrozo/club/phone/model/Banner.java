/*
 * Holds a banner read from JSON; the key img fills imageUrl and url fills bannerUrl, while type,
 * description and title use their own names.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class Banner {
    public String type; //类型

    //description  描述
    public String description;

    //Banner标题
    public String title;

    //Banner图片地址
    public String imageUrl;

    //Banner链接地址
    public String bannerUrl;

    public Banner() {
    }

    /**
     * A null object leaves all fields null; a missing key gives "".
     */
    public Banner(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.type = jsonObject.optString("type");
            this.description = jsonObject.optString("description");
            this.title = jsonObject.optString("title");
            this.imageUrl = jsonObject.optString("img");
            this.bannerUrl = jsonObject.optString("url");
        }
    }

    /**
     * Shows only title, bannerUrl and imageUrl; type and description are left out.
     */
    @Override
    public String toString() {
        return "Banner{" +
                "title='" + title + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
