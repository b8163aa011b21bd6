/*
 * Profile card of one listed user, built from a JSON object with each value kept as the raw string
 * from optString, so counts such as article_num stay text, e.g. 15 is held as "15". followed has a
 * getter and setter so its value can be changed after parsing.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

public class AllDaRen implements Serializable {
    public String head_img;
    public String nickname;
    public String tag;
    public String article_num;
    public String follower_user_count;
    public String description;
    public String user_id;
    public String card_img;
    public String followed;
    public String goods_num;

    /**
     * A null object leaves every field null. Otherwise a missing key gives "", because optString
     * defaults to empty.
     */
    public AllDaRen(JSONObject obj) {
        if (null != obj) {

            head_img = obj.optString("head_img");
            nickname = obj.optString("nickname");
            tag = obj.optString("tag");
            article_num = obj.optString("article_num");
            follower_user_count = obj.optString("follower_user_count");
            description = obj.optString("description");
            user_id = obj.optString("user_id");
            card_img = obj.optString("card_img");
            followed = obj.optString("followed");
            goods_num = obj.optString("goods_num");

        }
    }

    /**
     * Prints all ten fields, in declaration order.
     */
    @Override
    public String toString() {
        return "AllDaRen{" +
                "head_img='" + head_img + '\'' +
                ", nickname='" + nickname + '\'' +
                ", tag='" + tag + '\'' +
                ", article_num='" + article_num + '\'' +
                ", follower_user_count='" + follower_user_count + '\'' +
                ", description='" + description + '\'' +
                ", user_id='" + user_id + '\'' +
                ", card_img='" + card_img + '\'' +
                ", followed='" + followed + '\'' +
                ", goods_num='" + goods_num + '\'' +
                '}';
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }
}
