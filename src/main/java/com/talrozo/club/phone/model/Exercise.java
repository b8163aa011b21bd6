/*
 * Holds an entry read from JSON. banner_content, banner_url and img_url fill the camel-case
 * fields; color, id, name and type keep their names.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

public class Exercise {
    //bannerContent 广告描述
    public String bannerContent = "";

    //bannerUrl 广告 url地址
    public String bannerUrl = "";

    //color 颜色
    public String color = "";

    //id
    public String id = "";

    //imgUrl 广告图片地址
    public String imgUrl = "";

    //name
    public String name = "";

    //type 类型
    public String type = "";

    public Exercise() {
    }

    /**
     * The "" defaults remain for a null object, and optString also gives "" for a missing key, so
     * no field is ever null after either constructor.
     */
    public Exercise(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.bannerContent = jsonObject.optString("banner_content");
            this.bannerUrl = jsonObject.optString("banner_url");
            this.color = jsonObject.optString("color");
            this.id = jsonObject.optString("id");
            this.imgUrl = jsonObject.optString("img_url");
            this.type = jsonObject.optString("type");
            this.name = jsonObject.optString("name");
        }
    }
}
