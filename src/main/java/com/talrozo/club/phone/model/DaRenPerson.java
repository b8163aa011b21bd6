/*
 * Holds the profile of one listed user, read from same-named JSON keys. Each value is kept as the
 * text optString returns, so counts such as goods_num stay strings.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

public class DaRenPerson implements Serializable {
    public String nickname;
    public String head_img;
    public String tag;
    public String article_num;
    public String follower_user_count;
    public String description;
    public String card_img;
    public String followed;
    public String goods_num;

    /**
     * Labels the nickname field as "nickName" in the output.
     */
    @Override
    public String toString() {
        return "DaRenPerson{" +
                "nickName='" + nickname + '\'' +
                ", head_img='" + head_img + '\'' +
                ", tag='" + tag + '\'' +
                ", article_num='" + article_num + '\'' +
                ", follower_user_count='" + follower_user_count + '\'' +
                ", description='" + description + '\'' +
                ", card_img='" + card_img + '\'' +
                ", followed='" + followed + '\'' +
                ", goods_num='" + goods_num + '\'' +
                '}';
    }


    /**
     * A null object leaves all nine fields null; a missing key gives "".
     */
    public DaRenPerson(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.nickname = jsonObject.optString("nickname");
            this.head_img = jsonObject.optString("head_img");
            this.tag = jsonObject.optString("tag");
            this.article_num = jsonObject.optString("article_num");
            this.follower_user_count = jsonObject.optString("follower_user_count");
            this.description = jsonObject.optString("description");
            this.card_img = jsonObject.optString("card_img");
            this.followed = jsonObject.optString("followed");
            this.goods_num = jsonObject.optString("goods_num");

        }
    }


}
