/*
 * Holds a product tied to a listed user and an article, read from one flat JSON object. Every
 * value is taken with optString and kept as a String, including prices and counts, e.g. a
 * shop_price of 99.5 is held as "99.5" and must be parsed before any arithmetic. head_img fills
 * photo and collection fills Collection; the other fields share their key names.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

public class DaRenGood implements Serializable {
    public String photo;  //头像
    public String id;  //id
    public String article_id;  //文章id
    public String goods_id;  //商品id
    public String goods_name;  //商品名字
    public String name; //达人名字

    public String main_img;

    public String user_id;  //达人id
    public String description; //达人描述
    public String nickname; //昵称
    public String cname;
    public String img;  //图片
    public String title;  //标题
    public String content; //内容
    public String like; //点赞数
    public String Collection; //收藏数


    public String update_time;//更新时间
    public String star_id;    //明星id

    /**
     * These price and stock fields are kept as raw text, exactly as the server sent them.
     */
    public String lowest_name;
    public String date;
    public String shop_price;
    public String vprice;

    public String type;
    public String depot_type;
    public String lowest_price;
    public String clean;
    public String one_word;

    /**
     * A null object leaves every field null. A missing key gives "", since optString defaults to
     * empty.
     */
    public DaRenGood(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.photo = jsonObject.optString("head_img");
            this.lowest_price = jsonObject.optString("lowest_price");
            this.clean = jsonObject.optString("clean");
            this.type = jsonObject.optString("type");
            this.depot_type = jsonObject.optString("depot_type");
            this.date = jsonObject.optString("date");
            this.vprice = jsonObject.optString("vprice");
            this.shop_price = jsonObject.optString("shop_price");
            this.lowest_name = jsonObject.optString("lowest_name");
            this.description = jsonObject.optString("description");
            this.nickname = jsonObject.optString("nickname");
            this.user_id = jsonObject.optString("user_id");
            this.main_img = jsonObject.optString("main_img");

            this.id = jsonObject.optString("id");
            this.goods_name = jsonObject.optString("goods_name");
            this.goods_id = jsonObject.optString("goods_id");
            this.article_id = jsonObject.optString("article_id");

            this.update_time = jsonObject.optString("update_time");
            this.star_id = jsonObject.optString("star_id");
            this.name = jsonObject.optString("name");

            this.cname = jsonObject.optString("cname");
            this.img = jsonObject.optString("img");
            this.title = jsonObject.optString("title");
            this.content = jsonObject.optString("content");
            this.like = jsonObject.optString("like");
            this.Collection = jsonObject.optString("collection");
            this.type = jsonObject.optString("type");
            this.one_word = jsonObject.optString("one_word");
        }
    }

    /**
     * Prints all 27 fields; update_time and star_id come last, unlike their order in the
     * declarations.
     */
    @Override
    public String toString() {
        return "DaRenGood{" +
                "photo='" + photo + '\'' +
                ", id='" + id + '\'' +
                ", article_id='" + article_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", name='" + name + '\'' +
                ", main_img='" + main_img + '\'' +
                ", user_id='" + user_id + '\'' +
                ", description='" + description + '\'' +
                ", nickname='" + nickname + '\'' +
                ", cname='" + cname + '\'' +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", like='" + like + '\'' +
                ", Collection='" + Collection + '\'' +
                ", lowest_name='" + lowest_name + '\'' +
                ", date='" + date + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", vprice='" + vprice + '\'' +
                ", type='" + type + '\'' +
                ", depot_type='" + depot_type + '\'' +
                ", lowest_price='" + lowest_price + '\'' +
                ", clean='" + clean + '\'' +
                ", one_word='" + one_word + '\'' +
                ", star_id='" + star_id + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }
}
