/*
 * Holds one content item of a listed user, read field by field with optString. Two keys map to
 * other names: head_img fills photo and collection fills Collection. The "goods_list" array
 * becomes Goods objects through TGJson.parseJSONArray. followed has a getter and setter so it can
 * change after parsing.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class DaRen implements Serializable {

    public String photo;//头像

    public String followed;//是否已关注

    public String id; //达人id

    public String url;

    public String share; //分享标志

    public String update_time; //更新时间

    public String star_id; //明星id

    public String name; //姓名

    public String cname;
    public String img;  //图片
    public String title;  //标题
    public String content; //内容
    public String like; //点赞数
    public String Collection; //收藏数

    public String type;
    public String one_word;//一句话

    public ArrayList<Goods> goods_list;//商品列表

    public DaRen() {

    }

    /**
     * A null object leaves every field, including goods_list, null. A missing string key gives "",
     * and counts such as like stay text, e.g. 8 is held as "8".
     */
    public DaRen(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.photo = jsonObject.optString("head_img");
            this.followed = jsonObject.optString("followed");
            this.id = jsonObject.optString("id");
            this.url = jsonObject.optString("url");
            this.share = jsonObject.optString("share");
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



            // Each element is cast to JSONObject and wrapped in a Goods, in array order.
            this.goods_list = TGJson.parseJSONArray(jsonObject.optJSONArray("goods_list"), new TGJson.JSONArrayParser<Goods>() {
                @Override
                public void parse(ArrayList<Goods> array, Object element) {
                    array.add(new Goods((JSONObject) element));
                }
            });
        }
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    /**
     * Prints only goods_list and none of the string fields.
     */
    @Override
    public String toString() {
        return "DaRen{" +
                "goods_list=" + goods_list +
                '}';
    }
}
