/*
 * Parses one bag of goods from a JSON object: summary values for a goods entry, activity text
 * fields, a Gift built from the "free" object and a goods_list whose array elements each become a
 * Goods. The fields declared at the bottom of the class are filled by the same constructor. The
 * no-arg constructor leaves goods_list, gift and those bottom fields null.
 */
package com.talrozo.club.phone.model;

import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class GoodsBag {
    public int goodsCount = 0;
    public String goodsId = "",
            goodsImg = "",
            name = "",
            orderCheck = "",
            editCheck = "0",
            color = "",
            vPrice = "",
            shopPrice = "";


    public ArrayList<Goods> goods_list;
    public Gift gift;

    public GoodsBag() {
    }

    public GoodsBag(JSONObject item) {
        if (item != null) {
            goodsCount = item.optInt("goods_count");
            act_logo = item.optString("act_logo");
            // free keeps the text form of the entry. When "free" is missing or is not an object,
            // optJSONObject gives null and Gift(null) returns a Gift with all fields null. So for
            // a non-null item, gift is never null afterwards, and free is "" when the key is
            // missing.
            free = item.optString("free");
            // the "free" entry also carries the gift object
            gift = new Gift(item.optJSONObject("free"));
            price_name = item.optString("price_name");
            freeMoney = item.optString("freeMoney");
            act_name = item.optString("act_name");
            act_description = item.optString("act_description");
            goodsId = item.optString("goods_id");
            goodsImg = item.optString("goods_img");
            name = item.optString("name");
            // This reads the snake_case key "order_check", whereas Goods reads "orderCheck";
            // editCheck is not read here and keeps "0".
            orderCheck = item.optString("order_check");
            vPrice = item.optString("vprice");
            shopPrice = item.optString("shop_price");
            color = item.optString("color");
            act_style = item.optString("act_style");
            depot_type = item.optString("depot_type");
            freeMoney = item.optString("freeMoney");
            act_type = item.optString("act_type");
            act_id = item.optString("act_id");
            // Each element of goods_list is cast to JSONObject, so an element that is not an
            // object throws ClassCastException.
            goods_list = TGJson.parseJSONArray(item.optJSONArray("goods_list"), new TGJson.JSONArrayParser<Goods>() {
                @Override
                public void parse(ArrayList<Goods> list, Object object) {
                    list.add(new Goods((JSONObject) object));
                }
            });
            TLog.e("free" + gift);
        }
    }

    @Override
    public String toString() {
        return "GoodsBag{" +
                "goods_list=" + goods_list +
                ", gift=" + gift +
                '}';
    }

    /**
     * These fields are declared after the constructor but are still assigned by it; they are null
     * on objects built by the no-arg constructor.
     */
    public String free,price_name,freeMoney,act_name,act_description,act_style,act_logo,depot_type,act_type,act_id;
    public ArrayList<Gift> gift_list;



}
