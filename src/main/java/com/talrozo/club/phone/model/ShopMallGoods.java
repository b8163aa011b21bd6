/*
 * Holds one mall goods record as public string fields copied from a JSON object, and implements
 * Serializable. The constructor reads every one of its fields with optString, so each value ends
 * up as text even when the JSON holds a number. toString prints most of those fields in a fixed
 * order.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopMallGoods implements Serializable
{
    public String name;
    public String num;
    public String id;
    public String price_name;
    public String act_logo;
    public String clean;
    public String lowest_name;
    public String lowest_price;
    public String depot_type;
    public String subtitle;
    public String goods_name;
    public String act_type;
    public String goods_id;
    public String goods_desc;
    public String goods_img;
    public String sort;
    public String main_img;
    public String shop_price;
    public String vprice;
    public String type;
    public String act_price;
    public String user_price;

    /**
     * Builds the record from one JSON object whose keys match the field names exactly; a key that
     * is absent gives the empty string that optString returns by default, not null.
     */
    public ShopMallGoods(JSONObject item)
    {
        // A null object skips every assignment, so all fields stay null instead of empty; code
        // reading these fields may therefore meet both null and empty text.
        if (item != null)
        {
            name = item.optString("name");
            num = item.optString("num");
            id = item.optString("id");
            price_name = item.optString("price_name");
            act_logo = item.optString("act_logo");
            clean = item.optString("clean");
            lowest_name = item.optString("lowest_name");
            lowest_price = item.optString("lowest_price");
            depot_type = item.optString("depot_type");
            subtitle = item.optString("subtitle");
            goods_name = item.optString("goods_name");
            act_type = item.optString("act_type");
            goods_id = item.optString("goods_id");
            goods_desc = item.optString("goods_desc");
            goods_img = item.optString("goods_img");
            sort = item.optString("sort");
            name = item.optString("name");
            main_img = item.optString("main_img");
            shop_price = item.optString("shop_price");
            vprice = item.optString("vprice");
            type = item.optString("type");
            act_price = item.optString("act_price");
            user_price = item.optString("user_price");

        }
    }

    /**
     * Fields are listed in an order that differs from their declaration order, and id and num do
     * not appear in the output at all.
     */
    @Override
    public String toString()
    {
        return "ShopMallGoods{" +
                "goods_name='" + goods_name + '\'' +
                ", clean='" + clean + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_desc='" + goods_desc + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", sort='" + sort + '\'' +
                ", name='" + name + '\'' +
                ", main_img='" + main_img + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", vprice='" + vprice + '\'' +
                ", type='" + type + '\'' +
                ", act_price='" + act_price + '\'' +
                ", act_type='" + act_type + '\'' +
                ", act_logo='" + act_logo + '\'' +
                ", user_price='" + user_price + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", depot_type='" + depot_type + '\'' +
                ", price_name='" + price_name + '\'' +
                ", lowest_price='" + lowest_price + '\'' +
                ", lowest_name='" + lowest_name + '\'' +
                '}';
    }
}
