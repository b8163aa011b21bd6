/*
 * Wraps the Goods parsed from the nested orderGoods key and copies five of its fields onto this
 * object.
 */
package com.talrozo.club.phone.model;

import org.json.JSONObject;

/**
 * description : 试客购买商品
 *
 */
public class TryGoods
{
    public String name = "";
    public String color = "";
    public String goodsImg = "";
    public String orderId = "";
    public String goodsId = "";
    public Goods orderGoods;

    public TryGoods()
    {

    }

    public TryGoods(JSONObject jsonTryGoods)
    {
        if (jsonTryGoods != null)
        {
            // optJSONObject gives null when the key is missing or is not an object, and that null
            // goes straight to the Goods constructor; the copies below take whatever that Goods
            // then holds.
            orderGoods = new Goods(jsonTryGoods.optJSONObject("orderGoods"));
            name = orderGoods.name;
            color = orderGoods.color;
            goodsImg = orderGoods.goodsImg;
            orderId = orderGoods.orderId;
            goodsId = orderGoods.goodsId;
        }
    }
}
