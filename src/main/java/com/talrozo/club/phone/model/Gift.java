/*
 * Holds one gift record parsed from a JSON object, keeping every value as text in a public String
 * field named exactly like its JSON key, including the camelCase key orderCheck. GoodsBag builds
 * one from its "free" entry, and a Goods can carry one through setGift. Prices, counts and stock
 * arrive as strings, so callers must parse them before doing any arithmetic. The constructor is
 * the only place fields are filled, and toString prints all of them for logging.
 */
package com.talrozo.club.phone.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable is required because Goods is Serializable and keeps a Gift in its gift field; if
 * Gift did not implement it, serializing a Goods whose gift is set would throw
 * NotSerializableException.
 */
public class Gift implements Serializable {

    public String depot_type;
    public String name;
    public String type;
    public String goods_classes_id;
    public String alias;
    public String sku;
    public String clean;
    public String good_id;
    public String id;
    public String sn;
    public String main_img;
    public String shop_price;
    public String vprice;
    public String ptype;
    public String sn_style;
    public String sn_color;
    public String pvalue;
    public String size;
    public String color;
    public String box_number;
    public String nationals_museums_id;
    public String sales;
    public String reserves;
    public String weights;
    public String show_img;
    public String goods_description;
    public String brand_id;
    public String goods_description_sj;
    public String stock;
    public String goods_count;
    public String orderCheck;
    public String goods_id;
    public String ploy_id;
    public String ploy_type;

    /**
     * A null argument leaves every field null. Otherwise each field comes from optString, so a
     * missing key becomes an empty string and a numeric value becomes its text form. For example,
     * {"shop_price":99} gives shop_price "99", and every key not present gives "".
     */
    public Gift(JSONObject o) {
        if (o != null) {
            depot_type = o.optString("depot_type");
            name = o.optString("name");
            type = o.optString("type");
            goods_classes_id = o.optString("goods_classes_id");
            alias = o.optString("alias");
            sku = o.optString("sku");
            clean = o.optString("clean");
            good_id = o.optString("good_id");
            id = o.optString("id");
            sn = o.optString("sn");
            main_img = o.optString("main_img");
            shop_price = o.optString("shop_price");
            vprice = o.optString("vprice");
            ptype = o.optString("ptype");
            sn_style = o.optString("sn_style");
            sn_color = o.optString("sn_color");
            pvalue = o.optString("pvalue");
            size = o.optString("size");
            color = o.optString("color");
            box_number = o.optString("box_number");
            nationals_museums_id = o.optString("nationals_museums_id");
            sales = o.optString("sales");
            reserves = o.optString("reserves");
            weights = o.optString("weights");
            show_img = o.optString("show_img");
            goods_description = o.optString("goods_description");
            brand_id = o.optString("brand_id");
            goods_description_sj = o.optString("goods_description_sj");
            stock = o.optString("stock");
            goods_count = o.optString("goods_count");
            orderCheck = o.optString("orderCheck");
            goods_id = o.optString("goods_id");
            ploy_id = o.optString("ploy_id");
            ploy_type = o.optString("ploy_type");
        }
    }

    @Override
    public String toString() {
        // Every field is printed in declaration order, each value in single quotes. That makes an
        // empty string ('') easy to tell apart from a null field ('null') when reading the log
        // line GoodsBag writes.
        return "Gift{" +
                "depot_type='" + depot_type + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", goods_classes_id='" + goods_classes_id + '\'' +
                ", alias='" + alias + '\'' +
                ", sku='" + sku + '\'' +
                ", clean='" + clean + '\'' +
                ", good_id='" + good_id + '\'' +
                ", id='" + id + '\'' +
                ", sn='" + sn + '\'' +
                ", main_img='" + main_img + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", vprice='" + vprice + '\'' +
                ", ptype='" + ptype + '\'' +
                ", sn_style='" + sn_style + '\'' +
                ", sn_color='" + sn_color + '\'' +
                ", pvalue='" + pvalue + '\'' +
                ", size='" + size + '\'' +
                ", color='" + color + '\'' +
                ", box_number='" + box_number + '\'' +
                ", nationals_museums_id='" + nationals_museums_id + '\'' +
                ", sales='" + sales + '\'' +
                ", reserves='" + reserves + '\'' +
                ", weights='" + weights + '\'' +
                ", show_img='" + show_img + '\'' +
                ", goods_description='" + goods_description + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", goods_description_sj='" + goods_description_sj + '\'' +
                ", stock='" + stock + '\'' +
                ", goods_count='" + goods_count + '\'' +
                ", orderCheck='" + orderCheck + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", ploy_id='" + ploy_id + '\'' +
                ", ploy_type='" + ploy_type + '\'' +
                '}';
    }
}
